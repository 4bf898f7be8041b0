/*
 * Sets up social sharing and shares to chosen platforms. onCreate stores the context and runs
 * initConfig, which drops two platforms, registers WEIXIN, WEIXIN_CIRCLE and QQ, then calls
 * setShareContent to give each platform its text and image. Buttons call shareTo for one platform
 * or ssoShare to open the share panel with sign-on handlers set, and onActivityResult forwards
 * sign-on results to the matching handler, all through the one mController.
 */
package com.example.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.library_wym.ToastUtils;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class ShareActivity extends Activity {
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Obtained at construction with DESCRIPTOR as its key; every method here configures or shares
	 * through this one controller, so the setup from initConfig is on the object later shares use.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	/**
	 * Set in onCreate; the share callbacks use it for their toasts, so shareTo must not run before
	 * onCreate.
	 */
	private Context mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mContext = this;
		initConfig();
	}

	// 初始化设置分享配置
	private void initConfig(){
		// Removed from the config so they are not among this controller's platforms.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		String appID = "YOUR_WEIXIN_APP_ID";
		String contentUrl ="http://a.app.qq.com/o/simple.jsp?pkgname=com.example.music&g_f=991653";

		// 微信
		mController.getConfig().supportWXPlatform(this, appID,contentUrl)
				.setWXTitle("爱云音乐，是你的音乐!");		// 设置微信好友分享标题

		// The WEIXIN and WEIXIN_CIRCLE setups use the same app ID and content URL; only the title
		// setter differs.
		mController.getConfig().supportWXCirclePlatform(this, appID,contentUrl)
				.setCircleTitle("爱云音乐，是你的音乐!");		// 设置微信朋友圈分享标题

		String qqAppID = "YOUR_QQ_APP_ID"; // QQ
		mController.getConfig().supportQQPlatform(this,qqAppID, contentUrl);

		//设置分享内容和分享图片
		setShareContent();
	}

	/**
	 * Registers one content object per platform through setShareMedia, all with the same text and
	 * icon image; the QZONE and QQ objects also carry a title, a target URL and a site URL.
	 */
	private void setShareContent(){
		String shareContent = "【爱云音乐】最吊丝的音乐播放器,豌豆荚安装量已破一千六了！你造吗？，http://download.example/music/t ";
		UMImage umImage = new UMImage(this, "http://images.example/music/icon.png");//分享的图片

		WeiXinShareContent weixinContent = new WeiXinShareContent(umImage); 				//微信好友分享图片
		weixinContent.setShareContent(shareContent);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent(new UMImage(this,"http://images.example/music/icon.png"));
		circleMedia.setShareContent(shareContent);
		mController.setShareMedia(circleMedia);

		TencentWbShareContent tencentContent = new TencentWbShareContent(new UMImage(this, "http://images.example/music/icon.png"));
		tencentContent.setShareContent(shareContent);
		mController.setShareMedia(tencentContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl("http://download.example/music/t");
		qzone.setTitle("爱云音乐，是你的音乐！");
		qzone.setShareImage(new UMImage(this, "http://images.example/music/icon.png"));
		qzone.setAppWebSite("http://download.example/music/t");
		mController.setShareMedia(qzone);

		QQShareContent qq = new QQShareContent();
		qq.setShareContent(shareContent);
		qq.setTargetUrl("http://download.example/music/t");
		qq.setTitle("爱云音乐，是你的音乐！");
		qq.setShareImage(new UMImage(this, "http://images.example/music/icon.png"));
		qq.setAppWebSite("http://download.example/music/t");
		mController.setShareMedia(qq);

		// Adds a SINA account to follow; when the follow listener completes with status 200 it
		// logs each platform key with its code from the MultiStatus children, and other status
		// codes log nothing.
		SocializeConfig config = mController.getConfig();
		config.addFollow(SHARE_MEDIA.SINA, "1000000000");
        config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener(){
            @Override
            public void onStart() {
            }
            
            @Override
            public void onComplete(MultiStatus mulStatus, int stCode,
                    SocializeEntity entity) {
                if( stCode == 200 ){
                    Map<String,Integer> children = mulStatus.getAllChildren();
                    Set<String> platforms = children.keySet();
                    for( String fid : platforms ){
                        Log.d("ShareFragment", fid+"    "+children.get(fid));
                    }
                }
            }
        });
	}
	
	// 分享指定平台
	private void shareTo(SHARE_MEDIA platformName) {
		// Toasts when sharing starts and again with the result: code 200 counts as success, -101
		// adds a not-authorized label, and any other code shows only its number, for example "[-1]
		// " with an empty label.
		mController.postShare(mContext, platformName, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// 友盟提供的 SSO 分享
	private void ssoShare() {
		// Registers sign-on handlers for SINA, QZONE and TencentWB, enables sign-on for each, then
		// opens the share panel; onActivityResult can only forward results to handlers set here.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().openQQZoneSso();
		mController.getConfig().openSinaSso();
		mController.getConfig().openTencentWBSso();
		mController.openShare(this, false);
	}
	
	// 打开分享面板
	private void shareToAll(){
		// 设置分享面板上的平台.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatformOrder(
				  SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QZONE,
				  SHARE_MEDIA.QQ,
			SHARE_MEDIA.SINA);
		mController.openShare(this, false);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Forwards the result only when a handler is registered for this request code; otherwise
		// nothing more happens here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public void btnBack(View v) {
		// Serves two buttons: btBack finishes, button1 shows a toast and then opens the sign-on
		// share panel; other ids do nothing.
		switch (v.getId()) {
		case R.id.btBack:
			finish();
			break;
		case R.id.button1:
            ToastUtils.showToast(this,"试试上面的分享功能！");
			ssoShare();
			break;
		}
	}
	
	public void btnShare(View v) {
		// Maps each share button id to its platform; share_sso opens the panel through ssoShare
		// instead of posting to one platform.
		switch (v.getId()) {
		case R.id.share_qq:
			shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.share_wx:
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_sina:
			shareTo(SHARE_MEDIA.SINA);
			break;
		case R.id.share_pyq:
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qz:
			shareTo(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sso:
			ssoShare();
			break;
		}
	}

}

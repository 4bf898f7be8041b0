/*
 * Hosts ad views: onCreate binds the containers and opens the app wall at once, onStart loads a
 * banner, and btnTan loads an interstitial that shows itself when it arrives. Tapping tv_ad_to
 * reopens the app wall.
 */
package com.example.music;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.library_wym.ToastUtils;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.qq.e.appwall.GdtAppwall;

public class AdActivity extends Activity {
	private AdView bannerAD;
	private RelativeLayout bannerContainer;

	private InterstitialAd iad;
	private boolean APPWallInited = false;
	private LinearLayout inter_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);

		bannerContainer = (RelativeLayout) this.findViewById(R.id.mini_ad);
		inter_ad = (LinearLayout) this.findViewById(R.id.inter_ad);
		findViewById(R.id.tv_ad_to).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAppWall();
			}
		});
		showAppWall();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setMini();
	}

	/**
	 * Runs on every onStart, so each return to the screen builds a new banner; removeAllViews
	 * first keeps the container holding only the newest one.
	 */
	private void setMini(){
		bannerAD = new AdView(this, AdSize.BANNER, "YOUR_GDT_APP_ID","YOUR_GDT_BANNER_POS_ID");
		bannerContainer.removeAllViews();
		bannerContainer.addView(bannerAD);
		bannerAD.fetchAd(new AdRequest());
	}

	/**
	 * Each call replaces iad with a new interstitial; show() is called only from onAdReceive, so
	 * nothing appears until a load succeeds, and onFail and onBack do nothing.
	 */
	private void setInter(){
		iad = new InterstitialAd(this, "YOUR_GDT_APP_ID","YOUR_GDT_INTERSTITIAL_POS_ID");
		iad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onFail() {

			}
			@Override
			public void onBack() {
			}
			@Override
			public void onAdReceive() {
				Log.i("admsg:", "receive ad pic");
				iad.show();
			}
		});
		iad.loadAd();
	}

	private void showAppWall() {
		if(!APPWallInited) {
			GdtAppwall.init(this, "YOUR_GDT_APP_ID","YOUR_GDT_APPWALL_POS_ID");
			APPWallInited = true;
		}

		GdtAppwall.showAppwall();
	}

	/**
	 * btnBack and btnTan have the public void name(View) signature Android requires of XML onClick
	 * handlers; btnTan shows its toast at once, before any ad arrives.
	 */
	public void btnBack(View v) {
		finish();
	}
	public void btnTan(View v) {
		setInter();
		ToastUtils.showToast(this, "谢谢支持阿木。");
	}
}

// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * The share settings: which platforms the panel leaves out and in what order it lists the rest,
 * and the SSO handlers by request code. Platform keys, follow options and SSO switches are taken
 * and not used, since nobody signs in here.
 */
public class SocializeConfig {
	private final EnumSet<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
	private List<SHARE_MEDIA> order = Arrays.asList(SHARE_MEDIA.values());
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order = Arrays.asList(platforms);
	}

	/** The panel's platforms: the order given, less the removed ones. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : order) {
			if (!removed.contains(platform)) {
				platforms.add(platform);
			}
		}
		return platforms;
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler();
	}

	public void supportQQPlatform(Context context, String appId, String contentUrl) {
	}

	public void addFollow(SHARE_MEDIA platform, String uid) {
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}

	public void openQQZoneSso() {
	}

	public void openSinaSso() {
	}

	public void openTencentWBSso() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}

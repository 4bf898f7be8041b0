// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Signs in to one platform through its own app, which answers to the request code. No platform
 * app is here, so an answer is only logged.
 */
public abstract class UMSsoHandler {
	private final SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public int getRequestCode() {
		return 1000 + platform.ordinal();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.i("UMSsoHandler", platform + " answered " + resultCode + "; nobody is signed in here");
	}
}

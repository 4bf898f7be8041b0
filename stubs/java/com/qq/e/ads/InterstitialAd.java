// Stand-in for the Tencent GDT ad SDK, which no registry serves: the members this app calls, no ads fetched.
package com.qq.e.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial ad. The stand-in always has an ad: loadAd answers onAdReceive on the main
 * thread, and show() puts up a dialog in place of the ad.
 */
public class InterstitialAd {
	private final Activity activity;
	private final String posId;
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.posId = posId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdReceive();
				}
			}
		});
	}

	public void show() {
		Log.i("GDT", "interstitial ad shown at " + posId);
		new AlertDialog.Builder(activity).setMessage("插屏广告").setPositiveButton("关闭", null).show();
	}
}

// Stand-in for the Tencent GDT ad SDK, which no registry serves: the members this app calls, no ads fetched.
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/** A banner ad view; fetching an ad logs and shows a plain "广告" strip in its place. */
public class AdView extends TextView {
	private final String posId;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
		this.posId = posId;
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void fetchAd(AdRequest request) {
		Log.i("GDT", "banner ad shown at " + posId);
		setText("广告");
	}
}

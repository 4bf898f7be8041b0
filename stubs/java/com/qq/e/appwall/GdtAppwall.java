// Stand-in for the Tencent GDT ad SDK, which no registry serves: the members this app calls, no ads fetched.
package com.qq.e.appwall;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/** The app wall: init keeps the screen that shows it, showAppwall puts up a dialog there. */
public class GdtAppwall {
	private static Context context;
	private static String posId;

	public static void init(Context ctx, String appId, String appwallPosId) {
		context = ctx;
		posId = appwallPosId;
	}

	public static void showAppwall() {
		if (context == null) {
			Log.w("GDT", "app wall shown before init");
			return;
		}
		Log.i("GDT", "app wall shown at " + posId);
		new AlertDialog.Builder(context).setTitle("应用墙").setMessage("热门应用推荐").setPositiveButton("关闭", null).show();
	}
}

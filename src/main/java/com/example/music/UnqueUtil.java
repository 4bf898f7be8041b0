/*
 * Opens the given address in whatever app handles a view intent for it, normally a browser.
 */
package com.example.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UnqueUtil {

	/**
	 * 用浏览器打开网址
	 */
	public static void startLLQ(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

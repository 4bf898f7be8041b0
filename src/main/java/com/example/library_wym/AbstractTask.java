/*
 * Fetches the first given URL off the main thread through HttpUtils.httpGet and returns the
 * response text.
 */
package com.example.library_wym;

import android.os.AsyncTask;

public class AbstractTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return HttpUtils.httpGet(params[0]);
	}
}

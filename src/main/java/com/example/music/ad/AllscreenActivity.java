/*
 * Shows the full-screen image layout and closes the screen when the image is tapped.
 */
package com.example.music.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.music.R;

/**
 * 全屏图片界面，点一下关闭
 */
public class AllscreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allscreen);
		findViewById(R.id.img_allscreen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen started this one.
				finish();
			}
		});
	}
}

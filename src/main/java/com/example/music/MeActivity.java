/*
 * Shows the shared title bar layout with a fixed title and closes when its back button is tapped;
 * YouMiActivity reuses all of this and only replaces the title.
 */
package com.example.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 个人信息界面：只有标题栏，返回键关闭界面
 */
public class MeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_titlebar);
		((TextView) findViewById(R.id.tv_titlename)).setText("个人信息");
		// INVISIBLE, unlike GONE, still keeps the button's space in the title bar layout.
		findViewById(R.id.btn_right_tittle).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_back_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

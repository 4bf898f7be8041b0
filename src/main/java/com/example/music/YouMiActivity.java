/*
 * Reuses the parent's title bar screen and back handling, then overwrites the title once the
 * parent has set the layout.
 */
package com.example.music;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 积分兑换源码界面：与个人信息界面相同的标题栏，只换了标题
 */
public class YouMiActivity extends MeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_titlename)).setText("积分兑换源码");
	}
}

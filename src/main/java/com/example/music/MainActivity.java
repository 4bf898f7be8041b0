/*
 * Only sets the main layout; the tabs and their pages are all declared in that layout, not built
 * in code here.
 */
package com.example.music;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 启动界面：activity_main 里的 TabFragment 放着首页、音乐、录歌、更多四个标签
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}

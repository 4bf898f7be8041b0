/*
 * Shows the login layout; the login button opens the main screen and then finishes this one.
 */
package com.example.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.music.MainActivity;
import com.example.music.R;

/**
 * 登录界面：用户名、密码和登录按钮，登录后回到主界面
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Finishing removes the login screen, so pressing back on the main screen does not
				// return here.
				finish();
			}
		});
	}
}

/*
 * Shows a static about screen: onCreate fills two text views with fixed text, the back button
 * finishes the activity, and button1 opens an app wall through GdtAppwall.
 */
package com.example.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.e.appwall.GdtAppwall;

/**
 * @function 关于界面
 *
 */
public class AboutActivity extends Activity {
    private boolean APPWallInited = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		//绑定关于文字
		TextView tv_about = (TextView) findViewById(R.id.tv_about);
		TextView tv_about2 = (TextView) findViewById(R.id.tv_about2);
		tv_about.setText("微信公众号:安卓爱好者(demo_channel)");
		tv_about2.setText("欢迎加入Android爱好者Q群：100000001汇聚福建省安卓爱好者，喜欢移动开发的童鞋们！福建省各个大学安卓爱好者。");

		findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showAppWall();
			}
		});
	}

	/**
	 * Calls GdtAppwall.init only on the first tap within this activity instance, guarded by
	 * APPWallInited; later taps just show the wall. A newly created AboutActivity starts with the
	 * flag false and so initializes again.
	 */
	private void showAppWall() {
        if(!APPWallInited) {
            GdtAppwall.init(this, "YOUR_GDT_APP_ID","YOUR_GDT_APPWALL_POS_ID");
            APPWallInited = true;
        }
        GdtAppwall.showAppwall();
    }
}

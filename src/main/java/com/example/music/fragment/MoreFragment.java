/*
 * Builds the "more" page: an exit button and nine rows, each of which opens an activity, shows a
 * toast, or both, while one row loads an interstitial ad instead. onCreateView wires every row to
 * this fragment's onClick, which dispatches by view id, and gives the exit button its own
 * listener. setInter is reached only from the third row. It shows the ad from the load callback,
 * so the ad appears only once loading has succeeded.
 */
package com.example.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.library_wym.ToastUtils;
import com.example.music.AboutActivity;
import com.example.music.AdActivity;
import com.example.music.MeActivity;
import com.example.music.R;
import com.example.music.ShareActivity;
import com.example.music.YouMiActivity;
import com.example.music.activity.LoginActivity;
import com.example.music.ad.AllscreenActivity;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

public class MoreFragment extends Fragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.fragment_more, null);
		// Exit starts the login screen and then finishes the host activity, so pressing Back does
		// not lead back to this page.
		layout.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
				ToastUtils.showToast(getActivity(), "请重新登录");
			}
		});
		layout.findViewById(R.id.layout1).setOnClickListener(this);
		layout.findViewById(R.id.layout2).setOnClickListener(this);
		layout.findViewById(R.id.layout3).setOnClickListener(this);
		layout.findViewById(R.id.layout4).setOnClickListener(this);
		layout.findViewById(R.id.layout5).setOnClickListener(this);
		layout.findViewById(R.id.layout6).setOnClickListener(this);
		layout.findViewById(R.id.layout7).setOnClickListener(this);
		layout.findViewById(R.id.layout8).setOnClickListener(this);
		layout.findViewById(R.id.layout9).setOnClickListener(this);
		return layout;
		
	}
	
	
	/**
	 * Replaced on each call to setInter, so a second tap drops the reference to the earlier ad
	 * object.
	 */
	private InterstitialAd iad;

	private void setInter() {// 弹窗
		// Each call builds a new ad, sets its listener and starts a load. Nothing is displayed
		// until onAdReceive runs.
		iad = new InterstitialAd(getActivity(), "YOUR_APP_ID", "YOUR_POSITION_ID");
		iad.setAdListener(new InterstitialAdListener() {

		public void onBack() {// 弹窗关闭时执行

		}

	public void onFail() {// 弹窗展示失败时执行

	}

	// show is called here rather than right after loadAd, because the ad is only ready once this
	// callback fires.
	public void onAdReceive() {// 弹窗获取成功时执行
	Log.i("admsg:", "receive ad pic");
	iad.show();
	}

	});
	iad.loadAd();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked row's id, and an id not listed here does nothing. Rows 4 and 8
		// open the same activity with the same toast, and rows 6 and 7 both open AllscreenActivity
		// with different toasts.
		switch (v.getId()) {
		case R.id.layout1:
			ToastUtils.showToast(getActivity(), "个人信息");
			startActivity(new Intent(getActivity(), MeActivity.class));
			break;
		case R.id.layout2:

			startActivity(new Intent(getActivity(), ShareActivity.class));
			break;
		case R.id.layout3:
			ToastUtils.showToast(getActivity(), "点我一下试试");
			// Starts the ad load. The toast above appears at once, while the ad shows later, or
			// not at all if loading fails.
			setInter();
			break;
		case R.id.layout4:
			ToastUtils.showToast(getActivity(), "兑换源码");
			startActivity(new Intent(getActivity(),YouMiActivity.class));
			break;
		case R.id.layout5:
			startActivity(new Intent(getActivity(), AdActivity.class));
			ToastUtils.showToast(getActivity(), "热门应用推荐");
			break;
		case R.id.layout6:
			ToastUtils.showToast(getActivity(), "新手指引");
			startActivity(new Intent(getActivity(), AllscreenActivity.class));
			break;
		case R.id.layout7:
			startActivity(new Intent(getActivity(), AllscreenActivity.class));

			ToastUtils.showToast(getActivity(), "暂无新版本");
			break;
		case R.id.layout8:
			ToastUtils.showToast(getActivity(), "兑换源码");
			startActivity(new Intent(getActivity(), YouMiActivity.class));
			break;

		case R.id.layout9:
			ToastUtils.showToast(getActivity(), "关于我们");
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		

		}

	}
}

/*
 * Drives the small player bar, which has a play/pause button, a next button and a cover icon that
 * opens the full player. It binds to the media service in onStart and unbinds in onStop. While
 * bound, clicks call the binder to pause, start or skip, and a cover click passes the current and
 * total play times to the player. The play state comes from the shared AppState singleton rather
 * than from the binder, and it decides which icon the play button shows. setPlayerBarData lets an
 * owner push in the track name and singer.
 */
package com.example.music.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.music.AppState;
import com.example.music.MusicData;
import com.example.music.R;
import com.example.music.activity.MusicPlayerActivity;
import com.example.music.service.MediaService;

import java.util.ArrayList;

/**
 * 播放器小FragMent
 *
 */
public class PlayerBarFragment extends Fragment implements View.OnClickListener{

	private TextView mTv_musicname,mTv_singer;
	private ImageView mIm_ico;
	private ImageButton mBtn_play,mBtn_next;
/**
 * Null until the service connects. Every click path checks it, so taps made before binding do
 * nothing except open the player.
 */
private MediaService.MediaBinder mediaBinder;
private ArrayList<MusicData> musicDatas;

/**
 * Copy of AppState's play state, reread at the start of each click and in onStart.
 */
private int playState;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.fragment_smallplayer, null);
		mTv_musicname=(TextView)layout.findViewById(R.id.tv_musicname_list);
		mTv_singer=(TextView)layout.findViewById(R.id.tv_singer_list);
		mIm_ico=(ImageView)layout.findViewById(R.id.im_ico_list);
		mBtn_play=(ImageButton)layout.findViewById(R.id.btn_play_playbar);
		mBtn_next=(ImageButton)layout.findViewById(R.id.btn_next_playbar);
		// This first background is replaced in onStart, which runs after the view is created, with
		// the icon for the current state.
		mBtn_play.setBackgroundResource(R.drawable.img_next_normal);
		mBtn_play.setOnClickListener(this);
		mBtn_next.setOnClickListener(this);
		mIm_ico.setOnClickListener(this);
		return layout;
	}
	/**
	 * 监听三个按钮的点击
	 */
	@Override
	public void onClick(View v) {
		// The branch follows the shared state rather than the button's icon, so if the two drift
		// apart the tap acts on the shared state.
		playState=AppState.getInstance().getPlayState();
		switch (v.getId()) {
		case R.id.btn_play_playbar:
			// Playing pauses and shows the play icon, while any other state starts playback and
			// shows the pause icon. The icon changes only when the binder call is actually made.
			if(playState==AppState.PLAYSTATE_PLAY){
				if(mediaBinder!=null){
					mediaBinder.pause();
					mBtn_play.setBackgroundResource(R.drawable.img_play_normal);
				}
			}else{
				if(mediaBinder!=null){
					mediaBinder.start();
					mBtn_play.setBackgroundResource(R.drawable.img_pause_normal);
				}
			}
			break;
		case R.id.btn_next_playbar:
			if(mediaBinder!=null){
				mediaBinder.playNext();
			}
			break;
		case R.id.im_ico_list:
			Intent intent=new Intent(getActivity(),MusicPlayerActivity.class);
			// When stopped, or before the service is bound, the player opens without position
			// extras. Otherwise it receives the current and total times.
			if(playState==AppState.PLAYSTATE_STOP||mediaBinder==null){
				startActivity(intent);
				break;
			}
			int currTime=mediaBinder.getCurrentPosition();
			int totalTime=mediaBinder.getMusicTime();
			intent.putExtra("currTime", currTime);
			intent.putExtra("totalTime", totalTime);
			startActivity(intent);
		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Intent service=new Intent(getActivity(),MediaService.class);
		// Started as well as bound, so the service stays running after this fragment unbinds in
		// onStop.
		getActivity().startService(service);
		getActivity().bindService(service, mConn, Context.BIND_AUTO_CREATE);
		// Keeps the button in sync with the shared state. Only PLAYSTATE_PLAY shows the pause icon.
		playState=AppState.getInstance().getPlayState();
		if(playState==AppState.PLAYSTATE_PLAY){
			mBtn_play.setBackgroundResource(R.drawable.img_pause_normal);
		}else{
			mBtn_play.setBackgroundResource(R.drawable.img_play_normal);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Matches the bind in onStart, so each start/stop cycle binds and unbinds once.
		getActivity().unbindService(mConn);
	}
	
	//Service连接接口
	private ServiceConnection mConn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Caches the binder and the service's current song list as soon as the connection is
			// made.
			mediaBinder=(MediaService.MediaBinder)service;
			musicDatas=mediaBinder.getMusicData();
			
		}
	};
	
	/**
	 * PLAYSTATE_STOP and PLAYSTATE_PAUSE both show the play icon. Any other value leaves the icon
	 * unchanged.
	 */
	public void setPlayerBarData(String musicname,String singer){
		mTv_musicname.setText(musicname);
		mTv_singer.setText(singer);
		int playState=AppState.getInstance().getPlayState();
		if(playState==AppState.PLAYSTATE_PAUSE){
			mBtn_play.setBackgroundResource(R.drawable.img_play_normal);
		}
		if(playState==AppState.PLAYSTATE_PLAY){
			mBtn_play.setBackgroundResource(R.drawable.img_pause_normal);
		}if(playState==AppState.PLAYSTATE_STOP){
			mBtn_play.setBackgroundResource(R.drawable.img_play_normal);
		}
		
	}
	
}

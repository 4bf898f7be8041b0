/*
 * Shows the music list returned by the bound MediaService, lets the user start a track by tapping
 * it, and cycles the play mode. The service is bound in onStart and unbound in onStop. Once
 * onServiceConnected runs, the binder's list replaces musicDatas and a new PlayerListAdapter draws
 * it, each row showing name, singer and a mm:ss time from setTime. A row tap passes its position
 * to the binder's playMusic, and the mode button steps modeIndex through four modes and stores
 * each choice in AppState.
 */
package com.example.music.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.music.AppState;
import com.example.music.MusicData;
import com.example.music.R;
import com.example.music.service.MediaService;

import java.util.ArrayList;

public class PlayerListActivity extends Activity implements AdapterView.OnItemClickListener{

	private ListView mListView;
	/**
	 * Replaced by the binder's list on each connection; the adapter reads this field whenever it
	 * draws, not a copy taken at creation.
	 */
	private ArrayList<MusicData> musicDatas = new ArrayList<MusicData>();
	/**
	 * Null until the first connection, so onItemClick ignores taps made before binding completes.
	 */
	private MediaService.MediaBinder mMediaBinder;
	/**
	 * Indexed by modeIndex: entry i must match ModeName[i] and the mode number stored in AppState.
	 */
	private int[] mPlayModeIcons = { R.drawable.img_playmode_order,R.drawable.img_playmode_loop_all,R.drawable.img_playmode_single,R.drawable.img_playmode_random};
	/**
	 * Kept in the range 0 to 3 by the modulo in the mode button handler.
	 */
	private int modeIndex;
	private ImageButton mBtn_playMode;
	private String[] ModeName = {"顺序播放","列表循环","单曲循环","随机播放"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("PlayerListActivity", "onCreate");
		setContentView(R.layout.activity_player_list);
		mListView = (ListView) findViewById(R.id.list_playlist);
		mListView.setOnItemClickListener(this);
		mBtn_playMode = (ImageButton) findViewById(R.id.btn_play_mode_list);
		
		Button btn_back = (Button) findViewById(R.id.btn_back_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置播放模式
		modeIndex = AppState.getInstance().getPlayMode();
		// The stored mode is used directly as an array index, so AppState must hold a value from 0
		// to 3 here.
		mBtn_playMode.setImageResource(mPlayModeIcons[modeIndex]);
		
		mBtn_playMode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modeIndex++;
				// Wraps the last mode back to the first.
				modeIndex=modeIndex%ModeName.length;
				mBtn_playMode.setImageResource(mPlayModeIcons[modeIndex]);
				// Persisting the mode lets the next onCreate of this screen start from it; for
				// example, from random (3) a tap gives 4 % 4 = 0, the order mode.
				AppState.getInstance().setPlayMode(modeIndex);
				Toast.makeText(PlayerListActivity.this, ModeName[modeIndex], Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("PlayerListActivity", "onStart");
		Intent service = new Intent(this,MediaService.class);
		// Each onStart bind is paired with the unbind in onStop, and BIND_AUTO_CREATE creates the
		// service if it is not already running.
		bindService(service, mConn, BIND_AUTO_CREATE);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("PlayerListActivity", "onStop");
		unbindService(mConn);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("PlayerListActivity", "onDestroy");
	
	}
	
	/**
	 * The same connection object must be passed to bindService and unbindService for the unbind to
	 * match.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires MediaService's onBind to return its own MediaBinder.
			mMediaBinder = (MediaService.MediaBinder) service;
			musicDatas = mMediaBinder.getMusicData();
			// A new adapter is set on every connection, so each return through onStart redraws
			// from freshly fetched data.
			mListView.setAdapter(new PlayerListAdapter());
		}
	};
	
	/**
	 * Formats milliseconds as zero-padded minutes and seconds; e.g. 185000 ms → 185 s → 3 min 5 s
	 * → "03:05". Minutes are not capped, so 6000000 ms gives "100:00".
	 */
	private String setTime(int time){
		int minute, second;
		// Integer division drops leftover milliseconds, so 1999 ms counts as 1 s.
		time=time/1000;
		minute = time/60;
		second = time%60;
		StringBuilder str = new StringBuilder();
		if (minute<10)
		{
			str.append(0);
		}
		str.append(minute+":");
		if (second<10)
		{
			str.append(0);
		}
		str.append(second);
		return str.toString();
	}
	
	class PlayerListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return musicDatas.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View layout;
			// Only a newly inflated row looks up its three TextViews; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				layout = getLayoutInflater().inflate(R.layout.item_list_musiclist, null);
				holder = new ViewHolder();
				holder.tv_musicname = (TextView) layout.findViewById(R.id.tv_musicname);
				holder.tv_singer = (TextView) layout.findViewById(R.id.tv_singer);
				holder.tv_song_time = (TextView) layout.findViewById(R.id.tv_song_time);
				layout.setTag(holder);
			}else {
				layout = convertView;
				holder = (ViewHolder) layout.getTag();
			}
			MusicData data = musicDatas.get(position);
			holder.tv_musicname.setText(data.musicname);
			holder.tv_singer.setText(data.singer);
			// song_time is passed to setTime, so it is read as milliseconds.
			holder.tv_song_time.setText(setTime(data.song_time));
			return layout;
		}
		
	}
	class ViewHolder{
		TextView tv_musicname;
		TextView tv_singer;
		TextView tv_song_time;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position goes straight to the binder, so list order must match the service's own
		// track order.
		if (mMediaBinder!=null) {
			mMediaBinder.playMusic(position);
		}
	}
}

/*
 * Playback screen with a lyrics page, a seek bar, time labels and controls that drive the bound
 * MediaService. onStart fills the time labels from intent extras, sets the play and mode icons
 * from AppState, shows a banner ad, starts and binds the service and registers the receiver, and
 * onStop unbinds and unregisters. Once the service connects and something has played, timeRefresh
 * sets the total time, starts a runnable that polls the binder position once a second and wires up
 * the seek bar. For tracks not marked local, lrcRefresh hands a lyric path to LrcView. Buttons
 * call pause, start, playLast or playNext on the binder, and the mode button cycles modeIndex and
 * stores it in AppState.
 */
package com.example.music.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.library_wym.ToastUtils;
import com.example.music.AppState;
import com.example.music.R;
import com.example.music.broast.MyReceiver;
import com.example.music.fragment.TittleFragment;
import com.example.music.lyric.LrcView;
import com.example.music.service.MediaService;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import java.util.ArrayList;

/*
 *  带歌词的播放界面 
 */
public class MusicPlayerActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private ImageButton btn_play;
	private TextView mTv_curr;
	private TextView mTv_total;
	private SeekBar mSeekBar;
	/**
	 * Null until onServiceConnected runs. The buttons check it; the refresh runnable and the seek
	 * listener are created only after it is set.
	 */
	private MediaService.MediaBinder mMediaBinder;
	/**
	 * Set in onPause and cleared in onResume. The next tick of the refresh runnable clears it and
	 * stops rescheduling itself.
	 */
	private boolean isStop = false;
	private ArrayList<View> layouts = new ArrayList<View>();
	private LrcView mLrcView;
	/**
	 * True while the user drags the seek bar, so the refresh runnable skips its updates and does
	 * not pull the thumb back.
	 */
	private boolean isPress;
	private ImageButton mBtn_playMode;
	/**
	 * Index into ModeName and mPlayModeIcons. It is read from AppState in initUI and onStart and
	 * advanced by the mode button.
	 */
	private int modeIndex;
	/**
	 * ModeName and mPlayModeIcons are both indexed by modeIndex in the same order, so both keep one
	 * entry per play mode.
	 */
	private String[] ModeName = { "顺序播放", "列表循环", "单曲循环", "随机播放" };
	private int[] mPlayModeIcons = { R.drawable.img_playmode_order,
			R.drawable.img_playmode_loop_all, R.drawable.img_playmode_single,
			R.drawable.img_playmode_random };
	private AdView bannerAD;
	private RelativeLayout bannerContainer;

	private ServiceConnection mConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("onServiceConnected", "onServiceConnected");
			mMediaBinder = ((MediaService.MediaBinder) service);
			int playState = AppState.getInstance().getPlayState();
			// Under PLAYSTATE_STOP nothing is refreshed, so the labels keep the values onStart
			// set.
			if (playState != AppState.PLAYSTATE_STOP) {
				int musicTime = mMediaBinder.getMusicTime();
				// Each connection calls timeRefresh, which posts a new polling runnable.
				timeRefresh(musicTime);
				boolean isLocal = AppState.getInstance().isLocal();
				if (!isLocal) {
					String lrcPath = AppState.getInstance().getLrcPath();
					lrcRefresh(lrcPath);
				}
				String musicName = mMediaBinder.getMusicName();
				Log.e("onServiceConnected", "服务已经收到绑定,音乐名是：" + musicName);
				Log.e("onServiceConnected", "服务已经收到绑定,歌曲时长是：" + musicTime);
				setTittleName(musicName);
			}

		}
	};
	private MyReceiver receiver = new MyReceiver();

	public void setTittleName(String musicname) {
		TittleFragment fragment = (TittleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tittle_musicplayer);
		fragment.setTittle(musicname);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_player);
		initUI();
		Log.e("MusicPlayerActivity", "onCreate");
	}

	private void initUI() {
		bannerContainer = (RelativeLayout) findViewById(R.id.minniLayout_ad);
		modeIndex = AppState.getInstance().getPlayMode();
		findViewById(R.id.btn_next_player).setOnClickListener(this);
		findViewById(R.id.btn_last_player).setOnClickListener(this);
		btn_play = (ImageButton) findViewById(R.id.btn_play_player);
		btn_play.setOnClickListener(this);
		mTv_curr = (TextView) findViewById(R.id.tv_curr_time);
		mTv_total = (TextView) findViewById(R.id.tv_total_time);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		mBtn_playMode = (ImageButton) findViewById(R.id.btn_playMode);
		// getPlayMode has to return a value from 0 to 3 here, because it indexes the four-entry
		// icon array directly.
		mBtn_playMode.setBackgroundResource(mPlayModeIcons[modeIndex]);
		mBtn_playMode.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager1);
		// Keeps up to three pages on each side of the current one attached instead of destroying
		// them.
		mViewPager.setOffscreenPageLimit(3);
		LayoutInflater inflater = getLayoutInflater();
		View lry_layout = inflater.inflate(R.layout.item_lry_layout, null);
		mLrcView = (LrcView) lry_layout.findViewById(R.id.lrcView1);
		inflater.inflate(R.layout.item_spe_layout, null);
		inflater.inflate(R.layout.item_gra_layout, null);
		// Only the lyrics page is added to layouts, so the pager shows a single page.
		layouts.add(lry_layout);
		mViewPager.setAdapter(new PagerAdapter() {

			// Adds the stored view to the pager and returns that same view as the page key, so
			// isViewFromObject compares by identity.
			public Object instantiateItem(View container, int position) {
				View layout = layouts.get(position);
				mViewPager.addView(layout);
				return layout;
			}

			public void destroyItem(View container, int position,
					Object object) {

				View layout = layouts.get(position);
				mViewPager.removeView(layout);
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public int getCount() {
				return layouts.size();
			}
		});
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A nonzero timeForNotify moves the label and the seek bar without changing the maximum;
		// zero leaves both unchanged.
		int timeForNotify = intent.getIntExtra("timeForNotify", 0);

		if (timeForNotify != 0) {
			mTv_curr.setText(setTime(timeForNotify));
			mSeekBar.setProgress(timeForNotify);
		}
		Log.e("onNewIntent", "timeForNotify" + timeForNotify);
	}

	private void setMini() {
		bannerAD = new AdView(this, AdSize.BANNER, "YOUR_APP_ID",
				"YOUR_POSITION_ID");
		// Removing the container's children first means each onStart leaves only the newly built
		// banner in it.
		bannerContainer.removeAllViews();
		bannerContainer.addView(bannerAD);
		AdRequest adRequest = new AdRequest();
		bannerAD.fetchAd(adRequest);
	}

	protected void onStart() {
		super.onStart();
		Log.e("MusicPlayerActivity", "onStart");
		setMini();
		Intent intent = getIntent();

		int timeForNotify = intent.getIntExtra("timeForNotify", 0);
		Log.e("timeForNotify", "timeForNotify:" + timeForNotify);

		int timeForLocal = intent.getIntExtra("currTime", 0);
		Log.e("timeForLocal", "timeForLocal:" + timeForLocal);

		int currTime = 0;
		// timeForNotify takes priority over currTime. For example, extras of timeForNotify 0 and
		// currTime 30000 give currTime 30000, shown as "00:30".
		if (timeForNotify != 0) {
			currTime = timeForNotify;
		} else {
			currTime = timeForLocal;
		}

		int totalTime = intent.getIntExtra("totalTime", 0);

		// When both extras are zero, the labels and the seek bar keep their previous values.
		if (currTime != 0) {

			mTv_curr.setText(setTime(currTime));
			mTv_total.setText(setTime(totalTime));
			mSeekBar.setMax(totalTime);
			mSeekBar.setProgress(currTime);
		}
		setPlayStateIco();
		modeIndex = AppState.getInstance().getPlayMode();
		mBtn_playMode.setBackgroundResource(mPlayModeIcons[modeIndex]);
		Intent service = new Intent(this, MediaService.class);
		startService(service);
		bindService(service, mConn, Service.BIND_AUTO_CREATE);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("player.music.data");
		registerReceiver(receiver, iFilter);
	}

	/**
	 * Only PLAYSTATE_PLAY shows the pause icon.
	 */
	public void setPlayStateIco() {
		int playState = AppState.getInstance().getPlayState();
		if (playState == AppState.PLAYSTATE_PAUSE) {
			btn_play.setBackgroundResource(R.drawable.img_play_normal);
		}
		if (playState == AppState.PLAYSTATE_PLAY) {
			btn_play.setBackgroundResource(R.drawable.img_pause_normal);
		}
		if (playState == AppState.PLAYSTATE_STOP) {
			btn_play.setBackgroundResource(R.drawable.img_play_normal);
		}
	}

	protected void onResume() {
		super.onResume();
		Log.e("MusicPlayerActivity", "onResume");
		// A pause that no refresh chain saw must not stop the chain started after it.
		isStop = false;
	}

	protected void onPause() {
		super.onPause();
		isStop = true;
	}

	protected void onStop() {
		super.onStop();
		unbindService(mConn);
		unregisterReceiver(receiver);

	}

	public void lrcRefresh(String lrcPath) {
		if (lrcPath != null) {
			// Passes isStop as it stands at this call; LrcView gets no later changes through this
			// method.
			mLrcView.setLrcPath(lrcPath, mMediaBinder, isStop);
		}
	}

	/**
	 * totalTime is in milliseconds and becomes the seek bar maximum, so progress values and seekTo
	 * positions share that unit. The poller runs on mTv_curr's message queue.
	 */
	public void timeRefresh(int totalTime) {
		mTv_total.setText(setTime(totalTime));
		mSeekBar.setMax(totalTime);

		mTv_curr.postDelayed(new Runnable() {
			public void run() {
				// Set by onPause. This tick clears the flag and does not repost, which ends this
				// chain.
				if (isStop) {
					isStop = false;
				} else {
					int currTime = mMediaBinder.getCurrentPosition();
					Log.e("timeRefresh", "timeRefresh");
					// A zero position is treated as no data and leaves the last shown time; 61000
					// ms, for example, shows "01:01".
					if (!isPress && currTime != 0) {
						mTv_curr.setText(setTime(currTime));
						mSeekBar.setProgress(currTime);
					}
					// Reposting itself gives one tick per second until isStop ends the chain.
					mTv_curr.postDelayed(this, 1000);
				}
			}
		}, 1000);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				isPress = false;
				// The progress is in milliseconds because the maximum is the track length, so it
				// goes straight to seekTo.
				int msec = seekBar.getProgress();
				mMediaBinder.seekTo(msec);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				isPress = true;
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags update the label here; the poller sets the label itself when it
				// changes the progress.
				if (fromUser) {
					mTv_curr.setText(setTime(progress));
				}

			}
		});
	}

	/**
	 * Same mm:ss formatting as the list screen. For example, 3599000 ms gives 3599 s, minute 59
	 * and second 59, so "59:59".
	 */
	private String setTime(int time) {
		int seconds = time / 1000;
		int minute = seconds / 60;
		int second = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (minute < 10) {
			sb.append(0);
		}
		sb.append(minute + ":");
		if (second < 10) {
			sb.append(0);
		}
		sb.append(second);
		return sb.toString();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play_player:
			if (mMediaBinder != null) {
				int playState = AppState.getInstance().getPlayState();
				// Only PLAYSTATE_PLAY pauses. Any other state, including PLAYSTATE_STOP, calls start.
				if (playState == AppState.PLAYSTATE_PLAY) {
					Log.e("btn_play_player", "播放");
					mMediaBinder.pause();
					// The icon is set from the branch taken rather than by reading AppState again.
					btn_play.setBackgroundResource(R.drawable.img_play_normal);
				} else {
					Log.e("btn_play_player", "暂停");
					mMediaBinder.start();
					btn_play.setBackgroundResource(R.drawable.img_pause_normal);
				}
			}
			break;

		case R.id.btn_last_player:
			if (mMediaBinder != null) {
				mMediaBinder.playLast();
			}
			break;
		case R.id.btn_playMode: {
			// Wraps after the last mode; for example, 3 becomes (3 + 1) % 4 = 0.
			modeIndex++;
			modeIndex %= ModeName.length;
			mBtn_playMode.setBackgroundResource(mPlayModeIcons[modeIndex]);
			// Stored in AppState so that initUI and the next onStart restore the same icon.
			AppState.getInstance().setPlayMode(modeIndex);
			ToastUtils.showToast(this, ModeName[modeIndex]);
		}
			break;
		case R.id.btn_next_player:
			if (mMediaBinder != null) {
				mMediaBinder.playNext();
			}
			break;
		default:
			break;
		}

	}

}

/*
 * Shows a list of tracks fetched as a JSON array from a fixed URL, and starts playback of a tapped
 * row through the bound MediaService. onCreate sets up the views and image options and starts
 * JsonTask. Its background half downloads the response body as bytes; onPostExecute then runs on
 * the UI thread, parses each object into MusicData, appends it to musicDatas and installs
 * MusicListAdapter. onStart starts and binds the service and registers the receiver, and onStop
 * undoes both, so the binder and the receiver are live only between those two calls. On connect
 * the binder is handed musicDatas, so a row position passed to playMusic indexes that list.
 */
package com.example.music.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.library_wym.ToastUtils;
import com.example.music.AppState;
import com.example.music.MusicData;
import com.example.music.R;
import com.example.music.broast.MyReceiver;
import com.example.music.fragment.PlayerBarFragment;
import com.example.music.service.MediaService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	private PlayerBarFragment mFragment;
	/**
	 * Null until onServiceConnected runs. onItemClick checks it, so a tap before binding only
	 * updates the player bar.
	 */
	private MediaService.MediaBinder mediaBinder;
	private ProgressBar mProBar;
	private ListView mListView;
	private Intent service;
	private ImageView mImageView;
	/**
	 * Filled only by JsonTask.onPostExecute on the UI thread. Both the adapter and onItemClick
	 * read it by position, so a row position is always an index into this list.
	 */
	private ArrayList<MusicData> musicDatas = new ArrayList<MusicData>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ServiceConnection mConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mediaBinder = ((MediaService.MediaBinder) service);
			mediaBinder.setMusicData(musicDatas);
			if (mediaBinder != null) {
				// PLAYSTATE_STOP means nothing has been played yet, so the player bar is filled in
				// only after some track has played.
				int playState = AppState.getInstance().getPlayState();
				if (playState != AppState.PLAYSTATE_STOP) {
					Log.e("listOnstart", "playState:" + playState);
					MusicData musicData = mediaBinder.getPresentData();
					if (musicData != null) {
						setPlayerBarData(musicData.musicname, musicData.singer,
								musicData.image_url);
					}
				}
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		Log.e("MusicListActivity", "onCreate");
		mFragment = (PlayerBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment2);
		mImageView = (ImageView) findViewById(R.id.im_ico_list);
		mListView = (ListView) findViewById(R.id.listView_music);
		mProBar = (ProgressBar) findViewById(R.id.probar_list);
		mListView.setOnItemClickListener(this);
		// 使用UniversalImageLoader异步加载图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 开启AsyncTask异步加载json数据
		JsonTask task = new JsonTask();
		// execute runs doInBackground off the UI thread with this URL as params[0], then delivers
		// the result to onPostExecute on the UI thread.
		task.execute("http://tracks.example/music_list_data.json");

	}

	/**
	 * Turns milliseconds into mm:ss using integer division. For example, 125000 ms gives 125 s,
	 * minute 2 and second 5, so "02:05"; minutes of 100 or more print in full.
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

	protected void onStart() {
		super.onStart();
		Log.e("MusicListActivity", "onStart");
		// startService keeps the service running after unbindService. bindService with
		// BIND_AUTO_CREATE delivers the binder to mConn later, not during this call.
		service = new Intent(this, MediaService.class);
		startService(service);
		bindService(service, mConn, Service.BIND_AUTO_CREATE);
		// Registered here to pair with the unregister in onStop, so a pause without a stop does
		// not register it twice.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("list.music.data");
		registerReceiver(receiver, iFilter);

	}

	private MyReceiver receiver = new MyReceiver();

	protected void onResume() {
		super.onResume();
		Log.e("musicList", "onResume");

	}

	protected void onStop() {
		super.onStop();
		Log.e("musicList", "onStop");
		// onStart binds and registers exactly once, so onStop releases each exactly once.
		unbindService(mConn);
		unregisterReceiver(receiver);
	}

	protected void onPause() {
		super.onPause();
		Log.e("musicList", "onPause");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("musicList", "onRestart");
	}

	/**
	 * Sets the fragment's name and singer text and loads the cover into mImageView with the shared
	 * options.
	 */
	public void setPlayerBarData(String musicname, String singer, String im_url) {

		mFragment.setPlayerBarData(musicname, singer);
		imageLoader.displayImage(im_url, mImageView, options, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks playback as coming from the network list before any track starts.
		AppState.getInstance().setLocal(false);
		MusicData musicData = musicDatas.get(position);
		mFragment.setPlayerBarData(musicData.musicname, musicData.singer);
		imageLoader.displayImage(musicData.image_url, mImageView, options, null, null);
		if (mediaBinder != null) {
			// The row position is passed as an index into the list the binder received in
			// onServiceConnected.
			mediaBinder.playMusic(position);
		}
	}

	class JsonTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			// The buffer grows past its initial 4000-byte capacity as chunks are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(4000);
			InputStream is = null;
			try {
				URL url = new URL(params[0]);
				URLConnection conn = url.openConnection();
				// Connect and read each time out after 3 seconds. A failed read drops the bytes
				// that arrived, so the result is an empty string.
				conn.setReadTimeout(3000);
				conn.setConnectTimeout(3000);
				is = conn.getInputStream();
				byte[] buf = new byte[1024];
				int len = 0;

				while ((len = is.read(buf)) != -1) {
					// Appends only the len bytes actually read, since the last chunk is usually
					// shorter than 1024.
					baf.append(buf, 0, len);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("JsonTask", "IOException");
				e.printStackTrace();
				baf.clear();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Decodes with the platform default charset. After a MalformedURLException nothing was
			// appended, so the result is empty in that case too.
			return new String(baf.toByteArray(), 0, baf.length());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty response hides the progress bar, sets no adapter and says the list did not
			// load.
			if (result != null && !"".equals(result)) {
				try {
					// The top level must be an array. Each element needs singer, musicname,
					// song_time, image_url, music_url and lrc_url, or getString or getInt throws.
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String singer = jsonObject.getString("singer");
						String musicname = jsonObject.getString("musicname");
						int song_time = jsonObject.getInt("song_time");
						// image_url and music_url are relative paths joined to fixed prefixes,
						// while lrc_url is kept exactly as the JSON gives it.
						String image_url = "http://tracks.example/@/im_play"
								+ jsonObject.getString("image_url");
						String music_url = "http://tracks.example/@/music_file"
								+ jsonObject.getString("music_url");
						String lrc_url = jsonObject.getString("lrc_url");
						MusicData musicData = new MusicData(singer, musicname,
								song_time, lrc_url, image_url, music_url);

						musicDatas.add(musicData);
					}

				} catch (JSONException e) {
					// Entries parsed before the failing element stay in musicDatas, and the
					// adapter below is still set with them.
					e.printStackTrace();
					ToastUtils.showToast(MusicListActivity.this, "歌曲列表加载失败");
				}

				mProBar.setVisibility(View.GONE);
				// A new adapter is made after parsing, so the list appears only once the whole
				// loop has run.
				mListView.setAdapter(new MusicListAdapter());
			} else {
				mProBar.setVisibility(View.GONE);
				ToastUtils.showToast(MusicListActivity.this, "歌曲列表加载失败");
			}
		}
	}

	/**
	 * Reads musicDatas directly, so getCount reflects whatever the list holds at each layout pass.
	 */
	class MusicListAdapter extends BaseAdapter {

		public int getCount() {
			return musicDatas.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View layout = null;
			// Only a new row inflates the layout and caches its three TextViews in a ViewHolder
			// tag; a recycled convertView reuses its holder.
			if (convertView == null) {
				layout = getLayoutInflater().inflate(
						R.layout.item_list_musiclist, null);
				holder = new ViewHolder();
				holder.tv_musicname = (TextView) layout
						.findViewById(R.id.tv_musicname);
				holder.tv_singer = (TextView) layout
						.findViewById(R.id.tv_singer);

				holder.tv_song_time = (TextView) layout
						.findViewById(R.id.tv_song_time);
				layout.setTag(holder);
			} else {
				layout = convertView;
				holder = (ViewHolder) layout.getTag();
			}

			MusicData musicData = musicDatas.get(position);
			holder.tv_musicname.setText(musicData.musicname);
			holder.tv_singer.setText(musicData.singer);
			// song_time is in milliseconds and is shown as mm:ss.
			holder.tv_song_time.setText(setTime(musicData.song_time));
			return layout;
		}

	}

	class ViewHolder {
		TextView tv_musicname;
		TextView tv_singer;
		TextView tv_song_time;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("list", "onDestroy");
	}
}

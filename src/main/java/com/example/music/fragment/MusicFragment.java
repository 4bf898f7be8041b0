/*
 * Shows the online song list. onCreateView starts a background task that downloads a JSON array,
 * and when it finishes each entry is parsed into musicDatas and an adapter is set to render that
 * list. The same list object is handed to the media service's binder when the service connects
 * after onStart, and the binding is dropped in onStop. Tapping a row marks the selection as not
 * local in the shared app state, asks the bound service to play that position and opens the player
 * screen. A helper turns millisecond durations into mm:ss text for the rows.
 */
package com.example.music.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_wym.ToastUtils;
import com.example.music.AppState;
import com.example.music.Constants;
import com.example.music.MusicData;
import com.example.music.R;
import com.example.music.activity.MusicPlayerActivity;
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

public class MusicFragment extends Fragment implements AdapterView.OnItemClickListener{

	private ImageView mImageView;
	private ListView mListView;
	private PlayerBarFragment mFragment;							 
	private View mWaitBar;
	/**
	 * Created once and never reassigned. The download clears and refills it in place, so the
	 * binder and the adapter keep seeing the same list object.
	 */
	private ArrayList<MusicData> musicDatas=new ArrayList<MusicData>();
	private ImageLoader imageLoader=ImageLoader.getInstance();//实例
	private DisplayImageOptions options;
	/**
	 * Null until onServiceConnected runs, and onItemClick checks it before asking for playback.
	 */
	private MediaService.MediaBinder mediaBinder;
	private Intent service;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("MusicFragment", "onCreateView");
		
		View layout=inflater.inflate(R.layout.fragment_music, null);
		// Looked up in the host activity's views rather than this fragment's layout, and used as
		// the target for cover images.
		mImageView=(ImageView)getActivity().findViewById(R.id.im_ico_list);
		mListView=(ListView)layout.findViewById(R.id.listView_musicfragment);
		mWaitBar=layout.findViewById(R.id.waitBar);
		mListView.setOnItemClickListener(this);
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) // 图片加载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty) // url为空显示的图片
		.showImageOnFail(R.drawable.ic_error) // 加载图片出错显示的图片
		.cacheInMemory(true) // 是否缓存到内存
		.cacheOnDisc(true) // 是否缓存到磁盘
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		String url=Constants.URL_LIST_JSON;
		JsonTask task=new JsonTask();
		// Runs every time the view is created. Its results replace what musicDatas held.
		task.execute(url);
		return layout;
		
	}
	
	/**
	 * Puts a new PlayerBarFragment into content_musicfragment, replacing any fragment already
	 * there, and keeps it in mFragment for setPlayerBarData.
	 */
	private void addPlayBarFragment() {
		mFragment=new PlayerBarFragment();
		FragmentTransaction ft=getChildFragmentManager().beginTransaction().replace(R.id.content_musicfragment, mFragment);
		ft.commit();
	}
	

	
	/**
	 * Formats milliseconds as mm:ss and drops the leftover milliseconds. For example, 185000 gives
	 * 185 s, minute 3 and second 5, so the result is "03:05". Minutes are padded only up to two
	 * digits, so 6000000 ms gives "100:00".
	 */
	private String setTime(int time) {
		int seconds=time/1000;
		int minute=seconds/60;
		int second=seconds%60;
		StringBuilder builder=new StringBuilder();
		if(minute<10){
			builder.append("0");
		}
		builder.append(""+minute+":");
		if(second<10){
			builder.append("0");
		}
		builder.append(second);
		return builder.toString();
	}
	

	public void onStart() {
		super.onStart();
		Log.e("MusicFragment","onStart");
		// Starting the service before binding keeps it running after onStop unbinds. A bind alone
		// would tie the service's life to the binding.
		service=new Intent(getActivity(),MediaService.class);
		getActivity().startService(service);
		getActivity().bindService(service, mConn, Context.BIND_AUTO_CREATE);
		
	}
	
	public void onResume() {
		super.onResume();
		
		Log.e("MusicFragment","onResume");
	}
	
	public void onPause() {
		super.onPause();
		Log.e("MusicFragment","onPause");
	}
	
	public void onStop() {
		super.onStop();
		// Matches the bind in onStart, so each start/stop cycle binds and unbinds once.
		getActivity().unbindService(mConn);
	}
	private ServiceConnection mConn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Hands the service this fragment's list. If the download has not finished yet, the
			// list is still empty or holds the earlier results at that moment.
			mediaBinder=(MediaService.MediaBinder)service;
			mediaBinder.setMusicData(musicDatas);
		}
	};
	
	/**
	 * Needs mFragment to have been set by addPlayBarFragment. It updates the bar's texts and loads
	 * the cover into mImageView with the shared display options.
	 */
	private void setPlayerBarData(String musicname,String singer,String image_url) {
		mFragment.setPlayerBarData(musicname,singer);
		imageLoader.displayImage(image_url,mImageView,options,null,null);
	}
	
	
	/**
	 * Caches a row's three text views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		TextView tv_musicname,tv_singer,tv_song_time;
	}
	
	//Json 解析
	class JsonTask extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... params) {
			InputStream is=null;
			// Starts at 4000 bytes and grows as chunks of up to 1024 bytes are appended.
			ByteArrayBuffer arrayBuffer=new ByteArrayBuffer(4000);
			try {
					URL url=new URL(params[0]);
					URLConnection conn=url.openConnection();
					// 3 s limits for connect and read. A timeout is caught as IOException, and the
					// bytes read so far are dropped.
					conn.setReadTimeout(3000);
					conn.setConnectTimeout(3000);
					is=conn.getInputStream();
					byte[] buffer=new byte[1024];
					int len;
					while((len=is.read(buffer))!=-1){
						arrayBuffer.append(buffer, 0, len);
					}
			} catch (MalformedURLException e) {
				// A malformed URL fails before any read, so the buffer stays empty and an empty
				// string is returned.
				e.printStackTrace();
			}catch(IOException e){
			Log.e("JsonTask", "IOException");
				e.printStackTrace();
				arrayBuffer.clear();
			}finally{
				if(is!=null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Decodes the bytes with the platform default charset. The result is never null,
			// though it may be empty.
			return new String(arrayBuffer.toByteArray(),0,arrayBuffer.length());
		}
	
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String title,singer;
			int song_time;
			String image_url,music_url,lrc_url;
			MusicData musicData;
			// An empty result hides the wait bar, sets no adapter and says the list did not load.
			if(result!=null&&!"".equals(result)){
				musicDatas.clear();
				try {
					// A missing key or bad entry throws and stops the loop. Entries parsed before
					// it are kept and still shown, with a toast that the list did not load whole.
					JSONArray jsonArray=new JSONArray(result);
					// Each entry needs singer, musicname, song_time, image_url, music_url and
					// lrc_url. The image and music paths get their base URLs prefixed, while
					// lrc_url is kept exactly as given.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						singer=jsonObject.getString("singer");
						title=jsonObject.getString("musicname");
						song_time=jsonObject.getInt("song_time");
						image_url=Constants.URL_PLAY_IMAGE+jsonObject.getString("image_url");
						music_url=Constants.URL_MUSIC+jsonObject.getString("music_url");
						lrc_url=jsonObject.getString("lrc_url");
						musicData=new MusicData(singer, title, song_time, lrc_url, image_url, music_url);
						musicDatas.add(musicData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(mListView.getContext(), "歌曲列表加载失败");
				}
				mWaitBar.setVisibility(View.GONE);
				// A new adapter is set after every non-empty download, so the rows are rebuilt
				// from musicDatas even when parsing stopped early.
				mListView.setAdapter(new MusicListAdapter());
			}else{
				mWaitBar.setVisibility(View.GONE);
				ToastUtils.showToast(mListView.getContext(), "歌曲列表加载失败");
			}
			
		};
		
	}
	
	
	/**
	 * MusicList适配器
	 */
	
	class MusicListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return musicDatas.size();
		}

		/**
		 * Returns no item and id 0 for every row, so onItemClick works from the position alone.
		 */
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
			View layout=null;
			ViewHolder holder=null;
			// Inflates a row and builds its holder only when no recycled view is offered.
			// Otherwise it reuses the holder stored in the view's tag.
			if(convertView==null){
				layout=getActivity().getLayoutInflater().inflate(R.layout.item_list_musiclist, null);
				holder=new ViewHolder();
				holder.tv_musicname=(TextView)layout.findViewById(R.id.tv_musicname);
				holder.tv_singer=(TextView)layout.findViewById(R.id.tv_singer);
				holder.tv_song_time=(TextView)layout.findViewById(R.id.tv_song_time);
				layout.setTag(holder);
			}else{
				layout=convertView;
				holder=(ViewHolder) layout.getTag();
			}
			MusicData musicData=musicDatas.get(position);
			holder.tv_musicname.setText(musicData.musicname);
			holder.tv_singer.setText(musicData.singer);
			holder.tv_song_time.setText(setTime(musicData.song_time));
			
			
			return layout;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the selection as not local in the shared state before playback is requested.
		AppState.getInstance().setLocal(false);
		// Before the service connects, a tap only opens the player and starts nothing. The
		// position indexes musicDatas in the same order the adapter shows it.
		if(mediaBinder!=null){
			mediaBinder.playMusic(position);
		}
		getActivity().startActivity(new Intent(getActivity(),MusicPlayerActivity.class));
		
	}
	

}

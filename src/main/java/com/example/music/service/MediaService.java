/*
 * Plays songs from a list handed in through the bound binder, using one MediaPlayer that is reset
 * and prepared asynchronously for each song. Binder calls and the completion callback pick the
 * current song and index, then go through startMusic, which also starts a background lyric
 * download when the song names a lyric file. When preparation ends, onPrepared starts playback,
 * refreshes the notification, records the play state in the shared AppState singleton and
 * broadcasts the current song to the player and list screens. AppState also supplies the play mode
 * and receives the downloaded lyric path.
 */
package com.example.music.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.music.AppState;
import com.example.music.Constants;
import com.example.music.MusicData;
import com.example.music.R;
import com.example.music.activity.MusicPlayerActivity;
import com.example.music.lyric.ILrcUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class MediaService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{   
	NotificationManager mManager;
	/**
	 * Compared against AppState's play mode in onCompletion to choose the next song.
	 */
	private static final int PLAYMODE_ORDER = 0;
	private static final int PLAYMODE_LOOP = 1;
	private static final int PLAYMODE_SINGLE = 2;
	private static final int PLAYMODE_RANDOM = 3;
	
	/**
	 * Replaced as a whole by setMusicData; mPlayIndex indexes into it.
	 */
	private ArrayList<MusicData> musicDatas = new ArrayList<MusicData>();
    public ArrayList<MusicData> mRandomList = new ArrayList<MusicData>();
    private MusicData mMusicData;
    private String mMusicURL;
    private MediaBinder mediaBinder;
    /**
     * Index of the current song in musicDatas; playLocalMusic leaves it unchanged.
     */
    private int mPlayIndex;
    private  MediaPlayer mMediaPlayer ;
    /**
     * Local copy of AppState's play state, refreshed before each check.
     */
    private int playState;
    private int mPlayMode;
    /**
     * One notification object reused for every song, updated by sendNotify.
     */
    Notification notification = new Notification(R.drawable.ic_launcher,"爱酷云音乐", System.currentTimeMillis());
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("MediaService", "onBind");
		// Each bind makes a new binder, but every binder works on this service's shared fields.
		mediaBinder = new MediaBinder();
		return mediaBinder;
	}	

	@Override
	public void onCreate() {
		Log.e("MediaService", "onCreate");
		mMediaPlayer = new MediaPlayer();
		
	}
	  @Override
	  public int onStartCommand(Intent intent, int flags, int startId) {
		  Log.e("MediaService", "onStartCommand");
		  
		  // The completion listener is attached only here, so songs advance on their own only
		  // after the service gets a start command.
		  mMediaPlayer.setOnCompletionListener(this);
	        return super.onStartCommand(intent, flags, startId);
	    
	  }

   private void startMusic(String url){
	   
	   if (mMusicData != null && mMusicData.lrc_url != null) {
		   	// The lyric file name is appended to a fixed base to form the download address.
		   	String lrcUrl = "http://lyrics.example/@/lrc_file" + mMusicData.lrc_url;
		   	LrcTask lrcTask = new LrcTask();
        	// The file name goes with the task, so a song skipped meanwhile cannot rename it.
        	lrcTask.execute(lrcUrl, mMusicData.lrc_url);
		}
	        
	    if(mMediaPlayer==null){
	    	mMediaPlayer = new MediaPlayer();
	    	Log.e("mMediaPlayer", "new MediaPlayer()");
	     }
		    playState = AppState.getInstance().getPlayState();
		    // A player that is playing or paused is stopped first, and the shared state is cleared.
		    if(playState!=AppState.PLAYSTATE_STOP){
	        mMediaPlayer.stop();
	        AppState.getInstance().setPlayState(AppState.PLAYSTATE_STOP);
	        }
		    // reset returns the player to the idle state, which setDataSource requires whether or
		    // not it was stopped above.
		    mMediaPlayer.reset();
		    try {
		    	
		    	mMediaPlayer.setDataSource(url);
		    	// prepareAsync returns at once; playback begins in onPrepared. Errors here are
		    	// only logged, so the play state stays stopped.
		    	mMediaPlayer.prepareAsync();
		    	mMediaPlayer.setOnPreparedListener(this);
		    
		    } catch (IllegalArgumentException e) {			
			e.printStackTrace();
	    	} catch (SecurityException e) {		
			e.printStackTrace();
	    	} catch (IllegalStateException e) {		
			e.printStackTrace();
	    	} catch (IOException e) {		
			e.printStackTrace();
	    	}        
    }
	
	@Override
	public void onPrepared(MediaPlayer mp) {	
		// Runs on the player's prepare callback, so it fires once per startMusic call that
		// prepared successfully.
		mMediaPlayer.start();
		sendNotify();
		AppState.getInstance().setPlayState(AppState.PLAYSTATE_PLAY);
		
	
	    // 向播放界面和列表界面广播当前歌曲
		Intent intentPlayer = new Intent("player.music.data");
		Intent intentList = new Intent("list.music.data");
		
			// The song travels as an intent extra, so MusicData must be Parcelable or
			// Serializable.
			intentPlayer.putExtra("DataTOPlayer", mMusicData);
			intentList.putExtra("DataTOList",mMusicData);
			sendBroadcast(intentPlayer);
			sendBroadcast(intentList);

	}
	@Override
	public boolean onUnbind(Intent intent) {		
		Log.e("MediaService", "onUnbind");
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {	
		super.onDestroy();
		// Frees the native player; it cannot be used after this.
		mMediaPlayer.release();
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		  // Example with 3 songs at index 2: order mode moves to 3, which is not below 3, so
		  // playback stops; loop mode wraps to index 0.
		  mPlayMode = AppState.getInstance().getPlayMode();
		switch(mPlayMode){
		
		case PLAYMODE_ORDER:
		      mPlayIndex = mPlayIndex + 1;
		      if(mPlayIndex>=musicDatas.size()){
		    	  mMediaPlayer.stop();
		    	  AppState.getInstance().setPlayState(AppState.PLAYSTATE_STOP);  
		      }else{
		    	  mMusicData = musicDatas.get(mPlayIndex);
		    	  startMusic(mMusicData.music_url);
		    }   
		      break;
		case PLAYMODE_SINGLE:
			// Replays the same song without changing the index.
			startMusic(mMusicData.music_url);		
		    break;
		case PLAYMODE_LOOP:
			  mPlayIndex = mPlayIndex + 1;
		      if(mPlayIndex>=musicDatas.size()){
		    	  mPlayIndex = 0;
		    }  
		      mMusicData = musicDatas.get(mPlayIndex);
		      startMusic(mMusicData.music_url);
		      break;
			
		case PLAYMODE_RANDOM:
			Random random = new Random();
			// nextInt gives a value from 0 to size minus 1, so the same song can be picked again.
			mPlayIndex = random.nextInt(musicDatas.size());  
	        mMusicData = musicDatas.get(mPlayIndex);
			startMusic(mMusicData.music_url);
		    break;
		
		}
		
			
	}
	
	/*
	 * 歌词的异步处理
	 */
	class LrcTask extends AsyncTask<String, Void, String>{
    	
		@Override
		protected String doInBackground(String... params) {
			
			 
			 // params[1] is the lyric file name, which is also used as the file name under
			 // SD_PATH.
			 String lrcPath = Constants.SD_PATH +"/"+params[1];
		    	Log.e("doInBackground:mMusicData",params[1]);  
			 // A name with ".." segments that resolves outside SD_PATH is rejected; returning null
			 // keeps onPostExecute from publishing a path.
			 if (!isInsideDir(Constants.SD_PATH, lrcPath)) {
				 Log.e("LrcTask", "invalid lyric path: " + lrcPath);
				 return null;
			 }
			 InputStream is = null;
				FileOutputStream fos = null;
			  try {
				// 通过网络下载歌词文件
				URL lrcURL = new URL(params[0]);
				Log.e("params[0]",params[0]);  
				is = lrcURL.openConnection().getInputStream();//打开连接获得字节流
				// An existing file with the same name is overwritten.
				fos = new FileOutputStream(lrcPath);  //连接sd卡
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((len=is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				
				Log.e("LrcTask","下载成功");
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return lrcPath;

		}

		private boolean isInsideDir(String baseDir, String path) {
			try {
				String base = new File(baseDir).getCanonicalPath();
				String target = new File(path).getCanonicalPath();
				// Adding the separator stops a sibling such as /sdcard/lrc2 from matching a base
				// of /sdcard/lrc.
				String prefix = base.endsWith(File.separator) ? base : base + File.separator;
				return target.startsWith(prefix);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// onPostExecute runs on the main thread, so the lyric path reaches AppState there.
				AppState.getInstance().setLrcPath(result);
				Log.e("onPostExecute，显示当前路径",result);
			}
		}
		}
	private void sendNotify(){
		
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, MusicPlayerActivity.class); // 点击进入播放界面
		// Position is read at call time; from onPrepared it is the start of the song.
		int currTime = mMediaPlayer.getCurrentPosition();
		intent.putExtra("timeForNotify", currTime);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent, so the activity
		// gets the latest position.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		if(notification != null&&mMusicData!=null){
			notification.setLatestEventInfo(this, mMusicData.musicname, mMusicData.singer, contentIntent);
			mManager.notify(123,notification);
		}
	}
	
	
	public class MediaBinder extends Binder implements ILrcUpdateListener{

		 @Override
		 public int getCurrentPosition(){
			 // Returns 0 while stopped instead of asking the player.
			 playState = AppState.getInstance().getPlayState();
			if(playState!=AppState.PLAYSTATE_STOP){
		 	       return mMediaPlayer.getCurrentPosition();  
			}else{
				return 0;
			}	
		 }
		 public void  seekTo(int msec){
			 mMediaPlayer.seekTo(msec);
		 }	
		 
	     public void setMusicData(ArrayList<MusicData> musicData){
			 // The list is kept by reference, so later changes by the caller are seen here.
			 musicDatas = musicData;
			 Log.e("MediaService", "setMusicData");
		 }	
	     public ArrayList<MusicData> getMusicData(){
	    	 Log.e("MediaService", "getMusicData");
	    	return  musicDatas;	 
	     }
	     public void playMusic(int index){
	    	 mPlayIndex = index;
	    	 // index must be within the list, or get throws.
	    	 mMusicData = musicDatas.get(mPlayIndex);
	    	 mMusicURL = mMusicData.music_url;
	    	 
	    	 // With a null URL the current song still changes, but nothing plays.
	    	 if(mMusicURL != null){
	    	 startMusic(mMusicURL);	
	    	 }
	     } 	
	     public int getMusicTime(){
	    	 if(mMusicData != null){
	    	 return mMusicData.song_time;
	    	 }else{
	    		 return 0;
	    	 }
	    	 
	     }
	     public String getMusicName(){
	    	 if(mMusicData != null){
	    	 return mMusicData.musicname;
	    	 }else{
	    		 return "爱音乐";
	    	 }
	    	
	     }
	     public void pause(){
	    	 if(mMediaPlayer != null){
	    		mMediaPlayer.pause();
	    		AppState.getInstance().setPlayState(AppState.PLAYSTATE_PAUSE);
	    	 }
	    
	     }
	     public void start(){
	    	 if(mMediaPlayer != null){
	    		mMediaPlayer.start();
	    		sendNotify();
	    		AppState.getInstance().setPlayState(AppState.PLAYSTATE_PLAY);   	 
	    	 }
	     }
	     
		/**
		 * Wraps to the first song regardless of play mode; with 5 songs, index 4 goes to 0.
		 */
		public void playNext() {
			if (mMediaPlayer != null) {
				mPlayIndex = mPlayIndex + 1;
				if (mPlayIndex >= musicDatas.size()) {
					mPlayIndex = 0;
				}
				mMusicData = musicDatas.get(mPlayIndex);
				startMusic(mMusicData.music_url);
			}
		}
		public void playLast() {
			if (mMediaPlayer != null) {
				              
				// With 5 songs, index 0 goes back to 4; any other index steps down by one.
				if (mPlayIndex <= 0) {
					mPlayIndex = musicDatas.size() -1;
				} else {
					mPlayIndex--;
				}
				mMusicData = musicDatas.get(mPlayIndex);
				startMusic(mMusicData.music_url);
			}
		}
	    public MusicData getPresentData(){
	    	return mMusicData;
	    	
	    }
	    public void playLocalMusic(String url){
	    	if(url != null){
	    		// The file becomes the current song, so the notification, the broadcasts and a
	    		// repeat name it and no list song's lyric is fetched.
	    		mMusicData = new MusicData(null, new File(url).getName(), 0, null, null, url);
	    		startMusic(url);
	    	}
	    }
	    //获取歌词网址的方法
	    public String getLrcPath(){
	    	
	    	// Gives the lyric file name from the current song, not the downloaded path held by
	    	// AppState.
	    	return mMusicData.lrc_url;
	    }

	    
	    
     }
	   
}

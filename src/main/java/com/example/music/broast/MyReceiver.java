/*
 * Passes a broadcast's music data to the activity that registered this receiver, casting the
 * Context to that screen. A "DataTOPlayer" extra updates MusicPlayerActivity's time, title and
 * play icon, plus its lyrics from AppState for non-local music. A "DataTOList" extra fills
 * MusicListActivity's player bar.
 */
package com.example.music.broast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.music.AppState;
import com.example.music.MusicData;
import com.example.music.activity.MusicListActivity;
import com.example.music.activity.MusicPlayerActivity;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("onReceive", "onReceive");
		MusicData data = (MusicData) intent.getSerializableExtra("DataTOPlayer");
		if (data!=null) {
			// The cast needs a MusicPlayerActivity context whenever this extra is present; any
			// other context throws ClassCastException.
			MusicPlayerActivity act = (MusicPlayerActivity)context;
			act.timeRefresh(data.song_time);
			act.setTittleName(data.musicname);
			act.setPlayStateIco();
			boolean local = AppState.getInstance().isLocal();
			//如果不是本地音乐，就设置歌词下载网址
			if (!local) {
				String lrcPath = AppState.getInstance().getLrcPath();
				act.lrcRefresh(lrcPath);
			}
		}
		MusicData data2 = (MusicData) intent.getSerializableExtra("DataTOList");
		if (data2!=null) {
			// Likewise, this extra must only reach a receiver registered by MusicListActivity.
			MusicListActivity act = (MusicListActivity)context;
			act.setPlayerBarData(data2.musicname, data2.singer, data2.image_url);
		}
	}

}

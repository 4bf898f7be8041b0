/*
 * Lists the audio files the media store knows about and hands them to the playback service.
 * onCreate starts ScanTask, which queries name, path and duration off the main thread and fills
 * musicDatas, and onPostExecute then shows the list. onStart starts and binds MediaService, and
 * the list reaches the binder whether the bind or the scan finishes first. Tapping a row plays
 * that index through the binder, marks playback as local in AppState and opens MusicPlayerActivity
 * with the song.
 */
package com.example.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.music.activity.MusicPlayerActivity;
import com.example.music.service.MediaService;
import com.example.music.service.MediaService.MediaBinder;

import java.util.ArrayList;

public class LocalActivity extends Activity implements OnItemClickListener, OnClickListener {

    private ListView mLv_local;
    private View mWaitBar;
    //设置需要查询表的字段数组
    private String[] projection = { Media.DISPLAY_NAME, Media.DATA, Media.DURATION
    };
    private MediaBinder mMediaBinder;
    /**
     * ScanTask queries this table with the projection array above; doInBackground looks each
     * column up by name, so any column read there must also be listed in projection.
     */
    private Uri uri = Media.EXTERNAL_CONTENT_URI;
    //存储歌曲基本数据
    private ArrayList<MusicData> musicDatas = new ArrayList<MusicData>();

    /**
     * Gives the binder the shared musicDatas list on every connection; if the scan has not
     * finished, that list may still be filling, and the adapter and binder both read this same
     * list.
     */
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMediaBinder = (MediaBinder) service;
            if (mMediaBinder != null) {
                mMediaBinder.setMusicData(musicDatas);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        mLv_local = (ListView) findViewById(R.id.lv_local);
        mWaitBar = findViewById(R.id.waitBar);
        mLv_local.setOnItemClickListener(this);
        findViewById(R.id.btn_back_title).setOnClickListener(this);
        findViewById(R.id.btn_local_to).setOnClickListener(this);

        ScanTask scanTask = new ScanTask();
        scanTask.execute();
    }

    /**
     * startService before bindService keeps MediaService running after onStop unbinds, so playback
     * can go on while this screen is hidden; each onStart binds again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent service = new Intent(this, MediaService.class);
        startService(service);
        bindService(service, mConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindService(mConn);
    }

    /**
     * Reads musicDatas directly, so the row count follows that list; it is only attached after the
     * scan ends.
     */
    class LocalAdapter extends BaseAdapter {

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

        /**
         * Inflates a row and caches its three TextViews in a ViewHolder tag only when no recycled
         * view is given; reused rows just get new text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            ViewHolder holder = null;
            if(convertView==null){
                view = getLayoutInflater().inflate(
                        R.layout.item_list_musiclist, null);
                holder = new ViewHolder();
                //实例化view对象
                holder.tv_musicname = (TextView) view
                        .findViewById(R.id.tv_musicname);
                holder.tv_singer = (TextView) view
                        .findViewById(R.id.tv_singer);
                holder.tv_song_time= (TextView) view
                        .findViewById(R.id.tv_song_time);
                view.setTag(holder);
            }else{
                view=convertView;
                holder = (ViewHolder) view.getTag();
            }

            MusicData musicData = musicDatas.get(position);
            holder.tv_musicname.setText(musicData.musicname);
            holder.tv_singer.setText(musicData.singer);
            holder.tv_song_time.setText(setTime(musicData.song_time));
            return view;
        }
    }

    class ViewHolder{
        TextView tv_musicname;
        TextView tv_singer;
        TextView tv_song_time;
    }

    /**
     * @function 时间格式转换
     * @param time
     * @return
     */
    private String setTime(int time){
        // Converts milliseconds to zero-padded minutes and seconds, dropping leftover
        // milliseconds: 185000 gives 185 s, minute 3, second 5, so "03:05". Minutes are not
        // capped, so 6000000 gives "100:00".
        int seconds = time / 1000;
        int minute = seconds / 60;
        int second = seconds % 60;
        StringBuilder sBuilder = new StringBuilder();
        if(minute<10){
            sBuilder.append(0);
        }
        sBuilder.append(minute+":");
        if(second<10){
            sBuilder.append(0);
        }
        sBuilder.append(second);
        return sBuilder.toString();
    }

    /**
     * Returns the field musicDatas itself, not a copy, so onPostExecute and the adapter see the
     * rows added here.
     */
    class ScanTask extends AsyncTask<Void, Void, ArrayList<MusicData>> {

        @Override
        protected ArrayList<MusicData> doInBackground(Void... params) {
            ContentResolver resolver = getContentResolver();
            //调用query方法查询
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            // Without shared storage the query answers null, and the list stays empty.
            if (cursor == null) {
                return musicDatas;
            }
            // moveToFirst is false for an empty result, so the loop body never runs and an empty
            // list comes back.
            boolean hasRow = cursor.moveToFirst();
            //循环读取并遍历结果
            while(hasRow) {
                //查找获取歌曲名
                String musicname = cursor.getString(
                        cursor.getColumnIndex(Media.DISPLAY_NAME));
                //查找获取歌曲文件路径
                String music_url = cursor.getString(
                        cursor.getColumnIndex(Media.DATA));
                //查找获取歌曲演唱时间
                String duration = cursor.getString(
                        cursor.getColumnIndex(Media.DURATION));
                Log.e("duration", "duration="+duration);
                // Duration is read as text and parsed; an entry the media store left without one
                // counts as 0. A value that is not an integer throws NumberFormatException here.
                int music_time = TextUtils.isEmpty(duration) ? 0 : Integer.valueOf(duration);

                // Only name, duration and path come from the media store; singer, lyric and image
                // URLs stay null, so rows show no singer.
                MusicData musicData = new MusicData(null, musicname,
                        music_time, null, null, music_url);
                musicDatas.add(musicData);
                hasRow = cursor.moveToNext();
            }
            cursor.close();
            return musicDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<MusicData> result) {
            super.onPostExecute(result);
            if(result!=null && !"".equals(result)){
                // Hides the wait bar and attaches a new adapter once the scan returns, then passes
                // the list to the binder if it is already bound; otherwise onServiceConnected does
                // that later.
                mWaitBar.setVisibility(View.GONE);
                LocalAdapter adapter = new LocalAdapter();
                mLv_local.setAdapter(adapter);
                if(mMediaBinder!=null){
                    mMediaBinder.setMusicData(musicDatas);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(musicDatas!=null){
            // Marks the current song as local in the shared AppState singleton before playback
            // starts.
            boolean isLocal = AppState.getInstance().isLocal();
            if(!isLocal){
                AppState.getInstance().setLocal(true);
            }
            MusicData musicData = musicDatas.get(position);
            // The position indexes the same list the binder was given, so list rows and service
            // tracks line up. If not bound yet, only the player screen opens.
            if(mMediaBinder!=null){
                mMediaBinder.playMusic(position);
            }
            // Passes the tapped MusicData, which is Serializable, under the extra key "music".
            Intent intent = new Intent(this, MusicPlayerActivity.class);
            intent.putExtra("music", musicData);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_local_to opens the player with no song extra; btn_back_title closes the list; other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.btn_local_to:
                Intent intent = new Intent(this, MusicPlayerActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back_title:
                finish();
                break;
        }
    }

}

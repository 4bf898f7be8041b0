/*
 * Records microphone audio to one AMR file on external storage and plays that file back, driven by
 * three buttons. onClick sends Record to createRecorder and Play to playRecord, and the Stop
 * button either ends a recording or stops playback, with isRecord deciding which. The recorder
 * exists only from a successful start until stop, while one MediaPlayer is reused across plays.
 * playRecord resets the player and prepares it asynchronously, and the listeners set in
 * onCreateView start it and restore the idle text. onDestroyView stops any recording and releases
 * the player.
 */
package com.example.music.fragment;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.library_wym.ToastUtils;
import com.example.music.R;

import java.io.File;
import java.io.IOException;

public class RecordFragment extends Fragment implements View.OnClickListener {
    // 定义音频的路径
    private String mRecorderFile = Environment.getExternalStorageDirectory()+ "/test.amr";
    private TextView mTv_show;
    private ProgressBar mRecordBar;
    /**
     * True only between a successful mRecorder.start() and the matching stop; it blocks a second
     * start, refuses playback while the file is being written, and picks what the Stop button
     * does.
     */
    private boolean isRecord=false;
    /**
     * Non-null only while a recording runs: createRecorder creates it and then either starts it or
     * releases it, and it is nulled again on stop or when the view is destroyed.
     */
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_record, null);

        View view_title=view.findViewById(R.id.includetittle);
        view_title.findViewById(R.id.btn_back_title).setVisibility(View.INVISIBLE);
        view_title.findViewById(R.id.btn_right_tittle).setVisibility(View.INVISIBLE);
        TextView tv_title= (TextView) view_title.findViewById(R.id.tv_titlename);
        tv_title.setText("录音");
        view.findViewById(R.id.btnRecord).setOnClickListener(this);
        view.findViewById(R.id.btnStop).setOnClickListener(this);
        view.findViewById(R.id.btnPlay).setOnClickListener(this);
        mTv_show= (TextView) view.findViewById(R.id.tv_show);
        mRecordBar= (ProgressBar) view.findViewById(R.id.recordBar);
        mMediaPlayer= new MediaPlayer();

        // prepareAsync in playRecord returns at once, so playback is started here when preparation
        // finishes, not in playRecord.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
                mTv_show.setText("播放中...");
                mRecordBar.setVisibility(View.VISIBLE);
                Log.e("mMediaPlayer.isPlaying()",mMediaPlayer.isPlaying()+"");
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ToastUtils.showToast(getActivity(),"播放完了");
                mTv_show.setText("准备录音...");
                mRecordBar.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's player goes with it, and a recording still running is stopped and kept, so
        // the microphone is free again.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            isRecord = false;
        }
        // Nulling the player makes playRecord build a fresh one if it is reached after this point.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecord://开始录音
                createRecorder();
                break;
            case R.id.btnStop://停止录音
            {
                mRecordBar.setVisibility(View.GONE);
                // While recording, Stop finishes the file; otherwise it only stops playback if
                // any, leaving the player in the Stopped state that playRecord's reset clears
                // before the next play.
                if (isRecord==true)
                {
                    //将录音停止
                    if (mRecorder != null) {
                        mRecorder.stop();

                        // release之后再也不能用了
                        mRecorder.release();

                        mRecorder = null;

                        mTv_show.setText("录音结束");
                        isRecord=false;

                        ToastUtils.showToast(getActivity(),"录音已保存");
                    }
                }else
                {
                    if (mMediaPlayer.isPlaying())
                    {
                        Log.e("mMediaPlayer.isPlaying()",mMediaPlayer.isPlaying()+"");
                        mMediaPlayer.stop();
                        mTv_show.setText("准备录音...");
                    }
                    mTv_show.setText("准备录音...");

                }
            }
            break;
            case R.id.btnPlay://播放
            {
                playRecord();
            }
            break;
        }
    }

    private void createRecorder() {
        // A second Record press during a recording only shows a toast; the running recorder is
        // left alone.
        if (isRecord==false)
        {

            // Inside this block MediaRecorder needs the call order shown: audio source, then
            // output format, then sampling rate, encoder and output file, then prepare before
            // start; calling them out of order throws IllegalStateException.
            if (mRecorder == null) {
                /* ①Initial：实例化MediaRecorder对象 */
                mRecorder = new MediaRecorder();

        /* setAudioSource/setVedioSource */
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置麦克风

        /* 设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default
         * THREE_GPP(3gp格式，H263视频/ARM音频编码)、MPEG-4、RAW_AMR(只支持音频且音频编码要求为AMR_NB)
         */
                mRecorder
                        .setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        /* 设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default 声音的（波形）的采样，AMR_NB 只能是 8 kHz */
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Every recording goes to the same path that playRecord reads, so playback always
                // uses the latest recording.
                mRecorder.setOutputFile(mRecorderFile);

        /* 准备上面代码设置的参数 */
                try {
                    mRecorder.prepare();
                } catch (IOException e) {
                    // When prepare fails, the recorder is freed and nulled and the method returns,
                    // so isRecord, the text and the progress bar stay as they were.
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                    return;
                }
        /* 开始录音 */
                mRecorder.start();

                mTv_show.setText("录音中...");
                mRecordBar.setVisibility(View.VISIBLE);
                isRecord=true;
            }
        }else
        {
            ToastUtils.showToast(getActivity(),"已经开始了");
        }
    }

    private void playRecord() {
        // Playing the file while the recorder is still writing it is refused.
        if (isRecord==true)
        {
            ToastUtils.showToast(getActivity(),"正在录音中,无法播放");
        }else
        {
            File file=new File(mRecorderFile);
            // Before the first recording the file does not exist, so Play only shows a toast.
            if (file.exists())
            {
                // onDestroyView nulls the player, so a new one is built here when needed.
                if (mMediaPlayer == null)
                {
                    mMediaPlayer = new MediaPlayer();
                }
                // setDataSource is allowed only in the Idle state, and after an earlier play the
                // player is Stopped or PlaybackCompleted, so reset must come first.
                mMediaPlayer.reset();
                //初始化播放器
                try {
                    mMediaPlayer.setDataSource(mRecorderFile);
                    mMediaPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    // Failures are only printed; onPrepared never fires, so the text and progress
                    // bar keep their previous state.
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else
            {
                ToastUtils.showToast(getActivity(),"没有找到要播放的文件");
            }
        }
    }



}

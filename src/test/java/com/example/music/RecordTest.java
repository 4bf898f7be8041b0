/*
 * Drives the recorder page, tab 2 of the main tabs, through record, stop and play, asserting each
 * status text and warning toast. It then reads the page's private recorder and player to check the
 * output format and that both are let go when the activity is destroyed. Playing a take needs
 * ShadowMediaPlayer media info registered for its path.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class RecordTest extends AppTest {

	@Test
	public void recordStopAndPlayBackWithTheirWarnings() throws Exception {
		MainActivity activity = start(MainActivity.class);
		mainTabs(activity).setCurrentTab(2);
		File take = new File(Environment.getExternalStorageDirectory(), "test.amr");
		// Deleting any earlier take makes the first play report that no file was found.
		take.delete();
		click(activity, R.id.btnPlay);
		assertEquals("没有找到要播放的文件", toast());

		click(activity, R.id.btnRecord);
		assertEquals("录音中...", text(activity, R.id.tv_show));
		// A second record press while recording only warns, and play is refused until stop.
		click(activity, R.id.btnRecord);
		assertEquals("已经开始了", toast());
		click(activity, R.id.btnPlay);
		assertEquals("正在录音中,无法播放", toast());
		click(activity, R.id.btnStop);
		assertEquals("录音结束", text(activity, R.id.tv_show));
		assertEquals("录音已保存", toast());

		// The host's recorder writes no sound: the take the microphone would have made.
		Files.write(take.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		// A 2000 ms entry for the take's path lets the shadow player prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		click(activity, R.id.btnPlay);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("播放中...", text(activity, R.id.tv_show));
	}

	@Test
	public void recordingIsNarrowbandAndLeavingTheAppFreesTheMicrophoneAndPlayer() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		mainTabs(activity).setCurrentTab(2);
		click(activity, R.id.btnRecord);
		Fragment page = mainPage(activity, 2);
		// Both fields are read right after the record press, while the recorder exists.
		MediaRecorder recorder = ReflectionHelpers.getField(page, "mRecorder");
		MediaPlayer player = ReflectionHelpers.getField(page, "mMediaPlayer");
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder).getOutputFormat());
		// AMR narrowband, sampled at 8000 Hz.
		assertEquals(8000, shadowOf(recorder).getAudioSamplingRate());

		// Destroying the activity must release the recorder and move the player to END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}

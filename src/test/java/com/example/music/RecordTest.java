package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecordTest extends AppTest {

	@Test
	public void recordStopAndPlayBackWithTheirWarnings() throws Exception {
		MainActivity activity = start(MainActivity.class);
		mainTabs(activity).setCurrentTab(2);
		File take = new File(Environment.getExternalStorageDirectory(), "test.amr");
		take.delete();
		click(activity, R.id.btnPlay);
		assertEquals("没有找到要播放的文件", toast());

		click(activity, R.id.btnRecord);
		assertEquals("录音中...", text(activity, R.id.tv_show));
		click(activity, R.id.btnRecord);
		assertEquals("已经开始了", toast());
		click(activity, R.id.btnPlay);
		assertEquals("正在录音中,无法播放", toast());
		click(activity, R.id.btnStop);
		assertEquals("录音结束", text(activity, R.id.tv_show));
		assertEquals("录音已保存", toast());

		// The host's recorder writes no sound: the take the microphone would have made.
		Files.write(take.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		click(activity, R.id.btnPlay);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("播放中...", text(activity, R.id.tv_show));
	}
}

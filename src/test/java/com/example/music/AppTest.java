package com.example.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.music.fragment.HomeFragment;
import com.example.music.service.MediaService;
import com.example.server.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts what the device would have running: the content server stand-in, MediaService with its
 * binder, the SD card, and the image loader that the Home tab sets up at start. The host plays no
 * audio, so each served track is known to its player by the duration the data gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MediaService.MediaBinder binder;
	protected final ArrayList<MusicData> tracks = new ArrayList<MusicData>();

	@Before
	public void startHost() throws Exception {
		binder = AppStart.startHost();
		AppState state = AppState.getInstance();
		state.setPlayState(AppState.PLAYSTATE_STOP);
		state.setPlayMode(0);
		state.setLocal(false);
		state.setLrcPath(null);
		// The SD card path is read once, in the first test; each test gets a new external storage.
		new File(Constants.SD_PATH).mkdirs();
		new HomeFragment().initImageLoader(RuntimeEnvironment.getApplication());
		JSONArray list = new JSONArray(new String(Files.readAllBytes(
				new File(ContentServer.ROOT, "music_list_data.json").toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			String music = "http://media.example/@/music_file" + o.getString("music_url");
			for (String url : new String[] { music, music.replace("media.example", "tracks.example") }) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
						new ShadowMediaPlayer.MediaInfo(o.getInt("song_time"), 0));
			}
			tracks.add(new MusicData(o.getString("singer"), o.getString("musicname"), o.getInt("song_time"),
					o.getString("lrc_url"), null, music));
		}
	}

	/**
	 * Lets the background work a test started finish within it, so none reaches the next test. Tasks started
	 * with execute wait their turn on the serial executor, unseen by the pool, until the one before them ends.
	 */
	@After
	public void finishBackgroundWork() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final CountDownLatch queuedTasksRan = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(queuedTasksRan::countDown);
		waitFor(() -> queuedTasksRan.getCount() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Has the service play the served track at index and waits until it plays. */
	protected void play(int index) throws Exception {
		binder.setMusicData(tracks);
		binder.playMusic(index);
		waitForPlaying();
	}

	protected static void waitForPlaying() throws Exception {
		waitFor(() -> AppState.getInstance().getPlayState() == AppState.PLAYSTATE_PLAY);
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		AppStart.idleUntil(condition);
	}

	/** The TabHost of the four main tabs; a tap on a tab selects it there. */
	protected static TabHost mainTabs(MainActivity activity) {
		return (TabHost) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tab).getView()
				.findViewById(android.R.id.tabhost);
	}

	/** The TabHost of the Music tab's inner tabs. */
	protected static TabHost musicTabs(MainActivity activity) {
		return (TabHost) activity.findViewById(R.id.tabpager_music).getParent().getParent();
	}

	/** The fragment of the main page at this position. */
	protected static Fragment mainPage(MainActivity activity, int page) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	/** The fragment of the Music tab's inner page at this position. */
	protected static Fragment musicPage(MainActivity activity, int page) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabpager_music + ":" + page);
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String startedClass(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}
}

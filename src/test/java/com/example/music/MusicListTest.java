/*
 * Exercises the two track lists and the player bar: rows fill from the server, a tap plays through
 * the service, and the bar follows the current track and opens the player. The last two tests cut
 * the service binding and then the network, checking that the bar and lists still behave as
 * asserted. Track 1 lasts 15000 ms and track 2 lasts 10000 ms, which the row time and the player's
 * totalTime extra reflect.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.music.activity.MusicListActivity;
import com.example.music.activity.MusicPlayerActivity;
import com.example.music.service.MediaService;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MusicListTest extends AppTest {

	@Test
	public void onlineListPlaysARowAndDrivesThePlayerBar() throws Exception {
		MusicListActivity activity = start(MusicListActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.listView_music);
		// The adapter arrives from background loading, so the test waits for it and for all three
		// rows to be laid out.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		View row = list.getChildAt(1);
		assertEquals("远方的信", text(row, R.id.tv_musicname));
		assertEquals("陈默", text(row, R.id.tv_singer));
		// 15000 ms shows as minutes and seconds, 00:15.
		assertEquals("00:15", text(row, R.id.tv_song_time));

		// Position 1 selects track 1; the bar then shows its name and artist.
		list.performItemClick(row, 1, 1);
		waitForPlaying();
		assertEquals("远方的信", binder.getPresentData().musicname);
		assertEquals("远方的信", text(activity, R.id.tv_musicname_list));
		assertEquals("陈默", text(activity, R.id.tv_singer_list));

		// The bar's button toggles PLAY to PAUSE and back; next then moves from index 1 to index
		// 2.
		activity.findViewById(R.id.btn_play_playbar).performClick();
		assertEquals(AppState.PLAYSTATE_PAUSE, AppState.getInstance().getPlayState());
		activity.findViewById(R.id.btn_play_playbar).performClick();
		assertEquals(AppState.PLAYSTATE_PLAY, AppState.getInstance().getPlayState());
		activity.findViewById(R.id.btn_next_playbar).performClick();
		waitFor(() -> "夏夜".equals(text(activity, R.id.tv_musicname_list)));

		activity.findViewById(R.id.im_ico_list).performClick();
		Intent player = nextStarted(activity);
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		// 10000 is track 2's length, so the intent carries the track playing after next, not the
		// one first tapped.
		assertEquals(10000, player.getIntExtra("totalTime", 0));
	}

	@Test
	public void musicTabListPlaysARowAndOpensThePlayer() throws Exception {
		MainActivity activity = start(MainActivity.class);
		musicTabs(activity).setCurrentTab(1);
		final ListView list = (ListView) activity.findViewById(R.id.listView_musicfragment);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The view passed is null, so the list's click handling must work from the position alone.
		list.performItemClick(null, 2, 2);
		assertEquals(MusicPlayerActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		waitForPlaying();
		assertEquals("夏夜", binder.getPresentData().musicname);
		// The service now holds the list the track was played from.
		assertNotNull(binder.getMusicData());
	}

	@Test
	public void playerBarTappedBeforeTheServiceIsBoundOpensThePlayerAndPausesNothing() throws Exception {
		// Playing first sets the state to PLAY, so an unchanged state after the tap shows the bar
		// paused nothing without a bound service.
		play(0);
		Application app = RuntimeEnvironment.getApplication();
		// Marking MediaService unbindable makes the activity's bind fail.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaService.class));
		MusicListActivity activity = start(MusicListActivity.class);
		click(activity, R.id.btn_play_playbar);
		assertEquals(AppState.PLAYSTATE_PLAY, AppState.getInstance().getPlayState());
		click(activity, R.id.im_ico_list);
		assertEquals(MusicPlayerActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void listsSayWhenTheServerCannotBeReached() throws Exception {
		// Binding port 0 and closing the socket frees a port that nothing listens on; pointing
		// http.proxyPort at it makes requests routed through that proxy setting fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		MainActivity activity = start(MainActivity.class);
		finishBackgroundWork();
		View page = musicPage(activity, 1).getView();
		// On failure the wait bar is hidden and no adapter is set, and the home page hides its
		// progress bar; each page shows its own failure toast.
		assertEquals(View.GONE, page.findViewById(R.id.waitBar).getVisibility());
		assertNull(((ListView) page.findViewById(R.id.listView_musicfragment)).getAdapter());
		assertTrue(ShadowToast.showedToast("歌曲列表加载失败"));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(ShadowToast.showedToast("首页加载失败"));
	}
}

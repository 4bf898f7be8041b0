/*
 * Opens the full-screen player over a playing track and checks its labels, timing, lyric, seeking,
 * layout and controls, then the play list screen and how broadcasts reach each screen. Time moves
 * only when the main looper is idled, so each timing check first idles for a set span. Track 0
 * lasts 12000 ms and has a lyric, track 2 lasts 10000 ms, and the play mode starts at 0 and cycles
 * through four values. The lyric view's update loop is also checked to run once while attached and
 * to stop once its activity is destroyed.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.music.activity.MusicListActivity;
import com.example.music.activity.MusicPlayerActivity;
import com.example.music.activity.PlayerListActivity;
import com.example.music.lyric.ILrcUpdateListener;
import com.example.music.lyric.LrcInfo;
import com.example.music.lyric.LrcView;
import com.qq.e.ads.AdView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PlayerTest extends AppTest {

	private MusicPlayerActivity playFirstTrackAndOpenPlayer() throws Exception {
		play(0);
		// Waiting for the lyric path before starting the player means the lyric is already saved
		// when the player opens.
		waitFor(() -> AppState.getInstance().getLrcPath() != null);
		return start(MusicPlayerActivity.class);
	}

	private static int background(ImageButton button) {
		// Gives the resource id a button's background was built from, so icons can be compared by
		// id.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** The title bar keeps its 48dp; the lyric pages, seek bar and buttons lie on the screen below it. */
	private static void assertControlsLieBelowTheTitleBar(MusicPlayerActivity player) {
		View title = (View) player.findViewById(R.id.btn_back_title).getParent();
		// 48dp in pixels: at density 1.5 that is 72, at 2.0 it is 96.
		assertEquals(Math.round(48 * player.getResources().getDisplayMetrics().density), title.getHeight());
		int screen = player.getWindow().getDecorView().getHeight();
		for (int id : new int[] { R.id.viewpager1, R.id.seekBar1, R.id.btn_playMode, R.id.btn_last_player,
				R.id.btn_play_player, R.id.btn_next_player }) {
			View view = player.findViewById(id);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			// Each control needs a non-zero height, a top at or below the title bar's bottom, and
			// a bottom within the decor view's height.
			assertTrue(view.getHeight() > 0 && at[1] >= title.getBottom() && at[1] + view.getHeight() <= screen);
		}
	}

	@Test
	public void playerShowsTheTrackItsTimesAndLyricAndSeeks() throws Exception {
		MusicPlayerActivity player = playFirstTrackAndOpenPlayer();
		assertEquals("清晨的歌", text(player, R.id.tv_titlename));
		assertEquals("00:12", text(player, R.id.tv_total_time));
		assertControlsLieBelowTheTitleBar(player);
		// 5100 ms of idling reads as 00:05; the extra 100 ms keeps the label past the five-second
		// tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals("00:05", text(player, R.id.tv_curr_time));

		LrcInfo lyric = ((LrcView) player.findViewById(R.id.lrcView1)).getLrcInfo();
		assertEquals("阳光落在桌上",
				lyric.getList().get(lyric.getNowSentenceIndex(binder.getCurrentPosition())).getContent());

		SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar1);
		seekBar.setProgress(9000);
		// setProgress alone does not call onStopTrackingTouch, the callback the seek is asserted
		// through, so the test calls the listener itself.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		// 9000 ms lies inside track 0's 12000 ms.
		assertEquals(9000, binder.getCurrentPosition());

		assertTrue(((RelativeLayout) player.findViewById(R.id.minniLayout_ad)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void playerLeftBeforeAnythingPlayedFollowsTheTrackPlayedMeanwhile() throws Exception {
		ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
		// The player is stopped with nothing playing; play(0) then starts a track while the player
		// is in the background.
		controller.pause().stop();
		play(0);
		controller.restart().resume();
		// After restart and resume the clock must advance, so the player has picked up the track
		// started while it was stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals("00:05", text(controller.get(), R.id.tv_curr_time));
	}

	@Test
	public void lyricViewRunsOneUpdateLoopWhileInItsWindow() throws Exception {
		ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
		LrcView lrc = (LrcView) controller.get().findViewById(R.id.lrcView1);
		final AtomicInteger polls = new AtomicInteger();
		ILrcUpdateListener listener = () -> polls.incrementAndGet();
		// Setting the path twice with the same listener must not start a second loop.
		lrc.setLrcPath("first.lrc", listener, false);
		lrc.setLrcPath("second.lrc", listener, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
		// Ten polls in 1050 ms; a second loop would roughly double the count.
		assertEquals(10, polls.get());
		controller.pause().stop().destroy();
		// After destroy the view has left its window, and the count stays at ten through another
		// second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(10, polls.get());
	}

	@Test
	public void playerControlsPlayPauseStepAndCycleTheMode() throws Exception {
		MusicPlayerActivity player = playFirstTrackAndOpenPlayer();
		ImageButton play = (ImageButton) player.findViewById(R.id.btn_play_player);
		// While playing, the button shows the pause icon; after a pause click it shows the play
		// icon.
		assertEquals(R.drawable.img_pause_normal, background(play));
		play.performClick();
		assertEquals(AppState.PLAYSTATE_PAUSE, AppState.getInstance().getPlayState());
		assertEquals(R.drawable.img_play_normal, background(play));
		play.performClick();
		assertEquals(AppState.PLAYSTATE_PLAY, AppState.getInstance().getPlayState());

		click(player, R.id.btn_next_player);
		// Next steps from index 0 to 1 and previous returns to 0; each title update is waited for
		// because it follows the service.
		waitFor(() -> "远方的信".equals(text(player, R.id.tv_titlename)));
		click(player, R.id.btn_last_player);
		waitFor(() -> "清晨的歌".equals(text(player, R.id.tv_titlename)));

		ImageButton mode = (ImageButton) player.findViewById(R.id.btn_playMode);
		String[] names = { "列表循环", "单曲循环", "随机播放", "顺序播放" };
		int[] icons = { R.drawable.img_playmode_loop_all, R.drawable.img_playmode_single,
				R.drawable.img_playmode_random, R.drawable.img_playmode_order };
		for (int i = 0; i < names.length; i++) {
			mode.performClick();
			assertEquals(names[i], toast());
			assertEquals(icons[i], background(mode));
			// Each click advances the mode by one modulo 4: from 0 to 1, 2, 3, then (3 + 1) % 4 =
			// 0.
			assertEquals((i + 1) % 4, AppState.getInstance().getPlayMode());
		}

		// The title's right button opens the play list; back finishes the player.
		click(player, R.id.btn_right_tittle);
		assertEquals(PlayerListActivity.class.getName(), startedClass(player));
		click(player, R.id.btn_back_title);
		assertTrue(player.isFinishing());
	}

	@Test
	public void playListShowsTheServiceListPlaysARowAndCyclesTheMode() throws Exception {
		// The play list screen shows the list the service holds, so the service is given the
		// tracks first.
		binder.setMusicData(tracks);
		PlayerListActivity activity = start(PlayerListActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.list_playlist);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("夏夜", text(list.getChildAt(2), R.id.tv_musicname));
		// Position 2 with id 0 still plays index 2, so the row is chosen by position.
		list.performItemClick(list.getChildAt(2), 2, 0);
		waitForPlaying();
		assertEquals("夏夜", binder.getPresentData().musicname);

		click(activity, R.id.btn_play_mode_list);
		// One click moves the mode from 0 to 1, the same first step as the player's mode button.
		assertEquals(1, AppState.getInstance().getPlayMode());
		assertEquals("列表循环", toast());
	}

	@Test
	public void receiverRoutesEachTrackExtraToItsScreen() throws Exception {
		MusicPlayerActivity player = start(MusicPlayerActivity.class);
		MusicListActivity list = start(MusicListActivity.class);
		MusicData track = tracks.get(2);
		// This action with DataTOPlayer updates only the player; the list's bar stays empty.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("player.music.data").putExtra("DataTOPlayer", track));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("夏夜", text(player, R.id.tv_titlename));
		assertEquals("00:10", text(player, R.id.tv_total_time));
		assertEquals("", text(list, R.id.tv_musicname_list));

		// The list's own action carries DataTOList and fills its bar's name and artist.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("list.music.data").putExtra("DataTOList", track));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("夏夜", text(list, R.id.tv_musicname_list));
		assertEquals("周小舟", text(list, R.id.tv_singer_list));
	}
}

/*
 * Drives the playback service through the binder and track list inherited from AppTest, then
 * checks what it leaves behind: the lyric file, the notification, the broadcasts, and which track
 * plays after next, previous, completion or a local file. The three tracks sit at indices 0 to 2,
 * and the wrap-around assertions depend on that count. Playback time moves only when the main
 * looper is idled, so each step that waits on completion first idles for at least the track's
 * length.
 */
package com.example.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.server.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaServiceTest extends AppTest {

	/** Plays the track at index in the mode until it ends, and returns what plays next. */
	private String afterCompletion(int mode, int index) throws Exception {
		AppState.getInstance().setPlayMode(mode);
		play(index);
		// Idling for exactly the track's song_time lets the player reach its end on the main
		// looper, so the completion path has picked the next track under the given mode before the
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tracks.get(index).song_time));
		// A stop state maps to null so a caller can tell "nothing plays next" apart from a track
		// name.
		return AppState.getInstance().getPlayState() == AppState.PLAYSTATE_STOP ? null
				: binder.getPresentData().musicname;
	}

	@Test
	public void serviceDownloadsTheLyricNotifiesAndBroadcastsTheTrack() throws Exception {
		play(1);
		waitFor(() -> AppState.getInstance().getLrcPath() != null);
		assertEquals("远方的信", binder.getMusicName());
		assertEquals(15000, binder.getMusicTime());
		File lrc = new File(AppState.getInstance().getLrcPath());
		// The saved lyric must equal the server's song2.lrc byte for byte, so any change of
		// encoding along the way fails here.
		assertArrayEquals(Files.readAllBytes(new File(ContentServer.ROOT, "@/lrc_file/song2.lrc").toPath()),
				Files.readAllBytes(lrc.toPath()));

		Context app = RuntimeEnvironment.getApplication();
		// 123 is the id the notification is looked up by; its title and text must carry the track
		// name and its artist.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(123);
		assertEquals("远方的信", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("陈默", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		boolean toPlayer = false;
		boolean toList = false;
		// The two extras may arrive on separate intents in any order, so each is OR-ed over every
		// broadcast and only their joint presence is asserted.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			toPlayer |= sent.getSerializableExtra("DataTOPlayer") != null;
			toList |= sent.getSerializableExtra("DataTOList") != null;
		}
		assertTrue(toPlayer && toList);
	}

	@Test
	public void nextAndPreviousWrapAroundTheList() throws Exception {
		play(2);
		// From the last index, 2, next wraps to index 0; previous from 0 wraps back to 2, and a
		// second previous steps to 1.
		binder.playNext();
		assertEquals("清晨的歌", binder.getPresentData().musicname);
		binder.playLast();
		assertEquals("夏夜", binder.getPresentData().musicname);
		binder.playLast();
		assertEquals("远方的信", binder.getPresentData().musicname);
	}

	@Test
	public void completionFollowsThePlayMode() throws Exception {
		// Modes as checked: 0 stops after the last track and advances otherwise, 1 wraps index 2
		// to 0, 2 repeats index 1, and 3 picks a track that only has to belong to the list.
		assertEquals(null, afterCompletion(0, 2));
		assertEquals("夏夜", afterCompletion(0, 1));
		assertEquals("清晨的歌", afterCompletion(1, 2));
		assertEquals("远方的信", afterCompletion(2, 1));
		String random = afterCompletion(3, 0);
		assertNotNull(random);
		boolean inList = false;
		for (MusicData track : tracks) {
			inList |= track.musicname.equals(random);
		}
		assertTrue(inList);
	}

	@Test
	public void aLocalFilePlayedAfterAListSongBecomesTheCurrentSong() throws Exception {
		play(1);
		String file = new File(Constants.SD_PATH, "local.mp3").getPath();
		// Registering media info for the path lets the shadow player prepare it, and sets its
		// length to 3000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Single mode makes the completion after 3000 ms replay the current track, so the final
		// url check shows the local file, not list track 1, had become the current song.
		AppState.getInstance().setPlayMode(2);
		binder.playLocalMusic(file);
		waitForPlaying();
		assertEquals("local.mp3", binder.getMusicName());
		Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
		assertEquals("local.mp3", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		waitForPlaying();
		assertEquals(file, binder.getPresentData().music_url);
	}
}

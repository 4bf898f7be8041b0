/*
 * Checks the Local tab and the local songs screen. The Local banner advances on a timer, and a
 * touch on it opens a promo link; the grid opens its screens with toasts. LocalActivity lists the
 * audio rows returned by a media provider that the test registers, formats their durations, and
 * plays a tapped row through MediaService.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.music.activity.MusicPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class LocalTest extends AppTest {

	/** The device's media store, answering the audio query with these rows of name, file and ms. */
	private static void mediaStore(final Object[]... rows) {
		// Registers under the media authority so that the screen's MediaStore query reaches this
		// provider; every query returns the same rows whatever uri, projection or selection it is
		// given.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Columns are display name, file path and duration, in the same order as the
				// values in each row.
				MatrixCursor cursor = new MatrixCursor(new String[] { Media.DISPLAY_NAME, Media.DATA, Media.DURATION });
				for (Object[] row : rows) {
					cursor.addRow(row);
				}
				return cursor;
			}

			// Only query matters to these tests; the remaining members return true, null or 0.
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/**
	 * The resource id that dot i's image was created from, which tells a selected dot from a
	 * normal one.
	 */
	private static int dotResource(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i).findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void localBannerAdvancesAndOpensThePromoAndGridOpensItsScreens() {
		MainActivity activity = start(MainActivity.class);
		ViewPager banner = (ViewPager) activity.findViewById(R.id.pager_local);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.indicator_local);
		// Three dots, so each banner page maps to dot page % 3.
		assertEquals(3, dots.getChildCount());
		int page = banner.getCurrentItem();
		// Three seconds of main-looper time lets the banner's timer advance it by one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(page + 1, banner.getCurrentItem());
		// After the advance, the new page's dot is selected and the old one is normal; e.g. from
		// page 6, dot 1 is selected and dot 0 is normal.
		assertEquals(R.drawable.indicator_selected, dotResource(dots, (page + 1) % 3));
		assertEquals(R.drawable.indicator_normal, dotResource(dots, page % 3));
		// Back one page: the page on the left takes the view of the page on the right.
		banner.setCurrentItem(page);
		assertEquals(R.drawable.indicator_selected, dotResource(dots, page % 3));
		// Going back must not add a view, so the pager still holds exactly three children.
		assertEquals(3, banner.getChildCount());

		// A touch down alone is enough for the banner to open its promo link in a view intent.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent promo = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, promo.getAction());
		assertEquals("http://link.example/promo", promo.getDataString());

		GridView grid = (GridView) activity.findViewById(R.id.gridView_local);
		// Each check reads the next started intent and removes it from the queue, so it sees the
		// intent from the click just before it.
		grid.performItemClick(null, 0, 0);
		assertEquals(LocalActivity.class.getName(), startedClass(activity));
		grid.performItemClick(null, 2, 0);
		assertEquals(YouMiActivity.class.getName(), startedClass(activity));
		assertEquals("积分兑换源码", toast());
		grid.performItemClick(null, 3, 0);
		assertEquals(AdActivity.class.getName(), startedClass(activity));
		assertEquals("下载喜欢的应用吧", toast());
		click(activity, R.id.btn_local_to);
		assertEquals(MusicPlayerActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void localSongsListTheMediaStoreAndPlayARow() throws Exception {
		// Durations are given as strings, the way a provider returns them; e's null duration
		// covers a row with no duration.
		mediaStore(new Object[] { "a.mp3", "/sdcard/Music/a.mp3", "245999" },
				new Object[] { "b.mp3", "/sdcard/Music/b.mp3", "3725000" },
				new Object[] { "c.mp3", "/sdcard/Music/c.mp3", "6000000" },
				new Object[] { "d.mp3", "/sdcard/Music/d.mp3", "5000" },
				new Object[] { "e.mp3", "/sdcard/Music/e.mp3", null });
		// Only b.mp3 is given media info, because it is the row tapped below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/b.mp3"),
				new ShadowMediaPlayer.MediaInfo(3725000, 0));
		LocalActivity activity = start(LocalActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.lv_local);
		// Waits for the background query to fill the adapter with all five rows and for at least
		// two rows to be laid out, since child 1 is read and tapped below.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && list.getChildCount() > 1);
		// Minutes are not capped at 59, and leftover milliseconds are dropped: 245999 ms is 245 s,
		// so 04:05; 3725000 ms is 62:05; 6000000 ms is 100:00; the null duration shows 00:00.
		String[] times = { "04:05", "62:05", "100:00", "00:05", "00:00" };
		for (int i = 0; i < times.length; i++) {
			// getView with no recycled view builds a fresh row for each position, including rows
			// that are not laid out.
			assertEquals(times[i], text(list.getAdapter().getView(i, null, list), R.id.tv_song_time));
		}
		assertEquals("b.mp3", text(list.getChildAt(1), R.id.tv_musicname));

		// One tap both opens the player with that song and starts playback in the service.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent player = nextStarted(activity);
		assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("b.mp3", ((MusicData) player.getSerializableExtra("music")).musicname);
		waitForPlaying();
		// The play is marked as local, and the service holds the file path rather than a served
		// address.
		assertTrue(AppState.getInstance().isLocal());
		assertEquals("/sdcard/Music/b.mp3", binder.getPresentData().music_url);

		// The title bar's back button finishes the screen.
		click(activity, R.id.btn_back_title);
		assertTrue(activity.isFinishing());
	}
}

/*
 * Opens the singer page of the music tabs and checks that its list is ordered by pinyin and that
 * the letter bar scrolls it. touchLetter turns a letter into a touch at the middle of that
 * letter's band on the bar, and the list and the letter overlay are read after the looper idles.
 * SingerFragment.alphaIndexer maps a letter to a row position.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.music.activity.MusicListActivity;
import com.example.music.fragment.SingerFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SingerTest extends AppTest {
	/**
	 * 27 entries, '#' followed by A to Z, each taking an equal band of the bar's height.
	 */
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private MainActivity activity;
	private ListView list;

	@Before
	public void openDiscTab() {
		activity = start(MainActivity.class);
		musicTabs(activity).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) activity.findViewById(R.id.lvShow);
	}

	private void touchLetter(char letter) {
		View bar = activity.findViewById(R.id.myView);
		// The middle of the letter's band: for 'L', at index 12, y is 12.5 / 27 of the bar height,
		// 250 px on a 540 px bar.
		float y = (LETTERS.indexOf(letter) + 0.5f) * bar.getHeight() / LETTERS.length();
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Idling lets the scroll and the overlay change run before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String name(int position) {
		return ((UserInfo) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void singersAreListedByPinyinAndTheSideBarJumpsToALetter() {
		// 27 singers; the first, second and last rows are checked by name.
		assertEquals(27, list.getAdapter().getCount());
		assertEquals("BEYOND", name(0));
		assertEquals("蔡依林", name(1));
		assertEquals("周杰伦", name(26));
		assertEquals("港台男组合", text(list.getChildAt(0), R.id.tv_description));

		touchLetter('L');
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLetter).getVisibility());
		assertEquals("L", text(activity, R.id.tvLetter));
		// Touching L shows the overlay and scrolls so that the first L singer is the top visible
		// row; the overlay hides again within a second.
		assertEquals("林俊杰", name(list.getFirstVisiblePosition()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, activity.findViewById(R.id.tvLetter).getVisibility());

		list.performItemClick(null, 3, 3);
		assertEquals(MusicListActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void pinyinOrderAndTheFirstRowOfEachLetter() {
		List<String> py = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			py.add(((UserInfo) list.getAdapter().getItem(i)).getPy());
		}
		List<String> sorted = new ArrayList<String>(py);
		Collections.sort(sorted);
		// The pinyin keys equal their sorted copy, so rows run in ascending string order.
		assertEquals(sorted, py);
		assertEquals("ZHOUJIELUN", py.get(26));

		SingerFragment singers = (SingerFragment) musicPage(activity, 2);
		assertEquals("张惠妹", name(singers.alphaIndexer("Z")));
		assertEquals("王菲", name(singers.alphaIndexer("W")));
		// A maps to 0, yet touching A below leaves the list where S scrolled it and changes only
		// the overlay.
		assertEquals(0, singers.alphaIndexer("A"));

		touchLetter('S');
		int shown = list.getFirstVisiblePosition();
		touchLetter('A');
		assertEquals("A", text(activity, R.id.tvLetter));
		assertEquals(shown, list.getFirstVisiblePosition());
	}
}

/*
 * Checks the main screen's tabs and pages. The four main tabs and the Music tab's four inner tabs
 * stay in step with their pagers in both directions, and the Home page shows its served grid and
 * opens the music list. The Music pages keep their lists, the service playlist and the banner
 * timer when they are paged away and back, or detached and reattached, without loading their items
 * a second time.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.music.activity.MusicListActivity;
import com.example.music.fragment.LocalFragment;
import com.example.music.fragment.MusicFragment;
import com.example.music.fragment.SingerFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTest {

	/**
	 * Texts of the views with this id under parent, in the order AppStart.textViews returns them.
	 */
	private static List<String> labels(View parent, int id) {
		List<String> labels = new ArrayList<String>();
		for (TextView label : AppStart.textViews(parent, id)) {
			labels.add(label.getText().toString());
		}
		return labels;
	}

	/** Only the selected tab's label has the selected colour. */
	private static void assertSelectedLabel(View parent, int id, int selected) {
		List<TextView> labels = AppStart.textViews(parent, id);
		for (int i = 0; i < labels.size(); i++) {
			assertEquals(i == selected ? 0xFF1E88E5 : 0xFF757575, labels.get(i).getCurrentTextColor());
		}
	}

	@Test
	public void startShowsFourTabsThatPageByTapAndSwipe() {
		MainActivity activity = start(MainActivity.class);
		TabHost tabHost = mainTabs(activity);
		ViewPager pager = (ViewPager) tabHost.findViewById(R.id.pager);
		assertEquals(Arrays.asList("首页", "音乐", "录歌", "更多"), labels(tabHost, R.id.tab_text));
		// Tapping tab 2 must move the pager and recolour the labels; then moving the pager to page
		// 3 must select the tab tagged more, which covers both directions.
		tabHost.getTabWidget().getChildTabViewAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertSelectedLabel(tabHost, R.id.tab_text, 2);
		pager.setCurrentItem(3);
		assertEquals("more", tabHost.getCurrentTabTag());
	}

	@Test
	public void homeShowsItsTitleAndServedGridAndOpensTheList() throws Exception {
		MainActivity activity = start(MainActivity.class);
		final GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// The grid gets its adapter only once its data is served, so the test waits for it.
		waitFor(() -> grid.getAdapter() != null);
		View title = ((View) grid.getParent()).findViewById(R.id.includetittle);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("首页", ((TextView) title.findViewById(R.id.tv_titlename)).getText().toString());
		assertEquals(Arrays.asList("清晨的歌", "远方的信", "夏夜", "新歌速递"), labels(grid, R.id.tv_musicname));
		assertEquals("陈默", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_singer)).getText().toString());
		// Clicking item 1 opens the music list screen.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(MusicListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void musicTabPagesLocalOriginalDiscAndCover() {
		MainActivity activity = start(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabpager_music);
		TabHost tabHost = musicTabs(activity);
		assertEquals(Arrays.asList("本地", "原唱", "唱片", "翻唱"), labels(tabHost, R.id.tv_tab_music));
		tabHost.getTabWidget().getChildTabViewAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertSelectedLabel(tabHost, R.id.tv_tab_music, 3);
		pager.setCurrentItem(2);
		assertEquals("disc", tabHost.getCurrentTabTag());
		// Positions 1 and 3 are both MusicFragment, so one class backs two pages.
		Class<?>[] pages = { LocalFragment.class, MusicFragment.class, SingerFragment.class, MusicFragment.class };
		for (int i = 0; i < pages.length; i++) {
			// Pages are found by the tag the pager's fragment adapter gives them, built from the
			// pager id and the position.
			assertEquals(pages[i], musicPage(activity, i).getClass());
		}
	}

	/** Taps the tab and lets its pager's page change settle, as it does on a device. */
	private static void tapAndSettle(TabHost tabHost, int tab, ViewPager pager) {
		tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
		// A second of looper time runs the page scroll, the two computeScroll calls carry it to
		// its end without drawing, and the final idle runs whatever the page change posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rows(MainActivity activity, int page) {
		return ((ListView) musicPage(activity, page).getView().findViewById(R.id.listView_musicfragment))
				.getAdapter().getCount();
	}

	@Test
	public void musicPagesKeepTheirListsAndBannerWhenPagedAwayAndBack() throws Exception {
		MainActivity activity = start(MainActivity.class);
		// Opens the Music tab first, so its inner pager and pages exist.
		tapAndSettle(mainTabs(activity), 1, (ViewPager) activity.findViewById(R.id.pager));
		TabHost tabHost = musicTabs(activity);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabpager_music);
		// Visits the original, cover, local and original pages in turn, letting each page's
		// background loading finish before the next tap.
		for (int tab : new int[] { 1, 3, 0, 1 }) {
			tapAndSettle(tabHost, tab, pager);
			finishBackgroundWork();
		}
		// Each list page shows exactly three rows and the service's playlist holds three tracks,
		// so returning to a page did not load its items again.
		assertEquals(3, rows(activity, 1));
		assertEquals(3, rows(activity, 3));
		assertEquals(3, binder.getMusicData().size());
		ViewPager banner = (ViewPager) activity.findViewById(R.id.pager_local);
		int page = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The local banner's timer still advances it after all the paging.
		assertEquals(page + 1, banner.getCurrentItem());
	}

	@Test
	public void pagesTheirPagerReattachesListTheirItemsOnce() throws Exception {
		MainActivity activity = start(MainActivity.class);
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment home = mainPage(activity, 0);
		// Lets the first load finish, so the reattach below starts from pages that are already
		// loaded.
		finishBackgroundWork();
		for (Fragment page : new Fragment[] { home, musicPage(activity, 1) }) {
			// Detaching and then attaching destroys and recreates each fragment's view while
			// keeping the fragment itself.
			manager.beginTransaction().detach(page).commit();
			manager.executePendingTransactions();
			manager.beginTransaction().attach(page).commit();
			manager.executePendingTransactions();
		}
		finishBackgroundWork();
		// Home's grid still has four items and the original list three, so recreating the views
		// did not add the items again.
		assertEquals(4, ((GridView) home.getView().findViewById(R.id.gridView1)).getAdapter().getCount());
		assertEquals(3, rows(activity, 1));
		assertEquals(3, binder.getMusicData().size());
	}
}

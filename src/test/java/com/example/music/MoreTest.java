/*
 * Clicks through the more tab and the about, ad, share, login, profile, exchange and full-screen
 * screens, asserting which activity each control starts, which toast it shows and how many dialogs
 * are up. Dialog counts come from ShadowDialog's list of shown dialogs, which only grows during a
 * test, so the expected numbers are running totals, not per-click counts. Toasts are compared
 * through the inherited toast() helper, and ShadowToast.reset() clears earlier ones where a row
 * must show none.
 */
package com.example.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.example.music.activity.LoginActivity;
import com.example.music.ad.AllscreenActivity;
import com.qq.e.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {

	private static int dialogs() {
		// Idling first runs posted work, so a dialog shown from a main-looper post is counted too.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void moreRowsAndExitOpenWhatTheySay() {
		MainActivity activity = start(MainActivity.class);
		mainTabs(activity).setCurrentTab(3);
		// Each row holds a control id, the activity that control must start and the toast it must
		// show, with null for the share row, which shows none.
		Object[][] rows = { { R.id.layout1, MeActivity.class, "个人信息" }, { R.id.layout2, ShareActivity.class, null },
				{ R.id.layout4, YouMiActivity.class, "兑换源码" }, { R.id.layout5, AdActivity.class, "热门应用推荐" },
				{ R.id.layout6, AllscreenActivity.class, "新手指引" }, { R.id.layout7, AllscreenActivity.class, "暂无新版本" },
				{ R.id.layout8, YouMiActivity.class, "兑换源码" }, { R.id.layout9, AboutActivity.class, "关于我们" } };
		for (Object[] row : rows) {
			// Resetting before each click keeps a toast from an earlier row from satisfying this
			// row's expectation, the null one included.
			ShadowToast.reset();
			click(activity, (Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(), startedClass(activity));
			assertEquals(row[2], toast());
		}
		// This row starts no activity; it shows a toast and the first dialog of the test.
		click(activity, R.id.layout3);
		assertEquals("点我一下试试", toast());
		assertEquals(1, dialogs());

		// Exit must start the login screen, finish the main activity and show a toast.
		click(activity, R.id.btn_exit);
		assertEquals(LoginActivity.class.getName(), startedClass(activity));
		assertTrue(activity.isFinishing());
		assertEquals("请重新登录", toast());
	}

	@Test
	public void aboutShowsItsTextsAndTheAppWallTwice() {
		AboutActivity about = start(AboutActivity.class);
		assertEquals("微信公众号:安卓爱好者(demo_channel)", text(about, R.id.tv_about));
		click(about, R.id.button1);
		click(about, R.id.button1);
		// Two clicks give two dialogs, so each click builds a new app-wall dialog instead of
		// reshowing one.
		assertEquals(2, dialogs());
		assertEquals("应用墙", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(about, R.id.btBack);
		assertTrue(about.isFinishing());
	}

	@Test
	public void adScreenHoldsOneBannerAndShowsTheWallAndTheInterstitial() {
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class).setup();
		AdActivity ad = controller.get();
		// One dialog is already up right after setup, before any click.
		assertEquals(1, dialogs());
		// A full stop and restart cycle must not add a second banner, hence the single-child check
		// afterwards.
		controller.pause().stop().restart().start().resume();
		ViewGroup banner = (ViewGroup) ad.findViewById(R.id.mini_ad);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		ViewGroup inter = (ViewGroup) ad.findViewById(R.id.inter_ad);
		// The child at index 1 of the interstitial group shows a toast and the second dialog,
		// whose message is checked next.
		inter.getChildAt(1).performClick();
		assertEquals("谢谢支持阿木。", toast());
		assertEquals(2, dialogs());
		assertEquals("插屏广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// tv_ad_to raises the running count to three.
		click(ad, R.id.tv_ad_to);
		assertEquals(3, dialogs());
		((ViewGroup) banner.getParent()).getChildAt(0).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void shareButtonsPostAndAnswerNotAuthorisedAndSsoOpensThePanel() {
		ShareActivity share = start(ShareActivity.class);
		int[] buttons = { R.id.share_qq, R.id.share_wx, R.id.share_sina, R.id.share_pyq, R.id.share_qz };
		for (int id : buttons) {
			ShadowToast.reset();
			click(share, id);
			// Each button shows exactly two toasts: a start notice first, then the failure with
			// code -101, which toast() reads as the latest.
			assertEquals(2, ShadowToast.shownToastCount());
			assertTrue(ShadowToast.showedToast("开始分享."));
			assertEquals("分享失败[-101] 没有授权", toast());
		}
		click(share, R.id.share_sso);
		// The panel appears only once posted work runs, so the looper is idled before the latest
		// alert dialog is read; it must list 6 targets.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("分享到", panel.getTitle().toString());
		assertEquals(6, panel.getItems().length);
		click(share, R.id.btBack);
		assertTrue(share.isFinishing());
	}

	@Test
	public void loginMeYouMiAndAllscreenOpenAndClose() {
		LoginActivity login = start(LoginActivity.class);
		// Logging in starts the main screen and finishes the login one.
		click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), startedClass(login));
		assertTrue(login.isFinishing());

		MeActivity me = start(MeActivity.class);
		assertEquals("个人信息", text(me, R.id.tv_titlename));
		click(me, R.id.btn_back_title);
		assertTrue(me.isFinishing());
		YouMiActivity youMi = start(YouMiActivity.class);
		assertEquals("积分兑换源码", text(youMi, R.id.tv_titlename));
		click(youMi, R.id.btn_back_title);
		assertTrue(youMi.isFinishing());

		AllscreenActivity full = start(AllscreenActivity.class);
		click(full, R.id.img_allscreen);
		assertTrue(full.isFinishing());
	}
}

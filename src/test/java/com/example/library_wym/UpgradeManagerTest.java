/*
 * Drives UpgradeManager.checkUpgrade from the About screen against the served upgrade description.
 * A newer version is offered in a dialog; accepting it downloads the APK into the cache and posts
 * notification 123, whose tap installs the file. An equal version or an address that is not found
 * shows nothing. Results appear only after background work, so each check waits through AppTest's
 * helpers.
 */
package com.example.library_wym;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.example.music.AboutActivity;
import com.example.music.AppTest;
import com.example.server.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class UpgradeManagerTest extends AppTest {
	/**
	 * The equal-version test implies the version code served here is 2; its APK is app/music-2.apk
	 * under the content server's root.
	 */
	private static final String URL = "http://media.example/upgrade.json";

	@Test
	public void newerVersionIsOfferedDownloadedAndReadyToInstall() throws Exception {
		final AboutActivity activity = start(AboutActivity.class);
		final File apk = new File(activity.getCacheDir(), "upgrade/music-2.apk");
		UpgradeManager.getInstance().checkUpgrade(activity, URL, apk.getPath());
		// The dialog appears only after the background fetch has finished, so the test polls for
		// it instead of checking at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：歌词显示更流畅", shadowOf(offer).getMessage().toString());
		// Accepting starts the download, which reports its progress and completion through
		// notification 123.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Done once the notification's custom view says the download finished; the view is
		// inflated from its RemoteViews so that its text can be read.
		waitFor(() -> {
			Notification n = shadowOf(manager).getNotification(123);
			return n != null && "下载完成，点击安装".equals(
					((TextView) n.contentView.apply(activity, null).findViewById(R.id.textView1)).getText().toString());
		});
		// The saved file must match the served APK byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(ContentServer.ROOT, "app/music-2.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		// The notification's tap intent must open the downloaded file with the Android package
		// archive type, which is what starts an install.
		Intent install = shadowOf(shadowOf(manager).getNotification(123).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void equalVersionShowsNothing() throws Exception {
		AboutActivity activity = start(AboutActivity.class);
		// Sets the app's own version code to 2, so that it equals the served one.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		UpgradeManager.getInstance().checkUpgrade(activity, URL, new File(activity.getCacheDir(), "a.apk").getPath());
		// Waits for a log line under the versioncode tag, which shows the comparison has run;
		// after that no dialog may exist.
		waitFor(() -> !ShadowLog.getLogsForTag("versioncode").isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void addressThatIsNotFoundShowsNothingAndThrowsNothing() throws Exception {
		AboutActivity activity = start(AboutActivity.class);
		UpgradeManager.getInstance().checkUpgrade(activity, "http://media.example/missing.json",
				new File(activity.getCacheDir(), "a.apk").getPath());
		// A failed fetch gives nothing to wait for, so the test lets all background work end
		// before it checks.
		finishBackgroundWork();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification at all, so no download was started.
		assertEquals(0, shadowOf(manager).size());
	}
}

// The start: runs the app under Robolectric with the content server stand-in of stubs/ serving.
package com.example.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.music.service.MediaService;
import com.example.server.ContentServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches MainActivity, idles the main looper until the Home grid has loaded, and prints what the
 * first screen shows: the four tab labels and the Home grid's titles.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		startHost();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) activity.findViewById(R.id.gridView1)).getAdapter() != null;
			}
		});
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (TextView label : textViews(activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_tab).getView().findViewById(android.R.id.tabhost), R.id.tab_text)) {
			tabs.append(' ').append(label.getText());
		}
		System.out.println(tabs);
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		ListAdapter adapter = grid.getAdapter();
		System.out.println("Home (" + ((TextView) activity.findViewById(R.id.tv_titlename)).getText() + "):");
		for (int i = 0; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			System.out.println("  " + ((TextView) cell.findViewById(R.id.tv_musicname)).getText()
					+ " - " + ((TextView) cell.findViewById(R.id.tv_singer)).getText());
		}
	}

	/** The TextViews with this id below the view, in order. */
	public static List<TextView> textViews(View view, int id) {
		List<TextView> found = new ArrayList<TextView>();
		if (view.getId() == id) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(textViews(group.getChildAt(i), id));
			}
		}
		return found;
	}

	/**
	 * Does for the app what Android does and Robolectric leaves out: the content server stand-in
	 * serves, and MediaService runs, started once, with its binder handed to every bindService.
	 */
	public static MediaService.MediaBinder startHost() throws IOException {
		ContentServer.start();
		Application app = RuntimeEnvironment.getApplication();
		MediaService service = Robolectric.buildService(MediaService.class).create().startCommand(0, 0).get();
		IBinder binder = service.onBind(new Intent(app, MediaService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), binder);
		return (MediaService.MediaBinder) binder;
	}

	/**
	 * Runs the main looper until the condition holds, giving background work (AsyncTasks, the
	 * content server) time between rounds; fails after ten seconds.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long wallEnd = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > wallEnd) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			Thread.sleep(20);
		}
	}
}

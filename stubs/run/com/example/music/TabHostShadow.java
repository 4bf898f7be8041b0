// Part of the start's host: Android's own TabHost in place of Robolectric's.
package com.example.music;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's TabHost shadow keeps its own tab list: its indicators take no taps and are never
 * selected, and its TabSpec keeps the indicator from the TabWidget. Named in src/test/resources/robolectric.properties, these empty shadows take their place,
 * so Android's TabHost and TabWidget run as on a device.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
	/** Android's own TabSpec, whose indicator the TabWidget shows. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}

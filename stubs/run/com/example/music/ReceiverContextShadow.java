// Part of the start's host: what Android does with receivers and Robolectric leaves out.
package com.example.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device a receiver is handed the context that registered it, for a screen the screen
 * itself; Robolectric hands it the sender's. MyReceiver casts its context to the screen that
 * registered it, so this shadow hands each registered receiver the outer context of its
 * registration, as Android does. Named in src/test/resources/robolectric.properties; the pom's
 * robolectric.createActivityContexts gives each screen a base context whose outer context it is.
 */
@Implements(BroadcastReceiver.class)
public class ReceiverContextShadow extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() == receiver) {
				context = ReflectionHelpers.getField(wrapper.getContext(), "mOuterContext");
			}
		}
		super.onReceive(context, intent, abort);
	}
}

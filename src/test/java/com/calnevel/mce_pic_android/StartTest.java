/*
 * Checks the licence gate. With no keycode setting, Activity_MAIN finishes at once and opens
 * CheckKeyActivity without starting any service. CheckKeyActivity stores the typed key and starts
 * the main screen, and the accepted key is sha1Hex of the device id that screen displays. With
 * that key Activity_MAIN stays open and starts OrientationService. An empty key is refused with a
 * toast and nothing is stored.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start and the licence key. */
public class StartTest extends AppTest {

	@Before
	public void noKeyYet() {
		// Removed before every test, so each one starts without a key.
		prefs().edit().remove("keycode").commit();
	}

	@Test
	public void withoutKeyTheLicenceScreenOpens() {
		ActivityController<Activity_MAIN> c = Robolectric.buildActivity(Activity_MAIN.class).setup();
		assertTrue(c.get().isFinishing());
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(CheckKeyActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void typedKeyIsStoredAndCheckedByTheMainScreen() throws Exception {
		CheckKeyActivity key = Robolectric.buildActivity(CheckKeyActivity.class).setup().get();
		assertTrue(((android.widget.TextView) key.findViewById(R.id.textViewDeviceId)).getText().toString().contains(DEVICE_ID));
		((EditText) key.findViewById(R.id.editTextKey)).setText(sha1Hex(DEVICE_ID));
		key.findViewById(R.id.buttonOK).performClick();
		assertEquals(sha1Hex(DEVICE_ID), key.getSharedPreferences("MY_SHARED_PREF", 0).getString("keycode", ""));
		Intent main = shadowOf(key).getNextStartedActivity();
		assertEquals(Activity_MAIN.class.getName(), main.getComponent().getClassName());

		// Built from the intent that CheckKeyActivity started, the way the system would open the
		// screen.
		Activity_MAIN a = Robolectric.buildActivity(Activity_MAIN.class, main).setup().get();
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonPdp).getVisibility());
		assertEquals(OrientationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void emptyKeyIsRefused() {
		CheckKeyActivity key = Robolectric.buildActivity(CheckKeyActivity.class).setup().get();
		key.findViewById(R.id.buttonOK).performClick();
		assertEquals("Veuillez saisir la clé d'activation", ShadowToast.getTextOfLatestToast());
		assertFalse(key.isFinishing());
		// Nothing was written, so keycode still reads as the empty default.
		assertEquals("", key.getSharedPreferences("MY_SHARED_PREF", 0).getString("keycode", ""));
	}
}

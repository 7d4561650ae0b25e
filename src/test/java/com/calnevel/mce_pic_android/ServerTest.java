/*
 * Base class for tests that need the site server. Before each test it starts SiteStandIn, clears
 * what the server received and writes the company and site settings. It also offers two helpers:
 * one picks an options menu item, the other runs the main looper until background work has visibly
 * finished.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.calnevel.standin.SiteStandIn;

import java.util.concurrent.Callable;

import org.junit.Before;

/** Tests that talk to the stand-in servers, with the sample company DEMO / SIEGE in the settings. */
public abstract class ServerTest extends AppTest {

	@Before
	public void servers() throws Exception {
		SiteStandIn.start();
		SiteStandIn.clearReceived();
		prefs().edit().putString("bdd", "DEMO").putString("site", "SIEGE").commit();
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 20 second cap fails the test instead of letting it hang. Each pass runs pending
		// main-looper work, then sleeps 20 ms so background threads can post their results.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs whatever the last finished work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of Activity_MAIN's options menu. */
	static void menu(Activity_MAIN a, int id) {
		// A PopupMenu supplies a real Menu for the activity to inflate into. findItem returns null
		// if the id is not in the activity's menu.
		Menu menu = new PopupMenu(a, a.findViewById(R.id.buttonPdp)).getMenu();
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(id));
	}
}

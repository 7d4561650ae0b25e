/*
 * Checks the update check made at start against the vendor folder that SiteStandIn serves: a newer
 * published version brings the offer dialog, and the running version brings none. The @After step
 * publishes V1.0 again, so later tests sharing that folder see no newer version.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.calnevel.standin.SiteStandIn;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start looks for a new version in the vendor's update folder. */
public class UpdateTest extends ServerTest {

	@After
	public void sameVersionAgain() throws Exception {
		SiteStandIn.publishUpdate("MCE_MOBILE_PRO_V1.0.apk", new byte[0]);
	}

	@Test
	public void newVersionIsOfferedAndAForeignFileRefused() throws Exception {
		SiteStandIn.publishUpdate("MCE_MOBILE_PRO_V1.1.apk", "not an archive".getBytes());
		main();
		asyncTasksDone(); // the start's update check
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mise à jour disponible", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Oui"
		// The published bytes are not an archive, so the download must end with this toast and
		// leave no file in Download.
		waitUntil(() -> "Fichier de mise à jour invalide".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/MCE_MOBILE_PRO_V1.1.apk").exists());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		SiteStandIn.publishUpdate("MCE_MOBILE_PRO_V1.0.apk", new byte[0]);
		main();
		asyncTasksDone(); // the start's update check
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Passes when no dialog was shown at all, or when the latest dialog is a different one.
		assertTrue(latest == null || !"Mise à jour disponible".equals(shadowOf(latest).getTitle()));
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}

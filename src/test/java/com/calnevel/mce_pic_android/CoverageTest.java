/*
 * Drives the coverage buttons of Activity_MAIN and checks what reaches the web-service endpoints,
 * as recorded by SiteStandIn.received, and what lands in preferences and the local log. Each test
 * seeds preferences through prefs(), opens the main screen with main() and clicks. It then blocks
 * with waitUntil until one addmce.php post is recorded, and only then reads the other endpoints.
 * lastEvent reads back the newest log row. The out-of-coverage test then runs the activity's task
 * directly to play out the expiry of the declared delay.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.EditText;

import com.calnevel.standin.SiteStandIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** Out of coverage and back in coverage, declared to the web service. */
public class CoverageTest extends ServerTest {

	/**
	 * Opens and closes its own PicMceBDD around the read and returns the NomEvenement of the last
	 * row from getMce; an empty table gives an empty string, so the assertion reports a mismatch
	 * instead of an index error.
	 */
	private String lastEvent(Context c) {
		PicMceBDD db = new PicMceBDD(c);
		db.open();
		List<mceencours> mce = db.getMce();
		db.close();
		return mce.isEmpty() ? "" : mce.get(mce.size() - 1).getNomEvenement();
	}

	@Test
	public void outOfCoverageIsDeclaredThenTheAlarmSounds() throws Exception {
		// pdp and ptiactif are set true; mail1pti is expected back as the mail1 field of the
		// declaration.
		prefs().edit().putBoolean("pdp", true).putBoolean("ptiactif", true)
				.putString("nom_tel", "PTI-01").putString("mail1pti", "chef@site.example").commit();
		Activity_MAIN a = main();
		a.findViewById(R.id.buttonUncoverZone).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime(0, 15) picks 0 hours and 15 minutes, which the declaration must carry as
		// duree "15".
		picker.updateTime(0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.editTextCommentaire)).setText("Sous-sol \"B\" & rampe #2");
		comment.findViewById(R.id.buttonOK).performClick();
		waitUntil(() -> SiteStandIn.received("addmce.php").size() == 1);

		Map<String, String> declared = SiteStandIn.received("add_uncover_zone_with_bdd.php").get(0);
		assertEquals("15", declared.get("duree"));
		assertEquals("Sous-sol \"B\" & rampe #2", declared.get("commentaire"));
		assertEquals("chef@site.example", declared.get("mail1"));
		assertEquals(DEVICE_ID, declared.get("mac"));
		// The default of true makes an absent key fail, so only an explicit false written by the
		// declaration passes.
		assertFalse(prefs().getBoolean("gsmCover", true));
		assertEquals("ALERTE_HORS_ZONE", lastEvent(a));
		assertEquals("ALERTE_HORS_ZONE", SiteStandIn.received("addmce.php").get(0).get("NOMEVENEMENT"));
		assertTrue(SiteStandIn.received("addmce.php").get(0).get("OBSERVATION").contains("Sous-sol \"B\" & rampe #2"));

		// the delay runs out: a spoken warning, then the siren at full volume
		ServiceController<OrientationService> orientation = Robolectric.buildService(OrientationService.class).create();
		// Registers a 1000 ms duration for the raw siren resource so ShadowMediaPlayer can prepare
		// it; the OrientationService is created just before and destroyed at the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + a.getPackageName() + "/" + R.raw.sirenalarm),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 1, so the later check shows that the expiry raised STREAM_MUSIC to its
		// maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// Runs the activity's task directly instead of waiting out the 15 minutes.
		a.task.run();
		assertEquals("Attention ! Votre délai hors zone est dépassé",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		orientation.destroy();
	}

	@Test
	public void backInCoverageCancelsTheDeclaration() throws Exception {
		// gsmCover starts false, so reading true afterwards shows the return was recorded.
		prefs().edit().putBoolean("pdp", true).putBoolean("ptiactif", true).putBoolean("gsmCover", false).commit();
		Activity_MAIN a = main();
		a.findViewById(R.id.buttonCoverZone).performClick();
		waitUntil(() -> SiteStandIn.received("addmce.php").size() == 1);

		assertEquals(DEVICE_ID, SiteStandIn.received("delete_uncover_zone.php").get(0).get("mac"));
		assertTrue(prefs().getBoolean("gsmCover", false));
		assertEquals("ALERTE_RETOUR_ZONE", lastEvent(a));
		// The screen is expected to finish and relaunch Activity_MAIN once the cancellation is
		// done.
		waitUntil(() -> a.isFinishing());
		assertEquals(Activity_MAIN.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

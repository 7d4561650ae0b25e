/*
 * Checks the round workflow on Activity_MAIN. The departure and return buttons each confirm
 * through an AlertDialog, write a DEP or CLO row to PicMceBDD and toggle the depart_ronde setting.
 * A scanned point opens TagViewer and records a row. The scan helper runs the whole path: main
 * starts zxing's CaptureActivity for a result, the test types a code into its form, feeds the
 * result back to main, and builds the TagViewer that main then starts. The settings written in
 * postTaken come back in every recorded row.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start / end of a round, reading a round point through the barcode button. */
public class RoundsTest extends AppTest {

	/**
	 * Shared by every helper. Each helper opens it and closes it around its own access, so no test
	 * leaves it open.
	 */
	private PicMceBDD db;

	@Before
	public void postTaken() {
		// The agent name, post name and post identifier written here are asserted on each rondes
		// row the tests record.
		prefs().edit().putBoolean("pdp", true).putString("nomagent", "DUPONT")
				.putString("nom_tel", "PTI-1").putInt("identifiantposte", 3).commit();
		db = new PicMceBDD(app);
	}

	/**
	 * Returns the latest AlertDialog. That is the click's dialog only when the click shows one;
	 * otherwise it is an older dialog.
	 */
	private AlertDialog click(Activity_MAIN main, int button) {
		main.findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The positive button may post work to the main looper. Idling runs that work before the test
	 * reads the database or the settings.
	 */
	private void yes(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Closes the database again after reading, so the next helper can open it.
	 */
	private List<rondes> rondes() {
		db.open();
		List<rondes> l = db.getAllRondes();
		db.close();
		return l;
	}

	@Test
	public void startAndReturnRecordDepAndClo() {
		Activity_MAIN main = main();
		AlertDialog d = click(main, R.id.buttonDepartRonde);
		assertEquals("Départ en ronde", shadowOf(d).getTitle().toString());
		yes(d);
		assertTrue(prefs().getBoolean("depart_ronde", false));
		assertEquals(View.VISIBLE, main.findViewById(R.id.buttonRetourRonde).getVisibility());
		List<rondes> l = rondes();
		assertEquals(1, l.size());
		rondes dep = l.get(0);
		assertEquals("DEP", dep.getTypeDePoint());
		assertEquals("", dep.getCodePoint());
		assertEquals("DUPONT", dep.getNomAgent());
		assertEquals("PTI-1", dep.getNomPostePic());
		assertEquals(3, dep.getIdentifiantPoste());
		assertEquals(DEVICE_ID, dep.getImei());

		// Nothing read yet: a plain confirmation, no warning.
		d = click(main, R.id.buttonRetourRonde);
		assertEquals("Retour de ronde", shadowOf(d).getTitle().toString());
		yes(d);
		assertFalse(prefs().getBoolean("depart_ronde", true));
		l = rondes();
		assertEquals(2, l.size());
		assertEquals("CLO", l.get(1).getTypeDePoint());
		assertEquals(View.VISIBLE, main.findViewById(R.id.buttonDepartRonde).getVisibility());
	}

	/** In a round with the barcode mode on: scans the code through the scanner stand-in. */
	private TagViewer scan(String code) {
		// Installs a package under zxing's name in the shadow package manager before main() builds
		// the activity, so the barcode button is exercised with a scanner present.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.google.zxing.client.android";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		shadowOf(app.getPackageManager()).installPackage(pi);
		// Both flags are set before the activity is built, so the round is already under way and
		// the barcode button shows, as the next assertion checks.
		prefs().edit().putBoolean("depart_ronde", true).putBoolean("rondecodebarre", true).commit();

		Activity_MAIN main = main();
		assertEquals(View.VISIBLE, main.findViewById(R.id.buttonBarcode).getVisibility());
		main.findViewById(R.id.buttonBarcode).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(9, started.requestCode);
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		// The capture form is the first child of the content view. Child 0 is the text field and
		// child 1 is the button that returns the typed code.
		ViewGroup form = (ViewGroup) ((ViewGroup) cap.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());

		// Delivers the capture result to main as a real activity result would. Main then starts
		// TagViewer with the code in its code extra.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cap).getResultIntent());
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(TagViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(code, viewer.getStringExtra("code"));
		return Robolectric.buildActivity(TagViewer.class, viewer).setup().get();
	}

	private void addPoint(String code, String libelle) {
		db.open();
		// Points inserted here are what the first scan copies into the round in progress. Each one
		// stays marked O until it is read.
		db.insertPoint(new points(0, code, libelle, "PT", ""));
		db.close();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void knownCodeIsRecordedTickedAndWarnedAtReturn() {
		addPoint("A1", "Porte nord");
		addPoint("B2", "Parking");
		TagViewer tv = scan("A1");
		assertEquals("Porte nord", text(tv, R.id.textViewPoint));
		assertEquals("Porte nord", Activity_MAIN.nomDernierPoint);

		List<rondes> l = rondes();
		assertEquals(1, l.size());
		rondes r = l.get(0);
		assertEquals("A1", r.getCodePoint());
		assertEquals("Porte nord", r.getLibelle());
		assertEquals("PT", r.getTypeDePoint());
		assertEquals("DUPONT", r.getNomAgent());
		assertEquals(DEVICE_ID, r.getImei());
		assertEquals(8, r.getDatePoint().length());
		assertTrue(r.getEntierDate() > 0);
		db.open();
		// X marks a read point and O one not read yet. After scanning A1, A1 is ticked and B2 is
		// still open.
		assertEquals("X", db.getRondesFromCode("A1").getCoche());
		assertEquals("O", db.getRondesFromCode("B2").getCoche());
		db.close();

		// OK finishes the viewer. main() then builds a fresh Activity_MAIN for the return.
		tv.findViewById(R.id.buttonOK).performClick();
		assertTrue(tv.isFinishing());

		// The end of the round warns of the point not read, then clears the round.
		Activity_MAIN main = main();
		AlertDialog d = click(main, R.id.buttonRetourRonde);
		assertEquals("Attention! La ronde en cours n'est pas complète", shadowOf(d).getTitle().toString());
		String msg = shadowOf(d).getMessage().toString();
		// The message counts the points still marked O. Here that is one, listed by its label, and
		// the read point is left out.
		assertTrue(msg, msg.startsWith("Il reste 1 point(s)") && msg.contains("Parking"));
		assertFalse(msg.contains("Porte nord"));
		yes(d);
		assertEquals("CLO", rondes().get(1).getTypeDePoint());
		// Ending the round resets the last point name and empties the round in progress, so the
		// next departure starts from a fresh list.
		assertEquals("Aucun", Activity_MAIN.nomDernierPoint);
		db.open();
		assertEquals(0, db.countRondesEnCours());
		db.close();
	}

	@Test
	public void secondPointDoesNotRefillTheRound() {
		addPoint("A1", "Porte nord");
		addPoint("B2", "Parking");
		// Two scans still give only two in-progress entries and two rondes rows. The second scan
		// ticks B2 and does not copy the points again, which would raise the count above two.
		scan("A1");
		scan("B2");
		db.open();
		assertEquals(2, db.countRondesEnCours());
		assertTrue(db.getPointNotChecked().isEmpty());
		db.close();
		assertEquals(2, rondes().size());
	}

	@Test
	public void unknownCodeIsShownAndRecordsNothing() {
		addPoint("A1", "Porte nord");
		// Set beforehand so that the assertion below shows an unknown code leaves the last point
		// name untouched.
		Activity_MAIN.nomDernierPoint = "Aucun";
		TagViewer tv = scan("ZZ9");
		assertEquals("Point inconnu", text(tv, R.id.textViewTitre));
		assertTrue(text(tv, R.id.textViewPoint).contains("ZZ9"));
		assertEquals("Aucun", Activity_MAIN.nomDernierPoint);
		assertTrue(rondes().isEmpty());
		db.open();
		assertEquals(0, db.countRondesEnCours());
		db.close();
	}
}

/*
 * Walks the task workflow. The task button on Activity_MAIN opens Activity_Tache. A confirmed
 * choice starts Activity_ElementTache, whose grid lists the task's items. A tapped or scanned item
 * opens Activity_EtatTache, where states and a comment are chosen. Pause, end and resume write PAU
 * or CLO rows. oneTask seeds PicMceBDD with one task, its items and its states. The tasks list
 * holds AsyncTask work, so MyTask runs only after the grid is laid out. Results are read back from
 * the moyens and tachesencours tables and from the tache, pause_tache, numerotache and description
 * settings.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Starting a task, its items, an item's state, resuming. */
public class TachesTest extends AppTest {

	/**
	 * AsyncTask work, run when the test says. The host's SystemClock.sleep does not wait, so
	 * MyTask's 400 ms would otherwise race the first layout; on a device the rows exist by then.
	 */
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	@Before
	public void postTaken() {
		// Every AsyncTask in the test is queued here instead of running. next() clears the queue
		// and rows() drains it.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		prefs().edit().putBoolean("pdp", true).putString("nomagent", "Durand").commit();
	}

	/** Task 7 (IDENTIFIANTTACHE 42, GESTION "GES"): two items, three states. */
	private void oneTask() {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		b.insertTacheATraiter(new tachesatraiter(0, "Extincteurs", "CTRL", "GES", 7, 1, 42));
		b.insertTacheMoyen(new tachesmoyens(0, "Extincteur A", "CODEA", "Hall", 42));
		b.insertTacheMoyen(new tachesmoyens(0, "Extincteur B", "CODEB", "Cave", 42));
		// CODEZ belongs to identifier 43, so it must never show among task 42's items. The states
		// carry severities 0, 3 and 5.
		b.insertTacheMoyen(new tachesmoyens(0, "Autre tâche", "CODEZ", "Toit", 43));
		b.insertTacheEtat(new tachesetatsdesmoyens(0, "Bon état", 0, 42));
		b.insertTacheEtat(new tachesetatsdesmoyens(0, "Percé", 3, 42));
		b.insertTacheEtat(new tachesetatsdesmoyens(0, "Absent", 5, 42));
		b.close();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the positive button of the latest dialog, then runs what the click posted.
	 */
	private AlertDialog yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	/**
	 * Clears queued AsyncTask work before building the next activity, so rows() runs only the work
	 * that activity queues.
	 */
	private <T extends Activity> T next(Activity from, Class<T> c) {
		tasks.clear();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The task started through the main screen, its items listed once MyTask has run. */
	private Activity_ElementTache started() {
		oneTask();
		Activity_MAIN main = main();
		main.findViewById(R.id.buttonTache).performClick();
		Activity_Tache t = next(main, Activity_Tache.class);
		ListView l = (ListView) t.findViewById(R.id.listViewTaches);
		// The list shows task descriptions, and position 0 is the only task here.
		assertEquals("Extincteurs", l.getAdapter().getItem(0));
		l.performItemClick(null, 0, 0);
		yes();
		assertTrue(t.isFinishing());
		// Two rows, one for each item under identifier 42.
		return rows(next(t, Activity_ElementTache.class), 2);
	}

	/** Every row of the grid exists once laid out; then MyTask's checkList runs. */
	private Activity_ElementTache rows(Activity_ElementTache e, int n) {
		// Idling first lays the grid out, so every row exists before the queued work touches them.
		// The last idle runs what that work posted.
		idle();
		assertEquals(n, ((ExpandableGridView) e.findViewById(R.id.gridViewTache)).getChildCount());
		// Runs the queued tasks in order, including any task that a running one adds.
		while (!tasks.isEmpty())
			tasks.remove(0).run();
		idle();
		return e;
	}

	private CheckedTextView row(Activity e, int i) {
		return (CheckedTextView) ((ExpandableGridView) e.findViewById(R.id.gridViewTache)).getChildAt(i);
	}

	private List<moyens> moyensRows() {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		List<moyens> l = b.getAllMoyens();
		b.close();
		return l;
	}

	private tachesencours item(String code) {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		tachesencours t = b.getTachesEnCoursFromCode(code);
		b.close();
		return t;
	}

	@Test
	public void taskButtonStartsTheConfirmedTask() {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		// A leftover in-progress entry, which starting a task must clear, as item("OLD") later
		// checks.
		tachesencours old = new tachesencours();
		old.setCodeDuMoyen("OLD");
		b.insertTacheEnCours(old);
		b.close();

		Activity_ElementTache e = started();
		assertTrue(prefs().getBoolean("tache", false));
		assertFalse(prefs().getBoolean("pause_tache", true));
		assertEquals(7, prefs().getInt("numerotache", 0));
		assertEquals("Extincteurs", prefs().getString("description", ""));
		assertNull(item("OLD"));
		tachesencours a = item("CODEA");
		assertEquals("Extincteur A", a.getNomDuMoyen());
		assertEquals("O", a.getCoche());
		// Concatenation checks all three fields at once: a null would add the text "null", so only
		// three empty strings give "".
		assertEquals("", a.getEtat() + a.getGravite() + a.getCommentaire());
		assertNotNull(item("CODEB"));
		assertNull(item("CODEZ"));
		assertEquals("Extincteur B", row(e, 1).getText().toString());
		assertFalse(row(e, 0).isChecked());
	}

	@Test
	public void noTaskGivesAMessage() {
		Activity_MAIN main = main();
		main.findViewById(R.id.buttonTache).performClick();
		Activity_Tache t = next(main, Activity_Tache.class);
		assertEquals("Aucune tâche à traiter", ShadowToast.getTextOfLatestToast());
		assertTrue(t.isFinishing());
	}

	@Test
	public void tappedItemIsRecordedAndShowsTicked() {
		Activity_ElementTache e = started();
		ExpandableGridView g = (ExpandableGridView) e.findViewById(R.id.gridViewTache);
		// Taps row 1, so the started intent carries CODEB's code and name.
		g.performItemClick(row(e, 1), 1, 1);
		Intent i = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals("CODEB", i.getStringExtra("codedumoyen"));
		assertEquals("Extincteur B", i.getStringExtra("nomdumoyen"));

		Activity_EtatTache s = Robolectric.buildActivity(Activity_EtatTache.class, i).setup().get();
		ListView l = (ListView) s.findViewById(R.id.listViewEtats);
		assertEquals(3, l.getCount());
		// Ticks positions 1 and 2, the second and third states inserted, and leaves position 0
		// unticked.
		l.setItemChecked(1, true);
		l.setItemChecked(2, true);
		((EditText) s.findViewById(R.id.editTextCommentaire)).setText("Goupille absente");
		s.findViewById(R.id.buttonOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());

		// One moyens row is written per validated item. The ticked states fill Etat1 and Etat2 in
		// list order, with their severities, and the third slot stays empty.
		moyens m = moyensRows().get(0);
		assertEquals(7, m.getNumeroTache());
		assertEquals("Extincteur B", m.getNomDuMoyen());
		assertEquals("CODEB", m.getCodeDuMoyen());
		assertEquals("Percé", m.getEtat1());
		assertEquals("Absent", m.getEtat2());
		assertEquals("", m.getEtat3());
		assertEquals(3, m.getGravite1());
		assertEquals(5, m.getGravite2());
		assertEquals("Goupille absente", m.getRapport());
		assertEquals("GES", m.getGestion());
		assertEquals("Durand", m.getNomAgent());
		assertEquals(DEVICE_ID, m.getImei());
		// The date is stored as 8 characters and the time as 4.
		assertEquals(8, m.getDateControle().length());
		assertEquals(4, m.getHeureControle().length());
		assertTrue(m.getEntierDate() > 0);

		tachesencours b = item("CODEB");
		assertEquals("X", b.getCoche());
		// The in-progress entry joins the same states and severities with semicolons. That is the
		// form the next test passes back through the etat and gravite extras.
		assertEquals("Percé;Absent", b.getEtat());
		assertEquals("3;5", b.getGravite());
		assertEquals("Goupille absente", b.getCommentaire());

		shadowOf(e).receiveResult(i, Activity.RESULT_OK, null);
		e.checkList(); // MyTask's delay may end before the new grid is laid out
		rows(e, 2);
		assertFalse(row(e, 0).isChecked());
		assertTrue(row(e, 1).isChecked());
	}

	/** ENTIERDATE counts the whole days since 2010-01-01, also between midnight and 1 AM in summer. */
	@Test
	public void entierDateInSummerTimeKeepsItsDay() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			// For example, the time 003000 adds 1800 seconds to the whole days between the two
			// LocalDates times 86400. In summer, Paris is two hours ahead of UTC, so 00:30 local
			// time falls on the previous UTC day.
			int expected = (int) ChronoUnit.DAYS.between(LocalDate.of(2010, 1, 1), LocalDate.of(2026, 7, 1)) * 86400 + 1800;
			assertEquals(expected, Activity_ElementTache.calcul_entierdate("20260701", "003000"));
			assertEquals(expected, Activity_MAIN.calcul_entierdate("20260701", "003000"));
		} finally {
			// Restored in finally, so other tests keep the default zone even when an assertion
			// fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void recordedStatesComeBackTickedAndNothingIsRefused() {
		oneTask();
		// Activity_EtatTache is opened directly here, so the current task number is set
		// beforehand.
		prefs().edit().putInt("numerotache", 7).commit();
		Intent i = new Intent(app, Activity_EtatTache.class).putExtra("etat", "Percé;Absent")
				.putExtra("gravite", "3;5").putExtra("nomdumoyen", "Extincteur B")
				.putExtra("codedumoyen", "CODEB").putExtra("commentaire", "Vu");
		Activity_EtatTache s = Robolectric.buildActivity(Activity_EtatTache.class, i).setup().get();
		ListView l = (ListView) s.findViewById(R.id.listViewEtats);
		assertFalse(l.isItemChecked(0));
		assertTrue(l.isItemChecked(1));
		assertTrue(l.isItemChecked(2));
		EditText c = (EditText) s.findViewById(R.id.editTextCommentaire);
		assertEquals("Vu", c.getText().toString());

		l.setItemChecked(1, false);
		l.setItemChecked(2, false);
		// Spaces alone count as no comment. With nothing ticked, the save is refused and no row is
		// written.
		c.setText("  ");
		s.findViewById(R.id.buttonOK).performClick();
		assertEquals("Veuillez cocher un état ou saisir un commentaire", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		assertTrue(moyensRows().isEmpty());
	}

	@Test
	public void scannedCodeOpensItsItemAndUnknownCodeIsRefused() {
		Activity_ElementTache e = started();
		e.findViewById(R.id.buttonLire).performClick();
		Intent scan = shadowOf(e).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.CaptureActivity", scan.getComponent().getClassName());

		// A code that no item of the task carries shows a toast and opens nothing. A known code
		// opens the state screen for its item.
		shadowOf(e).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "INCONNU"));
		assertEquals("Ce code n'est pas associé à un moyen de la tâche", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(e).getNextStartedActivity());

		shadowOf(e).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CODEA"));
		Intent i = shadowOf(e).getNextStartedActivity();
		assertEquals(Activity_EtatTache.class.getName(), i.getComponent().getClassName());
		assertEquals("Extincteur A", i.getStringExtra("nomdumoyen"));
	}

	@Test
	public void pauseThenEndWarnsOfUncheckedItemsAndWritesCLO() {
		Activity_ElementTache e = started();
		// Pausing keeps the task, writes no moyens row and goes back to Activity_MAIN.
		e.findViewById(R.id.buttonPause).performClick();
		yes();
		assertTrue(prefs().getBoolean("pause_tache", false));
		assertTrue(e.isFinishing());
		assertEquals(Activity_MAIN.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		assertTrue(moyensRows().isEmpty());

		tasks.clear();
		// A fresh Activity_ElementTache, built without an intent, still lists the paused task's
		// two items.
		e = rows(Robolectric.buildActivity(Activity_ElementTache.class).setup().get(), 2);
		e.findViewById(R.id.buttonFinTache).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Both items are still unticked, so both names are listed before the question.
		assertEquals("Il reste 2 moyen(s) à controler :\nExtincteur A\nExtincteur B\nVoulez-vous continuer ?",
				shadowOf(d).getMessage().toString());
		yes();
		// Ending the task writes a CLO row for task 7 and clears the tache setting.
		moyens m = moyensRows().get(0);
		assertEquals("CLO", m.getGestion());
		assertEquals(7, m.getNumeroTache());
		assertFalse(prefs().getBoolean("tache", true));
		assertTrue(e.isFinishing());
	}

	@Test
	public void pausedTaskIsResumedWithAPAURow() {
		// Only settings are written: the resume path needs no items in the database.
		prefs().edit().putBoolean("tache", true).putBoolean("pause_tache", true)
				.putInt("numerotache", 7).putString("description", "Extincteurs").commit();
		Activity_MAIN main = main();
		main.findViewById(R.id.buttonTache).performClick();
		assertEquals("Voulez-vous reprendre la tâche Extincteurs mise en pause ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		assertFalse(prefs().getBoolean("pause_tache", true));
		moyens m = moyensRows().get(0);
		assertEquals("PAU", m.getGestion());
		// The PAU row carries the resume message, with the agent's name, in the item-name field.
		assertEquals("Reprise de la tâche par Durand", m.getNomDuMoyen());
		assertEquals(7, m.getNumeroTache());
		assertEquals(Activity_ElementTache.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

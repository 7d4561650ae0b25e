/*
 * Tests taking the post from Activity_MAIN and ending it, in the two flows the tests pair with the
 * agents' auth value: CODEMAN asks for a code in a dialog, and LISTE starts Activity_Liste_Agents
 * for a result. agent() seeds the local agents table. click() presses the buttons and yes()
 * confirms them, both draining the main looper. rows() reads back event and agent names from
 * table_evenement and table_mce. assertPostTaken gathers every effect a successful take must have:
 * preferences, the welcome text and exactly one PRISE DE POSTE row in each table.
 */
package com.calnevel.mce_pic_android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking the post (password and agent list) and ending it. */
public class PostTest extends AppTest {

	void agent(String nom, String prenom, String code, String enhors, int poste, String auth) {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		// Fixed values fill the other columns; enhors holds the duty state, and in these tests
		// only "En service" agents are accepted.
		b.insertAgent(new agents(0, nom, prenom, "", "", code, "", enhors, poste, "POSTE", "SITE", auth));
		b.close();
	}

	/** Event names of table_evenement, then of table_mce. */
	List<List<String>> rows() {
		PicMceBDD b = new PicMceBDD(app);
		b.open();
		List<String> eve = new ArrayList<String>(), mce = new ArrayList<String>();
		for (evenement e : b.getAllEvenement())
			eve.add(e.getNomEvenement() + "/" + e.getNomAgent());
		for (mceencours m : b.getMce())
			mce.add(m.getNomEvenement() + "/" + m.getNomAgent());
		b.close();
		List<List<String>> r = new ArrayList<List<String>>();
		r.add(eve);
		r.add(mce);
		return r;
	}

	static void yes() {
		// Confirms the latest alert dialog, the yes/no prompt that precedes both taking and ending
		// the post.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static void code(Dialog d, String code) {
		((EditText) d.findViewById(R.id.editTextPassword)).setText(code);
		// The dialog is left as it is; the caller checks whether the code was accepted.
		d.findViewById(R.id.buttonOK).performClick();
	}

	void assertPostTaken(Activity_MAIN a, String nom, String code, int poste) {
		assertTrue(prefs().getBoolean("pdp", false));
		assertEquals(nom, prefs().getString("nomagent", ""));
		assertEquals(code, prefs().getString("codeagent", ""));
		assertEquals(poste, prefs().getInt("identifiantposte", 0));
		assertEquals("Bienvenue Agent " + nom, ((TextView) a.findViewById(R.id.textViewInfo)).getText().toString());
		List<List<String>> r = rows();
		// Exactly one row per table, so an earlier refused code or agent must have written
		// nothing.
		assertEquals(List.of("PRISE DE POSTE/" + nom), r.get(0));
		assertEquals(List.of("PRISE DE POSTE/" + nom), r.get(1));
	}

	@Test
	public void takePostWithAgentCode() {
		agent("DUPONT", "Jean", "1234", "En service", 3, "CODEMAN");
		agent("MARTIN", "Paul", "9999", "Hors service", 3, "CODEMAN");
		Activity_MAIN a = main();
		click(a, R.id.buttonPdp);
		yes();
		Dialog d = ShadowDialog.getLatestDialog();

		// 0000 matches no agent; 9999 matches MARTIN, who is off duty, so it is refused with a
		// different toast and the dialog stays open for another try.
		code(d, "0000");
		assertEquals("Mot de passe incorrect", ShadowToast.getTextOfLatestToast());
		code(d, "9999");
		assertEquals("Vous n'avez pas pris votre service", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("pdp", false));
		assertTrue(d.isShowing());

		code(d, "1234");
		assertFalse(d.isShowing());
		assertPostTaken(a, "DUPONT", "1234", 3);
	}

	@Test
	public void takePostFromTheAgentList() {
		agent("DUPONT", "Jean", "A1", "En service", 3, "LISTE");
		agent("MARTIN", "Paul", "A2", "Hors service", 5, "LISTE");
		Activity_MAIN a = main();
		click(a, R.id.buttonPdp);
		yes();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The list is started for a result with request code 10, and the same intent is replayed
		// below through receiveResult.
		assertEquals(10, started.requestCode);
		assertEquals(Activity_Liste_Agents.class.getName(), started.intent.getComponent().getClassName());

		Activity_Liste_Agents liste = Robolectric.buildActivity(Activity_Liste_Agents.class, started.intent).setup().get();
		ListView l = liste.getListView();
		assertEquals("DUPONT Jean", l.getAdapter().getItem(0));
		assertEquals("MARTIN Paul", l.getAdapter().getItem(1));
		// Position 1 is MARTIN, who is off duty: the choice is refused with a toast and the list
		// stays open.
		l.performItemClick(null, 1, 0);
		assertEquals("Vous n'avez pas pris votre service", ShadowToast.getTextOfLatestToast());
		assertFalse(liste.isFinishing());

		l.performItemClick(null, 0, 0);
		assertTrue(liste.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(liste).getResultCode());
		Intent data = shadowOf(liste).getResultIntent();
		// The result carries the name under the key result, plus codeagent and identifiantposte,
		// and the main screen must store all three.
		assertEquals("DUPONT", data.getStringExtra("result"));
		assertEquals("A1", data.getStringExtra("codeagent"));
		assertEquals(3, data.getIntExtra("identifiantposte", 0));

		// Handing the list's result to the main screen completes the take just as an accepted code
		// does.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
		assertPostTaken(a, "DUPONT", "A1", 3);
	}

	@Test
	public void deferredModeWithoutSyncFileRefusesThePost() {
		// In deferred mode with no sync file, confirming brings neither the code dialog nor the
		// list, only the error toast.
		prefs().edit().putBoolean("tempsdiffere", true).commit();
		agent("DUPONT", "Jean", "1234", "En service", 3, "CODEMAN");
		Activity_MAIN a = main();
		click(a, R.id.buttonPdp);
		yes();
		assertEquals("Erreur. Veuillez synchroniser votre appareil avec la MCE", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the confirmation, so it holds no password field.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextPassword));
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertFalse(prefs().getBoolean("pdp", false));
	}

	@Test
	public void endOfPostWritesItsRowAndEmptiesTheLogBook() {
		agent("DUPONT", "Jean", "1234", "En service", 3, "CODEMAN");
		Activity_MAIN a = main();
		click(a, R.id.buttonPdp);
		yes();
		code(ShadowDialog.getLatestDialog(), "1234");
		// Taking the post writes one log row, which the end of post must clear.
		assertEquals(1, rows().get(1).size());

		click(a, R.id.buttonFdp);
		assertEquals("Voulez-vous effectuer une fin de poste ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		assertFalse(prefs().getBoolean("pdp", true));
		// The end of post adds FIN DE POSTE to table_evenement after PRISE DE POSTE, while
		// table_mce is emptied.
		assertEquals(List.of("PRISE DE POSTE/DUPONT", "FIN DE POSTE/DUPONT"), rows().get(0));
		assertTrue(rows().get(1).isEmpty());
	}

	@Test
	public void endOfPostRefusedDuringARound() {
		// depart_ronde true marks a round under way, which blocks the end of post.
		prefs().edit().putBoolean("pdp", true).putString("nomagent", "DUPONT")
				.putBoolean("depart_ronde", true).commit();
		Activity_MAIN a = main();
		click(a, R.id.buttonFdp);
		assertEquals("Veuillez effectuer votre retour de ronde avant la fin de poste.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// pdp stays true and no event row is written.
		assertTrue(prefs().getBoolean("pdp", false));
		assertTrue(rows().get(0).isEmpty());
	}
}

/*
 * Covers the three entries of Activity_MAIN's options menu: the password-guarded settings, the
 * instructions browser and the information dialog. menu() fills a PopupMenu's Menu through
 * onCreateOptionsMenu and dispatches the chosen item itself, then drains the main looper so posted
 * work runs before the assertions. position() and tap() find a list row by equals on the adapter
 * item and click it, draining the looper as well. KEYS lists every preference the settings screen
 * must expose.
 */
package com.calnevel.mce_pic_android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, instructions and information: the menu of Activity_MAIN. */
public class MenuTest extends AppTest {

	/**
	 * Each key is looked up with findPreference, and a failure names the missing key.
	 */
	static final String[] KEYS = { "bdd", "site", "nom_tel", "num1", "num2", "num1pti", "num2pti",
			"num3pti", "num4pti", "numnmea", "mail1pti", "mail2pti", "mail3pti", "mail4pti",
			"smtpServer", "smtpPort", "smtpUser", "smtpUserPwd", "smtpAuth", "ptiactif",
			"absencemouvement", "sosactive", "rondeadmin", "rondecodebarre", "tempsdiffere",
			"mdpadmin" };

	/** The host gives the pre-Holo theme no options menu, so the menu is built by hand. */
	static void menu(Activity_MAIN a, int id) {
		// The PopupMenu serves only as a source of an empty Menu; its anchor is any view of the
		// activity.
		Menu m = new PopupMenu(a, a.findViewById(R.id.buttonPdp)).getMenu();
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(id));
		// Idling runs whatever the selection posted, so the dialog or started activity exists when
		// the caller checks.
		shadowOf(getMainLooper()).idle();
	}

	static int position(ListView l, Object item) {
		ListAdapter ad = l.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (item.equals(ad.getItem(i)))
				return i;
		// Fails naming the item when the adapter does not hold it, instead of clicking an invalid
		// position.
		throw new AssertionError("not listed: " + item);
	}

	static void tap(ListView l, Object item) {
		// A null view and id 0 are enough to drive the ListView's item listener at the found
		// position.
		l.performItemClick(null, position(l, item), 0);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void settingsBehindAdminPasswordWriteMySharedPrefAndBackReopensMain() {
		// The admin password 4321 is set so that the wrong code 0000 can be refused first.
		prefs().edit().putString("mdpadmin", "4321").commit();
		Activity_MAIN a = main();
		menu(a, R.id.parametres);
		Dialog d = ShadowDialog.getLatestDialog();
		EditText mdp = (EditText) d.findViewById(R.id.editTextPassword);
		mdp.setText("0000");
		d.findViewById(R.id.buttonOK).performClick();
		assertEquals("Mot de passe incorrect", ShadowToast.getTextOfLatestToast());
		// A wrong password must start nothing and leave the dialog usable, which is why the same
		// EditText is reused.
		assertNull(shadowOf(a).getNextStartedActivity());

		mdp.setText("4321");
		d.findViewById(R.id.buttonOK).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
		// The main screen finishes as the settings open; the back press at the end must reopen it.
		assertTrue(a.isFinishing());

		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
		// Idling lets posted setup finish before the preferences are looked up.
		shadowOf(getMainLooper()).idle();
		for (String k : KEYS)
			assertNotNull(k, s.findPreference(k));
		ListView l = s.getListView();
		EditTextPreference site = (EditTextPreference) s.findPreference("site");
		tap(l, site);
		site.getEditText().setText("SITE NORD");
		((AlertDialog) site.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// ptiactif has no stored value before this tap, so reading true afterwards shows the
		// toggle was written.
		tap(l, s.findPreference("ptiactif"));
		// Both values are read through prefs(), so the settings screen must write the same
		// preferences the app reads.
		assertEquals("SITE NORD", prefs().getString("site", ""));
		assertTrue(prefs().getBoolean("ptiactif", false));

		s.onBackPressed();
		assertTrue(s.isFinishing());
		Intent back = shadowOf(s).getNextStartedActivity();
		assertEquals(Activity_MAIN.class.getName(), back.getComponent().getClassName());
		// The reopened main screen must stay open rather than finish at once.
		assertFalse(Robolectric.buildActivity(Activity_MAIN.class, back).setup().get().isFinishing());
	}

	@Test
	public void instructionsOpenFoldersAndFilesByType() throws Exception {
		Activity_MAIN a = main();
		// The Consignes folder must already exist on external storage once main() has run; one
		// folder with a PDF and one empty folder are added to it.
		File consignes = new File(Environment.getExternalStorageDirectory(), "Consignes");
		assertTrue(consignes.isDirectory());
		File batiment = new File(consignes, "Batiment A");
		batiment.mkdir();
		File plan = new File(batiment, "plan.pdf");
		plan.createNewFile();
		new File(consignes, "Vide").mkdir();

		menu(a, R.id.consignes);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FileExplore.class.getName(), i.getComponent().getClassName());
		FileExplore f = Robolectric.buildActivity(FileExplore.class, i).setup().get();
		ListView l = f.getListView();
		// The root lists the two folders, Batiment A and Vide.
		assertEquals(2, l.getAdapter().getCount());

		tap(l, "Batiment A");
		assertEquals(1, l.getAdapter().getCount());
		tap(l, "plan.pdf");
		Intent view = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// plan.pdf must open through ACTION_VIEW with type application/pdf and the file's own path
		// as data.
		assertEquals("application/pdf", view.getType());
		assertEquals(plan.getAbsolutePath(), view.getData().getPath());

		// Back inside a subfolder goes up one level instead of finishing the screen.
		f.onBackPressed();
		assertFalse(f.isFinishing());
		assertEquals(2, l.getAdapter().getCount());
		tap(l, "Vide");
		assertEquals(0, l.getAdapter().getCount());
		// An empty folder lists nothing and shows a toast.
		assertEquals("Ce dossier est vide", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void informationShowsTheSettingsState() {
		// Settings left unset here, such as absencemouvement, are expected to read Désactivé.
		prefs().edit().putString("nom_tel", "PC ACCUEIL").putBoolean("ptiactif", true)
				.putBoolean("sosactive", true).putBoolean("tempsdiffere", true).commit();
		Activity_MAIN a = main();
		menu(a, R.id.info);
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(info, info.contains("Nom de l'appareil : PC ACCUEIL"));
		assertTrue(info, info.contains("fonctionne en temps différé"));
		assertTrue(info, info.contains("Fonctions PTI : Activé"));
		assertTrue(info, info.contains("Détection d'absence de mouvement : Désactivé"));
		assertTrue(info, info.contains("à l'envers : Activé"));
		assertTrue(info, info.contains("Mode création ronde : Désactivé"));
	}
}

/*
 * Exercises event reporting against the local PicMceBDD database: the chooser on Activity_MAIN,
 * EnvoyerEvenement with an audio or photo attachment, Activity_RapportPerso's generated form, and
 * the Mce log screen. The @Before seeds two event types, two places, the six-field RAPPORT form
 * and a signed-in agent in preferences. Every test reads its results back by opening a fresh
 * PicMceBDD. envoyer() runs main() before building the event screen. views() walks a built form to
 * find its widgets in layout order.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The event chooser, sending an event with its audio clip, the custom report and the log book. */
public class EventsTest extends AppTest {

	@Before
	public void eventTypes() {
		PicMceBDD bdd = new PicMceBDD(app);
		bdd.open();
		// Insertion order matters: the chooser lists INTRUSION at position 0 and RAPPORT at 1, and
		// the place spinner's position 1 is Parking.
		bdd.insertListeDesEvenements(type("INTRUSION", "Constat :", "SURETE", 2));
		bdd.insertListeDesEvenements(type("RAPPORT", "", "RONDE", 1));
		bdd.insertLieux(new lieuxsit("Hall"));
		bdd.insertLieux(new lieuxsit("Parking"));
		// RAPPORT's form, stored out of INDEXATION order
		bdd.insertEvenementPerso(champ("Compteur", 5, "Visiteurs", "", "", ""));
		// The INDEXATION values 0 to 5, not the insertion order, give the form order: separator,
		// entry field, list, checkbox, table, counter.
		bdd.insertEvenementPerso(champ("Séparateur", 0, "Contrôle", "", "", ""));
		bdd.insertEvenementPerso(champ("Champ de saisie", 1, "Badge", "", "", ""));
		bdd.insertEvenementPerso(champ("Liste", 2, "État", "Bon;Moyen;Mauvais", "", ""));
		bdd.insertEvenementPerso(champ("Case à cocher", 3, "Porte fermée", "", "", ""));
		// The columns Matin;Soir and rows Eau;Gaz make four cells, stored and shown row by row:
		// Eau/Matin, Eau/Soir, Gaz/Matin, Gaz/Soir.
		bdd.insertEvenementPerso(champ("Tableau", 4, "Relevés", "", "Matin;Soir", "Eau;Gaz"));
		bdd.close();
		// The agent and device names set here must come back as NomAgent and NomAppareil of the
		// sent rows.
		prefs().edit().putBoolean("pdp", true).putString("nomagent", "DURAND")
				.putString("nom_tel", "PDA1").commit();
	}

	@Test
	public void chooserOpensTheScreenOfEachKind() {
		Activity_MAIN main = main();
		String[] screens = { EnvoyerEvenement.class.getName(), Activity_RapportPerso.class.getName() };
		for (int i = 0; i < 2; i++) { // INTRUSION has no custom field, RAPPORT has some
			main.findViewById(R.id.buttonEvenement).performClick();
			// Item i of the chooser is the i-th type inserted above; only the type with custom
			// fields opens Activity_RapportPerso.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
			assertEquals(i == 0 ? "INTRUSION" : "RAPPORT", next.getStringExtra("nomEvenement"));
		}
	}

	@Test
	public void eventIsSentWithTheAudioClip() {
		EnvoyerEvenement a = envoyer();
		EditText obs = a.findViewById(R.id.editTextObservation);
		// The observation field starts prefilled with INTRUSION's preObservation, and append keeps
		// that prefix.
		assertEquals("Constat :", obs.getText().toString());
		obs.append(" porte forcée");
		((Spinner) a.findViewById(R.id.spinnerLieu)).setSelection(1);
		a.findViewById(R.id.imageButtonCam).performClick();
		// Item 1 of the attachment dialog is audio; item 0, used in photoGoesToThePhotoFolder,
		// opens the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent audio = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Activity_Audio.class.getName(), audio.getComponent().getClassName());
		// The filename extra returned by Activity_Audio becomes NomFichier of both rows, with
		// PieceJointe 1 and type audio.
		shadowOf(a).receiveResult(audio, Activity.RESULT_OK, new Intent().putExtra("filename", "audio42.3gp"));
		a.findViewById(R.id.buttonEnvoyer).performClick();
		assertTrue(a.isFinishing());

		PicMceBDD bdd = new PicMceBDD(app);
		bdd.open();
		List<evenement> eves = bdd.getAllEvenement();
		List<mceencours> mces = bdd.getMce();
		bdd.close();
		assertEquals(1, eves.size());
		assertEquals(1, mces.size());
		evenement eve = eves.get(0);
		mceencours mce = mces.get(0);
		String obsSent = "Lieu : Parking\nConstat : porte forcée";
		// All fields are joined with "|" so one assertion shows every mismatch at once; the last
		// four values are Verrouille, Traitement, FlagNew and FlagModif as read back.
		assertEquals("INTRUSION|SURETE|2|" + obsSent + "|1|audio|audio42.3gp|DURAND|PDA1|" + DEVICE_ID + "|1|MOB|1|0",
				eve.getNomEvenement() + "|" + eve.getCategorie() + "|" + eve.getPriorite() + "|" + eve.getObservation()
				+ "|" + eve.getPieceJointe() + "|" + eve.getType() + "|" + eve.getNomFichier() + "|" + eve.getNomAgent()
				+ "|" + eve.getNomAppareil() + "|" + eve.getIdentifiantImei() + "|" + eve.getVerrouille()
				+ "|" + eve.getTraitement() + "|" + eve.getFlagNew() + "|" + eve.getFlagModif());
		assertEquals("INTRUSION|" + obsSent + "|1|audio|audio42.3gp",
				mce.getNomEvenement() + "|" + mce.getObservation() + "|" + mce.getPieceJointe() + "|" + mce.getType()
				+ "|" + mce.getNomFichier());
		// Integer division by 60 makes values in the same block of 60 compare equal, e.g. 1020 and
		// 1079 both give 17, so the time rebuilt from the stored date and hour with "00" appended
		// only has to match EntierDate to that block.
		assertEquals(Activity_MAIN.calcul_entierdate(eve.getDateEvenement(), eve.getHeureEvenement() + "00") / 60,
				eve.getEntierDate() / 60);
		// The log row shares EntierDate with the event row; the custom report also uses that value
		// as the JEvenement id.
		assertEquals(eve.getEntierDate(), mce.getEntierDate());
	}

	@Test
	public void audioScreenStopsItsRecordingOnEraseAndOnBack() {
		// setup() runs create, start and resume, so the buttons are wired before the clicks.
		Activity_Audio a = Robolectric.buildActivity(Activity_Audio.class).setup().get();
		a.findViewById(R.id.buttonEnregistrer).performClick();
		// Holding this instance lets the check below read its own state even if the activity's
		// recorder field changes.
		MediaRecorder erased = a.recorder;
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(erased).getState());
		a.findViewById(R.id.buttonEffacer).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(erased).getState());
		assertEquals("", a.filename);

		a.findViewById(R.id.buttonEnregistrer).performClick();
		MediaRecorder kept = a.recorder;
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(kept).getState());
		// Back while recording must release the recorder and hand the recorded file's name back as
		// the filename result, unlike erase, which empties filename.
		a.onBackPressed();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(kept).getState());
		assertTrue(a.isFinishing());
		assertEquals(a.audiofile.getName(), shadowOf(a).getResultIntent().getStringExtra("filename"));
	}

	@Test
	public void photoGoesToThePhotoFolder() {
		// Under targetSdk 22 the host hands a file EXTRA_OUTPUT to the media scanner before the camera.
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		EnvoyerEvenement a = envoyer();
		a.findViewById(R.id.imageButtonCam).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(MediaScanner.SCANNED, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Exactly one file must already exist in MCE_PIC_ANDROID/PHOTO before the camera returns;
		// its name is what the event row must store.
		File[] photos = new File(Environment.getExternalStorageDirectory(), "MCE_PIC_ANDROID/PHOTO").listFiles();
		assertEquals(1, photos.length);
		// An empty result intent is enough, because the stored name must match the file created
		// before the camera started.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		a.findViewById(R.id.buttonEnvoyer).performClick();
		PicMceBDD bdd = new PicMceBDD(app);
		bdd.open();
		evenement eve = bdd.getAllEvenement().get(0);
		bdd.close();
		assertEquals("1|photo|" + photos[0].getName(), eve.getPieceJointe() + "|" + eve.getType() + "|" + eve.getNomFichier());
	}

	/** Stand-in for the host's media provider: scan_file answers a content Uri. */
	public static class MediaScanner extends ContentProvider {
		static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");
		/**
		 * Ignores its method and arguments and always answers EXTRA_STREAM = SCANNED; the other
		 * provider methods return null or 0.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void emptyObservationIsRefused() {
		EnvoyerEvenement a = envoyer();
		((EditText) a.findViewById(R.id.editTextObservation)).setText("  ");
		a.findViewById(R.id.buttonEnvoyer).performClick();
		assertEquals("Veuillez saisir une observation", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		PicMceBDD bdd = new PicMceBDD(app);
		bdd.open();
		assertEquals(0, bdd.getMce().size());
		bdd.close();
	}

	@Test
	public void customReportStoresEachValueUnderTheEventsDate() {
		main();
		Activity_RapportPerso a = Robolectric.buildActivity(Activity_RapportPerso.class,
				new Intent(app, Activity_RapportPerso.class).putExtra("nomEvenement", "RAPPORT")).setup().get();
		LinearLayout form = a.findViewById(R.id.layoutRapport);
		assertEquals("Contrôle", ((TextView) form.getChildAt(0)).getText().toString());
		// views matches the exact class, so the expected EditTexts are Badge at index 0, then the
		// four table cells at 1 to 4.
		List<EditText> edits = views(form, EditText.class); // Badge, then the cells row by row
		edits.get(0).setText("B-12");
		// The cells get i + 2, that is 3, 4, 5 and 6, and they appear as the Relevés values in
		// that order.
		for (int i = 1; i <= 4; i++)
			edits.get(i).setText("" + (i + 2));
		// Position 2 of Bon;Moyen;Mauvais is Mauvais.
		views(form, Spinner.class).get(0).setSelection(2);
		views(form, CheckBox.class).get(0).setChecked(true);
		List<Button> counter = views(form, Button.class); // − then +
		// Three presses on + and one on − leave Visiteurs at 2, as the observation shows.
		for (int i = 0; i < 3; i++)
			counter.get(1).performClick();
		counter.get(0).performClick();
		a.findViewById(R.id.buttonEnvoyer).performClick();
		assertTrue(a.isFinishing());

		PicMceBDD bdd = new PicMceBDD(app);
		bdd.open();
		List<evenement> eves = bdd.getAllEvenement();
		List<JEvenement> values = bdd.getAllJEvenement();
		bdd.close();
		assertEquals(1, eves.size());
		// The observation has one "titre : valeur" line per field in INDEXATION order; the
		// separator adds no line, the checkbox shows Oui, and each table cell reads "Relevés ligne
		// / colonne".
		assertEquals("RAPPORT|RONDE|Badge : B-12\nÉtat : Mauvais\nPorte fermée : Oui\nRelevés Eau / Matin : 3\n"
				+ "Relevés Eau / Soir : 4\nRelevés Gaz / Matin : 5\nRelevés Gaz / Soir : 6\nVisiteurs : 2",
				eves.get(0).getNomEvenement() + "|" + eves.get(0).getCategorie() + "|" + eves.get(0).getObservation());
		List<String> rows = new ArrayList<String>();
		for (JEvenement j : values) {
			// Every JEvenement row keys on the event's EntierDate as a string, which ties the
			// values to their report.
			assertEquals(String.valueOf(eves.get(0).getEntierDate()), j.getIdUnique());
			rows.add(j.getIdOrdre() + " " + j.getTypeChamp() + " " + j.getIndex() + "." + j.getIndexChamp()
					+ " " + j.getTitre() + "=" + j.getValeur());
		}
		// IdOrdre counts from 1 over stored values only, so the separator takes no number; the
		// four table cells share index 4 with IndexChamp 0 to 3.
		assertEquals("[1 Champ de saisie 1.0 Badge=B-12, 2 Liste 2.0 État=Mauvais, 3 Case à cocher 3.0 Porte fermée=Oui, "
				+ "4 Tableau 4.0 Relevés=3, 5 Tableau 4.1 Relevés=4, 6 Tableau 4.2 Relevés=5, 7 Tableau 4.3 Relevés=6, "
				+ "8 Compteur 5.0 Visiteurs=2]", rows.toString());
	}

	@Test
	public void logBookListsEntriesAndShowsTheObservation() {
		Activity_MAIN main = main();
		// The observation is set before mce_enregistre_acte and must appear at the end of the
		// detail dialog.
		Activity_MAIN.setObservation("Ronde sans anomalie");
		Activity_MAIN.mce_enregistre_acte("FIN DE RONDE", "RONDE", 0, 1);
		main.findViewById(R.id.buttonMCE).performClick();
		Mce m = Robolectric.buildActivity(Mce.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = m.findViewById(R.id.listViewMce);
		assertEquals(1, list.getAdapter().getCount());
		// Each list item reads as two-digit day and month, four-digit year, hours:minutes, then "
		// - " and the event name.
		assertTrue(list.getAdapter().getItem(0).toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d - FIN DE RONDE"));
		shadowOf(list).performItemClick(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("FIN DE RONDE", shadowOf(d).getTitle().toString());
		// The detail dialog's title is the event name, and its message ends with the agent line, a
		// blank line and the observation.
		assertTrue(shadowOf(d).getMessage().toString().endsWith("Agent : DURAND\n\nRonde sans anomalie"));
	}

	@Test
	public void emptyLogBookSaysSo() {
		// With no rows the Mce screen still builds and shows only the toast.
		Robolectric.buildActivity(Mce.class).setup();
		assertEquals("Aucun évènement dans la main courante", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs main() first, then opens EnvoyerEvenement for INTRUSION, the type whose preObservation
	 * is "Constat :".
	 */
	private EnvoyerEvenement envoyer() {
		main();
		return Robolectric.buildActivity(EnvoyerEvenement.class,
				new Intent(app, EnvoyerEvenement.class).putExtra("nomEvenement", "INTRUSION")).setup().get();
	}

	/**
	 * Fills only the four fields these tests rely on; the others keep their defaults.
	 */
	private static listedesevenements type(String nom, String preObservation, String categorie, int priorite) {
		listedesevenements t = new listedesevenements();
		t.setNomEvenement(nom);
		t.setPreObservation(preObservation);
		t.setCategorie(categorie);
		t.setPriorite(priorite);
		return t;
	}

	/**
	 * Every field belongs to RAPPORT in category RONDE; liste, colonnes and lignes are
	 * ";"-separated, and the remaining arguments are fixed at empty or 0.
	 */
	private static EvenementPerso champ(String type, int index, String titre, String liste, String colonnes, String lignes) {
		return new EvenementPerso(type, index, titre, "RAPPORT", "RONDE", "", liste, 0, colonnes, lignes);
	}

	/** The views of exactly this class under v, in layout order. */
	private static <T extends View> List<T> views(View v, Class<T> c) {
		// Depth-first with the parent before its children, so the order follows the layout;
		// comparing classes exactly means subclasses are skipped, e.g. searching TextView returns
		// no EditText or Button.
		List<T> found = new ArrayList<T>();
		if (v.getClass() == c)
			found.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(views(((ViewGroup) v).getChildAt(i), c));
		return found;
	}
}

/*
 * Records what the agent found on one item of the current task. The item's name, code, earlier
 * states and comment arrive as intent extras. The task number comes from the shared preferences,
 * where Activity_Tache stored it, and is used to find the task, its management value and the
 * states it offers. The screen shows those states as a multiple-choice list, with earlier choices
 * ticked again. OK checks that something was entered, then enregistrer writes a control row and
 * updates the item's working row before the screen closes with RESULT_OK.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * State of one item of the current task: the task's states to tick and a comment. OK records the
 * control in table_moyens and marks the item "X" in table_tachesencours. Several states are kept
 * in tachesencours.ETAT and GRAVITE separated by ";".
 */
public class Activity_EtatTache extends Activity {

	/**
	 * Joins several states or severities into one column and splits them back, so a state name
	 * that contains ";" would be read back as two.
	 */
	static final String SEPARATEUR = ";";

	PicMceBDD picMceBdd = new PicMceBDD(this);
	/**
	 * States the current task offers, in the same order as the list rows, so a list position is
	 * also an index here.
	 */
	private ArrayList<tachesetatsdesmoyens> etats = new ArrayList<tachesetatsdesmoyens>();
	/**
	 * Management value of the current task, copied onto the control row; it stays empty when no
	 * task matches numerotache.
	 */
	private String gestion = "";
	private int numerotache;
	private String nomdumoyen;
	private String codedumoyen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_etat_tache);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setVisibility(View.INVISIBLE);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);

		String etat = getIntent().getStringExtra("etat");
		nomdumoyen = getIntent().getStringExtra("nomdumoyen");
		codedumoyen = getIntent().getStringExtra("codedumoyen");
		String commentaire = getIntent().getStringExtra("commentaire");
		titre.setText(nomdumoyen);

		final ListView listeEtats = (ListView) findViewById(R.id.listViewEtats);
		final EditText editCommentaire = (EditText) findViewById(R.id.editTextCommentaire);
		Button ok = (Button) findViewById(R.id.buttonOK);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		// Defaults to 0 when no task has been started, which matches no task unless one has number
		// 0.
		numerotache = sharedPreferences.getInt("numerotache", 0);

		// The current task is the one whose NUMEROTACHE was stored when it started.
		int identifiantTache = 0;
		// With no matching task, identifiantTache stays 0 and the states are looked up for that
		// id.
		picMceBdd.open();
		ArrayList<tachesatraiter> taches = picMceBdd.getTaches();
		for (int i = 0; i < taches.size(); i++)
			if (taches.get(i).getNumeroTache() == numerotache) {
				identifiantTache = taches.get(i).getIdentifiantTache();
				gestion = taches.get(i).getGestion();
				break;
			}
		etats = picMceBdd.getTacheEtatFromIdentifiant(identifiantTache);
		if (picMceBdd != null)
			picMceBdd.close();

		// The row layout is a multiple-choice item, so ticked rows show a check mark.
		ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(this,
				R.drawable.simple_list_item_multiple_choice);
		for (int i = 0; i < etats.size(); i++)
			adaptateur.add(etats.get(i).getEtatDuMoyen());
		listeEtats.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listeEtats.setAdapter(adaptateur);

		// States already recorded for this item come back ticked.
		List<String> dejaCoches = Arrays.asList((etat == null ? "" : etat)
				.split(SEPARATEUR));
		// The earlier value is split on ";"; for example "Fuite;Casse" ticks every state named
		// exactly "Fuite" or "Casse". A null extra becomes an empty string, so an item never
		// checked before comes back with nothing ticked.
		for (int i = 0; i < etats.size(); i++)
			if (dejaCoches.contains(etats.get(i).getEtatDuMoyen()))
				listeEtats.setItemChecked(i, true);
		editCommentaire.setText(commentaire);

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String rapport = editCommentaire.getText().toString();
				ArrayList<tachesetatsdesmoyens> coches = new ArrayList<tachesetatsdesmoyens>();
				// Positions that were never touched read as false, so only rows ticked at this
				// moment are kept, in list order.
				SparseBooleanArray checked = listeEtats.getCheckedItemPositions();
				for (int i = 0; i < etats.size(); i++)
					if (checked.get(i))
						coches.add(etats.get(i));

				// A blank comment counts as empty after trim, so spaces alone with no state ticked
				// are refused and nothing is saved.
				if (coches.size() == 0 && rapport.trim().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Veuillez cocher un état ou saisir un commentaire",
							Toast.LENGTH_LONG).show();
					return;
				}
				enregistrer(coches, rapport);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Saves one control: it inserts a row into table_moyens and then marks the matching row of
	 * table_tachesencours "X", storing its joined states, severities and comment there. The ticked
	 * states go both to the numbered columns of the control row and, joined, to the item row.
	 */
	@SuppressLint("SimpleDateFormat")
	private void enregistrer(ArrayList<tachesetatsdesmoyens> coches, String rapport) {
		DateFormat df;
		Date today = new Date();
		df = new SimpleDateFormat("yyyyMMdd");
		String date = df.format(today);
		df = new SimpleDateFormat("HHmm");
		String heure = df.format(today);
		df = new SimpleDateFormat("HHmmss");
		// The integer stamp comes from the date and the time down to the second, while the stored
		// hour keeps only hours and minutes.
		int entierdate = Activity_ElementTache.calcul_entierdate(date,
				df.format(today));

		moyens moy = new moyens();
		moy.setNumeroTache(numerotache);
		moy.setNomDuMoyen(nomdumoyen);
		moy.setCodeDuMoyen(codedumoyen);
		moy.setDateControle(date);
		moy.setHeureControle(heure);
		String etat = "";
		String gravite = "";
		// The first ticked state fills setEtat1 and setGravite1, the second fills setEtat2, and so
		// on. If a setter cannot be found or called, the error is printed and the state still goes
		// into the joined strings.
		for (int i = 0; i < coches.size(); i++) {
			// ETAT1...ETAT50 and GRAVITE1...GRAVITE50 each have their own setter.
			try {
				moyens.class.getMethod("setEtat" + (i + 1), String.class)
						.invoke(moy, coches.get(i).getEtatDuMoyen());
				moyens.class.getMethod("setGravite" + (i + 1), int.class)
						.invoke(moy, coches.get(i).getGravite());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The separator goes before every item except the first: states "A" (2) and "B" (3)
			// give etat "A;B" and gravite "2;3".
			if (i > 0) {
				etat += SEPARATEUR;
				gravite += SEPARATEUR;
			}
			etat += coches.get(i).getEtatDuMoyen();
			gravite += coches.get(i).getGravite();
		}
		moy.setRapport(rapport);
		moy.setGestion(gestion);
		moy.setNomAgent(Activity_MAIN.nomagent);
		moy.setIdentifiantPoste(Activity_MAIN.identifiantposte);
		moy.setNomAppareil(Activity_MAIN.nom_appareil);
		moy.setImei(Activity_MAIN.mac);
		moy.setGpsLoc(OrientationService.getLatitudeString() + ","
				+ OrientationService.getLongitudeString());
		moy.setEntierDate(entierdate);

		// The database stays open from the insert through the update, so both writes happen within
		// one open and close.
		picMceBdd.open();
		picMceBdd.insertMoyen(moy);
		// The item row is found by its code, so codedumoyen must match a row inserted when the
		// task started.
		tachesencours tache = picMceBdd.getTachesEnCoursFromCode(codedumoyen);
		tache.setCoche("X");
		tache.setEtat(etat);
		tache.setGravite(gravite);
		tache.setCommentaire(rapport);
		picMceBdd.modifTachesEnCours(tache.getId(), tache);
		if (picMceBdd != null)
			picMceBdd.close();
	}
}

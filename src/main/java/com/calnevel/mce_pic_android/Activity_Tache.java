/*
 * Shows the list of tasks to carry out and starts the one the agent confirms. onCreate loads the
 * tasks once and closes straight away with a toast when there are none. A tap asks for
 * confirmation in a dialog, and "Oui" calls demarrer. That method writes the task to the shared
 * preferences, which later screens read, rebuilds the working item table from the task's items,
 * announces the task by voice and opens the item screen.
 */
package com.calnevel.mce_pic_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the tasks to carry out. A confirmed tap starts the task: its items go to
 * table_tachesencours, unchecked, and Activity_ElementTache opens.
 */
public class Activity_Tache extends Activity {

	PicMceBDD picMceBdd = new PicMceBDD(this);
	/**
	 * Same order as the list rows, so the tapped position indexes this list directly.
	 */
	private ArrayList<tachesatraiter> taches = new ArrayList<tachesatraiter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tache);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setVisibility(View.INVISIBLE);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);
		titre.setText("Tâches à traiter");
		ListView listeTaches = (ListView) findViewById(R.id.listViewTaches);

		picMceBdd.open();
		taches = picMceBdd.getTaches();
		if (picMceBdd != null)
			picMceBdd.close();

		// Returning right after finish keeps the rest of setup from running on an empty list.
		if (taches.size() == 0) {
			Toast.makeText(getApplicationContext(), "Aucune tâche à traiter",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		for (int i = 0; i < taches.size(); i++)
			adaptateur.add(taches.get(i).getDescription());
		listeTaches.setAdapter(adaptateur);

		listeTaches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Made final so the dialog buttons can use it after this method returns.
				final tachesatraiter tache = taches.get(position);
				final AlertDialog alertDialog = new AlertDialog.Builder(
						new ContextThemeWrapper(Activity_Tache.this, 0))
						.create();
				alertDialog.setTitle("Début de tâche");
				alertDialog.setMessage("Voulez-vous commencer la tâche "
						+ tache.getDescription() + " ?");
				alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
				alertDialog.setButton("Oui",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed after demarrer has started the next
								// screen and finished this one.
								demarrer(tache);
								alertDialog.dismiss();
							}
						});
				alertDialog.setButton2("Non",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
			}
		});
	}

	/**
	 * Starts a task. The preferences are written first because Activity_EtatTache reads
	 * "numerotache" from them to find the task. The working table is then cleared, so the items of
	 * any earlier task are dropped.
	 */
	private void demarrer(tachesatraiter tache) {
		SharedPreferences sharedPrefer = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefer.edit();
		// Marks a task as running and not paused.
		editor.putBoolean("tache", true);
		editor.putBoolean("pause_tache", false);
		editor.putInt("numerotache", tache.getNumeroTache());
		editor.putString("description", tache.getDescription());
		// commit writes synchronously, so the values are saved before the next screen starts.
		editor.commit();

		picMceBdd.open();
		picMceBdd.clearTachesEnCours();
		ArrayList<tachesmoyens> listMoyens = picMceBdd
				.getTacheMoyenFromIdentifiant(tache.getIdentifiantTache());
		for (int i = 0; i < listMoyens.size(); i++) {
			tachesencours encours = new tachesencours();
			encours.setNomDuMoyen(listMoyens.get(i).getNomDuMoyen());
			encours.setCodeDuMoyen(listMoyens.get(i).getCodeDuMoyen());
			// "O" marks an item still to check; Activity_EtatTache turns it to "X" once its
			// control is saved.
			encours.setCoche("O");
			encours.setEtat("");
			encours.setGravite("");
			encours.setCommentaire("");
			picMceBdd.insertTacheEnCours(encours);
		}
		if (picMceBdd != null)
			picMceBdd.close();

		// The voice message is requested before the next screen opens, and this screen finishes so
		// that Back does not return to the task list.
		OrientationService.speakOut("Début de la tâche " + tache.getDescription());
		Intent intent = new Intent(Activity_Tache.this,
				Activity_ElementTache.class);
		startActivity(intent);
		finish();
	}
}

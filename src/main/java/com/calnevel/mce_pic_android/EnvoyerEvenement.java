/*
 * Writes one event of the log book. onCreate loads the event named in the intent and the list of
 * places, then fills the observation with the event's preset text. The camera button offers a
 * photo, taken by the camera app into a file named here, or an audio clip from Activity_Audio;
 * onActivityResult records the attachment's type and file name. Send requires an observation, puts
 * the chosen place in front of it and calls the static enregistre, which Activity_RapportPerso
 * also uses without an attachment.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sends one event of the log book: place, observation and one attachment (photo or audio clip).
 */
public class EnvoyerEvenement extends Activity {

	PicMceBDD picMceBdd = new PicMceBDD(this);
	private String nomEvenement;
	private listedesevenements evenement;
	private Spinner spinnerLieu;
	private EditText editObservation;
	private TextView textPieceJointe;
	/**
	 * File the camera is asked to write into; set before the camera starts and read when its
	 * result comes back.
	 */
	private File photo;
	/**
	 * Attachment kind stored with the event: "photo", "audio" or empty for none.
	 */
	private String type = "";
	/**
	 * Attachment file name without its folder; empty means no attachment, which makes enregistre
	 * store PieceJointe 0.
	 */
	private String nomfichier = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_envoyer_evenement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		spinnerLieu = (Spinner) findViewById(R.id.spinnerLieu);
		editObservation = (EditText) findViewById(R.id.editTextObservation);
		textPieceJointe = (TextView) findViewById(R.id.textViewPieceJointe);

		nomEvenement = getIntent().getStringExtra("nomEvenement");
		titre.setText(nomEvenement);

		picMceBdd.open();
		evenement = picMceBdd.getEvenementWithNomevenement(nomEvenement);
		ArrayList<String> lieux = picMceBdd.getListLieux();
		if (picMceBdd != null)
			picMceBdd.close();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lieux);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLieu.setAdapter(adapter);
		// The observation starts with the event's preset text, which the agent can edit.
		editObservation.setText(evenement.getPreObservation());

		imgclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imgpj.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(EnvoyerEvenement.this, 0));
				builder.setTitle("Pièce jointe");
				builder.setItems(new String[] { "Photo", "Audio" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is "Photo"; any other item means "Audio".
								if (which == 0) {
									prendrePhoto();
								} else {
									// Request code 2 means Activity_Audio, which returns the
									// clip's name under "filename".
									startActivityForResult(new Intent(EnvoyerEvenement.this,
											Activity_Audio.class), 2);
								}
							}
						});
				builder.show();
			}
		});

		imgenvoyer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String observation = editObservation.getText().toString();
				// A blank observation is refused before anything is written, and the attachment
				// chosen so far is kept.
				if (observation.trim().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Veuillez saisir une observation", Toast.LENGTH_LONG).show();
					return;
				}
				// With a place selected, the observation "Fuite" is stored as "Lieu :
				// Hall\nFuite", with the place on its own first line.
				if (spinnerLieu.getSelectedItem() != null)
					observation = "Lieu : " + spinnerLieu.getSelectedItem() + "\n" + observation;
				enregistre(picMceBdd, nomEvenement, evenement.getCategorie(),
						evenement.getPriorite(), observation, type, nomfichier);
				finish();
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private void prendrePhoto() {
		File dossier = new File(Environment.getExternalStorageDirectory()
				+ "/MCE_PIC_ANDROID/PHOTO");
		if (!dossier.exists())
			dossier.mkdirs();
		photo = new File(dossier, "photo"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		// Request code 1 means the camera, which writes the picture to the file given.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, so an earlier attachment stays in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				type = "photo";
				// Only the name is kept; the file stays in the photo folder.
				nomfichier = photo.getName();
			}
			if (requestCode == 2) {
				// An empty name means the clip was erased: no attachment then.
				nomfichier = data.getStringExtra("filename");
				if (nomfichier == null)
					nomfichier = "";
				// A missing or empty name clears the attachment: type and name both become empty.
				type = nomfichier.length() > 0 ? "audio" : "";
			}
			// The label shows the current attachment, or is cleared when there is none.
			textPieceJointe.setText(nomfichier.length() > 0 ? "Pièce jointe : "
					+ nomfichier : "");
		}
	}

	/**
	 * Writes the event to table_evenement and table_mce with the fields mce_enregistre_acte
	 * fills, plus the attachment when nomfichier is not empty. Returns its ENTIERDATE.
	 */
	@SuppressLint("SimpleDateFormat")
	static int enregistre(PicMceBDD picMceBdd, String nomevenement, String categorie,
			int priorite, String observation, String type, String nomfichier) {
		Date today = new Date();
		String date = new SimpleDateFormat("yyyyMMdd").format(today);
		String heure = new SimpleDateFormat("HHmm").format(today);
		// The integer stamp comes from the date and the time down to the second, while heure keeps
		// only hours and minutes.
		int entierdate = Activity_MAIN.calcul_entierdate(date,
				new SimpleDateFormat("HHmmss").format(today));
		// 1 when a file name is given, otherwise 0.
		int piecejointe = nomfichier.length() > 0 ? 1 : 0;
		String gps = OrientationService.getLatitudeString() + ","
				+ OrientationService.getLongitudeString();

		// One row, the same in table_evenement (sent, then removed) and table_mce (the log book)
		mceencours mce = new mceencours();
		mce.setDateEvenement(date);
		mce.setHeureEvenement(heure);
		mce.setNomAgent(Activity_MAIN.nomagent);
		mce.setIdentifiantPoste(Activity_MAIN.identifiantposte);
		mce.setNomEvenement(nomevenement);
		mce.setCategorie(categorie);
		mce.setEntierDate(entierdate);
		mce.setCouleurEvenement(0);
		mce.setPriorite(priorite);
		mce.setVerrouille(1);
		mce.setPieceJointe(piecejointe);
		mce.setNomAppareil(Activity_MAIN.nom_appareil);
		mce.setObservation(observation);
		mce.setTraitement("MOB");
		mce.setFlagNew(1);
		mce.setFlagModif(0);
		mce.setIdentifiantImei(Activity_MAIN.mac);
		mce.setGpsLoc(gps);
		mce.setNomFichier(nomfichier);
		mce.setType(type);

		// The same row object is written to both tables in one open and close of the database.
		picMceBdd.open();
		picMceBdd.insertEvenement(mce);
		picMceBdd.insertMceEnCours(mce);
		if (picMceBdd != null)
			picMceBdd.close();
		return entierdate;
	}
}

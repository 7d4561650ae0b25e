/*
 * Looks up the scanned code among the known points. On a match it starts a round if none is in
 * progress and ticks this point. It inserts a timestamped row with the position, agent and post
 * data, and stores the label in Activity_MAIN.nomDernierPoint. The database is opened once for all
 * these writes and closed before the labels are set and the point is spoken. An unknown code
 * writes nothing, and OK only finishes the activity.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the round point whose code the scanner read (extra "code"). A known point is recorded in
 * table_rondes, ticked "X" in table_rondesencours and becomes the last point read; an unknown code
 * is only shown as such.
 */
public class TagViewer extends Activity {

	PicMceBDD picMceBdd = new PicMceBDD(this);

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tag_viewer);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setVisibility(View.INVISIBLE);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);
		titre.setText("Lecture de point");

		TextView tv_titre = (TextView) findViewById(R.id.textViewTitre);
		TextView tv_point = (TextView) findViewById(R.id.textViewPoint);
		Button bouton_ok = (Button) findViewById(R.id.buttonOK);

		// The scanner passes the code in the "code" extra; when no point matches, it is shown as
		// read.
		String code = getIntent().getStringExtra("code");

		picMceBdd.open();
		points point = picMceBdd.getPointFromCode(code);
		if (point != null) {
			// LES POINTS DE LA RONDE SONT MIS EN COURS A LA PREMIERE LECTURE
			if (picMceBdd.countRondesEnCours() == 0) {
				ArrayList<points> listPoints = picMceBdd.getAllPoints();
				for (int i = 0; i < listPoints.size(); i++) {
					rondesencours enCours = new rondesencours();
					enCours.setCodePoint(listPoints.get(i).getCodePoint());
					enCours.setLibelle(listPoints.get(i).getLibelle());
					enCours.setType(listPoints.get(i).getType());
					enCours.setCoche("O");
					picMceBdd.insertRondesEnCours(enCours);
				}
			}
			// The tick can still find no row, for example when a round already in progress has no
			// row for this code; the null check then skips the update.
			rondesencours ronde = picMceBdd.getRondesFromCode(code);
			if (ronde != null) {
				ronde.setCoche("X");
				picMceBdd.modifRondesEnCours(ronde.getId(), ronde);
			}

			Date today = new Date();
			// Date and hour use the compact forms yyyyMMdd and HHmm; the seconds variant only
			// feeds calcul_entierdate.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String date = dateFormat.format(today);
			SimpleDateFormat heureFormat = new SimpleDateFormat("HHmm");
			String heure = heureFormat.format(today);
			SimpleDateFormat heureFormatentier = new SimpleDateFormat("HHmmss");
			String heureentier = heureFormatentier.format(today);
			// Gives "latitude,longitude" of the last fix, or "0,0" before any fix.
			String gps = OrientationService.getLatitudeString() + ","
					+ OrientationService.getLongitudeString();

			// INSERTION DU POINT LU
			rondes pt = new rondes();
			pt.setCodePoint(point.getCodePoint());
			pt.setDatePoint(date);
			pt.setHeurePoint(heure);
			pt.setGpsLoc(gps);
			pt.setNomAgent(Activity_MAIN.nomagent);
			pt.setNomPostePic(Activity_MAIN.nom_appareil);
			pt.setIdentifiantPoste(Activity_MAIN.identifiantposte);
			pt.setImei(Activity_MAIN.mac);
			pt.setTypeDePoint(point.getType());
			pt.setLibelle(point.getLibelle());
			// A scan carries no file name or comment, so both are stored empty.
			pt.setNomFichier("");
			pt.setEntierDate(Activity_MAIN.calcul_entierdate(date, heureentier));
			pt.setCommentaire("");
			picMceBdd.insertRondes(pt);
		}
		if (picMceBdd != null) {
			picMceBdd.close();
		}

		// Runs after the database is closed and reuses the point read earlier.
		if (point != null) {
			Activity_MAIN.nomDernierPoint = point.getLibelle();
			tv_titre.setText("Point contrôlé");
			tv_point.setText(point.getLibelle());
			OrientationService.speakOut(point.getLibelle());
		} else {
			tv_titre.setText("Point inconnu");
			tv_point.setText("Code lu : " + code);
		}

		bouton_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

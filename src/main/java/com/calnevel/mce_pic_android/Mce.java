/*
 * Opens the database once to load every table_mce row into mces, then closes it again. It builds
 * one "date time - event name" line per row for a plain list. A tap looks the row up again by the
 * id of the entry at the same position in mces, so mces and the list must stay in the same order.
 * It then shows the event name, date, agent and observation in a dialog. All dates go through
 * dateHeure, which falls back to the raw stored text.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The log book: the events of table_mce, one per row; a tap shows the entry and its observation.
 */
public class Mce extends Activity {

	/**
	 * Created with the activity as its context; each use opens and closes it around a single
	 * query.
	 */
	PicMceBDD picMceBdd = new PicMceBDD(this);
	/**
	 * Kept in the same order as the list rows, because the click handler indexes it by the tapped
	 * position.
	 */
	private ArrayList<mceencours> mces = new ArrayList<mceencours>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_mce);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		// The shared title bar's attachment and send buttons are hidden here; only the close
		// button is used.
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);
		titre.setText("Main courante");
		imgclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		picMceBdd.open();
		mces = picMceBdd.getMce();
		if (picMceBdd != null)
			picMceBdd.close();

		ArrayList<String> lignes = new ArrayList<String>();
		for (mceencours mce : mces)
			lignes.add(dateHeure(mce) + " - " + mce.getNomEvenement());
		ListView liste = (ListView) findViewById(R.id.listViewMce);
		liste.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lignes));

		if (mces.size() == 0)
			Toast.makeText(getApplicationContext(),
					"Aucun évènement dans la main courante", Toast.LENGTH_LONG).show();

		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				picMceBdd.open();
				// Re-reads the row by id, so the dialog shows what the table holds when the entry
				// is tapped.
				mceencours mce = picMceBdd.getMceFromId(mces.get(position).getId());
				if (picMceBdd != null)
					picMceBdd.close();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(Mce.this, 0));
				builder.setTitle(mce.getNomEvenement());
				builder.setMessage(dateHeure(mce) + "\nAgent : " + mce.getNomAgent()
						+ "\n\n" + mce.getObservation());
				builder.setPositiveButton("OK", null);
				builder.show();
			}
		});
	}

	/** DATEEVENEMENT yyyyMMdd and HEUREEVENEMENT HHmm shown as dd/MM/yyyy HH:mm. */
	@SuppressLint("SimpleDateFormat")
	private String dateHeure(mceencours mce) {
		try {
			// Joins the stored date (yyyyMMdd) and hour (HHmm) into one 12-digit stamp, parses it
			// as a whole, and re-formats it with slashes and a colon.
			return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new SimpleDateFormat(
					"yyyyMMddHHmm").parse(mce.getDateEvenement() + mce.getHeureEvenement()));
		} catch (ParseException e) {
			// A value that does not parse is shown as stored, with date and hour separated by a
			// space, so every row still gets a line.
			return mce.getDateEvenement() + " " + mce.getHeureEvenement();
		}
	}
}

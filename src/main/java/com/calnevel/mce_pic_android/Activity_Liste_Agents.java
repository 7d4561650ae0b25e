/*
 * Lets an agent choose their name from the site's agents. onCreate reads every agent row once and
 * fills four lists side by side with the text shown, so a tapped position picks the same agent in
 * each list. A tap returns the name, code and post id through the result intent, or refuses with a
 * toast when the agent's status is "Hors service".
 */
package com.calnevel.mce_pic_android;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Take post without a password: lists the site's agents; the agent tapped is returned to
 * Activity_MAIN (request 10) unless he is off duty.
 */
public class Activity_Liste_Agents extends ListActivity {

	PicMceBDD picMceBdd = new PicMceBDD(this);
	/**
	 * nomagent, codeagent, enhors and identifiantposte are filled in the same loop, so index i in
	 * each refers to the same cursor row and the same displayed line.
	 */
	private ArrayList<String> nomagent = new ArrayList<String>();
	private ArrayList<String> codeagent = new ArrayList<String>();
	private ArrayList<String> enhors = new ArrayList<String>();
	private ArrayList<Integer> identifiantposte = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Choisissez votre nom");

		ArrayList<String> affiche = new ArrayList<String>();
		picMceBdd.open();
		Cursor c = picMceBdd.fetchAllRowsAgents();
		// An empty table leaves every list empty and shows an empty screen.
		if (c.moveToFirst()) {
			do {
				String nom = c.getString(c.getColumnIndex(PicMceBDD.COL_NOMAGENT));
				nomagent.add(nom);
				codeagent.add(c.getString(c.getColumnIndex(PicMceBDD.COL_CODEAGENT)));
				enhors.add(c.getString(c.getColumnIndex(PicMceBDD.COL_ENHORS)));
				identifiantposte.add(c.getInt(c.getColumnIndex(PicMceBDD.COL_IDENTIFIANTPOSTE)));
				// The displayed line is the surname, a space and the first name; only the surname
				// is returned as "result".
				affiche.add(nom + " "
						+ c.getString(c.getColumnIndex(PicMceBDD.COL_PRENOMAGENT)));
			} while (c.moveToNext());
		}
		c.close();
		if (picMceBdd != null)
			picMceBdd.close();

		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, affiche));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Exact, case-sensitive match; any other status, including null-free blanks, lets the
		// agent through.
		if (enhors.get(position).equals("Hors service")) {
			Toast.makeText(getApplicationContext(),
					"Vous n'avez pas pris votre service", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", nomagent.get(position));
		data.putExtra("codeagent", codeagent.get(position));
		// Sent as a plain int so the caller can read it with getIntExtra.
		data.putExtra("identifiantposte", identifiantposte.get(position).intValue());
		setResult(RESULT_OK, data);
		finish();
	}
}

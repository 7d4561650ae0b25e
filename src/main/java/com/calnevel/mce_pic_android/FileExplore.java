/*
 * Browses a folder tree rooted at Consignes on external storage in a list. afficher loads a
 * folder's sorted entry names into the adapter and records that folder in dossier. A tap on a
 * folder calls afficher on it, and a tap on a file hands it to another app chosen by MIME type.
 * Back climbs one level through afficher until dossier equals racine, and only then leaves the
 * activity.
 */
package com.calnevel.mce_pic_android;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * Instructions: lists the Consignes folder of external storage. A folder opens in place (back goes
 * up again), a file opens in the viewer of its type.
 */
public class FileExplore extends ListActivity {

	/**
	 * This is the root of the browse; onBackPressed only closes the activity while the shown
	 * folder equals it.
	 */
	private File racine;
	private File dossier;
	/**
	 * Holds the names the adapter shows, in list order, so a tapped position indexes straight into
	 * this array.
	 */
	private String[] fichiers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		racine = new File(Environment.getExternalStorageDirectory() + "/Consignes");
		afficher(racine);
	}

	private void afficher(File d) {
		dossier = d;
		setTitle(dossier.getName());
		// list() gives null when the folder cannot be read. The empty array that replaces it keeps
		// the sort and the adapter working and triggers the empty-folder toast.
		fichiers = dossier.list();
		if (fichiers == null) {
			fichiers = new String[0];
		}
		Arrays.sort(fichiers);
		if (fichiers.length == 0) {
			Toast.makeText(getApplicationContext(), "Ce dossier est vide",
					Toast.LENGTH_LONG).show();
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, fichiers));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File fichier = new File(dossier, fichiers[position]);
		if (fichier.isDirectory()) {
			afficher(fichier);
		} else {
			String nom = fichier.getName();
			// Takes the text after the last dot, in lower case. A name without a dot makes
			// lastIndexOf return -1, so the whole name becomes the extension (README gives
			// readme).
			String extension = nom.substring(nom.lastIndexOf('.') + 1).toLowerCase();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(fichier), type);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (dossier.equals(racine)) {
			super.onBackPressed();
		} else {
			afficher(dossier.getParentFile());
		}
	}
}

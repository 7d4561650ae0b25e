/*
 * Shows the items of the current task, read from PicMceBDD, as a checkable grid and marks those
 * already handled, either as "X" or by carrying a comment. A tapped row or a scanned code opens
 * Activity_EtatTache for one item, and on return the list is read again and rebuilt. The task
 * number and description come from the "MY_SHARED_PREF" preferences, and pausing or finishing
 * writes flags back there before returning to Activity_MAIN. Finishing stores a moyens record
 * stamped with the date, time, agent, device and position. The checkmarks are applied 400 ms after
 * each rebuild by MyTask, once the grid has laid out its rows.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Activity_ElementTache extends Activity {

	private ScrollView mainScrollView;
	/**
	 * Indexed by grid position in the click handler and in checkList, so it must stay in the same
	 * order as taches_affiche.
	 */
	private ArrayList<tachesencours> taches = new ArrayList<tachesencours>();
	private ArrayList<String> taches_affiche = new ArrayList<String>();
	Context context = this;
	PicMceBDD picMceBdd = new PicMceBDD(this);
	Button mRetour = null;
	Button mFinTache = null;
	Button mLire = null;
	Button mPause = null;
	private String description;
	private int numerotache;
	private String nomdumoyen;
	private String etat;
	private String gravite;
	private String commentaire;
	private CheckedTextView cb;
	private String codedumoyen;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Activity_MAIN.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_element_tache);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setVisibility(View.INVISIBLE);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);
		titre.setText("Moyens à contrôler");
		mRetour = (Button) findViewById(R.id.buttonRetour);
		mFinTache = (Button) findViewById(R.id.buttonFinTache);
		mLire = (Button) findViewById(R.id.buttonLire);
		mPause = (Button) findViewById(R.id.buttonPause);
		ExpandableGridView listeTache = (ExpandableGridView) findViewById(R.id.gridViewTache);
		mainScrollView = (ScrollView)findViewById(R.id.mess_form);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		// Both values default, to 0 and to the empty string, when nothing was stored under these
		// keys.
		numerotache = sharedPreferences.getInt("numerotache", 0);
		description = sharedPreferences.getString("description", "");

		mLire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_ElementTache.this,
						CaptureActivity.class);
				// Request code 9 marks the scan result, which onActivityResult reads from the
				// "SCAN_RESULT" extra.
				startActivityForResult(intent, 9);
			}
		});

		// The database is opened only for each read or write and closed right after.
		picMceBdd.open();
		taches = picMceBdd.getTachesEnCours();
		taches_affiche = picMceBdd.getNomTachesEnCours();
		if (picMceBdd != null)
			picMceBdd.close();

		final ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(this,
				R.drawable.simple_list_item_multiple_choice);
		// Names are added only up to the first null, so rows after it are not shown even though
		// taches still holds them.
		for (int i = 0; i < taches_affiche.size(); i++) {
			if (taches_affiche.get(i) != null)
				adaptateur.add(taches_affiche.get(i));
			else
				break;
		}
		
		listeTache.setAdapter(adaptateur);
		
		// Fixes the grid height at whatever height it has measured so far.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listeTache.getLayoutParams();
		lp.height = listeTache.getMeasuredHeight();
		listeTache.setLayoutParams(lp);
		// Runs checkList after a short delay instead of now, because the grid has no row views yet
		// at this point.
		MyTask task = new MyTask();
		task.execute();

		listeTache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        	{
				cb=(CheckedTextView) v;
				// The grid position is used as the index into taches, which relies on both lists
				// having the same order.
				nomdumoyen = taches.get(position).getNomDuMoyen();
				etat = taches.get(position).getEtat();
				gravite = taches.get(position).getGravite();
				commentaire = taches.get(position).getCommentaire();
				codedumoyen = taches.get(position).getCodeDuMoyen();
				Intent intent = new Intent(Activity_ElementTache.this,
						Activity_EtatTache.class);
				intent.putExtra("etat", etat);
				intent.putExtra("gravite", gravite);
				intent.putExtra("nomdumoyen", nomdumoyen);
				intent.putExtra("codedumoyen", codedumoyen);
				intent.putExtra("commentaire", commentaire);
				// Request code 1 makes onActivityResult reload and redraw the list when the item
				// screen returns RESULT_OK.
				startActivityForResult(intent, 1);
			}
		});

		mPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						new ContextThemeWrapper(Activity_ElementTache.this, 0))
						.create();
				alertDialog.setTitle("Pause");
				alertDialog.setMessage("Voulez-vous mettre votre tâche "
						+ description + " en pause ?");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.setButton("Oui",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences sharedPrefer = getSharedPreferences(
										"MY_SHARED_PREF", MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPrefer
										.edit();
								// Stores under "pause_tache" whatever is held under "yosh", or
								// true when "yosh" is absent.
								editor.putBoolean("pause_tache",
										sharedPrefer.getBoolean("yosh", true));
								editor.commit();
								OrientationService.speakOut("Mise en pause de la tâche "+description);
								Intent intent = new Intent(
										Activity_ElementTache.this,
										Activity_MAIN.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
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

		mRetour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_ElementTache.this,
						Activity_MAIN.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		mFinTache.setOnClickListener(new OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog;
				picMceBdd.open();
				// A non-empty list makes the close ask for confirmation while naming each item
				// left; an empty one gives a plain confirmation.
				final ArrayList<tachesmoyens> listMoyens = picMceBdd
						.getElementNotChecked();
				if (picMceBdd != null)
					picMceBdd.close();
				if (listMoyens.size() > 0) {
					String liste_moyen = "";
					// Each name is followed by the system line separator, so the dialog shows one
					// name per line.
					for (int i = 0; i < listMoyens.size(); i++)
						liste_moyen += listMoyens.get(i).getNomDuMoyen()
								+ System.getProperty("line.separator");

					alertDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(Activity_ElementTache.this,
									0)).create();
					alertDialog.setTitle("Attention !");
					alertDialog.setMessage("Il reste "
							+ listMoyens.size()
							+ " moyen(s) à controler :"
							+ System.getProperty("line.separator")
							+ liste_moyen + "Voulez-vous continuer ?");
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialog.setButton("Oui",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									DateFormat df;
									Date today = new Date();

									// For a moment of 14:05:09 the three patterns give the date as
									// yyyyMMdd, "1405" as the time, and "140509" for
									// calcul_entierdate.
									df = new SimpleDateFormat("yyyyMMdd");
									String date = df.format(today);

									df = new SimpleDateFormat("HHmm");
									String heure = df.format(today);

									df = new SimpleDateFormat("HHmmss");
									String heureentier = df.format(today);
									// A parse failure inside calcul_entierdate makes this -1
									// rather than throwing.
									int entierdate = calcul_entierdate(date,
											heureentier);

									picMceBdd.open();
									moyens moy = new moyens();
									moy.setNumeroTache(numerotache);
									moy.setDateControle(date);
									moy.setHeureControle(heure);
									moy.setGestion("CLO");
									// These come from static fields of Activity_MAIN, so they hold
									// whatever it last stored there.
									moy.setNomAgent(Activity_MAIN.nomagent);
									moy.setIdentifiantPoste(Activity_MAIN.identifiantposte);
									moy.setNomAppareil(Activity_MAIN.nom_appareil);
									moy.setImei(Activity_MAIN.mac);
									moy.setGpsLoc(OrientationService.getLatitudeString()
											+ ","
											+ OrientationService.getLongitudeString());
									moy.setEntierDate(entierdate);
									picMceBdd.insertMoyen(moy);
									if (picMceBdd != null)
										picMceBdd.close();

									SharedPreferences sharedPrefer = getSharedPreferences(
											"MY_SHARED_PREF", MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPrefer
											.edit();
									// Stores under "tache" the value held under "yosh", or false
									// when "yosh" is absent, and then returns to Activity_MAIN
									// with the stack above it cleared.
									editor.putBoolean("tache", sharedPrefer
											.getBoolean("yosh", false));
									editor.commit();
									alertDialog.dismiss();
									OrientationService.speakOut("Tache terminée");
									Intent intent = new Intent(
											Activity_ElementTache.this,
											Activity_MAIN.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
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
				} else {

					// With nothing left to check, the same closing record and preference write
					// follow a plain confirmation.
					alertDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(Activity_ElementTache.this,
									0)).create();
					alertDialog.setTitle("Fin de tâche");
					alertDialog.setMessage("Voulez-vous effectuer une fin de tâche ?");
					alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
					alertDialog.setButton("Oui",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DateFormat df;
									Date today = new Date();

									df = new SimpleDateFormat("yyyyMMdd");
									String date = df.format(today);

									df = new SimpleDateFormat("HHmm");
									String heure = df.format(today);

									df = new SimpleDateFormat("HHmmss");
									String heureentier = df.format(today);
									int entierdate = calcul_entierdate(date,
											heureentier);

									picMceBdd.open();
									moyens moy = new moyens();
									moy.setNumeroTache(numerotache);
									moy.setDateControle(date);
									moy.setHeureControle(heure);
									moy.setGestion("CLO");
									moy.setNomAgent(Activity_MAIN.nomagent);
									moy.setIdentifiantPoste(Activity_MAIN.identifiantposte);
									moy.setNomAppareil(Activity_MAIN.nom_appareil);
									moy.setImei(Activity_MAIN.mac);
									moy.setGpsLoc(OrientationService.getLatitudeString()
											+ ","
											+ OrientationService.getLongitudeString());
									moy.setEntierDate(entierdate);
									picMceBdd.insertMoyen(moy);
									if (picMceBdd != null)
										picMceBdd.close();

									SharedPreferences sharedPrefer = getSharedPreferences(
											"MY_SHARED_PREF", MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPrefer
											.edit();
									editor.putBoolean("tache", sharedPrefer
											.getBoolean("yosh", false));
									editor.commit();
									alertDialog.dismiss();
									OrientationService.speakOut("Tache terminée");
									Intent intent = new Intent(
											Activity_ElementTache.this,
											Activity_MAIN.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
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

			}

		});
	}

	// Retourne vrai si le package existe sinon faux
	public boolean isPackageExists(String targetPackage) {
		// Walks every installed application and stops at the first whose package name matches
		// exactly.
		boolean retour = false;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage)) {
				retour = true;
				break;
			}
		}
		return retour;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan or item screen gives no RESULT_OK, so nothing is reloaded or opened.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				picMceBdd.open();
				// Reloads both lists and rebuilds the adapter as onCreate does, so edits made on
				// the item screen show up as checkmarks.
				taches = picMceBdd.getTachesEnCours();
				taches_affiche = picMceBdd.getNomTachesEnCours();
				if (picMceBdd != null)
					picMceBdd.close();

				ExpandableGridView listeTache = (ExpandableGridView) findViewById(R.id.gridViewTache);
				final ArrayAdapter<String> adaptateur = new ArrayAdapter<String>(
						this, R.drawable.simple_list_item_multiple_choice);
				for (int i = 0; i < taches_affiche.size(); i++)
					if (taches_affiche.get(i) != null)
						adaptateur.add(taches_affiche.get(i));
					else
						break;

				listeTache.setAdapter(adaptateur);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listeTache.getLayoutParams();
				lp.height = listeTache.getMeasuredHeight();
				listeTache.setLayoutParams(lp);
				MyTask task = new MyTask();
				task.execute();

			}
			if (requestCode == 9) {
				String code = data.getStringExtra("SCAN_RESULT");

				picMceBdd.open();
				// The scanned text is looked up as an item code; a null result means it belongs to
				// no item of the task, and a toast says so.
				tachesencours tache = picMceBdd.getTachesEnCoursFromCode(code);
				if (picMceBdd != null)
					picMceBdd.close();
				if (tache != null) {
					Intent intent = new Intent(Activity_ElementTache.this,
							Activity_EtatTache.class);
					intent.putExtra("etat", tache.getEtat());
					intent.putExtra("gravite", tache.getGravite());
					intent.putExtra("nomdumoyen", tache.getNomDuMoyen());
					intent.putExtra("codedumoyen", tache.getCodeDuMoyen());
					intent.putExtra("commentaire", tache.getCommentaire());
					startActivityForResult(intent, 1);
				} else
					Toast.makeText(getApplicationContext(), "Ce code n'est pas associé à un moyen de la tâche", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Waits off the main thread and then calls checkList back on it, giving the grid time to lay
	 * out its rows.
	 */
	public class MyTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Attente de 400 ms
			try {
				// SystemClock.sleep does not throw on interruption, so the catch does not normally
				// run.
				SystemClock.sleep(400);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				checkList();
				
			}
		}
	}

	public void checkList() {
		ExpandableGridView listeTache = (ExpandableGridView) findViewById(R.id.gridViewTache);
		// getChildAt only covers rows that have a view, so index i matches taches only while the
		// first row is the first child.
		for (int i = 0; i < listeTache.getCount(); i++) {
				cb = (CheckedTextView) listeTache.getChildAt(i);
			// a row that the grid has not laid out yet has no view to check
			if (cb != null && (taches.get(i).getCoche().equals("X")
					|| !TextUtils.isEmpty(taches.get(i).getCommentaire().trim()))) {
				// Rows are only ever set checked here and never cleared.
				cb.setChecked(true);
			} 
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static int calcul_entierdate(String date, String heure) {
		// Stays -1 when either string fails to parse.
		int result_int = -1;
		SimpleDateFormat time_format_complet = new SimpleDateFormat("yyyyMMddHHmmss");
		// The Date constructor counts years from 1900 and months from 0, so this is local midnight
		// on the first day of year 1900+110.
		Date origine = new Date(110, 0, 1, 0, 0);
		String date_origine = time_format_complet.format(origine);
		try {
			Date d1 = time_format_complet.parse(date_origine);
			// The date and time strings are joined, so they must follow the yyyyMMdd and HHmmss
			// patterns exactly.
			Date d2 = time_format_complet.parse(date+heure);
			// Whole days only, because integer division drops the partial day. For "20100102" and
			// "123000", the difference is 1 day 12:30, so this gives 1. Each moment is taken with its
			// own offset from UTC, so a summer-time hour does not cut the last day short.
			TimeZone tz = TimeZone.getDefault();
			long diffDays = (d2.getTime() + tz.getOffset(d2.getTime()) - d1.getTime() - tz.getOffset(d1.getTime())) / (1000 * 60 * 60 * 24);
			// The time of day of d2 in seconds; for "123000" this is 12×3600 + 30×60 = 45000, and
			// with the 1 day from the example above the result is 86400 + 45000 = 131400.
			long diffTime = ((d2.getHours() * 60 * 60) + (d2.getMinutes() * 60) + d2.getSeconds());
			long result = diffTime + (diffDays * 24 * 60 * 60);
			// The seconds are narrowed to int by a plain cast.
			result_int = (int) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_int;
	}

}

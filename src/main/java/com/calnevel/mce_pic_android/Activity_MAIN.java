/*
 * Runs the main screen of a mobile guard application. onCreate checks a device key, starts the
 * background services and wires every button; the handlers then record shift, round, task and
 * alert events in the local PicMceBDD store, and some also send them to remote web services.
 * Session state (agent, post, round, task, network coverage) lives in the "MY_SHARED_PREF"
 * preferences: it is read at start-up, read again inside the handlers, and decides which buttons
 * are visible. An SOS alert starts from a long press on a hardware key or a held button, and goes
 * out by SMS, by e-mail and as a local event. AsyncTask subclasses do the network work: reloading
 * reference data, declaring or cancelling an uncovered-zone absence whose Timer later sounds a
 * siren, and checking, downloading and verifying an update package.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MAIN extends Activity {

	/**
	 * Whether a round is in progress, loaded from the "depart_ronde" preference in onCreate. The
	 * handlers later read and write the preference directly, so this copy only drives the first
	 * button layout.
	 */
	private boolean depart_ronde = false;

	/**
	 * Activity reference used to build dialogs inside anonymous listeners, where this would name
	 * the listener instead.
	 */
	Context context = this;

	/**
	 * Held statically so the static mce_enregistre_acte and the nested tasks can read them. bdd
	 * and site are reloaded from preferences in both onCreate and onResume. mac holds the
	 * telephony device id, not a network hardware address.
	 */
	static public String bdd, site, nom_appareil, nomagent, codeagent, mac;

	/**
	 * Name of the last round point read, written into the SOS texts, the SOS mail and the alert
	 * observation. It is reset to "Aucun" on every return from a round.
	 */
	public static String nomDernierPoint = "Aucun";

	private List<Address> addresses;

	/**
	 * identifiantposte is the current post id and defaults to 1 when missing from preferences.
	 * entierdate holds the last seconds-since-origin value computed by mce_enregistre_acte or by
	 * the zone tasks.
	 */
	public static int identifiantposte, entierdate;

	/**
	 * Task handles kept only so they can be started. Each SOS or zone action creates a new
	 * instance, because an AsyncTask can execute only once.
	 */
	private EnvoyerEmail mEnvoyer = null;

	private uncoverZone mUncoverZone = null;

	private coverZone mCoverZone = null;

	private ImageButton bouton1 = null;

	private ImageButton bouton2 = null;

	private Button bouton_sos = null;

	private Button bouton_uncoverzone = null;

	private Button bouton_coverzone = null;

	private Button bouton_mce = null;

	private Button bouton_evenement = null;

	private Button bouton_pdp = null;

	private Button bouton_fdp = null;

	private Button bouton_tache = null;

	private Button bouton_depart_ronde = null;

	private Button bouton_retour_ronde = null;

	private Button bouton_pti_barre = null;

	private Button bouton_barcode = null;

	private TextView tv_info = null;

	private TextView tv_01 = null;

	private TextView tv_02 = null;

	private TextView pti_desactive = null;

	/**
	 * Position strings filled by appelSos and uncoverZone and reused in the SOS e-mail body; they
	 * stay empty until the first alert.
	 */
	private String latitude_str = "";

	private String longitude_str = "";

	private String accuracy_str = "";

	/**
	 * Absence duration in minutes, stored as a decimal string. The time picker sets it and
	 * uncoverZone parses it to schedule the alarm.
	 */
	private String duree;

	/**
	 * Comment typed with an absence declaration. It is percent-encoded in the zone request and
	 * copied into the local observation text.
	 */
	private String commentaire = "";

	private Intent orientationService;

	private double latitude, longitude;

	/**
	 * Geocoded address lines reused across alerts. They start empty and change only when the
	 * geocoder returns at least one result.
	 */
	private String address = "";

	private String city = "";

	/**
	 * Update file name with its extension. CheckUpdate sets it; DownloadFileAsync uses it for the
	 * save path and for the install request.
	 */
	private String filenameWithExt;

	/**
	 * hour holds the picked hours already converted to minutes. now and present are whole epoch
	 * seconds taken at the start of a long press and at each check, so present - now is the hold
	 * time truncated to seconds.
	 */
	private int hour, minute, present, now;

	/**
	 * Shared database helper, assigned from Bdd only after the device key check passes. Every
	 * static method and listener here opens and closes it around each use, so no caller may assume
	 * it is still open.
	 */
	static PicMceBDD picMceBdd;

	/**
	 * Helper created with this activity. Opening and closing it once in onCreate creates the
	 * database file when it is missing.
	 */
	PicMceBDD Bdd = new PicMceBDD(this);

	/**
	 * Geocoder in the default locale, so address lines come back in the device language.
	 */
	private Geocoder geocoder;

	private refresh mRefresh = null;

	/**
	 * Read once in onCreate; decides whether the barcode button appears while a round is running.
	 */
	private boolean rondecodebarre;

	/**
	 * Long-press flag shared by the key handlers, the SOS touch listener and m_appuie_sos: 0 means
	 * idle, 1 means a press is being timed. Setting it back to 0 is what cancels a pending alert.
	 */
	private int time = 0;

	/**
	 * Id passed to showDialog and matched in onCreateDialog for the absence-duration picker.
	 */
	static final int TIME_DIALOG_ID = 998;

	private MyTimePickerDialog timePickerDialog;

	/**
	 * Vibrator timing in milliseconds. The first entry is the delay before starting, then on and
	 * off periods alternate, which gives three 200 ms pulses. It is played with repeat index -1,
	 * meaning once.
	 */
	long[] pattern = { 200, 200, 200, 200, 200, 200 };

	/**
	 * Position sentence taken from OrientationService at each SOS and sent unchanged by SMS to the
	 * numnmea number.
	 */
	private String nmea = "";

	private Vibrator mVibrator;

	/**
	 * Set by the refresh fetchers when a response cannot be read, or when the agents reply is
	 * HTML. onPreExecute resets it, and the task returns false when it is set.
	 */
	private boolean errorConnect = false;

	private ProgressBar progressBar = null;

	/**
	 * Created on the main thread at each SOS press; stopRepeatingTask removes callbacks only from
	 * the most recent one.
	 */
	private Handler m_handler;

	/**
	 * Polling period of m_appuie_sos in milliseconds, so the progress bar is refreshed about ten
	 * times a second.
	 */
	private int m_interval = 100;

	/**
	 * Handle on the synchronisation file opened by refreshTempsDiffere, which closes it before
	 * returning.
	 */
	SQLiteDatabase mDB;

	/**
	 * Timer that fires the out-of-zone alarm. uncoverZone replaces it on each declaration;
	 * coverZone cancels it and sets it to null.
	 */
	Timer t = new Timer();

	/**
	 * Field-type names whose list index is the switch value in addEvenementPerso. refresh appends
	 * the names on every run, but checkType returns the first match, so indices 0 to 10 stay the
	 * same.
	 */
	private ArrayList<String> type_champ = new ArrayList<String>();

	/**
	 * Runs every m_interval ms while the SOS button is held. It shows the elapsed whole seconds on
	 * the progress bar (max 4) and fires the alert once the difference exceeds 4. Pressed at
	 * 1000.9 s, now is 1000, and at 1005.0 s the difference is 5, so the alert fires after about
	 * 4.1 s of real holding. Pressed at 1000.0 s, it fires at 5.0 s.
	 */
	public Runnable m_appuie_sos = new Runnable() {
		@Override
		public void run() {
			if (time == 1) {

				Calendar c = Calendar.getInstance();
				present = (int) (c.getTimeInMillis() / 1000);
				progressBar.setProgress(present - now);
				if (present - now > 4) {
					time = 0;
					stopRepeatingTask();
					progressBar.setVisibility(View.INVISIBLE);
					// Three short pulses confirm the alert before appelSos starts, which sleeps
					// one second and sends several messages.
					mVibrator.vibrate(pattern, -1);
					appelSos();
				}
			}
			// Reposts itself on every run, whether or not a press is active; with time at 0 a run
			// only reschedules.
			m_handler.postDelayed(m_appuie_sos, m_interval);
		}
	};

	/**
	 * Receives the chosen absence duration and converts it to minutes in duree: 1 h 30 gives 60 +
	 * 30 = "90". It then asks for a comment and starts uncoverZone only on OK. uncoverZone reads
	 * both duree and commentaire, so both must be set before execute.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {

			hour = selectedHour * 60;
			minute = selectedMinute;
			duree = String.valueOf(hour + minute);

			final Dialog dialog = new Dialog(context, 0);
			dialog.setContentView(R.layout.commentaire);
			dialog.setTitle("Commentaires");

			final EditText editCommentaire = (EditText) dialog
					.findViewById(R.id.editTextCommentaire);
			Button ok = (Button) dialog.findViewById(R.id.buttonOK);

			ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					commentaire = editCommentaire.getText().toString();
					mUncoverZone = new uncoverZone();
					mUncoverZone.execute((Void) null);
					// Switches to the cover button at once, before the request result is known.
					// The gsmCover preference itself is written only when the web call succeeds.
					bouton_coverzone.setVisibility(View.VISIBLE);
					bouton_uncoverzone.setVisibility(View.INVISIBLE);
					dialog.dismiss();
					// Hides the keyboard that the comment field brought up.
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
			});
			dialog.show();
		}
	};

	/**
	 * Accepts a local part of 1 to 256 allowed characters, an @, a host label starting with a
	 * letter or digit, and one or more dot labels. matches() must cover the whole string, so an
	 * empty string or a trailing dot fails.
	 */
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
							+ "\\@"
							+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
							+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
							+ ")+");

	// APPUI PROLONGE SUR LES TOUCHES 112 OU 220 : ALERTE SOS
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Calls the superclass first, then replaces its answer for the two SOS key codes so those
		// keys are always reported as handled.
		boolean handled = super.onKeyDown(keyCode, event);
		// Key repeat calls onKeyDown again and again while the key is held. The first event stamps
		// now, and each later event checks the elapsed whole seconds. Pressed at 100.2 s, now is
		// 100; a repeat at 104.0 s gives 104 - 100 = 4 > 3, which raises the alert.
		if (keyCode == 112 || keyCode == 220) {

			// Marks the event for long-press tracking by the framework.
			event.startTracking();
			if (time == 0) {
				time = 1;
				Calendar c = Calendar.getInstance();
				now = (int) (c.getTimeInMillis() / 1000);
			}
			if (time == 1) {
				Calendar c = Calendar.getInstance();
				present = (int) (c.getTimeInMillis() / 1000);
				if (present - now > 3) {
					// Reset before appelSos, so later repeats of the same held press start a new
					// count instead of firing again at once.
					time = 0;
					mVibrator.vibrate(pattern, -1);
					appelSos();
					Log.i("APPEL SOS", "SOS !!!");
				}
			}
			handled = true;
		}
		return handled;
	}

	// RELACHEMENT DES TOUCHES 112 OU 220
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing either key sets time back to 0, so a press shorter than the threshold never
		// raises an alert.
		boolean handled = super.onKeyUp(keyCode, event);
		if (keyCode == 112 || keyCode == 220) {
			Log.i("STOP!", "ARRETE TOUT");
			time = 0;
			handled = true;
		}
		return handled;
	}

	/**
	 * Reads the company and site keys again each time the activity returns to the foreground, so
	 * the network calls use the values currently stored.
	 */
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		bdd = sharedPreferences.getString("bdd", "");
		site = sharedPreferences.getString("site", "");
	}

	/**
	 * Builds the screen in a fixed order: layout and views, a snapshot of the preferences, storage
	 * folders, button visibility, then the device key check. Only a matching key leads to database
	 * creation, service start-up, the update check and the click handlers. With a wrong key, no
	 * button gets a listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean pdp, tache, gsm_cover, pause_tache, prefPtiActif;
		String key_code, num1, num2;
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// follow it, for the title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setVisibility(View.INVISIBLE);
		imgclose.setEnabled(false);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setImageResource(R.drawable.more);
		titre.setText("      MCE MOBILE PRO");
		bouton1 = (ImageButton) findViewById(R.id.buttonAppel1);
		bouton2 = (ImageButton) findViewById(R.id.buttonAppel2);
		bouton_sos = (Button) findViewById(R.id.buttonSOS);
		bouton_uncoverzone = (Button) findViewById(R.id.buttonUncoverZone);
		bouton_coverzone = (Button) findViewById(R.id.buttonCoverZone);
		bouton_mce = (Button) findViewById(R.id.buttonMCE);
		bouton_evenement = (Button) findViewById(R.id.buttonEvenement);
		bouton_pdp = (Button) findViewById(R.id.buttonPdp);
		bouton_fdp = (Button) findViewById(R.id.buttonFdp);
		bouton_tache = (Button) findViewById(R.id.buttonTache);
		bouton_depart_ronde = (Button) findViewById(R.id.buttonDepartRonde);
		bouton_retour_ronde = (Button) findViewById(R.id.buttonRetourRonde);
		bouton_pti_barre = (Button) findViewById(R.id.ButtonPtiBarre);
		tv_info = (TextView) findViewById(R.id.textViewInfo);
		tv_01 = (TextView) findViewById(R.id.TextView01);
		tv_02 = (TextView) findViewById(R.id.TextView02);
		pti_desactive = (TextView) findViewById(R.id.textViewPTI);
		bouton_barcode = (Button) findViewById(R.id.buttonBarcode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		// Tints the SOS progress bar by multiplying its drawable colours with yellow.
		progressBar.getProgressDrawable().setColorFilter( 
			    Color.YELLOW, PorterDuff.Mode.MULTIPLY);
		geocoder = new Geocoder(this, Locale.getDefault());
		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		bdd = sharedPreferences.getString("bdd", "");
		site = sharedPreferences.getString("site", "");

		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The telephony device id is used both as the mac value sent with every event and as the
		// input to the key hash checked below.
		mac = telephonyManager.getDeviceId();
		// Hex SHA-1 of the device id; compared with the stored keycode to decide whether the
		// activity may run.
		final String hash_key = encryptPassword(telephonyManager.getDeviceId());
		key_code = sharedPreferences.getString("keycode", "");
		num1 = sharedPreferences.getString("num1", "");
		num2 = sharedPreferences.getString("num2", "");
		gsm_cover = sharedPreferences.getBoolean("gsmCover", true);
		pdp = sharedPreferences.getBoolean("pdp", false);
		tache = sharedPreferences.getBoolean("tache", false);
		boolean tempsdiff = sharedPreferences.getBoolean("tempsdiffere", false);
		prefPtiActif = sharedPreferences.getBoolean("ptiactif", false);
		pause_tache = sharedPreferences.getBoolean("pause_tache", false);
		rondecodebarre = sharedPreferences.getBoolean("rondecodebarre", false);
		depart_ronde = sharedPreferences.getBoolean("depart_ronde", false);
		nom_appareil = sharedPreferences.getString("nom_tel", "");
		nomagent = sharedPreferences.getString("nomagent", "");
		codeagent = sharedPreferences.getString("codeagent", "");
		// The post id defaults to 1 when no shift has been taken yet.
		identifiantposte = sharedPreferences.getInt("identifiantposte", 1);

		pti_desactive.setVisibility(View.INVISIBLE);

		// Creates the working folders on external storage when they are missing; the result of
		// mkdirs is not checked.
		File folder = new File(
				Environment.getExternalStorageDirectory()+"/MCE_PIC_ANDROID");

		if (!folder.exists()) {
			folder.mkdirs();
		}

		File folder1 = new File(
				Environment.getExternalStorageDirectory()+"/Consignes");

		if (!folder1.exists()) {
			folder1.mkdirs();
		}

		// The coverage state picks which of the two zone buttons is shown: when covered, the
		// declare-uncovered button shows. The two blocks below run afterwards and may hide both
		// again.
		if (gsm_cover) {
			bouton_coverzone.setVisibility(View.INVISIBLE);
			bouton_uncoverzone.setVisibility(View.VISIBLE);
		} else {
			bouton_coverzone.setVisibility(View.VISIBLE);
			bouton_uncoverzone.setVisibility(View.INVISIBLE);
		}

		// With PTI off, the alert and zone buttons are hidden whatever the coverage state. The PTI
		// notice appears only when a shift is open.
		if (!prefPtiActif) {
			bouton1.setVisibility(View.INVISIBLE);
			bouton2.setVisibility(View.INVISIBLE);
			bouton_sos.setVisibility(View.INVISIBLE);
			bouton_coverzone.setVisibility(View.INVISIBLE);
			bouton_uncoverzone.setVisibility(View.INVISIBLE);
			bouton_pti_barre.setVisibility(View.VISIBLE);
			if (pdp) {
				pti_desactive.setVisibility(View.VISIBLE);
			}
		}

		// With no shift open, only the take-shift button stays visible. This block runs last, so
		// it also hides the bouton_pti_barre that the PTI block showed. With a shift open, the
		// round buttons follow the stored round state.
		if (!pdp) {
			bouton1.setVisibility(View.INVISIBLE);
			bouton2.setVisibility(View.INVISIBLE);
			bouton_sos.setVisibility(View.INVISIBLE);
			bouton_uncoverzone.setVisibility(View.INVISIBLE);
			bouton_coverzone.setVisibility(View.INVISIBLE);
			bouton_mce.setVisibility(View.INVISIBLE);
			bouton_evenement.setVisibility(View.INVISIBLE);
			bouton_tache.setVisibility(View.INVISIBLE);
			bouton_fdp.setVisibility(View.INVISIBLE);
			bouton_depart_ronde.setVisibility(View.INVISIBLE);
			bouton_retour_ronde.setVisibility(View.INVISIBLE);
			tv_info.setVisibility(View.INVISIBLE);
			tv_01.setVisibility(View.INVISIBLE);
			tv_02.setVisibility(View.INVISIBLE);
			bouton_pti_barre.setVisibility(View.INVISIBLE);
		} else {
			bouton_pdp.setVisibility(View.INVISIBLE);
			tv_info.setText("Bienvenue Agent " + nomagent);
			if (depart_ronde) {
				bouton_depart_ronde.setVisibility(View.INVISIBLE);
				bouton_retour_ronde.setVisibility(View.VISIBLE);
				if (rondecodebarre) {
					bouton_barcode.setVisibility(View.VISIBLE);
				}
			} else {
				bouton_depart_ronde.setVisibility(View.VISIBLE);
				bouton_retour_ronde.setVisibility(View.INVISIBLE);
			}

		}

		// A red background marks an active task. The second call replaces it with green when that
		// task is paused.
		if (tache) {
			bouton_tache.setBackgroundResource(R.drawable.btn_red_tache);
			if (pause_tache) {
				bouton_tache.setBackgroundResource(R.drawable.tachegreen);
			}
		}

		// A key that does not match sends the user to key entry and ends this activity, skipping
		// the rest of onCreate.
		if (!hash_key.equals(key_code)) {
			Intent intent = new Intent(this, CheckKeyActivity.class);
			startActivity(intent);
			finish();
		} else {

			File database = getApplicationContext().getDatabasePath(
					"mce_pic_android.db");

			// Opening and closing the helper once creates the database file when absent, before
			// any handler queries it.
			if (database.exists() == false) {

				Log.i("Database", "Not Found");
				Bdd.open();
				Bdd.close();

			} else {
				Log.i("Database", "Found");
			}
			// Publishes the instance helper to the static field used by mce_enregistre_acte and
			// every listener; this must happen before any of them runs.
			picMceBdd = Bdd;

			// OrientationService is started here, before any handler calls its static methods for
			// position, speech or sensor reset.
			orientationService = new Intent(this, OrientationService.class);
			startService(orientationService);

			Intent tachesService = new Intent(this, TachesService.class);
			startService(tachesService);

			Intent ronde = new Intent(this, RondesService.class);
			startService(ronde);

			Intent secu = new Intent(this, SecuritePositiveService.class);
			startService(secu);

			Intent donneesSite = new Intent(this, DonneesService.class);
			startService(donneesSite);

			// The no-connection warning is skipped in deferred mode (tempsdiffere), where the
			// take-shift flow reloads from a synchronised file instead of the network.
			if (isOnline() == false && tempsdiff==false) {

				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
						this, 0)).create();
				alertDialog.setTitle("Pas de connexion internet");
				alertDialog
						.setMessage("Vérifiez vos paramètres de connexion internet");
				alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}

			// Checks for an update package in the background; a dialog appears only if one is
			// found.
			CheckUpdate checkUpdate = new CheckUpdate();
			checkUpdate.execute();

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON MENU******************************************//

			imgenvoyer.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openOptionsMenu();
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON BARCODE******************************************//

			bouton_barcode.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The scanner activity is launched only when that package name is installed;
					// otherwise the click does nothing. onActivityResult handles request code 9.
					if (isPackageExists("com.google.zxing.client.android")) {
						Intent intent = new Intent(Activity_MAIN.this,
								CaptureActivity.class);
						startActivityForResult(intent, 9);
					}
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON PRISE DE POSTE******************************************//

			bouton_pdp.setOnClickListener(new OnClickListener() {
				// Take-shift flow: a confirmation, then in deferred mode a reload from the
				// synchronisation file, then either password entry when authentication types
				// exist, or the agent list activity with request code 10.
				public void onClick(View v) {
					final AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(Activity_MAIN.this, 0))
							.create();
					alertDialog.setTitle("Prise de poste");
					alertDialog
							.setMessage("Voulez-vous effectuer une prise de poste ?");
					alertDialog
							.setIcon(android.R.drawable.ic_menu_info_details);
					alertDialog.setButton("Oui",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sharedPreferences = getSharedPreferences(
											"MY_SHARED_PREF",
											Context.MODE_PRIVATE);
									final boolean tempsdiff = sharedPreferences
											.getBoolean("tempsdiffere", false);
									// Deferred mode reloads the reference tables from the file
									// first. If that fails, both dialogs are dismissed and no
									// shift is started.
									if (tempsdiff == true) {
										final AlertDialog refreshDialog;
										refreshDialog = new AlertDialog.Builder(
												Activity_MAIN.this).create();
										refreshDialog.setTitle("Actualisation en cours");
										refreshDialog.setMessage("Veuillez patienter...");
										refreshDialog.show();
										
										if (!refreshTempsDiffere()) {
											refreshDialog.dismiss();
											alertDialog.dismiss();
											return;
										} else {
											
											refreshDialog.dismiss();
										}
									}
									
									picMceBdd.open();
									ArrayList<String> type_auth = picMceBdd
											.getTypeAuthentification();
									if (picMceBdd != null) {
										picMceBdd.close();
									}

									// A non-empty list of authentication types selects password
									// entry; an empty list falls back to choosing the agent from a
									// list.
									if (type_auth.size() > 0) {
										final Dialog mdp_dialog = new Dialog(
												context, 0);
										mdp_dialog
												.setContentView(R.layout.popup_mdp);
										mdp_dialog
												.setTitle("Entrer votre mot de passe");

										final EditText mdp = (EditText) mdp_dialog
												.findViewById(R.id.editTextPassword);
										Button ok = (Button) mdp_dialog
												.findViewById(R.id.buttonOK);
										Button annuler = (Button) mdp_dialog
												.findViewById(R.id.buttonAnnuler);

										ok.setOnClickListener(new OnClickListener() {
											@SuppressLint("DefaultLocale")
											public void onClick(View v) {
												String mdp_entre = mdp
														.getText().toString();
												picMceBdd.open();
												agents agent = picMceBdd
														.getAgentPassword(mdp_entre);
												if (picMceBdd != null) {
													picMceBdd.close();
												}
												// The password alone identifies the agent. When
												// nothing matches, a toast is shown and the dialog
												// stays open for another try.
												if (agent == null) {
													Toast.makeText(
															getApplicationContext(),
															"Mot de passe incorrect",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													String enhors = agent
															.getEnHors();
													// Only an agent whose ENHORS value is exactly "En
													// service" may take the shift. "Hors service" gets a
													// message; any other value closes nothing and shows
													// nothing.
													if (enhors
															.equals("Hors service")) {
														Toast.makeText(
																getApplicationContext(),
																"Vous n'avez pas pris votre service",
																Toast.LENGTH_SHORT)
																.show();
													}

													if (enhors
															.equals("En service")) {
														mdp_dialog.dismiss();

														nomagent = agent
																.getNomAgent();
														codeagent = agent
																.getCodeAgent();
														identifiantposte = agent
																.getIdentifiantPoste();

														SharedPreferences sharedPrefer = getSharedPreferences(
																"MY_SHARED_PREF",
																Context.MODE_PRIVATE);
														SharedPreferences.Editor editor = sharedPrefer
																.edit();
														// Writes pdp from the "yosh" preference (true when
														// that key is absent), together with the agent
														// identity that later events carry.
														editor.putBoolean(
																"pdp",
																sharedPrefer
																		.getBoolean(
																				"yosh",
																				true));
														editor.putString(
																"nomagent",
																nomagent);
														editor.putString(
																"codeagent",
																codeagent);
														editor.putInt(
																"identifiantposte",
																identifiantposte);
														editor.commit();
														// Visibility, the spoken and shown greeting and the
														// PRISE DE POSTE event follow the saved identity.
														// wobservation must be set before
														// mce_enregistre_acte, which copies it into both
														// event rows.
														makeVisible();
														OrientationService
																.speakOut("Bienvenue Agent "
																		+ nomagent
																				.toLowerCase());
														tv_info.setText("Bienvenue Agent "
																+ nomagent);
														wobservation = "Prise de poste de "
																+ nomagent
																+ " sur MCE MOBILE PRO";
														mce_enregistre_acte(
																"PRISE DE POSTE",
																"", 0, 1);
														OrientationService
																.resetCapteur();
														// *********VERIFICATION
														// DE
														// L'ACTIVATION
														// GPS***************************//
														LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
														// After a successful shift start, offers the
														// location settings screen when GPS is off.
														if (!manager
																.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
															buildAlertMessageNoGps();
														}

													}
												}

											}
										});
										annuler.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												mdp_dialog.dismiss();
											}
										});

										mdp_dialog.show();
									} else {
										Intent intent = new Intent(
												Activity_MAIN.this,
												Activity_Liste_Agents.class);
										startActivityForResult(intent, 10);
									}
									picMceBdd.close();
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

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON FIN DE POSTE******************************************//

			bouton_fdp.setOnClickListener(new OnClickListener() {
				// End-of-shift flow. The two blocking warnings can both appear. The confirmation
				// appears only when no round is running and there is either no task or a paused
				// one.
				public void onClick(View v) {
					SharedPreferences sharedPrefer = getSharedPreferences(
							"MY_SHARED_PREF", Context.MODE_PRIVATE);
					boolean depart_rnd = sharedPrefer.getBoolean(
							"depart_ronde", false);
					boolean tache = sharedPrefer.getBoolean("tache", false);
					boolean pause_tache = sharedPrefer.getBoolean(
							"pause_tache", false);
					final boolean tempsdiff = sharedPrefer.getBoolean("tempsdiffere", false);
					if (tache == true) {
						if (pause_tache == false) {
							final AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(
									new ContextThemeWrapper(
											Activity_MAIN.this, 0)).create();
							alertDialog.setTitle("Attention !");
							alertDialog
									.setMessage("Veuillez effectuer la fin de tâche avant la fin de poste.");
							alertDialog
									.setIcon(android.R.drawable.ic_menu_info_details);
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											alertDialog.dismiss();
										}
									});

							alertDialog.show();
						}
					}

					if (depart_rnd == true) {
						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog.setTitle("Attention !");
						alertDialog
								.setMessage("Veuillez effectuer votre retour de ronde avant la fin de poste.");
						alertDialog
								.setIcon(android.R.drawable.ic_menu_info_details);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
									}
								});

						alertDialog.show();
					}

					// && binds tighter than ||, so this reads !tache || (tache && pause_tache).
					// Round off, task on and paused gives true, and the confirmation is shown.
					// Task on and not paused gives false, and only the warning above is shown.
					if (depart_rnd == false
							&& (tache == false || tache == true
									&& pause_tache == true)) {
						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog.setTitle("Fin de poste");
						alertDialog
								.setMessage("Voulez-vous effectuer une fin de poste ?");
						alertDialog
								.setIcon(android.R.drawable.ic_menu_info_details);
						alertDialog.setButton("Oui",
								new DialogInterface.OnClickListener() {

									@SuppressLint("DefaultLocale")
									public void onClick(DialogInterface dialog,
											int which) {
										SharedPreferences sharedPrefer = getSharedPreferences(
												"MY_SHARED_PREF",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPrefer
												.edit();
										// pdp takes the "yosh" preference, false when that key is
										// absent.
										editor.putBoolean("pdp", sharedPrefer
												.getBoolean("yosh", false));
										editor.commit();
										makeInvisible();
										OrientationService
												.speakOut("A biento Agent "
														+ nomagent
																.toLowerCase());
										OrientationService.resetCapteur();
										wobservation = "Fin de poste de "
												+ nomagent
												+ " sur MCE MOBILE PRO";
										// The end-of-shift event is written before clearMce and
										// before the deferred-mode backup, so the backup copy
										// contains it.
										mce_enregistre_acte("FIN DE POSTE", "",
												0, 1);
										picMceBdd.open();
										picMceBdd.clearMce();
										
										// In deferred mode the database file is copied out first;
										// only then are the rounds, means and event tables
										// emptied.
										if(tempsdiff == true){
											backupDatabase();
											picMceBdd.open();
											picMceBdd.clearRondes();
											picMceBdd.clearMoyens();
											picMceBdd.clearEvenement();
											picMceBdd.clearJEvenement();										
										}
										
										
										
										if (picMceBdd != null) {
											picMceBdd.close();
										}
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

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON MCE******************************************//

			bouton_mce.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Activity_MAIN.this, Mce.class);
					startActivity(intent);
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON EVENEMENT******************************************//

			bouton_evenement.setOnClickListener(new OnClickListener() {
				// Lists event names from the local database. Picking one opens the custom report
				// activity when that event has custom fields, or the plain sending activity
				// otherwise; the name is passed as "nomEvenement".
				public void onClick(View v) {

					picMceBdd.open();
					ArrayList<String> listeEvenement = picMceBdd
							.getListEvenement();
					if (picMceBdd != null) {
						picMceBdd.close();
					}

					AlertDialog.Builder builderSingle = new AlertDialog.Builder(
							Activity_MAIN.this);
					builderSingle.setIcon(R.drawable.evenementwhite);
					builderSingle.setTitle("Choisissez un évènement : ");
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							Activity_MAIN.this,
							android.R.layout.select_dialog_singlechoice,
							listeEvenement);
					builderSingle.setNegativeButton("Annuler",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builderSingle.setAdapter(arrayAdapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String strName = arrayAdapter.getItem(which);
									// An empty entry in the list gives a toast instead of opening
									// a form for no event.
									if (!TextUtils.isEmpty(strName)) {
										picMceBdd.open();
										ArrayList<EvenementPerso> list = picMceBdd
												.getEvenementPersoFromNomEvenement(strName);
										if (picMceBdd != null) {
											picMceBdd.close();
										}

										if (list.size() == 0) {
											Intent intent = new Intent(
													Activity_MAIN.this,
													EnvoyerEvenement.class);
											intent.putExtra("nomEvenement",
													strName);
											startActivity(intent);
										} else {
											Intent intentPerso = new Intent(
													Activity_MAIN.this,
													Activity_RapportPerso.class);
											intentPerso.putExtra(
													"nomEvenement", strName);
											startActivity(intentPerso);
										}

									} else {
										Toast.makeText(
												getApplicationContext(),
												"Aucune information sélectionné",
												Toast.LENGTH_LONG).show();
									}
									dialog.dismiss();
								}
							});
					builderSingle.show();
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON APPEL 1******************************************//

			bouton1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// num1 and num2 were read from preferences when onCreate ran, so changes made
					// later apply only once the activity is created again. ACTION_CALL places the
					// call directly, with no dialer screen to confirm.
					if (num1.length() != 0) {
						Intent appel = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + num1.toString()));
						startActivity(appel);
					} else {
						Toast.makeText(getApplicationContext(),
								"Numéro d'urgence 1 non-enregistré",
								Toast.LENGTH_LONG).show();
					}
				}

			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON APPEL 2******************************************//

			bouton2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (num2.length() != 0) {
						Intent appel = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + num2.toString()));
						startActivity(appel);
					} else {
						Toast.makeText(getApplicationContext(),
								"Numéro d'urgence 2 non-enregistré",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON TACHE******************************************//

			bouton_tache.setOnClickListener(new OnClickListener() {
				// Treats the task button as a three-state switch read from preferences: with no
				// task it opens task selection, with a running task it opens that task's elements,
				// and with a paused task it asks whether to resume.
				public void onClick(View v) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"MY_SHARED_PREF", Context.MODE_PRIVATE);
					boolean tache = sharedPreferences
							.getBoolean("tache", false);
					boolean pause_tache = sharedPreferences.getBoolean(
							"pause_tache", false);
					final String description = sharedPreferences.getString(
							"description", "");

					if (tache == false) {
						Intent intent = new Intent(Activity_MAIN.this,
								Activity_Tache.class);
						startActivity(intent);
					} else {

						if (pause_tache == false) {
							Intent intent = new Intent(Activity_MAIN.this,
									Activity_ElementTache.class);
							startActivity(intent);
						} else {
							final AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(
									new ContextThemeWrapper(
											Activity_MAIN.this, 0)).create();
							alertDialog.setTitle("Reprendre une tâche");
							alertDialog
									.setMessage("Voulez-vous reprendre la tâche "
											+ description + " mise en pause ?");
							alertDialog
									.setIcon(android.R.drawable.ic_menu_info_details);
							alertDialog.setButton("Oui",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

											SharedPreferences sharedPrefer = getSharedPreferences(
													"MY_SHARED_PREF",
													Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPrefer
													.edit();

											// Clears pause_tache from the "yosh" preference (false
											// when absent). The resumption is then logged as a
											// moyens row with gestion "PAU" and code "000000"
											// under the current task number, which defaults to 0.
											editor.putBoolean(
													"pause_tache",
													sharedPrefer.getBoolean(
															"yosh", false));
											editor.commit();

											int numerotache = sharedPrefer
													.getInt("numerotache", 0);

											Date today = new Date();
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"yyyyMMdd");
											String date = dateFormat
													.format(today);
											SimpleDateFormat heureFormat = new SimpleDateFormat(
													"HHmm");
											String heure = heureFormat
													.format(today);

											picMceBdd.open();
											moyens moy = new moyens();
											moy.setNumeroTache(numerotache);
											moy.setNomDuMoyen("Reprise de la tâche par "
													+ nomagent);
											moy.setCodeDuMoyen("000000");
											moy.setDateControle(date);
											moy.setHeureControle(heure);
											moy.setGestion("PAU");
											moy.setNomAgent(nomagent);
											moy.setNomFichier("");
											moy.setRapport("");
											moy.setIdentifiantPoste(identifiantposte);
											moy.setNomAppareil(nom_appareil);
											moy.setImei(mac);
											// The position is stored as "latitude,longitude" from
											// the OrientationService strings, the same form the
											// events use.
											moy.setGpsLoc(OrientationService
													.getLatitudeString()
													+ ","
													+ OrientationService
															.getLongitudeString());

											picMceBdd.insertMoyen(moy);
											if (picMceBdd != null) {
												picMceBdd.close();
											}
											
											// Back to the red running-task background once the
											// task resumes.
											bouton_tache
													.setBackgroundResource(R.drawable.btn_red_tache);
											OrientationService
													.speakOut("Reprise de la tâche "
															+ description);
											Intent intent = new Intent(
													Activity_MAIN.this,
													Activity_ElementTache.class);
											startActivity(intent);
											alertDialog.dismiss();
										}
									});
							alertDialog.setButton2("Non",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											alertDialog.dismiss();
										}
									});

							alertDialog.show();
						}
					}
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON SOS******************************************//

			bouton_sos.setOnTouchListener(new View.OnTouchListener() {

				// Hold-to-alert on the SOS button. ACTION_DOWN starts the polling runnable only
				// when no press is already being timed, and ACTION_UP cancels it. Any other action
				// returns false, so moves are left to the button itself.
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = true;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (time == 0) {
							
							// A maximum of 4 matches m_appuie_sos, which fires once the elapsed
							// whole seconds exceed 4.
							progressBar.setMax(4);
							progressBar.setProgress(0);
							progressBar.setVisibility(View.VISIBLE);
							bouton_sos.setBackgroundResource(R.drawable.black_sos);
							time = 1;
							Calendar c = Calendar.getInstance();
							now = (int) (c.getTimeInMillis() / 1000);
							// A new Handler for each press, bound to the main thread;
							// stopRepeatingTask then acts on this handler.
							m_handler = new Handler();
							startRepeatingTask();
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						progressBar.setVisibility(View.INVISIBLE);
						bouton_sos.setBackgroundResource(R.drawable.sos);
						time = 0;
						stopRepeatingTask();
					} else {
						ret = false;
					}
					return ret;
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON COVER ZONE******************************************//

			bouton_coverzone.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Returning to a covered area needs the network, because coverZone must ask
					// the web service to drop the declaration. When offline, only a warning is
					// shown and the buttons stay as they are.
					if (!isOnline()) {
						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog.setTitle("Pas de connexion internet");
						alertDialog
								.setMessage("Vérifiez vos paramètres de connexion internet");
						alertDialog
								.setIcon(android.R.drawable.ic_menu_info_details);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						alertDialog.show();
					} else {
						mCoverZone = new coverZone();
						mCoverZone.execute((Void) null);

						bouton_coverzone.setVisibility(View.INVISIBLE);
						bouton_uncoverzone.setVisibility(View.VISIBLE);
					}
				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON UNCOVER ZONE******************************************//

			bouton_uncoverzone.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!isOnline()) {
						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog.setTitle("Pas de connexion internet");
						alertDialog
								.setMessage("Vérifiez vos paramètres de connexion internet");
						alertDialog
								.setIcon(android.R.drawable.ic_menu_info_details);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						alertDialog.show();
					} else {
						// Opens the duration picker; timePickerListener continues the declaration
						// with comment entry and uncoverZone.
						showDialog(TIME_DIALOG_ID);
					}

				}
			});

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON DEPART RONDE******************************************//

			bouton_depart_ronde.setOnClickListener(new OnClickListener() {
				// Starting a round stores depart_ronde from "yosh" (true when absent), swaps the
				// round buttons, shows the barcode button when barcode rounds are enabled, and
				// inserts a DEP marker row.
				public void onClick(View v) {

					final AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(Activity_MAIN.this, 0))
							.create();
					alertDialog.setTitle("Départ en ronde");
					alertDialog
							.setMessage("Voulez-vous partir en ronde ?");
					alertDialog
							.setIcon(android.R.drawable.ic_menu_info_details);

					alertDialog.setButton("Oui",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sharedPrefer = getSharedPreferences(
											"MY_SHARED_PREF",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPrefer
											.edit();
									editor.putBoolean("depart_ronde",
											sharedPrefer.getBoolean("yosh",
													true));
									editor.commit();
									OrientationService
											.speakOut("Départ en ronde");
									bouton_depart_ronde
											.setVisibility(View.INVISIBLE);
									bouton_retour_ronde
											.setVisibility(View.VISIBLE);
									if (rondecodebarre == true) {
										bouton_barcode
												.setVisibility(View.VISIBLE);
									}
									
									addTag("DEP");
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

			// *******************************************LORS DU CLIC SUR LE
			// BOUTON RETOUR RONDE******************************************//

			bouton_retour_ronde.setOnClickListener(new OnClickListener() {
				// Ending a round first lists the points still unchecked. Both confirmation paths
				// clear depart_ronde, reset nomDernierPoint, empty the in-progress round table and
				// insert a CLO marker row.
				public void onClick(View v) {

					String liste_point = "";
					picMceBdd.open();
					ArrayList<rondesencours> listrondes = picMceBdd
							.getPointNotChecked();
					if (picMceBdd != null) {
						picMceBdd.close();
					}
					if (listrondes.size() > 0) {
						// Builds one line per unchecked point label, separated by the platform
						// line separator, for the warning text.
						for (int i = 0; i < listrondes.size(); i++) {
							liste_point = liste_point
									+ listrondes.get(i).getLibelle()
									+ System.getProperty("line.separator");
						}
						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog
								.setTitle("Attention! La ronde en cours n'est pas complète");
						alertDialog.setMessage("Il reste "
								+ listrondes.size()
								+ " point(s) à controler : "
								+ System.getProperty("line.separator")
								+ liste_point + "Voulez-vous continuer ?");

					
						alertDialog
								.setIcon(android.R.drawable.ic_dialog_alert);

						alertDialog.setButton("Oui",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SharedPreferences sharedPrefer = getSharedPreferences(
												"MY_SHARED_PREF",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPrefer
												.edit();
										editor.putBoolean(
												"depart_ronde",
												sharedPrefer.getBoolean("yosh",
														false));
										editor.commit();
										OrientationService
												.speakOut("Retour de ronde");
										// Reset so the next SOS message reports no last point.
										nomDernierPoint = "Aucun";
										bouton_depart_ronde
												.setVisibility(View.VISIBLE);
										bouton_retour_ronde
												.setVisibility(View.INVISIBLE);
										bouton_barcode
												.setVisibility(View.INVISIBLE);
										picMceBdd.open();
										picMceBdd.clearRondesEnCours();
										if (picMceBdd != null) {
											picMceBdd.close();
										}
										
										addTag("CLO");
									}
								});
						alertDialog.setButton2("Non",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										alertDialog.dismiss();
									}
								});

						alertDialog.show();

					} else {

						final AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Activity_MAIN.this, 0))
								.create();
						alertDialog.setTitle("Retour de ronde");
						alertDialog
								.setMessage("Voulez-vous revenir de ronde ?");
						alertDialog
								.setIcon(android.R.drawable.ic_menu_info_details);

						alertDialog.setButton("Oui",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SharedPreferences sharedPrefer = getSharedPreferences(
												"MY_SHARED_PREF",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPrefer
												.edit();
										editor.putBoolean(
												"depart_ronde",
												sharedPrefer.getBoolean("yosh",
														false));
										editor.commit();
										OrientationService
												.speakOut("Retour de ronde");
										bouton_depart_ronde
												.setVisibility(View.VISIBLE);
										bouton_retour_ronde
												.setVisibility(View.INVISIBLE);
										bouton_barcode
												.setVisibility(View.INVISIBLE);
										nomDernierPoint = "Aucun";
										picMceBdd.open();
										picMceBdd.clearRondesEnCours();
										if (picMceBdd != null) {
											picMceBdd.close();
										}

										addTag("CLO");
									}
								});
						alertDialog.setButton2("Non",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										alertDialog.dismiss();
									}
								});

						alertDialog.show();

					}

				}
			});
		}

	}

	/**
	 * Runs the first check immediately on the calling thread; the runnable then reschedules itself
	 * through m_handler, which must already exist.
	 */
	public void startRepeatingTask() {
		m_appuie_sos.run();
	}

	/**
	 * Removes pending runs from the current m_handler, which the SOS touch handler creates before
	 * starting the task.
	 */
	public void stopRepeatingTask() {
		m_handler.removeCallbacks(m_appuie_sos);
	}

	// *******************************************LE RESULTAT DE L'ACTIVITE
	// QUI RETOURNE UN RESULTAT PREND PLACE ICI******************************************//

	@SuppressLint("DefaultLocale")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Agent chosen from the list (request 10). "result" carries the agent name, and the post
		// id falls back to 1 when its extra is missing. The state changes match a password-based
		// shift start.
		if (resultCode == RESULT_OK && requestCode == 10) {
			nomagent = data.getStringExtra("result");
			codeagent = data.getStringExtra("codeagent");
			identifiantposte = data.getIntExtra("identifiantposte", 1);
			SharedPreferences sharedPrefer = getSharedPreferences(
					"MY_SHARED_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPrefer.edit();
			editor.putBoolean("pdp", sharedPrefer.getBoolean("yosh", true));
			editor.putString("nomagent", nomagent);
			editor.putString("codeagent", codeagent);
			editor.putInt("identifiantposte", identifiantposte);
			editor.commit();
			makeVisible();
			OrientationService.speakOut("Bienvenue Agent "
					+ nomagent.toLowerCase());
			tv_info.setText("Bienvenue Agent " + nomagent);
			OrientationService.resetCapteur();
			wobservation = "Prise de poste de " + nomagent
					+ " sur MCE MOBILE PRO";
			mce_enregistre_acte("PRISE DE POSTE", "", 0, 1);

			// *********VERIFICATION DE L'ACTIVATION
			// GPS***************************//

			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			}
		}
		// Scan result (request 9): the decoded text is passed to TagViewer as "code".
		if (resultCode == RESULT_OK && requestCode == 9) {
			String code = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(this, TagViewer.class);
			intent.putExtra("code", code);
			startActivity(intent);
		}
	}

	/**
	 * showDialog calls this once per id and keeps the dialog it returns. The picker starts at 0 h
	 * 10 in 24-hour mode.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case TIME_DIALOG_ID:
			timePickerDialog = new MyTimePickerDialog(this, 0,
					timePickerListener, 0, 10, true);
			timePickerDialog.setTitle("Temps d'absence avant diffusion d'alertes");
			return timePickerDialog;

		}

		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__main, menu);
		return true;
	}

	/**
	 * Dispatches the menu: settings (behind the admin password when one is set), data refresh, the
	 * instructions file browser, and an information dialog. Unknown items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		switch (item.getItemId()) {

		case R.id.parametres:

			SharedPreferences sharedPreferences = getSharedPreferences(
					"MY_SHARED_PREF", Context.MODE_PRIVATE);
			final String mdpadmin = sharedPreferences.getString("mdpadmin", "");
			// With an empty admin password the settings open directly. In both cases the activity
			// finishes once settings open, so it is created again afterwards and rereads every
			// preference.
			if (mdpadmin.isEmpty() == false) {
				final Dialog dialog = new Dialog(context, 0);
				dialog.setContentView(R.layout.popup_mdp);
				dialog.setTitle("Entrer le mot de passe administrateur");

				final EditText mdp = (EditText) dialog
						.findViewById(R.id.editTextPassword);
				Button ok = (Button) dialog.findViewById(R.id.buttonOK);
				Button annuler = (Button) dialog.findViewById(R.id.buttonAnnuler);

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String mdp_entre = mdp.getText().toString();
						// Plain string comparison with the stored admin password; a wrong entry
						// keeps the dialog open.
						if (mdp_entre.equals(mdpadmin)) {
							Intent intent = new Intent(Activity_MAIN.this,
									SettingsActivity.class);
							startActivity(intent);
							dialog.dismiss();
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"Mot de passe incorrect", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
				annuler.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			} else {
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.refresh:
			
			SharedPreferences sharedPref = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
			boolean tempsdiffere = sharedPref.getBoolean("tempsdiffere", false);

			// The database file is copied out before any refresh, even in deferred mode where no
			// network reload follows.
			backupDatabase();
			
			// Only real-time mode reloads from the network here; in deferred mode the reload
			// happens during the take-shift flow.
			if (tempsdiffere == false) {

				if (!isOnline()) {

					final AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(
							new ContextThemeWrapper(this, 0)).create();
					alertDialog.setTitle("Pas de connexion internet");
					alertDialog
							.setMessage("Vérifiez vos paramètres de connexion internet");
					alertDialog
							.setIcon(android.R.drawable.ic_menu_info_details);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alertDialog.show();
				} else {
					// A new refresh instance on each click, since an AsyncTask executes only once.
					mRefresh = new refresh();
					mRefresh.execute((Void) null);
					
				}
			}
			break;
		case R.id.consignes:
			Intent intent = new Intent(this, FileExplore.class);
			startActivity(intent);
			break;
		case R.id.info:

			SharedPreferences sharedPreference = getSharedPreferences(
					"MY_SHARED_PREF", Context.MODE_PRIVATE);
			boolean prefPtiActif = sharedPreference.getBoolean("ptiactif",
					false);
			boolean rondeadmin = sharedPreference.getBoolean("rondeadmin",
					false);
			boolean absencemouvement = sharedPreference.getBoolean(
					"absencemouvement", false);
			boolean sosactive = sharedPreference
					.getBoolean("sosactive", false);
			boolean differe = sharedPreference.getBoolean("tempsdiffere", false);
			String nom_tel = sharedPreference.getString("nom_tel", "");
			String pti, ronde, abs, sos, tps_differe;
			if (prefPtiActif) {
				pti = "Activé";
			} else {
				pti = "Désactivé";
			}
			if (rondeadmin) {
				ronde = "Activé";
			} else {
				ronde = "Désactivé";
			}
			if (absencemouvement) {
				abs = "Activé";
			} else {
				abs = "Désactivé";
			}
			if (sosactive) {
				sos = "Activé";
			} else {
				sos = "Désactivé";
			}
			
			if (differe) {
				tps_differe = "MCE Mobile Pro fonctionne en temps différé.";
			} else {
				tps_differe = "MCE Mobile Pro fonctionne en temps réel.";
			}

			// Shows the installed versionName; if the lookup fails, the version stays empty.
			PackageManager pm = this.getPackageManager();
			PackageInfo pi;
			String version = "";

			try {
				pi = pm.getPackageInfo(this.getPackageName(), 0);
				version = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
					0)).create();
			alertDialog.setTitle("Informations");
			alertDialog.setMessage("MCE Mobile Pro Version " + version
					+ System.getProperty("line.separator")
					+ "Nom de l'appareil : " + nom_tel
					+ System.getProperty("line.separator")
                    + tps_differe
					+ System.getProperty("line.separator")
					+ "Fonctions PTI : " + pti
					+ System.getProperty("line.separator")
					+ "Détection d'absence de mouvement : " + abs
					+ System.getProperty("line.separator")
					+ "Alerte SOS lorsque l'appareil est à l'envers : " + sos
					+ System.getProperty("line.separator")
					+ "Mode création ronde : " + ronde
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator")
					+ "Copyright Vendor 2015.");
			alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});

			alertDialog.show();

			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;

		}

		return ret;

	}

	/**
	 * Sleeps the calling thread for one second. appelSos uses it between the position SMS and the
	 * alert messages, on the thread that delivered the key or handler event.
	 */
	public void delay() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// *******************************************CORPS DE LA FONCTION D'ALERTE
	// SOS******************************************//

	@SuppressLint("SimpleDateFormat") public void appelSos() {
		// Sends an alert in a fixed order: the position sentence to numnmea, a one-second pause,
		// an ALERTE_VOLONTAIRE event stored locally, a geocoded address, an SMS to each non-empty
		// num1pti to num4pti, an e-mail in the background, and finally a restart of
		// OrientationService's repeating task. Each SMS failure is caught separately, so one bad
		// number does not stop the others.
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		final String num1sos = sharedPreferences.getString("num1pti", "");
		final String num2sos = sharedPreferences.getString("num2pti", "");
		final String num3sos = sharedPreferences.getString("num3pti", "");
		final String num4sos = sharedPreferences.getString("num4pti", "");
		final String numnmea = sharedPreferences.getString("numnmea", "");
		final String nomtel = sharedPreferences.getString("nom_tel", "");
		nmea = OrientationService.getNmea();

		// NMEA

		if (numnmea.length() != 0) {
			try {
				SmsManager sms = SmsManager.getDefault();
				// divideMessage splits text longer than one SMS into parts, which are sent as one
				// multipart message.
				ArrayList<String> parts = sms.divideMessage(nmea);
				sms.sendMultipartTextMessage(numnmea.toString(), null, parts,
						null, null);
				delay();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS non-envoyé",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String date = dateFormat.format(today);
		SimpleDateFormat heureFormat = new SimpleDateFormat("HH:mm");
		String heure = heureFormat.format(today);

		picMceBdd.open();
		// The observation must be set before mce_enregistre_acte copies it into the event. The
		// event uses category ALERTE, colour 128 and priority 1.
		setObservation("ALERTE_VOLONTAIRE"
				+ System.getProperty("line.separator")
				+ System.getProperty("line.separator") + "Nom du GSM : "
				+ nomtel.toString() + System.getProperty("line.separator")
				+ "Alerte déclenchée le " + date + " à " + heure
				+ System.getProperty("line.separator") + "Dernier point lu : "
				+ nomDernierPoint);
		mce_enregistre_acte("ALERTE_VOLONTAIRE", "ALERTE", 128, 1);
		if (picMceBdd != null) {
			picMceBdd.close();
		}

		try {
			latitude = OrientationService.getLatitude();
			longitude = OrientationService.getLongitude();
			latitude_str = OrientationService.getLatitudeString();
			longitude_str = OrientationService.getLongitudeString();
			accuracy_str = OrientationService.getAccuracyString();
			// Asks for at most one address. When geocoding throws or finds nothing, address and
			// city keep their previous values, which are empty strings before the first success.
			addresses = geocoder
					.getFromLocation(latitude, longitude, 1);
			if (addresses.size() != 0) {
				address = addresses.get(0)
						.getAddressLine(0);
				city = addresses
						.get(0).getAddressLine(1);
				// une adresse sur une seule ligne n'a pas de deuxieme ligne
				if (city == null) {
					city = "";
				}
			}
		} catch (IOException e) {
			Log.e("address", e.toString());
		}

		// The same text is built for each of the four numbers: device name, accuracy in metres, a
		// map link made from the latitude and longitude strings, the address, and the last point
		// read.
		if (num1sos.length() != 0) {
			try {
				final SmsManager sms = SmsManager.getDefault();

				String longMessage = "ALERTE SOS."
						+ System.getProperty("line.separator") + "Nom du GSM : "
						+ nomtel.toString()
						+ System.getProperty("line.separator") + "Précision : "
						+ accuracy_str + "m "
						+ System.getProperty("line.separator")
						+ "Localisation : "
						+ System.getProperty("line.separator")
						+ "http://maps.google.com/maps?hl=fr&z=14&q="
						+ latitude_str.toString() + ","
						+ longitude_str.toString()
						+ System.getProperty("line.separator")
						+ address.toString() + " " + city.toString()
						+ System.getProperty("line.separator")
						+ "Dernier point lu : " + nomDernierPoint;
				ArrayList<String> parts = sms.divideMessage(longMessage);
				sms.sendMultipartTextMessage(num1sos.toString(), null, parts,
						null, null);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS non-envoyé",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		if (num2sos.length() != 0) {
			try {
				final SmsManager sms = SmsManager.getDefault();

				String longMessage = "ALERTE SOS."
						+ System.getProperty("line.separator") + "Nom du GSM : "
						+ nomtel.toString()
						+ System.getProperty("line.separator") + "Précision : "
						+ accuracy_str + "m "
						+ System.getProperty("line.separator")
						+ "Localisation : "
						+ System.getProperty("line.separator")
						+ "http://maps.google.com/maps?hl=fr&z=14&q="
						+ latitude_str.toString() + ","
						+ longitude_str.toString()
						+ System.getProperty("line.separator")
						+ address.toString() + " " + city.toString()
						+ System.getProperty("line.separator")
						+ "Dernier point lu : " + nomDernierPoint;
				ArrayList<String> parts = sms.divideMessage(longMessage);
				sms.sendMultipartTextMessage(num2sos.toString(), null, parts,
						null, null);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS non-envoyé",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		if (num3sos.length() != 0) {
			try {
				final SmsManager sms = SmsManager.getDefault();

				String longMessage = "ALERTE SOS."
						+ System.getProperty("line.separator") + "Nom du GSM : "
						+ nomtel.toString()
						+ System.getProperty("line.separator") + "Précision : "
						+ accuracy_str + "m "
						+ System.getProperty("line.separator")
						+ "Localisation : "
						+ System.getProperty("line.separator")
						+ "http://maps.google.com/maps?hl=fr&z=14&q="
						+ latitude_str.toString() + ","
						+ longitude_str.toString()
						+ System.getProperty("line.separator")
						+ address.toString() + " " + city.toString()
						+ System.getProperty("line.separator")
						+ "Dernier point lu : " + nomDernierPoint;
				ArrayList<String> parts = sms.divideMessage(longMessage);
				sms.sendMultipartTextMessage(num3sos.toString(), null, parts,
						null, null);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS non-envoyé",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		if (num4sos.length() != 0) {
			try {
				final SmsManager sms = SmsManager.getDefault();

				String longMessage = "ALERTE SOS."
						+ System.getProperty("line.separator") + "Nom du GSM : "
						+ nomtel.toString()
						+ System.getProperty("line.separator") + "Précision : "
						+ accuracy_str + "m "
						+ System.getProperty("line.separator")
						+ "Localisation : "
						+ System.getProperty("line.separator")
						+ "http://maps.google.com/maps?hl=fr&z=14&q="
						+ latitude_str.toString() + ","
						+ longitude_str.toString()
						+ System.getProperty("line.separator")
						+ address.toString() + " " + city.toString()
						+ System.getProperty("line.separator")
						+ "Dernier point lu : " + nomDernierPoint;
				ArrayList<String> parts = sms.divideMessage(longMessage);
				sms.sendMultipartTextMessage(num4sos.toString(), null, parts,
						null, null);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS non-envoyé",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		// The e-mail goes through an AsyncTask because sendEmail does network I/O.
		mEnvoyer = new EnvoyerEmail();
		mEnvoyer.execute((Void) null);

		// Sets numero_Appel to 0 and setPtiCascade(false) on OrientationService, then adds its
		// handler and starts its repeating task.
		OrientationService.numero_Appel = 0;
		OrientationService.setPtiCascade(false);
		OrientationService.addHandler();
		OrientationService.startRepeatingTask();
	}

	// *******************************************FONCTION ENVOI D'EMAIL
	// D'ALERTE SOS******************************************//

	public boolean sendEmail() {
		// Builds a Mail from the SMTP preferences and sends it to the valid alert addresses.
		// Returns false when the first address is invalid, when send reports failure, or when it
		// throws. Runs from EnvoyerEmail, off the main thread.
		int numberMail = 0;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		String nomtel = sharedPreferences.getString("nom_tel", "");

		// Parametres SMTP
		final String smtpServer = sharedPreferences.getString("smtpServer", "");
		final String smtpPort = sharedPreferences.getString("smtpPort", "");
		final String smtpUser = sharedPreferences.getString("smtpUser", "");
		final String smtpUserPwd = sharedPreferences.getString("smtpUserPwd", "");
		final boolean smtpAuth = sharedPreferences.getBoolean("smtpAuth", false);

		final String mail1sos = sharedPreferences.getString("mail1pti", "");
		final String mail2sos = sharedPreferences.getString("mail2pti", "");
		final String mail3sos = sharedPreferences.getString("mail3pti", "");
		final String mail4sos = sharedPreferences.getString("mail4pti", "");
		Mail m = new Mail(smtpUser, smtpUserPwd, smtpServer, smtpPort, smtpAuth);

		String[] toArr = {};
		// Counting stops at the first invalid address. With mail1 and mail2 valid, mail3 empty and
		// mail4 valid, numberMail is 2 and mail4 is not used.
		if (checkEmail(mail1sos)) {
			numberMail = 1;
			if (checkEmail(mail2sos)) {
				numberMail = 2;
				if (checkEmail(mail3sos)) {
					numberMail = 3;
					if (checkEmail(mail4sos)) {
						numberMail = 4;
					}
				}
			}

			switch (numberMail) {
			case 1:
				toArr = new String[] { mail1sos };
				break;
			case 2:
				toArr = new String[] { mail1sos, mail2sos };
				break;
			case 3:
				toArr = new String[] { mail1sos, mail2sos, mail3sos };
				break;
			case 4:
				toArr = new String[] { mail1sos, mail2sos, mail3sos, mail4sos };
				break;

			}

			m.setTo(toArr);
			m.setFrom("alerts@vendor.example");
			m.setSubject("ALERTE SOS: " + nomtel.toString());
			// Uses the position and address fields that appelSos filled just before starting this
			// task.
			m.setBody("Alerte SOS envoyé."
					+ System.getProperty("line.separator") + "Nom du GSM : "
					+ nomtel.toString() + System.getProperty("line.separator")
					+ "Précision : " + accuracy_str + "m "
					+ System.getProperty("line.separator") + "Localisation : "
					+ System.getProperty("line.separator")
					+ "http://maps.google.com/maps?hl=fr&z=14&q="
					+ latitude_str.toString() + "," + longitude_str.toString()
					+ System.getProperty("line.separator") + address.toString()
					+ " " + city.toString()
					+ System.getProperty("line.separator")
					+ "Dernier point lu : " + nomDernierPoint);
			try {
				if (m.send()) {
					Log.i("Email", "Bien envoyé");
				} else {
					Log.i("Email", "RATE !Pas envoyé");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	// *******************************************VERIFIE L'ADRESSE MAIL
	// D'ALERTE SOS******************************************//
	private boolean checkEmail(String email) {
		// Whole-string match against EMAIL_ADDRESS_PATTERN, so surrounding spaces make an address
		// invalid.
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	// *******************************************VERIFIE LA CONNEXION
	// INTERNET------******************************************//
	public boolean isOnline() {
		// True only when there is an active network that is connected or still connecting.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isConnectedOrConnecting());
	}

	// *******************************************ALGORYTHME CRYTAGE HASH IMEI
	// AVEC SHA-1******************************************//
	private static String encryptPassword(String password) {
		// Returns the lowercase hex SHA-1 of the string's UTF-8 bytes, 40 characters for the
		// 20-byte digest. If either caught exception occurs, the empty starting value is returned.
		String sha1 = "";
		try {
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update(password.getBytes("UTF-8"));
			sha1 = byteToHex(crypt.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sha1;
	}

	private static String byteToHex(final byte[] hash) {
		// Each byte becomes two lowercase hex digits. For %x, Formatter adds 256 to a negative
		// byte, so -1 becomes "ff" and 10 becomes "0a".
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	/*
	 * ================================================================================
	 * == BOUTON LORS DU PASSAGE EN HORS SERVICE
	 * ========================================================
	 * ======================================
	 */
	public void makeInvisible() {

		// End-of-shift layout: every action is hidden except the take-shift button, including the
		// barcode button and the PTI notice.
		bouton1.setVisibility(View.INVISIBLE);
		bouton2.setVisibility(View.INVISIBLE);
		bouton_sos.setVisibility(View.INVISIBLE);
		bouton_uncoverzone.setVisibility(View.INVISIBLE);
		bouton_coverzone.setVisibility(View.INVISIBLE);
		bouton_mce.setVisibility(View.INVISIBLE);
		bouton_evenement.setVisibility(View.INVISIBLE);
		bouton_tache.setVisibility(View.INVISIBLE);
		bouton_fdp.setVisibility(View.INVISIBLE);
		bouton_pdp.setVisibility(View.VISIBLE);
		bouton_depart_ronde.setVisibility(View.INVISIBLE);
		bouton_retour_ronde.setVisibility(View.INVISIBLE);
		tv_info.setVisibility(View.INVISIBLE);
		tv_01.setVisibility(View.INVISIBLE);
		tv_02.setVisibility(View.INVISIBLE);
		pti_desactive.setVisibility(View.INVISIBLE);
		bouton_pti_barre.setVisibility(View.INVISIBLE);
		bouton_barcode.setVisibility(View.INVISIBLE);
	}

	/*
	 * ================================================================================
	 * == BOUTON LORS DU PASSAGE EN SERVICE
	 * ============================================================
	 * =================================
	 */
	private void makeVisible() {

		// Shift-start layout: shows the action buttons, then narrows them by the current gsmCover
		// and ptiactif preferences the same way onCreate does. bouton_retour_ronde and
		// bouton_barcode are left as they were.
		bouton1.setVisibility(View.VISIBLE);
		bouton2.setVisibility(View.VISIBLE);
		bouton_sos.setVisibility(View.VISIBLE);
		bouton_uncoverzone.setVisibility(View.VISIBLE);
		bouton_coverzone.setVisibility(View.VISIBLE);
		bouton_mce.setVisibility(View.VISIBLE);
		bouton_evenement.setVisibility(View.VISIBLE);
		bouton_tache.setVisibility(View.VISIBLE);
		bouton_fdp.setVisibility(View.VISIBLE);
		bouton_pdp.setVisibility(View.INVISIBLE);
		bouton_depart_ronde.setVisibility(View.VISIBLE);
		tv_info.setVisibility(View.VISIBLE);
		tv_01.setVisibility(View.VISIBLE);
		tv_02.setVisibility(View.VISIBLE);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		boolean gsm_cover = sharedPreferences.getBoolean("gsmCover", true);
		boolean prefPtiActif = sharedPreferences.getBoolean("ptiactif", false);

		if (gsm_cover) {
			bouton_coverzone.setVisibility(View.INVISIBLE);
			bouton_uncoverzone.setVisibility(View.VISIBLE);
		} else {
			bouton_coverzone.setVisibility(View.VISIBLE);
			bouton_uncoverzone.setVisibility(View.INVISIBLE);
		}

		if (prefPtiActif == false) {
			bouton1.setVisibility(View.INVISIBLE);
			bouton2.setVisibility(View.INVISIBLE);
			bouton_sos.setVisibility(View.INVISIBLE);
			bouton_coverzone.setVisibility(View.INVISIBLE);
			bouton_uncoverzone.setVisibility(View.INVISIBLE);
			bouton_pti_barre.setVisibility(View.VISIBLE);
			tv_01.setVisibility(View.INVISIBLE);
			tv_02.setVisibility(View.INVISIBLE);
			pti_desactive.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * ================================================================================
	 * ==== CREER UNE MCE LORS D'UN ACTES
	 * =======================================================
	 * ========================================
	 */

	@SuppressLint("SimpleDateFormat") public static void mce_enregistre_acte(
			String nomevenement, String categorie, int couleurevenement,
			int priorite) {

		// Records one action as two rows with the same fields, one through insertEvenement and one
		// through insertMceEnCours. Each row is stamped with the current date (yyyyMMdd), the time
		// (HHmm) and the seconds since the calcul_entierdate origin. It reads the static agent,
		// post, device and wobservation fields, so callers set wobservation first, and picMceBdd
		// must already be assigned. It opens and closes the helper itself.
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = dateFormat.format(today);
		SimpleDateFormat heureFormat = new SimpleDateFormat("HHmm");
		SimpleDateFormat heureSeconde = new SimpleDateFormat("HHmmss");
		String heure = heureFormat.format(today);
		String heureseconde = heureSeconde.format(today);
		// Also stores the value in the static entierdate, so later readers see the stamp of the
		// last recorded event.
		entierdate = calcul_entierdate(date, heureseconde);

		// *******************************************INSERTION DANS LA
		// TABLE EVENEMENT D'UNE MCE
		// EN COURS******************************************//

		evenement eve = new evenement();
		eve.setDateEvenement(date);
		eve.setHeureEvenement(heure);
		eve.setNomAgent(nomagent);
		eve.setIdentifiantPoste(identifiantposte);
		eve.setNomEvenement(nomevenement);
		eve.setCategorie(categorie);
		eve.setEntierDate(entierdate);
		eve.setCouleurEvenement(couleurevenement);
		eve.setPriorite(priorite);
		// Rows created here are locked, have no attachment, are flagged new and unmodified, and
		// carry the treatment "MOB".
		eve.setVerrouille(1);
		eve.setPieceJointe(0);
		eve.setNomAppareil(nom_appareil);
		eve.setObservation(wobservation);
		eve.setTraitement("MOB");
		eve.setFlagNew(1);
		eve.setFlagModif(0);
		eve.setIdentifiantImei(mac);
		eve.setGpsLoc(OrientationService.getLatitudeString() + ","
				+ OrientationService.getLongitudeString());
		eve.setNomFichier("");
		eve.setType("");

		// *******************************************INSERTION DANS LA TABLE
		// MCE EN COURS D'UNE MCE
		// EN COURS******************************************//

		mceencours mce = new mceencours();
		mce.setDateEvenement(date);
		mce.setHeureEvenement(heure);
		mce.setNomAgent(nomagent);
		mce.setIdentifiantPoste(identifiantposte);
		mce.setNomEvenement(nomevenement);
		mce.setCategorie(categorie);
		mce.setEntierDate(entierdate);
		mce.setCouleurEvenement(couleurevenement);
		mce.setPriorite(priorite);
		mce.setVerrouille(1);
		mce.setPieceJointe(0);
		mce.setNomAppareil(nom_appareil);
		mce.setObservation(wobservation);
		mce.setTraitement("MOB");
		mce.setFlagNew(1);
		mce.setFlagModif(0);
		mce.setIdentifiantImei(mac);
		mce.setGpsLoc(OrientationService.getLatitudeString() + ","
				+ OrientationService.getLongitudeString());
		mce.setNomFichier("");
		mce.setType("");

		// Both inserts share one open and close of the helper.
		picMceBdd.open();
		picMceBdd.insertEvenement(eve);
		picMceBdd.insertMceEnCours(mce);
		if (picMceBdd != null) {
			picMceBdd.close();
		}

	}

	/*
	 * ================================================================================
	 * ==== CALCUL L ENTIER DATE
	 * ================================================
	 * ================================================
	 */

	@SuppressLint("SimpleDateFormat") public static int calcul_entierdate(
			String date, String heure) {
		// Returns the seconds from a fixed local-time origin to the given yyyyMMdd date and HHmmss
		// time, or -1 when parsing fails. Whole days come from both instants shifted by their own
		// time-zone offsets, then the seconds of the day are added, so a summer-time change
		// between the two dates does not lose an hour. One day after the origin at 013005 gives 1
		// × 86400 + (3600 + 1800 + 5) = 91805. The int result holds about 68 years past the
		// origin.
		int result_int = -1;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The deprecated Date constructor counts years from 1900 and months from 0. Formatting and
		// parsing the origin again gives it the same precision as d2.
		Date origine = new Date(110, 0, 1, 0, 0);
		String date_origine = format.format(origine);

		try {
			Date d1 = format.parse(date_origine);
			Date d2 = format.parse(date + heure);
			TimeZone tz = TimeZone.getDefault(); // with each moment's own summer-time offset
			long diffDays = (d2.getTime() + tz.getOffset(d2.getTime()) - d1.getTime() - tz.getOffset(d1.getTime())) / (24 * 60 * 60 * 1000);
			long diffTime = d2.getHours() * 60 * 60
					+ d2.getMinutes() * 60
					+ d2.getSeconds();
			long result = diffTime + 24 * 60 * 60 * diffDays;
			result_int = (int) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_int;
	}

	/*
	 * ================================================================================
	 * ==== DECLARE LE CHAMP OBSERVATION DE L'EVENEMENT
	 * ==============================================
	 * ================================================
	 */

	public static void setObservation(String obs) {
		// Sets the text that the next mce_enregistre_acte call stores as the observation of both
		// rows.
		wobservation = obs;
	}

	/*
	 * ================================================================================
	 * ==== CLASSE ASYNCTASK POUR L ENVOI D UN EMAIL D ALERTE
	 * ===========================================
	 * ================================================
	 */

	private class EnvoyerEmail extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Runs sendEmail on the task's worker thread.
			return sendEmail();

		}
	}
	

	/**
	 * Observation text read by mce_enregistre_acte; static so the static recorder and every caller
	 * share the same value.
	 */
	private static String wobservation;
	 
	@SuppressLint("SdCardPath")
	public void backupDatabase() {
		 // Copies the application's database file byte for byte to a file on external storage in 1
		 // KB chunks, overwriting any earlier copy. An IOException is only logged.
		 try {
			 String inFileName = "/data/data/com.calnevel.mce_pic_android/databases/mce_pic_android.db"; 
			 File dbFile = new File(inFileName); 
			 FileInputStream fis = new FileInputStream(dbFile); 
			 String outFileName = "/mnt/sdcard/mcepicandroid_lor.db"; 
			 OutputStream output = new FileOutputStream(outFileName);
			 byte[] buffer = new byte[1024]; 
			 int length; 
			 while ((length = fis.read(buffer)) > 0) { 
				 output.write(buffer, 0, length); 
			 }
			 output.flush(); 
			 output.close();
			 fis.close();
		 } catch (IOException e) { e.printStackTrace(); }
	 }

	@SuppressLint("InlinedApi")
	private void buildAlertMessageNoGps() {
		// A question that cannot be cancelled: Oui opens the system location settings and Non
		// closes it, so the user must choose one.
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, 0));
		builder.setMessage("Le GPS est désactivé, voulez-vous l'activer ?")
				.setCancelable(false)
				.setPositiveButton("Oui",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("Non",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * ================================================================================
	 * ======= CLASSE ASYNCTASK POUR L ALERTE UNCOVER ZONE TIMER PRISE EN
	 * COMPTE
	 * =============================================================
	 * ======================================
	 */

	@SuppressLint("SimpleDateFormat")	
	public class uncoverZone extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Declares an uncovered-zone absence. It arms the alarm timer, posts the declaration
		 * (alert addresses, duration, comment, agent) to the zone web service, marks gsmCover,
		 * records ALERTE_HORS_ZONE locally and posts it to the event log. A network failure
		 * returns false and skips the steps after it, but the timer stays armed.
		 */
		@Override
		protected Boolean doInBackground(Void... arg) {

			if (t != null)
				t.cancel(); // the earlier timer and its thread end
			// The first alarm fires after duree minutes, then every 2 minutes until coverZone
			// cancels. duree "90" gives a first run at 5,400,000 ms and repeats every 120,000 ms.
			// parseInt needs duree to have been set by timePickerListener.
			t = new Timer();
			// a TimerTask is scheduled only once, so each declaration runs task through a new one
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					task.run();
				}
			}, (60000 * Integer.parseInt(duree)), 2 * 60000);
			SharedPreferences sharedPreferences = getSharedPreferences(
					"MY_SHARED_PREF", Context.MODE_PRIVATE);
			String mail1 = sharedPreferences.getString("mail1pti", "");
			String mail2 = sharedPreferences.getString("mail2pti", "");
			String mail3 = sharedPreferences.getString("mail3pti", "");
			String mail4 = sharedPreferences.getString("mail4pti", "");
			String nomtel = sharedPreferences.getString("nom_tel", "");
			latitude_str = OrientationService.getLatitudeString();
			longitude_str = OrientationService.getLongitudeString();

			// Every value travels in the query string, and the POST body is an empty form. Only
			// the comment is percent-encoded; spaces in the other values are replaced below.
			String URL = "https://www.webservice.example/add_uncover_zone_with_bdd.php?"
					+ "latitude="
					+ latitude_str
					+ "&longitude="
					+ longitude_str
					+ "&mail1="
					+ mail1
					+ "&mail2="
					+ mail2
					+ "&mail3="
					+ mail3
					+ "&mail4="
					+ mail4
					+ "&nomgsm="
					+ nomtel
					+ "&duree="
					+ duree
					+ "&mac="
					+ mac
					+ "&commentaire="
					+ Uri.encode(commentaire)
					+ "&bdd="
					+ bdd
					+ "&site="
					+ site
					+ "&nomagent=" + nomagent + "&identifiantposte=" + identifiantposte;
			// Spaces in the unencoded values become %20 so the URL can be parsed; other characters
			// are sent as they are.
			URL = URL.replace(" ", "%20");

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URL);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					// The response body is opened but not read, so success here only means the
					// request completed without throwing.
					entity.getContent();

					SharedPreferences sharedPrefer = getSharedPreferences(
							"MY_SHARED_PREF", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefer.edit();
					// gsmCover takes the "yosh" preference, false when absent, and is written only
					// after the declaration request has returned.
					editor.putBoolean("gsmCover",
							sharedPrefer.getBoolean("yosh", false));
					editor.commit();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString());
					return false;
				}
			} catch (Exception e) {
				Log.e("log_tag", "Error " + e.toString());
				return false;
			}

			Date today = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String date = dateFormat.format(today);
			SimpleDateFormat heureFormat = new SimpleDateFormat("HHmm");
			SimpleDateFormat heureSeconde = new SimpleDateFormat("HHmmss");
			String heure = heureFormat.format(today);
			String heureseconde = heureSeconde.format(today);
			// These locals repeat the event fields, so the same values go both to
			// mce_enregistre_acte and to the event log URL.
			String nomevenement = "ALERTE_HORS_ZONE";
			String categorie = "ALERTE";
			entierdate = calcul_entierdate(date, heureseconde);
			int couleurevenement = 0;
			int priorite = 1;
			int verrouille = 1;
			int piecejointe = 0;
			String observation = "ALERTE.  Le GSM PTI : " + nom_appareil
					+ " vient d'être déclaré en zone non couverte par le réseau GSM pour une durée estimée à : "
					+ duree + " minutes" + System.getProperty("line.separator")
					+ "Commentaire : " + commentaire;
			String traitement = "MOB";
			int flagnew = 1;
			int flagmodif = 0;
			String gpsloc = OrientationService.getLatitudeString() + ","
					+ OrientationService.getLongitudeString();
			String nomdufichier = "";

			// Records the declaration locally with the same observation text that is posted to the
			// event log below.
			picMceBdd.open();
			setObservation(observation);
			mce_enregistre_acte(nomevenement, "ALERTE", 0, 1);
			if (picMceBdd != null) {
				picMceBdd.close();
			}

			// The second request mirrors the local event under the event log's column names. After
			// building the URL, spaces become %20 and line separators become %0D%0A.
			String strURL = "http://www.eventlog.example/pic_android/addmce.php?bdd="
					+ bdd + "&site=" + site + "&DATEORDI=" + date
					+ "&HEUREORDI=" + heure + "&NOMEVENEMENT=" + nomevenement
					+ "&CATEGORIE=" + categorie + "&NOMAGENT=" + nomagent
					+ "&ENTIERDATEHEUREENSECONDES=" + entierdate
					+ "&COULEUREVENEMENT=" + couleurevenement + "&PRIORITE="
					+ priorite + "&VERROUILLE=" + verrouille + "&PIECEJOINTE="
					+ piecejointe + "&NOMPOSTEPIC=" + nom_appareil
					+ "&OBSERVATION=" + Uri.encode(observation) + "&TRAITEMENT="
					+ traitement + "&FLAGNEW=" + flagnew + "&FLAGMODIF="
					+ flagmodif + "&IMEI=" + mac + "&GPSLOC=" + gpsloc
					+ "&IDENTIFIANTPOSTE=" + identifiantposte
					+ "&NOMDUFICHIER=" + nomdufichier;
			strURL = strURL.replace(" ", "%20");
			strURL = strURL.replace(System.getProperty("line.separator"),
					"%0D%0A");

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(strURL);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					entity.getContent();

				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString());
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	/*
	 * ================================================================================
	 * ======= CLASSE ASYNCTASK POUR L ALERTE COVER ZONE ANNULATION UNCOVER
	 * ZONE
	 * =============================================================
	 * ======================================
	 */

	@SuppressLint("SimpleDateFormat")	
	public class coverZone extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Cancels an absence. It stops and drops the alarm timer, asks the zone web service to
		 * delete the declaration for this device id, restores gsmCover, and records
		 * ALERTE_RETOUR_ZONE locally and on the event log. It then starts a new instance of this
		 * activity so the buttons are rebuilt from preferences.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {

			// cancel ends the timer thread, purge drops the cancelled tasks, and null tells the
			// next uncoverZone there is nothing to cancel.
			t.cancel();
			t.purge();
			t = null;

			String URLmobile = "https://www.webservice.example/delete_uncover_zone.php?mac="
					+ mac;
			String URL = URLmobile.replace(" ", "%20");

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URL);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					entity.getContent();

					SharedPreferences sharedPrefer = getSharedPreferences(
							"MY_SHARED_PREF", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefer.edit();
					editor.putBoolean("gsmCover",
							sharedPrefer.getBoolean("yosh", true));
					editor.commit();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString());
					return false;
				}
			} catch (Exception e) {
				Log.e("log_tag", "Error " + e.toString());
				return false;
			}
			Date today = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String date = dateFormat.format(today);
			SimpleDateFormat heureFormat = new SimpleDateFormat("HHmm");
			SimpleDateFormat heureSeconde = new SimpleDateFormat("HHmmss");
			String heure = heureFormat.format(today);
			String heureseconde = heureSeconde.format(today);
			String nomevenement = "ALERTE_RETOUR_ZONE";
			String categorie = "ALERTE";
			entierdate = calcul_entierdate(date, heureseconde);
			int couleurevenement = 0;
			int priorite = 1;
			int verrouille = 1;
			int piecejointe = 0;
			String observation = "Le GSM PTI : "
					+ nom_appareil
					+ " vient d'être déclaré être revenue d'une zone non couverte par le réseau GSM";
			String traitement = "MOB";
			int flagnew = 1;
			int flagmodif = 0;
			String gpsloc = OrientationService.getLatitudeString() + ","
					+ OrientationService.getLongitudeString();
			String nomdufichier = "";

			picMceBdd.open();
			setObservation(observation);
			mce_enregistre_acte(nomevenement, "ALERTE", 0, 1);
			if (picMceBdd != null) {
				picMceBdd.close();
			}

			// Here the observation is not passed through Uri.encode; only its spaces and line
			// separators are replaced below.
			String strURL = "http://www.eventlog.example/pic_android/addmce.php?bdd="
					+ bdd + "&site=" + site + "&DATEORDI=" + date
					+ "&HEUREORDI=" + heure + "&NOMEVENEMENT=" + nomevenement
					+ "&CATEGORIE=" + categorie + "&NOMAGENT=" + nomagent
					+ "&ENTIERDATEHEUREENSECONDES=" + entierdate
					+ "&COULEUREVENEMENT=" + couleurevenement + "&PRIORITE="
					+ priorite + "&VERROUILLE=" + verrouille + "&PIECEJOINTE="
					+ piecejointe + "&NOMPOSTEPIC=" + nom_appareil
					+ "&OBSERVATION=" + observation + "&TRAITEMENT="
					+ traitement + "&FLAGNEW=" + flagnew + "&FLAGMODIF="
					+ flagmodif + "&IMEI=" + mac + "&GPSLOC=" + gpsloc
					+ "&IDENTIFIANTPOSTE=" + identifiantposte
					+ "&NOMDUFICHIER=" + nomdufichier;
			strURL = strURL.replace(" ", "%20");
			strURL = strURL.replace(System.getProperty("line.separator"),
					"%0D%0A");

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(strURL);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					entity.getContent();

					// The new instance rereads gsmCover in onCreate and shows the declare button
					// again.
					Intent intent = new Intent(Activity_MAIN.this,
							Activity_MAIN.class);
					startActivity(intent);
					finish();

				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString());
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;

		}

	}

	// *******************************************LORSQUE L'ALARME DU TIMER
	// UNCOVER ZONE EST LANCEE******************************************//

	TimerTask task = new TimerTask() {

		// Runs on the Timer thread each time the absence delay expires: it speaks a warning, waits
		// 4 s and plays the siren.
		@Override
		public void run() {
			OrientationService.speakOut("Attention ! Votre délai hors zone est dépassé");
			// Utilisation du sleep pour laisser le temps à la parole de se
			// finir
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			lancementSirene();

		}

	};
	
	public void lancementSirene(){
		
		// Plays the siren once at full player volume, after raising the music stream to its
		// maximum; the player releases itself on completion.
		final MediaPlayer sirene = MediaPlayer.create(this, R.raw.sirenalarm);
		sirene.setLooping(false);
		sirene.setVolume(1f, 1f);
		sirene.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The music stream volume is raised here and not set back afterwards.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume, 0);
		sirene.start();
	}

	/**
	 * Reloads all reference data from the event log service. It shows a progress dialog that
	 * cannot be cancelled, empties the local database, fetches each table in turn and inserts
	 * every JSON record, then shows a toast when any fetcher set errorConnect.
	 */
	public class refresh extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The task's own helper instance; inside this task it hides the activity's static
		 * picMceBdd and stays open for the whole reload.
		 */
		PicMceBDD picMceBdd = new PicMceBDD(getApplicationContext());
		private ProgressDialog dialog = new ProgressDialog(Activity_MAIN.this);

		@Override
		protected void onPreExecute() {
			errorConnect = false;
			dialog.setMessage("Actualisation en cours...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			// Names listed in the order checkType turns into switch values 0 to 10; "Compteur"
			// (10) has no case and falls to default.
			type_champ.add("Séparateur");
			type_champ.add("Zone de texte");
			type_champ.add("Liste");
			type_champ.add("Case à cocher");
			type_champ.add("Date ou heure");
			type_champ.add("Champ de saisie");
			type_champ.add("Lieu");
			type_champ.add("Agents");
			type_champ.add("Consignes");
			type_champ.add("Tableau");
			type_champ.add("Compteur");

			picMceBdd.open();
			// Everything is deleted before fetching, so a failed fetch leaves that table empty
			// until the next refresh.
			picMceBdd.clearBdd();
			addEvenementPerso();
			addAgents();
			addLieux();
			addListeDesEvenements();
			addPoints();
			addTachesMoyens();
			addTachesEtats();
			addTachesATraiter();
			picMceBdd.close();

			// errorConnect covers only unreadable responses and HTML agent replies. JSON errors in
			// the other tables are logged, and the task still returns true.
			if (errorConnect == true) {
				dialog.dismiss();
				return false;
			} else {
				dialog.dismiss();
				return true;
			}

		}

		/**
		 * Any false result shows the company-or-site error toast.
		 */
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			if (result == false) {
				Toast.makeText(Activity_MAIN.this,
						"Nom de société ou de site incorrect", Toast.LENGTH_LONG)
						.show();
			}
		}

		/**
		 * Linear search returning the first index of the name, or -1 for an unknown type, which
		 * the switch sends to the default case.
		 */
		public int checkType(String type) {
			for (int i = 0; i < type_champ.size(); i++) {
				if (type_champ.get(i).equals(type)) {
					return i;
				}
			}
			return -1;
		}

		// *******************************************AJOUT EVENEMENT PERSO BDD
		// LOCALE******************************************//

		public void addEvenementPerso() {

			// Loads the custom field definitions for events. In this and every fetcher below, a
			// failed connection leaves is null, so building the reader throws and sets
			// errorConnect. A parse error is logged and stops the table at that record.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/itemEvent.php?societe="
					+ bdd + "&site=" + site;
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					// Joins the body lines with \n; the 8-character buffer size only changes how
					// reads are chunked.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						String type = json_data.getString("TYPE_CHAMP");
						// The field type decides which extra JSON keys are read: HINT for types 1
						// and 5, LISTE for 2, TYPEDH for 4, CONSTRUCTION_COLONNE and
						// CONSTRUCTION_LIGNE for 9. Other types use only the common fields. A
						// missing key throws JSONException and ends the loop, so later records of
						// this table are not inserted.
						int typeChamp = checkType(type);
						String categorie = json_data.getString("categorie");
						EvenementPerso evenement;

						switch (typeChamp) {

						// SEPARATEUR
						case 0:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");
							break;

						// ZONE DE TEXTE
						case 1:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, json_data.getString("HINT"), "",
									0, "", "");
							break;

						// LISTE
						case 2:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", json_data.getString("LISTE"),
									0, "", "");
							break;

						// CASE A COCHER

						case 3:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");
							break;

						// DATE OU HEURE

						case 4:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "",
									json_data.getInt("TYPEDH"), "", "");
							break;

						// CHAMP DE SAISIE

						case 5:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, json_data.getString("HINT"), "",
									0, "", "");
							break;

						// LIEUX

						case 6:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");
							break;

						// AGENTS

						case 7:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");
							break;

						// CONSIGNES

						case 8:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");
							break;

						// TABLEAU

						case 9:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0,
									json_data.getString("CONSTRUCTION_COLONNE"),
									json_data.getString("CONSTRUCTION_LIGNE"));
							break;

						default:
							evenement = new EvenementPerso(
									json_data.getString("TYPE_CHAMP"),
									json_data.getInt("INDEX"),
									json_data.getString("TITRE"),
									json_data.getString("NOMEVENEMENT"),
									categorie, "", "", 0, "", "");

							break;
						}

						picMceBdd.insertEvenementPerso(evenement);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}

		}

		// *******************************************AJOUT AGENT BDD LOCALE******************************************//

		public void addAgents() {

			// Loads the agent records with code, service state, post and authentication type,
			// which the password and agent-list shift flows read.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/getagents.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						agents agent = new agents(
								json_data.getInt("IDAGENTS"),
								json_data.getString("NOMAGENT"),
								json_data.getString("PRENOMAGENT"),
								json_data.getString("QUALIF"),
								json_data.getString("FONC"),
								json_data.getString("CODEAGENT"),
								json_data.getString("TYPE"),
								json_data.getString("ENHORS"),
								json_data.getInt("IDENTIFIANTPOSTE"),
								json_data.getString("NOMPOSTE"),
								json_data.getString("NOMSITE"),
								json_data.getString("TYPEAUTHENTIFICATION"));

						picMceBdd.insertAgent(agent);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());
					// A JSON error message containing "<br" means an HTML reply came back, which
					// is reported as a wrong company or site.
					if(e.toString().contains("<br")){
						errorConnect = true;
					}
				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}

		}

		// *******************************************AJOUT LIEUX BDD LOCALE******************************************//

		public void addLieux() {

			// Loads the place names; each JSON object gives one LIEUX string.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/getlieux.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						lieuxsit lieu = new lieuxsit(
								json_data.getString("LIEUX"));
						picMceBdd.insertLieux(lieu);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}

		// *******************************************AJOUT LISTE DES
		// EVENEMENTS BDD LOCALE******************************************//

		public void addListeDesEvenements() {

			// Loads the event definitions: one listedesevenements per record, with its colours,
			// priority, lock, category and authorised posts.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/getlistedesevenements.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						listedesevenements evenement = new listedesevenements(
								json_data.getInt("IDLISTEDESEVENEMENTS"),
								json_data.getString("NOMEVENEMENT"),
								json_data.getInt("COULEURFORCEE"),
								json_data.getInt("PRIORITE"),
								json_data.getInt("VERROUAUTO"),
								json_data.getInt("COULEUROP1"),
								json_data.getInt("COULEUROP2"),
								json_data.getInt("COULEUROP3"),
								json_data.getString("PREOBSERVATION"),
								json_data.getString("CATEGORIE"),
								json_data.getString("POSTESAUTORISES"),
								json_data.getInt("PASSAGECONTROLEUR"),
								json_data.getInt("GESTIONOBJET"),
								json_data.getInt("GESTIONPERSONNE"));

						picMceBdd.insertListeDesEvenements(evenement);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}

		// *******************************************AJOUT POINTS BDD LOCALE******************************************//

		public void addPoints() {

			// Loads the round points, each with code, label, type and linked event name.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/getpoints.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						points point = new points(
								json_data.getInt("IDPOINTS"),
								json_data.getString("CODEPOINT"),
								json_data.getString("LIBELLE"),
								json_data.getString("TYPE"),
								json_data.getString("NOMEVENEMENT"));

						picMceBdd.insertPoint(point);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}

		// *******************************************AJOUT TACHE MOYENS BDD
		// LOCALE******************************************//

		public void addTachesMoyens() {

			// Loads the means attached to tasks, each with name, code, place and task id.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/gettachesmoyens.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						tachesmoyens tachemoyen = new tachesmoyens(
								json_data.getInt("IDTACHESMOYENS"),
								json_data.getString("NOMDUMOYEN"),
								json_data.getString("CODEDUMOYEN"),
								json_data.getString("LIEUXDUMOYEN"),
								json_data.getInt("IDENTIFIANTTACHE"));

						picMceBdd.insertTacheMoyen(tachemoyen);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}

		// *******************************************AJOUT ETAT TACHE MOYENS
		// BDD LOCALE******************************************//

		public void addTachesEtats() {

			// Loads the possible states of task means, each with a severity and task id.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/gettachesetats.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						tachesetatsdesmoyens tacheetat = new tachesetatsdesmoyens(
								json_data.getInt("IDTACHESETATSDESMOYENS"),
								json_data.getString("ETATDUMOYEN"),
								json_data.getInt("GRAVITE"),
								json_data.getInt("IDENTIFIANTTACHE"));

						picMceBdd.insertTacheEtat(tacheetat);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}

		// *******************************************AJOUT TACHE A TRAITER BDD
		// LOCALE******************************************//

		public void addTachesATraiter() {

			// Loads the tasks to handle, with description, operation, gestion, number, post and
			// task id.
			String URLControle;
			InputStream is = null;
			String result = "";

			URLControle = "http://www.eventlog.example/pic_android/gettachesatraiter.php?bdd="
					+ bdd + "&site=" + site;

			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(URLControle);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					Log.e("log_tag", "Error in http connection " + e.toString()
							+ bdd);
				}

				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					Log.e("log_tag", "Error converting result " + e.toString());
					errorConnect = true; // aucune réponse lue : la liste n'est pas reçue
				}

				try {
					JSONArray jArray = new JSONArray(result);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						tachesatraiter tache = new tachesatraiter(
								json_data.getInt("IDTACHESATRAITER"),
								json_data.getString("DESCRIPTION"),
								json_data.getString("OPERATION"),
								json_data.getString("GESTION"),
								json_data.getInt("NUMEROTACHE"),
								json_data.getInt("IDENTIFIANTPOSTE"),
								json_data.getInt("IDENTIFIANTTACHE"));

						picMceBdd.insertTacheATraiter(tache);
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());

				}
			} catch (Exception e) {
				Log.e("log_tagtagtag", "Error " + e.toString());
			}
		}
	}

	// *******************************************AFFICHAGE
	// NOTIFICATION******************************************//

	private final void createNotification(String title, String content,
			String ticker) {

		// Posts or replaces notification id 99, so each progress update overwrites the previous
		// text instead of adding another notification.
		NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(this)
				.setWhen(System.currentTimeMillis()).setTicker(ticker)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title).setContentText(content)
				.setContentInfo("Info").setAutoCancel(false);

		Notification notification = builder.getNotification();

		int NOTIFICATION_REMINDER = 99;
		mNotification.notify(NOTIFICATION_REMINDER, notification);
	}

	// ******************************************FONCTION
	// DELETENOTIFICATION******************************************//
	private final void NotificationDone(String title, String content,
			String ticker) {
		// Reuses id 99 with the finished icon and FLAG_AUTO_CANCEL, replacing the progress
		// notification so it is removed when clicked.
		NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(this)
				.setWhen(System.currentTimeMillis()).setTicker(ticker)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(title).setContentText(content)
				.setContentInfo("Info").setAutoCancel(false);

		Notification notification = builder.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		int NOTIFICATION_REMINDER = 99;
		mNotification.notify(NOTIFICATION_REMINDER, notification);

	}

	// *******************************************FONCTION
	// DOWNLOAD******************************************//
	private void startDownload(String filename) {

		// Downloads the named package from the update folder; filename is the listing entry chosen
		// by CheckUpdate.
		String url = "http://www.vendor.example/MAJMCEMOBILEPRO/" + filename;
		new DownloadFileAsync().execute(url);
	}

	// *****************************************CLASSE ASYNCTASK DOWNLOAD *******************************************//

	public class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows 0% before the first chunk arrives.
			createNotification("Mise à jour MCE MOBILE PRO",
					"Téléchargement à 0%",
					"Mise à jour MCE MOBILE PRO");
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				// One connection gives the content length, and a second stream reads the data. The
				// file is written under Download with the name held in filenameWithExt.
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				File folder = new File(
						Environment.getExternalStorageDirectory()
								+ "/Download/");

				if (!folder.exists()) {
					folder.mkdirs();
				}
				InputStream input = new BufferedInputStream(url.openStream());

				OutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/Download/" + filenameWithExt);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// Percentage after each read of up to 1 KB: 500,000 of 2,000,000 bytes gives
					// 500000 × 100 / 2000000 = 25. total is a long, so total × 100 does not
					// overflow. Every chunk publishes a value.
					publishProgress(" " + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
			}
			// Any failure is swallowed and null returned; onPostExecute runs in either case.
			return null;

		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			Log.d("ANDRO_ASYNC", "Download completed : " + progress[0]);
			createNotification("Mise à jour MCE MOBILE PRO",
					"Téléchargement complété à " + progress[0] + "%",
					"Mise à jour MCE MOBILE PRO");
		}

		@Override
		protected void onPostExecute(String unused) {
			// The downloaded file is offered for install only if hasSameSigner accepts it;
			// otherwise it is deleted and a toast is shown.
			NotificationDone("Mise à jour MCE MOBILE PRO",
					"Téléchargement terminé",
					"Mise à jour MCE MOBILE PRO");
			File apk = new File(
					Environment.getExternalStorageDirectory()
							+ "/Download/" + filenameWithExt);
			if (!hasSameSigner(apk)) {
				apk.delete();
				Toast.makeText(Activity_MAIN.this,
						"Fichier de mise à jour invalide", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(apk),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	// Verifie que l'archive appartient a cette application et porte la meme signature
	private boolean hasSameSigner(File apk) {
		// Accepts the archive only when it parses, declares this application's package name, and
		// carries signatures equal, in the same order, to those of the installed package. Any
		// failed lookup rejects it.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			Signature[] installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return Arrays.equals(installed, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	// ****************************************CLASSE ASYNCTASK CHECK UPDATE
	// ****************************************//

	public class CheckUpdate extends AsyncTask<String, String, String> {

		/**
		 * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
		 * runs after it.
		 */
		boolean updateAvailable = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... aurl) {

			// Logs in to the update FTP server in passive binary mode and lists the update folder.
			// It compares the third listed name, without its extension, with "MCE_MOBILE_PRO_V"
			// plus the installed versionName; any difference counts as an update. Logout and
			// disconnect always run in finally.
			FTPClient ftp = null;
			String filename = "";

			try {
				ftp = new FTPClient();

				ftp.connect("ftp.vendor.example", FTP.DEFAULT_PORT);
				ftp.login("FTP_USER", "FTP_PASSWORD");
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				ftp.enterLocalPassiveMode();
				ftp.changeWorkingDirectory("/public/www/MAJMCEMOBILEPRO");

				String version = "";
				PackageManager pm = getPackageManager();
				PackageInfo pi;
				try {
					pi = pm.getPackageInfo(getPackageName(), 0);
					version = "MCE_MOBILE_PRO_V" + pi.versionName;
				} catch (Exception e) {
					e.printStackTrace();
				}

				String[] fichiers = ftp.listNames();
				if (fichiers != null && fichiers.length >= 3) { // null when the listing fails
					// The regex removes the last dot and what follows, so "name.apk" becomes
					// "name" and "a.b.apk" becomes "a.b". Only index 2 is examined, so the
					// server's listing order decides which file is compared.
					filename = fichiers[2].replaceFirst("[.][^.]+$", "");
					if (!filename.equals(version)) {
						updateAvailable = true;
						// Kept with its extension in the activity field that DownloadFileAsync
						// uses for the local file name.
						filenameWithExt = fichiers[2];
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ftp != null) {
					try {
						ftp.logout();
						ftp.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return filename;
		}

		@Override
		protected void onPostExecute(String filename) {
			super.onPostExecute(filename);

			if (updateAvailable == true) {
				final AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(
						new ContextThemeWrapper(Activity_MAIN.this, 0))
						.create();
				alertDialog.setTitle("Mise à jour disponible");
				alertDialog
						.setMessage("Voulez-vous télécharger la mise à jour ?");
				alertDialog
						.setIcon(android.R.drawable.ic_menu_info_details);
				// The first button is Non and the second is Oui; only Oui starts the download.
				alertDialog.setButton("Non",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
							}
						});
				alertDialog.setButton2("Oui",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								startDownload(filenameWithExt);
							}
						});

				alertDialog.show();
			}
		}
	}

	/*
	 * ================================================================================
	 * ======= Rafraichir temps diffère
	 * ==================================================
	 * ================================
	 */

	@SuppressLint("SdCardPath")	
	public boolean refreshTempsDiffere() {

		// Deferred-mode reload on the calling thread. It opens the synchronisation file, empties
		// the local database and copies each table row by row by column index. It then closes both
		// databases and deletes the file, so the next call fails until a new file is synchronised.
		// Only SQLiteException is caught; the handler closes both and returns false.
		try {
			String myPath = "/mnt/sdcard/mcepicandroid_mrt.db";
			File myFile = new File(myPath);

			if (myFile.exists() == false) {
				Toast.makeText(
						this,
						"Erreur. Veuillez synchroniser votre appareil avec la MCE",
						Toast.LENGTH_LONG).show();
				return false;
			} else {
				Toast.makeText(this,
						"Actualisation en cours...Veuillez partienter...",
						Toast.LENGTH_SHORT).show();
				// Opened read-only and without localized collators; the file is only read from.
				mDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

				picMceBdd.open();
				picMceBdd.clearBdd();

				String query = "SELECT  * FROM table_agents";
				Cursor c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						// Columns 0 to 8 and 11 are passed in order, but column 10 comes before
						// column 9, so the agents constructor's argument order differs from the
						// file table's column order at that point.
						agents agent = new agents(c.getInt(0),
								c.getString(1), c.getString(2),
								c.getString(3), c.getString(4),
								c.getString(5), c.getString(6),
								c.getString(7), c.getInt(8),
								c.getString(10), c.getString(9),
								c.getString(11));
						picMceBdd.insertAgent(agent);
					} while (c.moveToNext());
				}

				query = "SELECT  * FROM table_lieuxsit";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						// Column 0 is skipped; column 1 holds the place name.
						lieuxsit lieu = new lieuxsit(c.getString(1));
						picMceBdd.insertLieux(lieu);
					} while (c.moveToNext());
				}

				query = "SELECT  * FROM table_listedesevenements";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						listedesevenements evenement = new listedesevenements(
								c.getInt(0), c.getString(1), c.getInt(2),
								c.getInt(3), c.getInt(4), c.getInt(5),
								c.getInt(6), c.getInt(7), c.getString(8),
								c.getString(9), c.getString(10), c.getInt(11),
								c.getInt(12), c.getInt(13));

						picMceBdd.insertListeDesEvenements(evenement);
					} while (c.moveToNext());
				}
				
				Toast.makeText(this,
						"Actualisation en cours...Veuillez partienter...",
						Toast.LENGTH_SHORT).show();
				query = "SELECT  * FROM table_points";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						points point = new points(c.getInt(0), c.getString(1),
								c.getString(2), c.getString(3),
								c.getString(4));
						picMceBdd.insertPoint(point);
					} while (c.moveToNext());
				}
				
				query = "SELECT  * FROM table_tachesatraiter";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						tachesatraiter tache = new tachesatraiter(c.getInt(0),
								c.getString(1), c.getString(2),
								c.getString(3), c.getInt(4),
								c.getInt(5), c.getInt(6));
						picMceBdd.insertTacheATraiter(tache);
					} while (c.moveToNext());
				}
				
				Toast.makeText(this,
						"Actualisation en cours...Veuillez partienter...",
						Toast.LENGTH_SHORT).show();
				query = "SELECT  * FROM table_tachesmoyens";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						tachesmoyens tachemoyen = new tachesmoyens(c.getInt(0),
								c.getString(1), c.getString(2),
								c.getString(3), c.getInt(4));
						picMceBdd.insertTacheMoyen(tachemoyen);
					} while (c.moveToNext());
				}
				
				Toast.makeText(this,
						"Actualisation en cours...Veuillez partienter...",
						Toast.LENGTH_SHORT).show();
				query = "SELECT  * FROM table_tachesetatsdesmoyens";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						tachesetatsdesmoyens tacheetat = new tachesetatsdesmoyens(c.getInt(0),
								c.getString(1), c.getInt(2),
								c.getInt(3));
						picMceBdd.insertTacheEtat(tacheetat);
					} while (c.moveToNext());
				}

				query = "SELECT  * FROM table_evenementperso";
				c.close();
				c = mDB.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						// Column 0 is skipped here too; the custom field values start at column 1.
						EvenementPerso evenement = new EvenementPerso(
								c.getString(1), c.getInt(2), c.getString(3),
								c.getString(4), c.getString(5),
								c.getString(6), c.getString(7), c.getInt(8),
								c.getString(9), c.getString(10));

						picMceBdd.insertEvenementPerso(evenement);
					} while (c.moveToNext());
				}
				c.close();

				Toast.makeText(this, "Actualisation terminée...",
						Toast.LENGTH_SHORT).show();
				if (picMceBdd != null) {
					picMceBdd.close();
				}

				if (mDB != null) {
					mDB.close();
				}
				// Deleting the file after success means each synchronised file is used once.
				myFile.delete();
				return true;
			}

		} catch (SQLiteException e) {
			Toast.makeText(this, "Erreur lors de l'actualisation",
					Toast.LENGTH_LONG).show();
			if (picMceBdd != null) {
				picMceBdd.close();
			}

			if (mDB != null) {
				mDB.close();
			}
			return false;
		}

	}
	
	/**
	 * Scans every installed application for an exact package-name match; returns false when none
	 * matches.
	 */
	public boolean isPackageExists(String targetPackage) {    
		   boolean found=false;   
		   PackageManager pm=getPackageManager();   
		   List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		   for (ApplicationInfo packageInfo : packages) {   
		      if(packageInfo.packageName.equals(targetPackage)) {  
		                         found=true;   
		         break;   
		      }   
		     
		   }   
		   return found;   
		}
	
	/**
	 * Inserts a round marker row of type mode ("DEP" on departure, "CLO" on return) with the
	 * current date, HHmm time, seconds since the calcul_entierdate origin, GPS string, and agent
	 * and device identity. Code, label, file and comment stay empty. The local entierdate hides
	 * the static field, which this method leaves unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	private void addTag(String mode){
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = dateFormat.format(today);
		SimpleDateFormat heureFormat = new SimpleDateFormat("HHmm");
		String heure = heureFormat.format(today);
		SimpleDateFormat heureFormatentier = new SimpleDateFormat("HHmmss");
		String heureentier = heureFormatentier.format(today);
		int entierdate = calcul_entierdate(date, heureentier);
		String gps = OrientationService.getLatitudeString() + ","
				+ OrientationService.getLongitudeString();

		// INSERTION DU POINT DE DEPART OU DE RETOUR DE RONDE
		rondes pt = new rondes();
		pt.setCodePoint("");
		pt.setDatePoint(date);
		pt.setHeurePoint(heure);
		pt.setGpsLoc(gps);
		pt.setNomAgent(nomagent);
		pt.setNomPostePic(nom_appareil);
		pt.setIdentifiantPoste(identifiantposte);
		pt.setImei(mac);
		pt.setTypeDePoint(mode);
		pt.setLibelle("");
		pt.setNomFichier("");
		pt.setEntierDate(entierdate);
		pt.setCommentaire("");

		picMceBdd.open();
		picMceBdd.insertRondes(pt);
		if (picMceBdd != null) {
			picMceBdd.close();
		}
	}
}

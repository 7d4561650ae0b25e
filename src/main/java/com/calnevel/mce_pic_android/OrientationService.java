/*
 * Runs as a background service that keeps a static instance, a text-to-speech engine, the last
 * location fix and the last NMEA sentence, which other screens read through static getters. Every
 * accelerometer sample goes through onSensorChanged, which, while the PTI settings allow, watches
 * for the phone lying face down and for a lasting lack of motion. Either condition calls alerte
 * once. alerte speaks, logs an ALERTE entry through Activity_MAIN and starts the call cascade. In
 * the cascade, mAppel dials the next non-empty numNpti number and reposts itself every minute
 * until the numbers run out or setPtiCascade(true) stops it.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Service PTI : synthèse vocale, dernière position GPS et trame NMEA, surveillance de
 * l'accéléromètre (téléphone retourné, absence de mouvement) et cascade d'appels des numéros PTI.
 */
public class OrientationService extends Service implements SensorEventListener {

	// index du prochain numéro PTI à appeler (num1pti = 0)
	public static int numero_Appel = 0;

	/**
	 * Gap between two calls of the cascade, in milliseconds: 60000 ms, one minute.
	 */
	static final int INTERVALLE_APPEL = 60000;

	/**
	 * The phone must stay face down for this long, 5000 ms, before the turn-over alert fires.
	 */
	static final long DUREE_RETOURNEMENT = 5000;

	/**
	 * No detected movement for 3 × 60000 = 180000 ms raises the no-movement alert.
	 */
	static final long DUREE_IMMOBILITE = 3 * 60000;

	/**
	 * The smallest change in acceleration magnitude, in m/s², between two samples that counts as
	 * movement.
	 */
	static final float SEUIL_MOUVEMENT = 0.5f;

	/**
	 * Set in onCreate and cleared in onDestroy. mAppel uses it as the Context for preferences and
	 * calls, and startRepeatingTask does nothing while it is null.
	 */
	private static OrientationService service;

	private static TextToSpeech tts;

	/**
	 * Written by one listener fed by both the GPS and network providers, so it holds whichever
	 * reported last. It is null until the first fix, and the getters turn that into 0, "0" or "".
	 */
	private static Location derniereLocalisation;

	private static String nmea = "";

	// vrai quand la cascade d'appels est terminée ou arrêtée
	private static boolean cascadeArretee = true;

	private static Handler mHandler;

	/**
	 * debutRetournement is 0 while the phone is not face down; otherwise it is the
	 * elapsed-realtime ms when it turned. dernierMouvement is the time of the last detected
	 * movement.
	 */
	private static long debutRetournement, dernierMouvement;

	/**
	 * Each flag is set once its alert fires, so a lasting condition raises only one alert. It is
	 * cleared when the condition ends or when resetCapteur runs.
	 */
	private static boolean alerteRetournement, alerteImmobilite;

	/**
	 * Magnitude of the previous sample. It starts at 0, so the first sample (about 9.8) always
	 * counts as movement.
	 */
	private static float derniereNorme;

	private SensorManager sensorManager;

	private LocationManager locationManager;

	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			derniereLocalisation = location;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	private OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
		public void onNmeaMessage(String message, long timestamp) {
			// Keeps only the latest sentence, with its line ending trimmed.
			nmea = message.trim();
		}
	};

	private static Runnable mAppel = new Runnable() {
		@Override
		public void run() {
			// Checked first so that a callback already posted does nothing once the cascade has
			// been stopped.
			if (cascadeArretee) {
				return;
			}
			SharedPreferences sharedPreferences = service.getSharedPreferences(
					"MY_SHARED_PREF", Context.MODE_PRIVATE);
			String numero = "";
			// Moves through the slots num1pti to num4pti and skips empty ones. Example:
			// numero_Appel is 0, num1pti is empty and num2pti is set; the loop reads num1pti, then
			// num2pti, and stops with numero_Appel at 2.
			while (numero.length() == 0 && numero_Appel < 4) {
				numero_Appel++;
				numero = sharedPreferences.getString("num" + numero_Appel + "pti", "");
			}
			// No number is left after num4pti, so the cascade marks itself stopped and posts
			// nothing more.
			if (numero.length() == 0) {
				setPtiCascade(true);
				return;
			}
			Intent appel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero));
			appel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(appel);
			// Reposts itself so the next number is called one interval later, unless the cascade
			// is stopped in the meantime.
			mHandler.postDelayed(mAppel, INTERVALLE_APPEL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		// The French locale is applied only when the engine reports a successful initialisation.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.FRANCE);
				}
			}
		});

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both providers feed the same listener every 1000 ms with no minimum distance, so the
		// latest fix from either one wins.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
				locationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
				locationListener);
		locationManager.addNmeaListener(nmeaListener, new Handler(Looper.getMainLooper()));

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Registers this service for accelerometer samples at the normal rate; each sample arrives
		// in onSensorChanged.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// Starts the no-movement clock at creation, so that alert cannot fire before a full
		// DUREE_IMMOBILITE has passed.
		resetCapteur();
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		locationManager.removeUpdates(locationListener);
		locationManager.removeNmeaListener(nmeaListener);
		// Marks the cascade stopped and drops any pending call, so no call is placed after the
		// service ends.
		setPtiCascade(true);
		if (mHandler != null) {
			mHandler.removeCallbacks(mAppel);
		}
		// tts is set to null after shutdown, so speakOut calls from other screens become no-ops.
		tts.shutdown();
		tts = null;
		service = null;
		derniereLocalisation = null;
		nmea = "";
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * QUEUE_FLUSH drops whatever is still being spoken, so the newest message is heard at once.
	 */
	public static void speakOut(String text) {
		if (tts != null) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
		}
	}

	public static double getLatitude() {
		// Returns 0 until the first fix arrives.
		return derniereLocalisation == null ? 0 : derniereLocalisation.getLatitude();
	}

	public static double getLongitude() {
		return derniereLocalisation == null ? 0 : derniereLocalisation.getLongitude();
	}

	public static String getLatitudeString() {
		return derniereLocalisation == null ? "0" : String.valueOf(derniereLocalisation.getLatitude());
	}

	public static String getLongitudeString() {
		return derniereLocalisation == null ? "0" : String.valueOf(derniereLocalisation.getLongitude());
	}

	public static String getAccuracyString() {
		return derniereLocalisation == null ? "" : String.valueOf(derniereLocalisation.getAccuracy());
	}

	public static String getNmea() {
		return nmea;
	}

	// *******************************************SURVEILLANCE DE
	// L'ACCELEROMETRE******************************************//

	public static void resetCapteur() {
		// Called on every sample while monitoring is off, so turning it on again starts both
		// timers fresh.
		debutRetournement = 0;
		dernierMouvement = SystemClock.elapsedRealtime();
		alerteRetournement = false;
		alerteImmobilite = false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		// Both ptiactif and pdp must be true; otherwise the timers are reset on each sample and
		// neither alert can fire.
		if (!sharedPreferences.getBoolean("ptiactif", false)
				|| !sharedPreferences.getBoolean("pdp", false)) {
			resetCapteur();
			return;
		}
		long maintenant = SystemClock.elapsedRealtime();
		float x = event.values[0], y = event.values[1], z = event.values[2];

		// TELEPHONE RETOURNE
		if (sharedPreferences.getBoolean("sosactive", false) && z < -7) {
			// Example: the phone turns at 10000 ms and the samples keep z < -7. At 15000 ms or
			// later the alert fires once, and any sample with the phone turned back resets both
			// values.
			if (debutRetournement == 0) {
				debutRetournement = maintenant;
			} else if (!alerteRetournement
					&& maintenant - debutRetournement >= DUREE_RETOURNEMENT) {
				alerteRetournement = true;
				alerte("ALERTE_RETOURNEMENT", "Alerte ! Téléphone retourné");
			}
		} else {
			debutRetournement = 0;
			alerteRetournement = false;
		}

		// ABSENCE DE MOUVEMENT
		float norme = (float) Math.sqrt(x * x + y * y + z * z);
		if (Math.abs(norme - derniereNorme) > SEUIL_MOUVEMENT) {
			dernierMouvement = maintenant;
			alerteImmobilite = false;
		}
		derniereNorme = norme;
		// Fires once after 180000 ms in which every sample stayed within 0.5 of the one before;
		// the next movement re-arms it.
		if (sharedPreferences.getBoolean("absencemouvement", false) && !alerteImmobilite
				&& maintenant - dernierMouvement >= DUREE_IMMOBILITE) {
			alerteImmobilite = true;
			alerte("ALERTE_ABSENCE_MOUVEMENT", "Alerte ! Absence de mouvement");
		}
	}

	/**
	 * Runs once per new alert. It speaks the message and writes an ALERTE entry whose observation
	 * names the device, the time and Activity_MAIN.nomDernierPoint. It then restarts the call
	 * cascade from the first number.
	 */
	@SuppressLint("SimpleDateFormat")
	private void alerte(String nomevenement, String message) {
		speakOut(message);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		String nomtel = sharedPreferences.getString("nom_tel", "");
		Date today = new Date();
		String date = new SimpleDateFormat("dd/MM/yyyy").format(today);
		String heure = new SimpleDateFormat("HH:mm").format(today);

		// Activity_MAIN's database is opened around the two Activity_MAIN calls and closed right
		// after them.
		Activity_MAIN.picMceBdd.open();
		Activity_MAIN.setObservation(nomevenement
				+ System.getProperty("line.separator")
				+ System.getProperty("line.separator") + "Nom du GSM : "
				+ nomtel + System.getProperty("line.separator")
				+ "Alerte déclenchée le " + date + " à " + heure
				+ System.getProperty("line.separator") + "Dernier point lu : "
				+ Activity_MAIN.nomDernierPoint);
		Activity_MAIN.mce_enregistre_acte(nomevenement, "ALERTE", 128, 1);
		if (Activity_MAIN.picMceBdd != null) {
			Activity_MAIN.picMceBdd.close();
		}

		// Resetting to 0 makes the first run of mAppel start at num1pti.
		numero_Appel = 0;
		setPtiCascade(false);
		// addHandler drops any call still pending from an earlier cascade, then startRepeatingTask
		// places the first call immediately.
		addHandler();
		startRepeatingTask();
	}

	// *******************************************CASCADE D'APPELS DES
	// NUMEROS PTI******************************************//

	public static void setPtiCascade(boolean arretee) {
		cascadeArretee = arretee;
	}

	/**
	 * Callbacks must be removed from the old handler, because a new handler cannot cancel what was
	 * posted on the previous one.
	 */
	public static void addHandler() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mAppel);
		}
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Runs the first step at once on the caller's thread; later steps run on the main looper
	 * through mHandler, so addHandler must have run first.
	 */
	public static void startRepeatingTask() {
		if (service != null) {
			mAppel.run();
		}
	}
}

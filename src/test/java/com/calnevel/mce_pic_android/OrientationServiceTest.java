/*
 * Feeds accelerometer readings to OrientationService through Robolectric's SensorManager shadow
 * and moves the main looper clock to check when upside-down and no-movement alerts fire and which
 * numbers are called. The @Before enables the watches with only num2pti and num4pti filled, opens
 * main(), adds an accelerometer and creates the service, which must register as its listener.
 * @After destroys the service. ligne() reads an event row back through Activity_MAIN.picMceBdd,
 * and appel() drains started activities for the next ACTION_CALL.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The orientation service: upside-down and no-movement alerts, the call cascade. */
public class OrientationServiceTest extends AppTest {

	private ServiceController<OrientationService> orientation;
	private SensorManager capteurs;
	private Sensor accelerometre;

	@Before
	public void postePti() {
		prefs().edit().putBoolean("ptiactif", true).putBoolean("pdp", true)
				.putBoolean("sosactive", true).putBoolean("absencemouvement", true)
				.putString("nom_tel", "PTI-07").putString("num2pti", "0622222222")
				.putString("num4pti", "0644444444").commit();
		main();
		capteurs = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(capteurs).addSensor(accelerometre);
		orientation = Robolectric.buildService(OrientationService.class).create();
		// The service must register for the accelerometer when created; every later reading
		// reaches it only through that registration.
		assertTrue(shadowOf(capteurs).hasListener(orientation.get(), accelerometre));
	}

	@After
	public void fin() {
		orientation.destroy();
	}

	@Test
	public void upsideDownRaisesAlertAndCallsNonEmptyNumbersInTurn() {
		// A z of -9.8 means face down: held at 3 s there is no alert yet, and at 5 s the alert is
		// raised.
		mesure(0, 0, -9.8f);
		attendre(3);
		mesure(0, 0, -9.8f);
		assertNull(ligne("ALERTE_RETOURNEMENT"));
		attendre(2);
		mesure(0, 0, -9.8f);

		assertEquals("Alerte ! Téléphone retourné",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		evenement ligne = ligne("ALERTE_RETOURNEMENT");
		assertEquals("ALERTE", ligne.getCategorie());
		assertTrue(ligne.getObservation().contains("Nom du GSM : PTI-07"));
		// num1pti is empty: the cascade starts with num2pti
		assertEquals("tel:0622222222", appel());
		// Only one call at a time: the next number waits for its delay.
		assertNull(appel());
		mesure(0, 0, -9.8f); // still upside down: no second alert, no new cascade
		// The next number is due 60 s after the first call: 59 s gives nothing, and one more
		// second gives num4pti.
		attendre(59);
		assertNull(appel());
		attendre(1);
		assertEquals("tel:0644444444", appel());
		// After num4pti the cascade ends and does not go back to num2pti, even 300 s later.
		attendre(300);
		assertNull(appel());
	}

	@Test
	public void stillnessRaisesAlertUnlessMovedOrReset() {
		// A y change after 150 s counts as movement and restarts the stillness count.
		mesure(0, 0, 9.8f);
		attendre(150);
		mesure(0, 5, 9.8f);
		attendre(150);
		mesure(0, 5, 9.8f);
		// resetCapteur restarts the count too, so 150 s after it stays below the limit, while the
		// 180 s reached by the next step crosses it.
		OrientationService.resetCapteur();
		attendre(150);
		mesure(0, 5, 9.8f);
		assertNull(ligne("ALERTE_ABSENCE_MOUVEMENT"));
		attendre(30);
		mesure(0, 5, 9.8f);
		assertNotNull(ligne("ALERTE_ABSENCE_MOUVEMENT"));
		// The no-movement alert starts the same cascade, beginning with num2pti.
		assertEquals("tel:0622222222", appel());
	}

	@Test
	public void noWatchOffDuty() {
		// With pdp false neither watch writes a row or places a call, even after 200 s upside
		// down.
		prefs().edit().putBoolean("pdp", false).commit();
		mesure(0, 0, -9.8f);
		attendre(200);
		mesure(0, 0, -9.8f);
		assertNull(ligne("ALERTE_RETOURNEMENT"));
		assertNull(ligne("ALERTE_ABSENCE_MOUVEMENT"));
		assertNull(appel());
	}

	private void mesure(float x, float y, float z) {
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometre).setValues(new float[] { x, y, z }).build());
	}

	private static void attendre(int secondes) {
		// idleFor advances the main looper clock and runs the tasks that come due, so the
		// service's delayed work happens inside the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondes));
	}

	/** The event row of that name, or null. */
	static evenement ligne(String nom) {
		// Keeps the last matching row when a name repeats; opens and closes the shared picMceBdd
		// around the read.
		evenement trouve = null;
		Activity_MAIN.picMceBdd.open();
		for (evenement e : Activity_MAIN.picMceBdd.getAllEvenement())
			if (e.getNomEvenement().equals(nom))
				trouve = e;
		Activity_MAIN.picMceBdd.close();
		return trouve;
	}

	/** The number of the next call started, or null. */
	static String appel() {
		Intent i;
		// Pops started activities from the application shadow and discards those that are not
		// ACTION_CALL, so each call is returned once and a later call sees only newer ones.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (Intent.ACTION_CALL.equals(i.getAction()))
				return i.getDataString();
		return null;
	}
}

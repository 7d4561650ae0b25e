/*
 * Checks the PTI alert. Holding the SOS button, or holding a key, sends SMS messages, writes an
 * ALERTE_VOLONTAIRE event row, calls the first number and mails the configured addresses, while a
 * short press does nothing. The file also checks the two call buttons. postePti turns on the PTI
 * mode, stores the numbers, binds the SmsEnvoyes shadow to the shared SmsManager and creates
 * OrientationService; fin undoes these steps and stops the GreenMail server. Event rows and calls
 * are read through OrientationServiceTest's helpers.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.ShadowConstants;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** SOS (button or keys held) and call 1 / call 2. */
@Config(shadows = SosTest.SmsEnvoyes.class)
public class SosTest extends AppTest {

	/**
	 * ShadowSmsManager keeps the last message only: this one keeps them all. The host has no SMS
	 * service to name the default subscription, which divideMessage asks for: this one gives 1.
	 * SmsManager.getDefault() is made once per sandbox, so each test binds this shadow to it.
	 */
	@Implements(SmsManager.class)
	public static class SmsEnvoyes extends ShadowSmsManager {
		/**
		 * Static, so it is shared by every shadow instance, and postePti clears it before each
		 * test. Each entry is the destination, a colon, then the message parts joined back into
		 * one text.
		 */
		static final List<String> envoyes = new ArrayList<String>();

		@Implementation
		protected int getSubscriptionId() {
			return 1;
		}

		@Implementation
		@Override
		protected void sendMultipartTextMessage(String dest, String sc, ArrayList<String> parts,
				ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivery) {
			// The superclass call keeps ShadowSmsManager's own record of the last message up to
			// date.
			super.sendMultipartTextMessage(dest, sc, parts, sent, delivery);
			envoyes.add(dest + ":" + String.join("", parts));
		}
	}

	/**
	 * Created in setup and destroyed in fin, so each test gets its own service instance.
	 */
	private ServiceController<OrientationService> orientation;
	private GreenMail greenMail;

	@Before
	public void postePti() {
		prefs().edit().putBoolean("ptiactif", true).putBoolean("pdp", true)
				.putString("nom_tel", "PTI-07").putString("numnmea", "0600000000")
				.putString("num1pti", "0611111111").putString("num2pti", "0622222222")
				.putString("num3pti", "0633333333").putString("num4pti", "0644444444").commit();
		SmsEnvoyes.envoyes.clear();
		// fin later puts a plain ShadowSmsManager back on the same field, so later test classes do
		// not see this shadow.
		ReflectionHelpers.setField(SmsManager.getDefault(), ShadowConstants.CLASS_HANDLER_DATA_FIELD_NAME,
				new SmsEnvoyes());
		orientation = Robolectric.buildService(OrientationService.class).create();
	}

	@After
	public void fin() {
		orientation.destroy();
		ReflectionHelpers.setField(SmsManager.getDefault(), ShadowConstants.CLASS_HANDLER_DATA_FIELD_NAME,
				new ShadowSmsManager());
		if (greenMail != null)
			greenMail.stop();
	}

	@Test
	public void sosButtonHeldSendsSmsRowMailAndCallsFirstNumber() throws Exception {
		int port;
		// Port 0 lets the system pick a free port. The socket is closed before GreenMail binds to
		// that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		greenMail.start();
		// The SMTP port is stored as a string setting.
		prefs().edit().putString("smtpServer", "127.0.0.1").putString("smtpPort", "" + port)
				.putString("mail1pti", "chef@site.example").putString("mail2pti", "pas une adresse")
				.putString("mail3pti", "pc@site.example").commit();
		Activity_MAIN a = main();

		Address adresse = new Address(Locale.FRANCE);
		adresse.setAddressLine(0, "12 rue de la Paix");
		adresse.setAddressLine(1, "75002 Paris");
		// geocoder is a private field. Reflection reaches the very instance the activity uses, so
		// its shadow returns this address.
		Field f = Activity_MAIN.class.getDeclaredField("geocoder");
		f.setAccessible(true);
		shadowOf((Geocoder) f.get(a)).setFromLocation(Arrays.asList(adresse));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8686);
		fix.setLongitude(2.3314);
		fix.setAccuracy(8);
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
		// carries a current time.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		String gga = "$GPGGA,101010.00,4852.116,N,00219.884,E,1,08,0.9,35.0,M,47.0,M,,*47";
		// The sentence goes to the location manager's NMEA listeners. The test expects it,
		// unchanged, as the first SMS, sent to numnmea.
		shadowOf(lm).simulateNmeaMessage(gga + "\r\n", 0);
		shadowOf(Looper.getMainLooper()).idle();

		View sos = a.findViewById(R.id.buttonSOS);
		assertEquals(View.VISIBLE, sos.getVisibility());
		// Only ACTION_DOWN is sent to start the hold. The progress bar shows at once and hides
		// when the hold completes.
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		View progress = a.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Runs at most 80 rounds of 100 ms, about 8 seconds. Each round sleeps in real time for
		// background threads and advances looper time for posted delays, and the loop stops as
		// soon as the bar hides.
		for (int i = 0; i < 80 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

		List<String> sms = SmsEnvoyes.envoyes;
		// Five messages in all: the NMEA sentence to numnmea first, then one alert to each of
		// num1pti to num4pti, in order.
		assertEquals(5, sms.size());
		assertEquals("0600000000:" + gga, sms.get(0));
		for (int i = 1; i <= 4; i++) {
			assertTrue(sms.get(i), sms.get(i).startsWith(prefs().getString("num" + i + "pti", "") + ":ALERTE SOS."));
			assertTrue(sms.get(i).contains("Nom du GSM : PTI-07"));
			assertTrue(sms.get(i).contains("Précision : 8.0m"));
			// An accuracy of 8 prints as 8.0m. The map link carries latitude then longitude, and
			// the two address lines are joined with a space.
			assertTrue(sms.get(i).contains("q=48.8686,2.3314"));
			assertTrue(sms.get(i).contains("12 rue de la Paix 75002 Paris"));
		}

		evenement ligne = OrientationServiceTest.ligne("ALERTE_VOLONTAIRE");
		assertEquals("ALERTE", ligne.getCategorie());
		assertEquals(128, ligne.getCouleurEvenement());
		assertEquals("48.8686,2.3314", ligne.getGpsLoc());
		assertTrue(ligne.getObservation().startsWith("ALERTE_VOLONTAIRE"));
		assertTrue(ligne.getObservation().contains("Nom du GSM : PTI-07"));

		// The second call returns null, which shows only the first number is called.
		assertEquals("tel:0611111111", OrientationServiceTest.appel());
		assertNull(OrientationServiceTest.appel());

		// The mail may arrive after the alert code returns, so the test waits up to 10 seconds for
		// one message.
		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("ALERTE SOS: PTI-07", mail.getSubject());
		assertEquals("alerts@vendor.example", mail.getFrom()[0].toString());
		// the second address is not valid: the list stops at the first one
		assertEquals(1, mail.getAllRecipients().length);
		assertEquals("chef@site.example", mail.getAllRecipients()[0].toString());
		String corps = GreenMailUtil.getBody(mail);
		assertTrue(corps, corps.contains("12 rue de la Paix 75002 Paris"));
	}

	@Test
	public void shortPressDoesNothingAndKeyHeldRaisesSos() throws Exception {
		Activity_MAIN a = main();
		View sos = a.findViewById(R.id.buttonSOS);
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Half a second of looper time is too short for the hold. The release then leaves the bar
		// hidden and nothing is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.progressBar).getVisibility());
		assertTrue(SmsEnvoyes.envoyes.isEmpty());
		assertNull(OrientationServiceTest.ligne("ALERTE_VOLONTAIRE"));

		// The first onKeyDown for code 112 is consumed but raises nothing. A second one, more than
		// 4 seconds later, raises the alert.
		KeyEvent touche = new KeyEvent(KeyEvent.ACTION_DOWN, 112);
		assertTrue(a.onKeyDown(112, touche));
		assertNull(OrientationServiceTest.ligne("ALERTE_VOLONTAIRE"));
		// Real sleep rather than looper time, so the hold is measured on the wall clock.
		Thread.sleep(4100);
		a.onKeyDown(112, touche);
		assertNotNull(OrientationServiceTest.ligne("ALERTE_VOLONTAIRE"));
		assertEquals(5, SmsEnvoyes.envoyes.size());
		assertEquals("tel:0611111111", OrientationServiceTest.appel());

		// the other keys keep their own handling: back leaves the screen on its release
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void callButtonsCallTheirNumberOrSayItIsMissing() {
		// With num1 set and num2 unset, button 1 starts ACTION_CALL with a tel: URI, and button 2
		// shows a toast and starts nothing.
		prefs().edit().putString("num1", "0102030405").commit();
		Activity_MAIN a = main();
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonAppel1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonAppel2).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ButtonPtiBarre).getVisibility());
		a.findViewById(R.id.buttonAppel1).performClick();
		Intent appel = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:0102030405", appel.getDataString());
		a.findViewById(R.id.buttonAppel2).performClick();
		assertEquals("Numéro d'urgence 2 non-enregistré", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// An empty string counts as missing, the same as an unset number.
		prefs().edit().putString("num1", "").putString("num2", "0607080910").commit();
		a = main();
		a.findViewById(R.id.buttonAppel1).performClick();
		assertEquals("Numéro d'urgence 1 non-enregistré", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.buttonAppel2).performClick();
		assertEquals("tel:0607080910", shadowOf(a).getNextStartedActivity().getDataString());

		// With ptiactif false the call buttons hide and ButtonPtiBarre shows instead. A fresh
		// main() reads the changed setting.
		prefs().edit().putBoolean("ptiactif", false).commit();
		a = main();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.buttonAppel1).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.buttonAppel2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ButtonPtiBarre).getVisibility());
	}
}

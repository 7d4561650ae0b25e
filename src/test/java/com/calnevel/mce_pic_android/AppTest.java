/*
 * Base class for Robolectric tests. Before each test it grants six permissions, sets the shadow
 * telephony device id and stores that id's SHA-1 hex under "keycode" in MY_SHARED_PREF. After each
 * test it drains the AsyncTask serial queue and the main looper.
 */
package com.calnevel.mce_pic_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host gives every test: the manifest's permissions, a device id, and the licence key
 * for it stored as the agent would type it. Tests begin behind the licence check.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	/**
	 * Both the shadow device id and the stored keycode come from this one constant, so changing it
	 * keeps the two matched.
	 */
	static final String DEVICE_ID = "356938035643809";

	protected Application app;

	@Before
	public void host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		// commit() writes before it returns, so the key is in place before the test body builds
		// Activity_MAIN.
		prefs().edit().putString("keycode", sha1Hex(DEVICE_ID)).commit();
	}

	/** Lets no background work of a test, such as the start's update check, run on into the next one. */
	@After
	public void backgroundDone() throws Exception {
		asyncTasksDone();
	}

	/** Waits until the AsyncTask queue has run what was put on it, then runs what it posted. */
	static void asyncTasksDone() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in order, so this countDown runs only after
		// every task queued before it has ended. The 20-second wait turns a stuck task into a
		// failure instead of a hang.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(20, TimeUnit.SECONDS))
			throw new AssertionError("AsyncTask queue still busy");
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}

	/** The started main screen. */
	protected Activity_MAIN main() {
		return Robolectric.buildActivity(Activity_MAIN.class).setup().get();
	}

	static String sha1Hex(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each digest byte becomes two lowercase, zero-padded hex digits, with negative bytes
		// printed unsigned: 10 gives "0a" and -1 gives "ff". The 20-byte SHA-1 digest therefore
		// yields 40 characters.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}

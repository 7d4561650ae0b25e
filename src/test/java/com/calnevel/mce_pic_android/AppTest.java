package com.calnevel.mce_pic_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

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
		prefs().edit().putString("keycode", sha1Hex(DEVICE_ID)).commit();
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
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}

package com.calnevel.mce_pic_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.calnevel.standin.SiteStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone: Robolectric, the host, starts the app the way Android would, with the
 * stand-in servers running, and writes a picture of the screen that shows. A key given with
 * -Dkeycode=... is typed into the licence screen as the agent would.
 * Run: mvn test -Dtest=HostStart [-Dkeycode=...] [-DdeviceId=...]
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {

	@Test
	public void start() throws Exception {
		SiteStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// Grants these permissions up front, where a phone asks the user for them at run time.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
		// The device id comes from -DdeviceId or a fixed default instead of the phone's own.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(System.getProperty("deviceId", "356938035643809"));

		Activity shown = Robolectric.buildActivity(Activity_MAIN.class).setup().get();
		String key = System.getProperty("keycode");
		if (shown.isFinishing()) {
			Intent next = shadowOf(shown).getNextStartedActivity();
			shown = Robolectric.buildActivity(CheckKeyActivity.class, next).setup().get();
			if (key != null) {
				((EditText) shown.findViewById(R.id.editTextKey)).setText(key);
				shown.findViewById(R.id.buttonOK).performClick();
				next = shadowOf(shown).getNextStartedActivity();
				shown = Robolectric.buildActivity(Activity_MAIN.class, next).setup().get();
				if (shown.isFinishing()) {
					next = shadowOf(shown).getNextStartedActivity();
					shown = Robolectric.buildActivity(CheckKeyActivity.class, next).setup().get();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();

		View screen = shown.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen of " + shown.getClass().getSimpleName() + ": " + file);
	}
}

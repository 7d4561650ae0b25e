/*
 * Collects the activation key. The device id from the telephony service is shown on screen, and
 * the agent types the key for it. OK refuses a blank entry; otherwise it saves the trimmed key to
 * the shared preferences and replaces this screen with Activity_MAIN.
 */
package com.calnevel.mce_pic_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Licence screen: shows the device id that the agent gives the vendor, takes the key the vendor
 * sends back, stores it as "keycode" and hands over to Activity_MAIN, which checks it.
 */
public class CheckKeyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_key);
		TextView deviceId = (TextView) findViewById(R.id.textViewDeviceId);
		final EditText key = (EditText) findViewById(R.id.editTextKey);
		Button ok = (Button) findViewById(R.id.buttonOK);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Shown so the agent can read it out; this screen does not check it against the key.
		deviceId.setText(telephonyManager.getDeviceId());

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String key_code = key.getText().toString().trim();
				// The key is trimmed first, so an entry of spaces only is refused like an empty
				// one.
				if (key_code.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Veuillez saisir la clé d'activation",
							Toast.LENGTH_LONG).show();
					return;
				}
				SharedPreferences sharedPreferences = getSharedPreferences(
						"MY_SHARED_PREF", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stored under the same preference file and key name that the main screen reads
				// back.
				editor.putString("keycode", key_code);
				editor.commit();
				// The key is saved before Activity_MAIN starts, and finish removes this screen
				// from the back stack.
				startActivity(new Intent(CheckKeyActivity.this,
						Activity_MAIN.class));
				finish();
			}
		});
	}
}

/*
 * Points the preference framework at MY_SHARED_PREF before loading the preference screen, so that
 * edits are saved in the same file the services and activities read.
 */
package com.calnevel.mce_pic_android;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: edits in MY_SHARED_PREF the keys the rest of the app reads. Activity_MAIN
 * finishes when it opens this screen, so leaving it opens Activity_MAIN again.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, otherwise the preferences would be bound to
		// the default file.
		getPreferenceManager().setSharedPreferencesName("MY_SHARED_PREF");
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onBackPressed() {
		// Back starts Activity_MAIN anew and finishes this screen.
		Intent intent = new Intent(this, Activity_MAIN.class);
		startActivity(intent);
		finish();
	}
}

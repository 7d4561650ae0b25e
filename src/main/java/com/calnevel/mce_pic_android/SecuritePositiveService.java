/*
 * A service with no work of its own: onBind returns null, so it can be started but not bound.
 */
package com.calnevel.mce_pic_android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the other services when the app starts.
 */
public class SecuritePositiveService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package com.calnevel.mce_pic_android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OrientationService extends Service {

	public static int numero_Appel = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void speakOut(String text) {
	}

	public static double getLatitude() {
		return 0;
	}

	public static double getLongitude() {
		return 0;
	}

	public static String getLatitudeString() {
		return "";
	}

	public static String getLongitudeString() {
		return "";
	}

	public static String getAccuracyString() {
		return "";
	}

	public static String getNmea() {
		return "";
	}

	public static void resetCapteur() {
	}

	public static void setPtiCascade(boolean cascade) {
	}

	public static void addHandler() {
	}

	public static void startRepeatingTask() {
	}
}

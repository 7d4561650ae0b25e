/*
 * Passes every argument straight to TimePickerDialog and adds no behaviour, so the theme,
 * callback, initial time and 24-hour mode work exactly as in the platform dialog.
 */
package com.calnevel.mce_pic_android;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker that asks how long the agent will stay out of network coverage.
 */
public class MyTimePickerDialog extends TimePickerDialog {

	public MyTimePickerDialog(Context context, int theme,
			OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, theme, callBack, hourOfDay, minute, is24HourView);
	}
}

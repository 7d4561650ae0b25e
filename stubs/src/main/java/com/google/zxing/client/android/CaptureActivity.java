package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

/**
 * Stand-in for the barcode scanner, a camera device that cannot be had here: the code that the
 * scanner would read is typed, then returned as SCAN_RESULT with RESULT_OK.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint("Code lu");
		Button ok = new Button(this);
		ok.setText("OK");
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent result = new Intent();
				// Hands back the typed text as SCAN_RESULT, where ZXing's scanner returns a code
				// read through the camera.
				result.putExtra("SCAN_RESULT", code.getText().toString());
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}

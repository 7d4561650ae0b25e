/*
 * Records microphone audio into a temporary .3gp file in an AUDIO folder on external storage, lets
 * the user play it back or erase it, and returns its file name to the calling activity in the
 * "filename" extra. onCreate prepares the folder and the file, then wires the buttons. Each
 * recording builds a fresh MediaRecorder, and the stop button stops and releases it. Whether the
 * stop button is visible is the shared sign that a recording is running, so the erase, OK and back
 * paths click it first to end the recording before they act.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class Activity_Audio extends Activity {
	Button mLecture;
	Button mOK;
	Button mEffacer;
	Button mEnregistrer;
	Button mArreter;

	/**
	 * Replaced by a new recorder each time recording starts, because a released MediaRecorder
	 * cannot be set up again.
	 */
	MediaRecorder recorder;
	/**
	 * Null until the first recording starts and set to the empty string after erasing, so the
	 * caller can receive either one in the result.
	 */
	String filename;
	Uri audio;
	/**
	 * Created once in onCreate; every recording writes to this same path and replaces what was
	 * there.
	 */
	File audiofile = null;

	@Override
	public void onBackPressed() {
		if (mArreter.getVisibility() == View.VISIBLE)
			mArreter.performClick(); // stops and releases the recording in progress
		Intent returnIntent = new Intent();
		returnIntent.putExtra("filename", filename);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_audio);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgclose.setImageResource(R.drawable.ic_audio);
		imgclose.setEnabled(false);
		imgpj.setVisibility(View.INVISIBLE);
		imgenvoyer.setVisibility(View.INVISIBLE);
		titre.setText("Enregistrement audio");

		mLecture = (Button) findViewById(R.id.buttonLecture);
		mOK = (Button) findViewById(R.id.buttonOK);
		mEffacer = (Button) findViewById(R.id.buttonEffacer);
		mEnregistrer = (Button) findViewById(R.id.buttonEnregistrer);
		mArreter = (Button) findViewById(R.id.buttonArreter);
		recorder = new MediaRecorder();

		String extr = Environment.getExternalStorageDirectory().toString();
		File mFolder = new File(extr + "/MCE_PIC_ANDROID" + "/" + "AUDIO");

		// mkdir creates only the last folder level, so it does nothing useful when the parent
		// folder is missing; the mkdirs call below covers that case.
		if (!mFolder.exists()) {
			mFolder.mkdir();
		}
		File sampleDir = new File(
				Environment.getExternalStorageDirectory() + "/MCE_PIC_ANDROID"
						+ "/" + "AUDIO");
		if (!sampleDir.exists()) {
			sampleDir.mkdirs();
		}
		try {
			// createTempFile puts a unique part between "audio" and ".3gp", so each opening of the
			// activity gets a file of its own.
			audiofile = File.createTempFile("audio", ".3gp", sampleDir);
		} catch (IOException e) {
			Log.e("error", "sdcard access error");
			e.printStackTrace();
			// Returning here leaves every button without a listener.
			return;
		}
		mEnregistrer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEnregistrer.setVisibility(View.INVISIBLE);
				mArreter.setVisibility(View.VISIBLE);

				recorder.release(); // the one made in onCreate, or the one already released
				recorder = new MediaRecorder();
				// MediaRecorder needs the source, then the format, then the encoder and output
				// file, all before prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(audiofile.getAbsolutePath());
				filename = audiofile.getName();
				try {
					recorder.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					// Microphone busy or file not writable: nothing is recorded.
					recorder.release();
					mEnregistrer.setVisibility(View.VISIBLE);
					mArreter.setVisibility(View.INVISIBLE);
					return;
				}
				recorder.start();
			}
		});
		mArreter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEnregistrer.setVisibility(View.VISIBLE);
				mArreter.setVisibility(View.INVISIBLE);
				mLecture.setVisibility(View.VISIBLE);
				// Reached only after start, because this button is visible only while a recording
				// runs; a failed prepare hides it again.
				recorder.stop();
				recorder.release();
			}
		});
		mEffacer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mArreter.getVisibility() == View.VISIBLE)
					mArreter.performClick(); // stops the recording before erasing it
				mEnregistrer.setVisibility(View.VISIBLE);
				mArreter.setVisibility(View.INVISIBLE);
				mLecture.setVisibility(View.INVISIBLE);
				audiofile.delete();
				filename = "";
			}
		});
		mLecture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audio = Uri.fromFile(audiofile);
				// MediaPlayer.create returns a player that is already prepared; each press makes a
				// new player, which is freed when its playback completes.
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						audio);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer lecteur) {
						lecteur.release();
					}
				});
				mp.start();
			}
		});
		mOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mArreter.getVisibility() == View.VISIBLE)
					mArreter.performClick(); // stops and releases the recording in progress
				Intent returnIntent = new Intent();
				returnIntent.putExtra("filename", filename);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}
}

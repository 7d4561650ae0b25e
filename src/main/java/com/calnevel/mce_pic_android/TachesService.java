/*
 * Runs a worker thread that wakes once a minute, reads the pending rows of type moyens from the
 * local PicMceBDD store, and posts each row to a web server. A row is deleted locally only when
 * the server answers HTTP 200. When a row names a photo file, getMapi first fetches the FTP
 * connection values and doFtpUpload stores the photo. sendTache runs only if that upload succeeds.
 * The thread loop copies each row into instance fields that sendTache then reads and rewrites, so
 * the three methods must run in that order on the same thread. The whole pass is skipped while the
 * "tempsdiffere" preference is true.
 */
package com.calnevel.mce_pic_android;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TachesService extends Service{
	/**
	 * Written by the lifecycle callbacks on the main thread and read by ficheThread, hence
	 * volatile, so a change is seen at the next while test.
	 */
	private volatile boolean threadContinue;
	private String nomdufichier;
	private String bdd;
	private String site;
	private List<moyens> listMoyens;
	/**
	 * Busy flag, set while a pass walks the row list and cleared when the pass ends; onStart also
	 * clears it.
	 */
	private boolean envoiEvenementEnCours = false;
	private PicMceBDD picMceBdd = new PicMceBDD(this);
	/**
	 * Loop index kept as a field rather than a local, so it is shared state of the worker thread.
	 */
	private int i;
	private int id;
	private int numerotache;
	private String nomdumoyen;
	private String datecontrole;
	private String heurecontrole;
	/**
	 * Per-row working copies, refilled from the next row before each send; sendTache URL-encodes
	 * them in place, and the refill keeps a value from being encoded twice.
	 */
	private String etat1,etat2,etat3,etat4,etat5,etat6,etat7,etat8,etat9,etat10,etat11,etat12,etat13,etat14,etat15,etat16,etat17,etat18,etat19,etat20,etat21,etat22,etat23,etat24,etat25,etat26,etat27,etat28,etat29,etat30,etat31,etat32,etat33,etat34,etat35,etat36,etat37,etat38,etat39,etat40,etat41,etat42,etat43,etat44,etat45,etat46,etat47,etat48,etat49,etat50;
	private String rapport;
	private int gravite1,gravite2,gravite3,gravite4,gravite5,gravite6,gravite7,gravite8,gravite9,gravite10,gravite11,gravite12,gravite13,gravite14,gravite15,gravite16,gravite17,gravite18,gravite19,gravite20,gravite21,gravite22,gravite23,gravite24,gravite25,gravite26,gravite27,gravite28,gravite29,gravite30,gravite31,gravite32,gravite33,gravite34,gravite35,gravite36,gravite37,gravite38,gravite39,gravite40,gravite41,gravite42,gravite43,gravite44,gravite45,gravite46,gravite47,gravite48,gravite49,gravite50;
	private String gestion;
	private String nomagent;
	private int identifiantposte;
	private String imei;
	private int entierdate;
	private String gpsloc;
	private String nompostepic;
	private String codedumoyen;
	/**
	 * FTP connection values, assigned only by getMapi; they stay null until a getMapi call parses
	 * a response, and keep their last values when a later call fails.
	 */
	private String ftp_login;
	private String ftp_password;
	private String ftp_ip;
	private String type_fichier;
	/**
	 * Reloaded from preferences on every pass; true skips sending for that pass.
	 */
	private boolean tempsdiffere;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service only runs through start requests.
		return null;
	}

	/**
	 * Called by the system when the service is first created
	 */
	@Override
	public void onCreate() {       

		// The flag is set before start so the first while test passes; onCreate runs once per
		// service instance, so the thread is started only once.
		threadContinue = true;
		ficheThread.start();                
	}

	/**
	 * Called by the system every time a client explicitly starts the service by
	 * calling {@link android.content.Context#startService}, providing the
	 * arguments it supplied and a unique integer token representing the start
	 * request. Do not call this method directly.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		// Start requests don't start the thread again; they only re-arm both flags for the
		// already-running loop.
		envoiEvenementEnCours = false;
		threadContinue=true;
	}

	/**
	 * Called by the system to notify a Service that it is no longer used and is
	 * being removed.
	 */
	@Override
	public void onDestroy() {        
		threadContinue = false;
		ficheThread.interrupt(); // réveille le thread, qui finit son passage puis s'arrête
	}

	/**
	 * Worker that performs every pass; all network and database work of this class runs on it,
	 * never on the main thread.
	 */
	Thread ficheThread = new Thread(){
		public void run() {
			// Attaches a Looper to this worker thread; Looper.loop is not called, so the while
			// loop below stays the thread's own run loop.
			Looper.prepare();
			while (threadContinue) {
				// Sleeping before the work puts the first pass 60 seconds after onCreate. Any
				// exception, including the InterruptedException from onDestroy, is printed and the
				// pass continues.
				try {
					//wait one minute between passes
					Thread.sleep(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}    
				// Preferences are read again each pass, so a changed database, site or
				// tempsdiffere value takes effect within a minute.
				SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF",
						MODE_PRIVATE);
				bdd=prefs.getString("bdd","");
				site=prefs.getString("site","");
				tempsdiffere=prefs.getBoolean("tempsdiffere", false);
				if (!tempsdiffere){
					picMceBdd.open();
					listMoyens = picMceBdd.getAllMoyens();
					// An empty list ends the pass at once; the busy flag stops a second pass from
					// starting while this one is still walking the list.
					if((listMoyens.size()>0) && (envoiEvenementEnCours==false)){
						envoiEvenementEnCours = true;
						// Each row's values are copied into fields here, because sendTache and
						// doFtpUpload read them from fields rather than from parameters.
						for(i=0; i<listMoyens.size(); i++){
							id=listMoyens.get(i).getId();
							numerotache=listMoyens.get(i).getNumeroTache();
							nomdumoyen=listMoyens.get(i).getNomDuMoyen();
							datecontrole=listMoyens.get(i).getDateControle();
							heurecontrole=listMoyens.get(i).getHeureControle();
							etat1=listMoyens.get(i).getEtat1();
							etat2=listMoyens.get(i).getEtat2();
							etat3=listMoyens.get(i).getEtat3();
							etat4=listMoyens.get(i).getEtat4();
							etat5=listMoyens.get(i).getEtat5();
							etat6=listMoyens.get(i).getEtat6();
							etat7=listMoyens.get(i).getEtat7();
							etat8=listMoyens.get(i).getEtat8();
							etat9=listMoyens.get(i).getEtat9();
							etat10=listMoyens.get(i).getEtat10();
							etat11=listMoyens.get(i).getEtat11();
							etat12=listMoyens.get(i).getEtat12();
							etat13=listMoyens.get(i).getEtat13();
							etat14=listMoyens.get(i).getEtat14();
							etat15=listMoyens.get(i).getEtat15();
							etat16=listMoyens.get(i).getEtat16();
							etat17=listMoyens.get(i).getEtat17();
							etat18=listMoyens.get(i).getEtat18();
							etat19=listMoyens.get(i).getEtat19();
							etat20=listMoyens.get(i).getEtat20();
							etat21=listMoyens.get(i).getEtat21();
							etat22=listMoyens.get(i).getEtat22();
							etat23=listMoyens.get(i).getEtat23();
							etat24=listMoyens.get(i).getEtat24();
							etat25=listMoyens.get(i).getEtat25();
							etat26=listMoyens.get(i).getEtat26();
							etat27=listMoyens.get(i).getEtat27();
							etat28=listMoyens.get(i).getEtat28();
							etat29=listMoyens.get(i).getEtat29();
							etat30=listMoyens.get(i).getEtat30();
							etat31=listMoyens.get(i).getEtat31();
							etat32=listMoyens.get(i).getEtat32();
							etat33=listMoyens.get(i).getEtat33();
							etat34=listMoyens.get(i).getEtat34();
							etat35=listMoyens.get(i).getEtat35();
							etat36=listMoyens.get(i).getEtat36();
							etat37=listMoyens.get(i).getEtat37();
							etat38=listMoyens.get(i).getEtat38();
							etat39=listMoyens.get(i).getEtat39();
							etat40=listMoyens.get(i).getEtat40();
							etat41=listMoyens.get(i).getEtat41();
							etat42=listMoyens.get(i).getEtat42();
							etat43=listMoyens.get(i).getEtat43();
							etat44=listMoyens.get(i).getEtat44();
							etat45=listMoyens.get(i).getEtat45();
							etat46=listMoyens.get(i).getEtat46();
							etat47=listMoyens.get(i).getEtat47();
							etat48=listMoyens.get(i).getEtat48();
							etat49=listMoyens.get(i).getEtat49();
							etat50=listMoyens.get(i).getEtat50();
							gravite1=listMoyens.get(i).getGravite1();
							gravite2=listMoyens.get(i).getGravite2();
							gravite3=listMoyens.get(i).getGravite3();
							gravite4=listMoyens.get(i).getGravite4();
							gravite5=listMoyens.get(i).getGravite5();
							gravite6=listMoyens.get(i).getGravite6();
							gravite7=listMoyens.get(i).getGravite7();
							gravite8=listMoyens.get(i).getGravite8();
							gravite9=listMoyens.get(i).getGravite9();
							gravite10=listMoyens.get(i).getGravite10();
							gravite11=listMoyens.get(i).getGravite11();
							gravite12=listMoyens.get(i).getGravite12();
							gravite13=listMoyens.get(i).getGravite13();
							gravite14=listMoyens.get(i).getGravite14();
							gravite15=listMoyens.get(i).getGravite15();
							gravite16=listMoyens.get(i).getGravite16();
							gravite17=listMoyens.get(i).getGravite17();
							gravite18=listMoyens.get(i).getGravite18();
							gravite19=listMoyens.get(i).getGravite19();
							gravite20=listMoyens.get(i).getGravite20();
							gravite21=listMoyens.get(i).getGravite21();
							gravite22=listMoyens.get(i).getGravite22();
							gravite23=listMoyens.get(i).getGravite23();
							gravite24=listMoyens.get(i).getGravite24();
							gravite25=listMoyens.get(i).getGravite25();
							gravite26=listMoyens.get(i).getGravite26();
							gravite27=listMoyens.get(i).getGravite27();
							gravite28=listMoyens.get(i).getGravite28();
							gravite29=listMoyens.get(i).getGravite29();
							gravite30=listMoyens.get(i).getGravite30();
							gravite31=listMoyens.get(i).getGravite31();
							gravite32=listMoyens.get(i).getGravite32();
							gravite33=listMoyens.get(i).getGravite33();
							gravite34=listMoyens.get(i).getGravite34();
							gravite35=listMoyens.get(i).getGravite35();
							gravite36=listMoyens.get(i).getGravite36();
							gravite37=listMoyens.get(i).getGravite37();
							gravite38=listMoyens.get(i).getGravite38();
							gravite39=listMoyens.get(i).getGravite39();
							gravite40=listMoyens.get(i).getGravite40();
							gravite41=listMoyens.get(i).getGravite41();
							gravite42=listMoyens.get(i).getGravite42();
							gravite43=listMoyens.get(i).getGravite43();
							gravite44=listMoyens.get(i).getGravite44();
							gravite45=listMoyens.get(i).getGravite45();
							gravite46=listMoyens.get(i).getGravite46();
							gravite47=listMoyens.get(i).getGravite47();
							gravite48=listMoyens.get(i).getGravite48();
							gravite49=listMoyens.get(i).getGravite49();
							gravite50=listMoyens.get(i).getGravite50();
							gestion=listMoyens.get(i).getGestion();
							nomagent=listMoyens.get(i).getNomAgent();
							nomdufichier=listMoyens.get(i).getNomFichier();
							rapport=listMoyens.get(i).getRapport();
							identifiantposte=listMoyens.get(i).getIdentifiantPoste();
							imei=listMoyens.get(i).getImei();
							entierdate=listMoyens.get(i).getEntierDate();
							gpsloc=listMoyens.get(i).getGpsLoc();
							nompostepic=listMoyens.get(i).getNomAppareil();
							codedumoyen=listMoyens.get(i).getCodeDuMoyen();
							// An empty file name means the row has no attachment, so it goes
							// straight to sendTache.
							if (!nomdufichier.equals("")){
								// Refreshes ftp_ip, ftp_login and ftp_password before each upload,
								// so every photo row costs one extra HTTP request.
								getMapi();
								type_fichier="photo";
								File photo = new File(Environment.getExternalStorageDirectory(), "MCE_PIC_ANDROID/PHOTO/"+nomdufichier);//photo file to upload
								Uri image = Uri.fromFile(photo);
								// On a failed upload, continue skips sendTache for this row, so it
								// is not deleted and is retried on the next pass a minute later.
								if (!doFtpUpload(image,nomdufichier,type_fichier)) continue; // la ligne reste à envoyer
							}
							sendTache();
						}
						// Cleared only after every row has been tried, whether each row was sent
						// or kept.
						envoiEvenementEnCours=false;
					}}
			}
		}
	};

	/**
	 * Sends the current row's fields as query parameters of a POST with an empty form body, and
	 * deletes the row from PicMceBDD only on an HTTP 200 reply.
	 */
	public void sendTache(){
		try {
		// Text fields are encoded in place. For example, "a b&c" becomes "a+b%26c", so spaces and
		// '&' inside values can't split the query string. A failure stops encoding at that field
		// and the rest go out as they are.
		rapport = URLEncoder.encode(rapport, "UTF-8");
		nomdumoyen = URLEncoder.encode(nomdumoyen, "UTF-8");
		
		etat1 = URLEncoder.encode(etat1, "UTF-8");
			etat2 = URLEncoder.encode(etat2, "UTF-8");
			etat3 = URLEncoder.encode(etat3, "UTF-8");
			etat4 = URLEncoder.encode(etat4, "UTF-8");
			etat5 = URLEncoder.encode(etat5, "UTF-8");
			etat6 = URLEncoder.encode(etat6, "UTF-8");
			etat7 = URLEncoder.encode(etat7, "UTF-8");
			etat8 = URLEncoder.encode(etat8, "UTF-8");
			etat9 = URLEncoder.encode(etat9, "UTF-8");
			etat10 = URLEncoder.encode(etat10, "UTF-8");
			etat11 = URLEncoder.encode(etat11, "UTF-8");
			etat12 = URLEncoder.encode(etat12, "UTF-8");
			etat13 = URLEncoder.encode(etat13, "UTF-8");
			etat14 = URLEncoder.encode(etat14, "UTF-8");
			etat15 = URLEncoder.encode(etat15, "UTF-8");
			etat16 = URLEncoder.encode(etat16, "UTF-8");
			etat17 = URLEncoder.encode(etat17, "UTF-8");
			etat18 = URLEncoder.encode(etat18, "UTF-8");
			etat19 = URLEncoder.encode(etat19, "UTF-8");
			etat20 = URLEncoder.encode(etat20, "UTF-8");
			etat21 = URLEncoder.encode(etat21, "UTF-8");
			etat22 = URLEncoder.encode(etat22, "UTF-8");
			etat23 = URLEncoder.encode(etat23, "UTF-8");
			etat24 = URLEncoder.encode(etat24, "UTF-8");
			etat25 = URLEncoder.encode(etat25, "UTF-8");
			etat26 = URLEncoder.encode(etat26, "UTF-8");
			etat27 = URLEncoder.encode(etat27, "UTF-8");
			etat28 = URLEncoder.encode(etat28, "UTF-8");
			etat29 = URLEncoder.encode(etat29, "UTF-8");
			etat30 = URLEncoder.encode(etat30, "UTF-8");
			etat31 = URLEncoder.encode(etat31, "UTF-8");
			etat32 = URLEncoder.encode(etat32, "UTF-8");
			etat33 = URLEncoder.encode(etat33, "UTF-8");
			etat34 = URLEncoder.encode(etat34, "UTF-8");
			etat35 = URLEncoder.encode(etat35, "UTF-8");
			etat36 = URLEncoder.encode(etat36, "UTF-8");
			etat37 = URLEncoder.encode(etat37, "UTF-8");
			etat38 = URLEncoder.encode(etat38, "UTF-8");
			etat39 = URLEncoder.encode(etat39, "UTF-8");
			etat40 = URLEncoder.encode(etat40, "UTF-8");
			etat41 = URLEncoder.encode(etat41, "UTF-8");
			etat42 = URLEncoder.encode(etat42, "UTF-8");
			etat43 = URLEncoder.encode(etat43, "UTF-8");
			etat44 = URLEncoder.encode(etat44, "UTF-8");
			etat45 = URLEncoder.encode(etat45, "UTF-8");
			etat46 = URLEncoder.encode(etat46, "UTF-8");
			etat47 = URLEncoder.encode(etat47, "UTF-8");
			etat48 = URLEncoder.encode(etat48, "UTF-8");
			etat49 = URLEncoder.encode(etat49, "UTF-8");
			etat50 = URLEncoder.encode(etat50, "UTF-8");
			gestion = URLEncoder.encode(gestion, "UTF-8");
			nomagent = URLEncoder.encode(nomagent, "UTF-8");
			gpsloc = URLEncoder.encode(gpsloc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Integer fields are appended as decimal text. Fields not passed through URLEncoder above
		// go in raw, which is why the replacements below run on the whole URL.
		String URL="http://www.host-alpha.example/pic_android/addmoyen.php?bdd="+bdd+"&site="+site+"&NUMEROTACHE="+numerotache+"&NOMDUMOYEN="+nomdumoyen+"&DATECONTROLE="+datecontrole+"&HEURECONTROLE="+heurecontrole+"&ETAT1="+etat1+"&ETAT2="+etat2+"&ETAT3="+etat3+"&ETAT4="+etat4+"&ETAT5="+etat5+"&ETAT6="+etat6+"&ETAT7="+etat7+"&ETAT8="+etat8+"&ETAT9="+etat9+"&ETAT10="+etat10+"&ETAT11="+etat11+"&ETAT12="+etat12+"&ETAT13="+etat13+"&ETAT14="+etat14+"&ETAT15="+etat15+"&ETAT16="+etat16+"&ETAT17="+etat17+"&ETAT18="+etat18+"&ETAT19="+etat19+"&ETAT20="+etat20+"&ETAT21="+etat21+"&ETAT22="+etat22+"&ETAT23="+etat23+"&ETAT24="+etat24+"&ETAT25="+etat25+"&ETAT26="+etat26+"&ETAT27="+etat27+"&ETAT28="+etat28+"&ETAT29="+etat29+"&ETAT30="+etat30+"&ETAT31="+etat31+"&ETAT32="+etat32+"&ETAT33="+etat33+"&ETAT34="+etat34+"&ETAT35="+etat35+"&ETAT36="+etat36+"&ETAT37="+etat37+"&ETAT38="+etat38+"&ETAT39="+etat39+"&ETAT40="+etat40+"&ETAT41="+etat41+"&ETAT42="+etat42+"&ETAT43="+etat43+"&ETAT44="+etat44+"&ETAT45="+etat45+"&ETAT46="+etat46+"&ETAT47="+etat47+"&ETAT48="+etat48+"&ETAT49="+etat49+"&ETAT50="+etat50+"&GRAVITE1="+gravite1+"&GRAVITE2="+gravite2+"&GRAVITE3="+gravite3+"&GRAVITE4="+gravite4+"&GRAVITE5="+gravite5+"&GRAVITE6="+gravite6+"&GRAVITE7="+gravite7+"&GRAVITE8="+gravite8+"&GRAVITE9="+gravite9+"&GRAVITE10="+gravite10+"&GRAVITE11="+gravite11+"&GRAVITE12="+gravite12+"&GRAVITE13="+gravite13+"&GRAVITE14="+gravite14+"&GRAVITE15="+gravite15+"&GRAVITE16="+gravite16+"&GRAVITE17="+gravite17+"&GRAVITE18="+gravite18+"&GRAVITE19="+gravite19+"&GRAVITE20="+gravite20+"&GRAVITE21="+gravite21+"&GRAVITE22="+gravite22+"&GRAVITE23="+gravite23+"&GRAVITE24="+gravite24+"&GRAVITE25="+gravite25+"&GRAVITE26="+gravite26+"&GRAVITE27="+gravite27+"&GRAVITE28="+gravite28+"&GRAVITE29="+gravite29+"&GRAVITE30="+gravite30+"&GRAVITE31="+gravite31+"&GRAVITE32="+gravite32+"&GRAVITE33="+gravite33+"&GRAVITE34="+gravite34+"&GRAVITE35="+gravite35+"&GRAVITE36="+gravite36+"&GRAVITE37="+gravite37+"&GRAVITE38="+gravite38+"&GRAVITE39="+gravite39+"&GRAVITE40="+gravite40+"&GRAVITE41="+gravite41+"&GRAVITE42="+gravite42+"&GRAVITE43="+gravite43+"&GRAVITE44="+gravite44+"&GRAVITE45="+gravite45+"&GRAVITE46="+gravite46+"&GRAVITE47="+gravite47+"&GRAVITE48="+gravite48+"&GRAVITE49="+gravite49+"&GRAVITE50="+gravite50+"&GESTION="+gestion+"&NOMAGENT="+nomagent+"&NOMDUFICHIER="+nomdufichier+"&RAPPORT="+rapport+"&IDENTIFIANTPOSTE="+identifiantposte+"&IMEI="+imei+"&ENTIERDATEHEUREENSECONDES="+entierdate+"&GPSLOC="+gpsloc+"&NOMPOSTEPIC="+nompostepic+"&CODEDUMOYEN="+codedumoyen;
		// Spaces, apostrophes and the platform line separator are escaped over the full string.
		// Values already encoded contain none of them, because URLEncoder turned them into '+' and
		// percent escapes.
		URL=URL.replace(" ", "%20");
		URL=URL.replace("'", "%27");
		String urlEncodee = URL.replace(System.getProperty("line.separator"), "%0D%0A");

		try {
			 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			 HttpClient httpclient = null;
			 HttpResponse response = null;
			 try{
				 httpclient = new DefaultHttpClient();
				 HttpPost httppost = new HttpPost(urlEncodee);
				 // The form entity is built from an empty list, so the request body carries no
				 // fields; the server gets everything from the query string.
				 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));  

				 response = httpclient.execute(httppost);

				 HttpEntity entity = response.getEntity();
				 // The content stream is obtained but not read; only the status code decides the
				 // outcome.
				 entity.getContent();
				
				 // Any status other than 200, or any exception above, leaves the row in the store
				 // so the next pass sends it again.
				 if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					 picMceBdd.deleteMoyen(id);
				 // Reached only when execute and getEntity succeed; an exception skips this
				 // shutdown and goes to the log below.
				 httpclient.getConnectionManager().shutdown();
			 }catch(Exception e){
				 Log.e("log_tag", "Error in http connection "+e.toString());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	

	/** Returns true once the file is stored on the FTP server. */
	public boolean doFtpUpload(Uri fichierUri, String nomdufichier,  String type_fichier)
	{
		final FTPClient mFTP = new FTPClient();
		FileInputStream ifile = null;
		try
		{
			// Removes every "v3_" from the database name to build the remote folder, so "v3_abc"
			// becomes "abc".
			String wbdd = bdd.replace("v3_", "");
			//Connect to the host
			mFTP.connect(ftp_ip);
			//login
			boolean success = mFTP.login(ftp_login, ftp_password);
			// A refused login returns false. The finally block still runs on this early return and
			// disconnects.
			if (!success) {
				Log.i("connexion ftp :","Could not login to the server");
				return false;
			}
			//Set file type and start sending
			mFTP.setFileType(FTP.BINARY_FILE_TYPE);
			// Files are stored relative to this folder under the database and site names; if the
			// folder can't be entered, nothing is uploaded and the caller keeps the row.
			if (! mFTP.changeWorkingDirectory("WWW/MCE_WEB_V3/MCE_WEB_V3_WEB/" + wbdd + "/" + site + "/PIECEJOINTE/MCEMOBILEPRO")) {
				Log.i("changement dir :", "pas réussie");
				return false;
			}
			//Create an InputStream of the file to be uploaded
			mFTP.enterLocalPassiveMode();
			// Default: the name is taken as a path and only its last segment is used remotely. The
			// "photo" and "audio" types replace both the local path and the remote name.
			File file = new File(nomdufichier);
			String filename = file.getName();
			if(type_fichier.equals("photo")){
				file = new File(Environment.getExternalStorageDirectory()+ "/MCE_PIC_ANDROID/PHOTO"+"/"+nomdufichier);
				filename=nomdufichier;
			}
			if(type_fichier.equals("audio")){
				file = new File(Environment.getExternalStorageDirectory()+ "/MCE_PIC_ANDROID/AUDIO"+"/"+nomdufichier);
				filename=nomdufichier;
			}
			ifile = new FileInputStream(file);

			mFTP.setBufferSize(0);
			// The method's result is storeFile's own answer, so a server that refuses the file
			// yields false even without an exception.
			boolean envoye = mFTP.storeFile(filename, ifile);
			ifile.close();

			//Log out from FTP server
			mFTP.disconnect();
			// Every other exit, including a SocketException or IOException, falls through to
			// return false after the finally block.
			return envoye;
		}catch (SocketException e)
		{
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early returns. It closes the stream and
			// disconnects again, and any IOException there is only printed.
			try {
				if (ifile != null) ifile.close();
				mFTP.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}  

	/**
	 * Posts an empty form to a fixed address, reads the reply as text, parses it as a JSON array,
	 * and sets the three FTP fields from each element's "txtmapi" string.
	 */
	public void getMapi(){

		String URLControle="https://www.host-beta.example/getmapi.php";

		try{
			// Stays "" when the request or the read fails, so the JSON step then throws
			// JSONException and the FTP fields keep their previous values.
			String result = "";
			InputStream is = null;

			//the data to send
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			//http post
			try{
				// A new client is created on every call and is not shut down here.
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(URLControle);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();


			}catch(Exception e){
				// On failure, is stays null, and the read below throws a NullPointerException that
				// its own catch logs.
				Log.e("log_tag", "Error in http connection "+e.toString()+ Activity_MAIN.bdd);
			}
			//convert response to string
			try{
				// The reply is read line by line with a buffer of 8 characters; each line is
				// appended with "\n", so the joined text always ends in a newline.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				result=sb.toString();
			}catch(Exception e){
				Log.e("log_tag", "Error converting result "+e.toString());
			}

			//parsing data
			try{
				JSONArray jArray = new JSONArray(result);
				JSONObject json_data = null;
				// Every element overwrites the same three fields, so with several elements the
				// last one wins; an empty array leaves them unchanged.
				for (int i=0;i<jArray.length();i++){
					json_data = jArray.getJSONObject(i);
					String txtmapi= json_data.getString("txtmapi");
					// Each field is assembled from single characters taken at fixed positions of
					// txtmapi, with '.' between groups in ftp_ip. The string needs at least 98
					// characters, because the highest index used is 97.
					ftp_ip=txtmapi.substring(37,38)+txtmapi.substring(69,70)+"."+txtmapi.substring(12,13)+txtmapi.substring(66,67)+txtmapi.substring(66,67)+"."+txtmapi.substring(12,13)+txtmapi.substring(11,12)+txtmapi.substring(10,11)+"."+txtmapi.substring(10,11)+txtmapi.substring(68,69);
					ftp_login=txtmapi.substring(2,3)+txtmapi.substring(93,94)+txtmapi.substring(16,17)+txtmapi.substring(34,35)+txtmapi.substring(7,8)+txtmapi.substring(97,98)+txtmapi.substring(82,83);
					ftp_password=txtmapi.substring(0,1)+txtmapi.substring(85,86)+txtmapi.substring(16,17)+txtmapi.substring(14,15)+txtmapi.substring(86,87)+txtmapi.substring(65,66)+txtmapi.substring(60,61)+txtmapi.substring(74,75)+txtmapi.substring(43,44)+txtmapi.substring(11,12);

				}
			}catch(JSONException e){
				// Only JSON errors are caught here. A txtmapi that is too short throws
				// StringIndexOutOfBoundsException, which reaches the outer catch; any field
				// assigned before that throw keeps its new value.
				Log.e("log_tag", "Error parsing data "+e.toString());
			}

		}catch(Exception e){
			// Outer safety net, so no failure inside getMapi ever reaches the worker thread's
			// loop.
			Log.e("log_tagtagtag", "Error "+e.toString());
		}
	}

}

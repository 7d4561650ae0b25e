/*
 * Background service that, every minute and only when real-time mode is set in the shared
 * preferences, sends the queued round points from the SQLite store to a web server. One worker
 * thread, started in onCreate, reads the queue and copies each point into the instance fields.
 * getMapi, doFtpUpload and sendPoint all read those shared fields, so they run in that order for
 * one point at a time. A point with a photo name first gets FTP settings from getMapi, then has
 * its photo uploaded. The point is deleted from the queue only when the server answers "ok" to
 * sendPoint, so any failure leaves it for the next pass.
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
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RondesService extends Service 
{
	/**
	 * Read by the worker thread before each cycle; volatile so that a value written by onDestroy
	 * on the main thread is seen there.
	 */
	private volatile boolean threadContinue;
	/**
	 * Working state for the current point: the loop overwrites these for each queued point, and
	 * sendPoint then URL-encodes several of them in place. The ftp_ fields are filled by getMapi.
	 */
	private String bdd,site,imei,code,libelle,commentaire,typedepoint,gpsloc,nomagent,ftp_ip,ftp_login,ftp_password;
	private PicMceBDD picMceBdd = new PicMceBDD(this);
	private String datepoint,heurepoint;
	private int identifiantposte,entierdate,id;
	private boolean tempsdiffere;
	/**
	 * Loop index kept as a field; getMapi declares its own local i, so its JSON loop does not
	 * disturb this one.
	 */
	private int i;
	private List<rondes> listPoints;
	private String nompostepic;
	private String nomdufichier;
	private String type_fichier;
	/**
	 * Set while the worker walks the queue so that a pass does not start over a running one;
	 * onStart resets it to false.
	 */
	private boolean envoiEvenementEnCours = false;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		
		threadContinue = true;
		// Started only here, because onCreate runs once per service instance and a Thread cannot
		// be started twice; later start requests go through onStart.
		ficheThread.start();
	}
	
	@Override
	public void onStart(Intent intent, int startid) 
	{
		envoiEvenementEnCours = false;

		// Re-arms the flag on each start request, but once run has returned after onDestroy, this
		// does not restart the thread.
		threadContinue = true;
	}
	
	@Override
	public void onDestroy() 
	{
		// la boucle du thread s'arrête d'elle-même quand threadContinue passe à false
		threadContinue = false;
	}
	
	Thread ficheThread = new Thread(){
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			Looper.prepare();
			
			// The flag is checked only here, before the sleep, so after onDestroy the thread can
			// still finish its sleep and one whole pass before it exits.
			while(threadContinue)
			{
 
				// thread sleep de 60 secondes : toutes les 60 secondes on vérifie s'il y a des points à envoyer
				try {
					Thread.sleep(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Settings are re-read every cycle, so a change of bdd, site or tempsdiffere takes
				// effect on the next pass; missing keys give empty strings and false, which means
				// real time.
				SharedPreferences pr = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);	
			    bdd = pr.getString("bdd", "");
				site = pr.getString("site", "");
				tempsdiffere = pr.getBoolean("tempsdiffere",false);
				if(!tempsdiffere) // temps réel
				{		
					
					/////////////////////// On vérifie dans la base Sqlite si il y a des points à envoyés /////////////////////// 				
					picMceBdd.open();
					// Every queued point is fetched on each pass; sendPoint deletes the points the
					// server accepts, so the list shrinks over later passes.
					listPoints = picMceBdd.getAllRondes();
    				
    				if(listPoints.size()>0 && envoiEvenementEnCours == false)
    				{
    					envoiEvenementEnCours = true;
    					
    					for(i=0;i<listPoints.size();i++)
    					{
    						id = listPoints.get(i).getId();
        					datepoint = listPoints.get(i).getDatePoint();
        					heurepoint = listPoints.get(i).getHeurePoint();
        					libelle = listPoints.get(i).getLibelle();
        					code = listPoints.get(i).getCodePoint();
        					typedepoint = listPoints.get(i).getTypeDePoint();
        					gpsloc = listPoints.get(i).getGpsLoc();
        					nomagent = listPoints.get(i).getNomAgent();
        					nompostepic = listPoints.get(i).getNomPostePic();
        					identifiantposte = listPoints.get(i).getIdentifiantPoste();
        					imei = listPoints.get(i).getImei();
        					entierdate = listPoints.get(i).getEntierDate();
        					nomdufichier = listPoints.get(i).getNomFichier();
        					commentaire = listPoints.get(i).getCommentaire();
        					
        					if(!nomdufichier.equals("")) // s'il y a une photo - le point nécessite d'être envoyé vers le FTP!!!
        					{
        						// FTP host and credentials are fetched again before every photo
        						// upload; doFtpUpload reads the ftp_ fields that this call sets.
        						getMapi();
        						
        						type_fichier = "photo";
        						File photo = new File(Environment.getExternalStorageDirectory(),"MCE_PIC_ANDROID/PHOTO/"+nomdufichier); 
        						Uri photoUri = Uri.fromFile(photo);
        						// Skipping sendPoint means the server never receives a point whose
        						// photo did not reach the FTP server; the row stays queued and
        						// both steps are retried a minute later.
        						if (!doFtpUpload(photoUri,nomdufichier,type_fichier)) continue; // le point reste à envoyer
        					}
        					
							sendPoint();
    					}
    					// Cleared only after the whole list has been walked.
    					envoiEvenementEnCours = false;
    				}	
    				
				}
			}
		}
	};
	
	public void sendPoint() 
    {	
		try {
			
			// Fields are encoded in place, overwriting the raw copies, and nomdufichier is encoded
			// only after doFtpUpload has used its raw value; URLEncoder turns spaces into '+', so
			// a libelle of "Porte A" is sent as "Porte+A".
			libelle = URLEncoder.encode(libelle, "UTF-8");
			commentaire = URLEncoder.encode(commentaire, "UTF-8");
			nomagent = URLEncoder.encode(nomagent, "UTF-8");
			code = URLEncoder.encode(code, "UTF-8");
			gpsloc = URLEncoder.encode(gpsloc, "UTF-8");
			nomdufichier = URLEncoder.encode(nomdufichier, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        // All values travel in the query string; datepoint, heurepoint, typedepoint, nompostepic
        // and imei are added without URLEncoder.
        final String URLControle="http://www.rondes-serveur.example/pic_android/addronde2.php?bdd="+bdd+"&site="+site+"&DATEPOINT="+datepoint+"&HEUREPOINT="+heurepoint+"&LIBELLE="+libelle+"&CODE="+code+"&TYPEDEPOINT="+typedepoint+"&GPSLOC="+gpsloc+"&NOMAGENT="+nomagent+"&NOMPOSTEPIC="+nompostepic+"&IDENTIFIANTPOSTE="+identifiantposte+"&IMEI="+imei+"&ENTIERDATEHEUREENSECONDES="+entierdate+"&NOMDUFICHIER="+nomdufichier+"&COMMENTAIRE="+commentaire;
    	// Patches raw characters left in the fields that were not encoded, so a typedepoint of
    	// "ronde nuit" becomes "ronde%20nuit"; encoded fields no longer contain spaces and are
    	// left unchanged.
    	String urlEncodee = URLControle.replace(" ", "%20").replace("'", "%27").replace(System.getProperty("line.separator"), "%0D%0A");
    	// http post
    	try{
    		InputStream is;
    		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	    try
    	    {
    	            HttpClient httpclient = new DefaultHttpClient();
    	            HttpPost httppost = new HttpPost(urlEncodee);
    	            // The form body is empty, so the POST carries no parameters beyond the URL.
    	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    	            HttpResponse response = httpclient.execute(httppost);
    	            HttpEntity entity = response.getEntity();
    	            is = entity.getContent();
    	    }
    	    catch (Exception e)
    	    {
    	          Log.e("log_tag", "Error in http connection "+e.toString());
    	          // A connection failure returns before the delete, so the point stays queued.
    	          return;
    	    }
    	    //convert response to string
    	    try
    	    {
    	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
    	            
    	            // Only the first response line is read; an empty body gives null, equals then
    	            // throws, and the catch below logs it, again keeping the point.
    	            String line = reader.readLine();
    	            is.close();
    	            
    	            if(line.equals("ok"))
    				{
    					// Deletes by the id copied in the loop; any other answer leaves the row
    					// for the next pass.
    					picMceBdd.deleteRondes(id);
    				}

    	    }
    	    catch (Exception e)
    	    {
    	          Log.e("log_tag", "Error converting result "+e.toString());
    	    }
    	            
    	
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	
	
	
	  // true une fois le fichier déposé sur le FTP
	  public boolean doFtpUpload(Uri fichierUri, String nomdufichier,String type_fichier) 
	  {
			// Connects with the ftp_ fields set by getMapi and uses bdd and site from the
			// preferences to pick the remote folder; every early exit returns false, so the caller
			// keeps the point.
			FTPClient mFTP = new FTPClient();
			FileInputStream ifile = null;
		      try
		      {
		         mFTP.connect(ftp_ip);
		         boolean status = mFTP.login(ftp_login, ftp_password);
			     if (!status) 
			     {
			    	 Log.i("connexion ftp :", "Could not login to the server");
			    	 return false;
			     } 
   
			    mFTP.setFileType(FTP.BINARY_FILE_TYPE);
			    //here set your path where you want to upload file
			    boolean work = mFTP.changeWorkingDirectory("httpdocs/pic_android/"+bdd+"/"+site);
		        if (!work) 
		        {
		        	Log.i("changement dir :", "pas réussie");
		        	return false;
		        }
		        mFTP.enterLocalPassiveMode();
			   	// By default the name is used as a local path and its last part as the remote
			   	// name; the photo and audio branches replace both with a file in the app's folder
			   	// on external storage and the plain name.
			   	File fichier = new File(nomdufichier);
			   	String nomdistant = fichier.getName();
			   	
			   	if (type_fichier.equals("photo"))
			   	{
			   		fichier = new File(Environment.getExternalStorageDirectory()+"/MCE_PIC_ANDROID/PHOTO/"+nomdufichier);
			   		nomdistant = nomdufichier;
			   	}
			   	
			   	if (type_fichier.equals("audio"))
			   	{
			   		
			   		fichier = new File(Environment.getExternalStorageDirectory()+"/MCE_PIC_ANDROID/AUDIO/"+nomdufichier);
			   		nomdistant = nomdufichier;
			   	}
			   	 
			   	// A missing local file throws FileNotFoundException, which is an IOException, so
			   	// the method returns false.
			   	ifile = new FileInputStream(fichier);
			   	//This line below for binary file
			   	mFTP.setBufferSize(0);
			   						//nom remote
			   	boolean envoye = mFTP.storeFile(nomdistant, ifile);
			   	
		        mFTP.disconnect();
		        // storeFile's result is the method's result; the finally block still runs and
		        // disconnects a second time.
		        return envoye;
		        
		      } catch (SocketException e) 
		      {
		        e.printStackTrace();
		 
		      } catch (IOException e) 
		      {
		        e.printStackTrace();
		      } finally
		      {
		        try
		        {
		        	if (ifile != null) ifile.close();
		        	mFTP.disconnect();
		        } catch (IOException e)
		        {
		        	e.printStackTrace();
		        }
		      }
		      // Reached only after a caught exception.
		      return false;
	  }
	  
	  public void getMapi()
	  {
	    	// Stores the FTP settings for the current bdd and site in the ftp_ fields; every
	    	// failure is only logged, so those fields keep their previous values, which are null
	    	// before the first success.
	    	String URLControle="http://www.rondes-serveur.example/pic_android/getmapi.php?bdd="+bdd+"&site="+site;


	    	// http post
	    	try{
	    	        InputStream is = null;
	    	        String result = "";
	    	        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	        try
	    	        {
	    	                HttpClient httpclient = new DefaultHttpClient();
	    	                HttpPost httppost = new HttpPost(URLControle);
	    	                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    	                HttpResponse response = httpclient.execute(httppost);
	    	                HttpEntity entity = response.getEntity();
	    	                is = entity.getContent();
	    	        }
	    	        catch (Exception e)
	    	        {
	    	              // is stays null here, so the reading step below throws, result stays
	    	              // empty, and JSONArray rejects it.
	    	              Log.e("log_tag", "Error in http connection "+e.toString()+Activity_MAIN.bdd);
	    	        }
	    	        //convert response to string
	    	        try
	    	        {
	    	                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
	    	                StringBuilder sb = new StringBuilder();
	    	                
	    	                String line;
	    	               	while ((line = reader.readLine()) != null) {
	    	               		sb.append(line + "\n");
	    	                }
	    	                is.close();
	    	                result=sb.toString();

	    	        }
	    	        catch (Exception e)
	    	        {
	    	              Log.e("log_tag", "Error converting result "+e.toString());
	    	        }
	    	        //parse json data
	    	        try
	    	        {
	    	         // The response must be a JSON array of objects that each hold a TXTMAPI
	    	         // string; when there are several, the last object's values win.
	    	         JSONArray jArray = new JSONArray(result);
	    	         
	    	         
	    	         for(int i=0;i<jArray.length();i++){
	    	        	 JSONObject json_data = jArray.getJSONObject(i);
	    	        	 // reconstitution des paramètres FTP à partir de caractères du texte reçu

    	        		 String txtmapi = json_data.getString("TXTMAPI");
    	        		 
    	        		 // Each setting is built from single characters at fixed positions of
    	        		 // TXTMAPI, with dots between the groups of the address. A text shorter
    	        		 // than 279 characters makes this first substring call throw
    	        		 // StringIndexOutOfBoundsException, which only the outer catch handles.
    	        		 // Because this line fails first, all three fields stay unchanged.
    	        		 ftp_ip = txtmapi.substring(190,191)+txtmapi.substring(157,158)+txtmapi.substring(90,91)+"."+txtmapi.substring(190,191)+txtmapi.substring(157,158)+txtmapi.substring(278,279)+"."+txtmapi.substring(37,38)+txtmapi.substring(117,118)+"."+txtmapi.substring(37,38)+txtmapi.substring(116,117);
    	        		 ftp_login = txtmapi.substring(31,32)+txtmapi.substring(120,121)+txtmapi.substring(137,138)+txtmapi.substring(42,43)+txtmapi.substring(81,82)+txtmapi.substring(65,66)+txtmapi.substring(171,172);
    	        		 ftp_password = txtmapi.substring(219,220)+txtmapi.substring(41,42)+txtmapi.substring(52,53)+txtmapi.substring(278,279)+txtmapi.substring(79,80)+txtmapi.substring(104,105)+txtmapi.substring(139,140)+txtmapi.substring(32,33)+txtmapi.substring(18,19)+txtmapi.substring(34,35);

	    	        	 
	    	         }
	    	              
	    	        }
	    	        catch(JSONException e)
	    	        {
	    	            Log.e("log_tag", "Error parsing data "+e.toString());
	    	        }
	    	}catch (Exception e) {
	    		Log.e("log_tagtagtag", "Error "+e.toString());
	    	}
	    }
}

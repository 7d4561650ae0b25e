/*
 * Runs a background loop that, every 30 seconds, pushes locally stored events and their attached
 * files to a remote server. ficheThread reads the database and site names from shared preferences.
 * Unless deferred mode is set, it walks the events from PicMceBDD: for an event with an attachment
 * it fetches FTP settings with getMapi, uploads the file with doFtpUpload, then posts the event
 * with sendEvenement, which deletes the local row on HTTP 200. It then sends the field records
 * (JEvenement) with sendJEvenement, which flags rows instead of deleting them. Per-record values
 * travel through instance fields rather than parameters, so each send method must run right after
 * the loop has filled those fields.
 */
package com.calnevel.mce_pic_android;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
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

public class DonneesService extends Service{
	/**
	 * Hold the record currently being sent. The loop overwrites them on each iteration, and the
	 * send methods read them and replace some with URL-encoded versions.
	 */
	private String bdd, site, dateordi, heureordi, nomevenement, categorie, nomagent, observation, traitement, imei, gpsloc, nompostepic;
	private String nomdufichier, type_fichier;
	private PicMceBDD picMceBdd = new PicMceBDD(this); 
	/**
	 * Filled only by getMapi and read by doFtpUpload. They stay null until a getMapi call parses a
	 * response.
	 */
	private String ftp_login, ftp_password, ftp_ip;
	private int couleurevenement, priorite, verrouille, piecejointe, entierdate, flagnew, flagmodif, id, identifiantposte;
	private boolean tempsdiffere=false;
	private List<evenement> listEvenement;// liste evenements 
	private List<JEvenement> listJEvenement;// liste evenements 
	/**
	 * Guard that keeps the thread loop and EnvoyerJEvenement from starting a batch while another
	 * one is running.
	 */
	private boolean envoiEvenementEnCours = false;
	/**
	 * Shared loop index into the current list, kept as a field rather than a local variable.
	 */
	private int i, indexChamp, index;
	private String typeChamp,titre, idunique, valeur;
	private int idOrdre;
	/**
	 * Volatile so that the write made in onDestroy on the main thread is seen by the loop in
	 * ficheThread.
	 */
	private volatile boolean threadContinue;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered, so the service is only used in started mode.
		return null;
	}
	
	@Override
    public void onCreate() {
		threadContinue = true;
               // The thread is started once per service instance, and later start commands do not
               // start it again.
               ficheThread.start();
    }

	@Override
    public void onStart(Intent intent, int startid) {
		// Each start command clears the guard, so a flag left at true cannot block sending on
		// later passes.
		envoiEvenementEnCours = false;
		threadContinue = true;
    }
    
    @Override
    public void onDestroy() {
    	threadContinue = false;
    	// The InterruptedException from the sleep is caught and printed in the loop, so the
    	// current pass still runs before threadContinue is checked again.
    	ficheThread.interrupt(); // réveille le thread, qui finit son passage puis s'arrête
	}
    
    Thread ficheThread = new Thread(){
        @Override
        public void run() {
        	// Gives this worker thread its own Looper.
        	Looper.prepare();
            while(threadContinue){
            	try{
            		// The sleep comes first, so the first send happens about 30 s after onCreate
            		// and then at roughly 30 s plus send time.
            		Thread.sleep(30000);//30s
                }catch (Exception e) {
					e.printStackTrace();
				}
               //recuperation de la bdd locale
            	SharedPreferences sharedPref= getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
            	bdd = sharedPref.getString("bdd", "");
            	site = sharedPref.getString("site", "");
            	tempsdiffere = sharedPref.getBoolean("tempsdiffere", false);
            	// When tempsdiffere is true nothing is sent and the rows stay in the local
            	// database until a later pass finds it false.
            	if (tempsdiffere == false) {            		
                	picMceBdd.open();
                	listEvenement = picMceBdd.getAllEvenement();
                	// A batch starts only when there are rows and no other batch is marked as
                	// running.
                	if (listEvenement.size()>0 && envoiEvenementEnCours == false) {
                		envoiEvenementEnCours = true;
	                	for (i=0;i<listEvenement.size();i++){
	                		id = listEvenement.get(i).getId();
	                		dateordi = listEvenement.get(i).getDateEvenement();
	                		heureordi = listEvenement.get(i).getHeureEvenement();
	                		nomevenement = listEvenement.get(i).getNomEvenement();
	                		categorie = listEvenement.get(i).getCategorie();
	                		nomagent = listEvenement.get(i).getNomAgent();
	                		entierdate = listEvenement.get(i).getEntierDate();
	                		couleurevenement = listEvenement.get(i).getCouleurEvenement();
	                		priorite = listEvenement.get(i).getPriorite();
	                		verrouille = listEvenement.get(i).getVerrouille();
	                		piecejointe = listEvenement.get(i).getPieceJointe();
	                		nompostepic = listEvenement.get(i).getNomAppareil();
	                		observation = listEvenement.get(i).getObservation();
	                		traitement = listEvenement.get(i).getTraitement();
	                		flagnew = listEvenement.get(i).getFlagNew();
	                		flagmodif = listEvenement.get(i).getFlagModif();
	                		imei = listEvenement.get(i).getIdentifiantImei();
	                		gpsloc = listEvenement.get(i).getGpsLoc();
	                		identifiantposte = listEvenement.get(i).getIdentifiantPoste();
	                		type_fichier = listEvenement.get(i).getType();
	                		nomdufichier = listEvenement.get(i).getNomFichier();
	                		//envoi des pieces jointes sur le server par le FTP
        					if(piecejointe==1){
        						// Credentials are fetched again for each event that has an
        						// attachment, before its upload.
        						getMapi();// recuperation des mots de passes du FTP 
        						if(type_fichier.equals("photo")){
        				    		// For photos and audio, nomdufichier is a bare name resolved
        				    		// under the app folder on external storage. For video and
        				    		// media, it is a full path.
        				    		File photo =  new File(Environment.getExternalStorageDirectory(),"MCE_PIC_ANDROID/PHOTO/" + nomdufichier);
        				       Uri image = Uri.fromFile(photo);
        				       // Skipping sendEvenement keeps the row in the database, so the
        				       // upload and send are retried on the next pass.
        				       if (!doFtpUpload(image,nomdufichier,type_fichier)) continue; // l'evenement reste a envoyer
        				    }
        				    if(type_fichier.equals("audio")){
        				    	File audio =  new File(Environment.getExternalStorageDirectory(),"MCE_PIC_ANDROID/AUDIO/" + nomdufichier);
        				       Uri audioUri = Uri.fromFile(audio);
        				       if (!doFtpUpload(audioUri,nomdufichier,type_fichier)) continue; // l'evenement reste a envoyer
        				    }
        				    if(type_fichier.equals("video")){
        				    	File video = new File(nomdufichier);
        				       Uri videoUri = Uri.fromFile(video);
        				       if (!doFtpUpload(videoUri,nomdufichier,type_fichier)) continue; // l'evenement reste a envoyer
        				       // The server receives only the last path segment, e.g.
        				       // "/a/b/clip.mp4" becomes "clip.mp4", which is the same name
        				       // doFtpUpload stored the file under.
        				       nomdufichier = video.getName(); //ne garde que le nom de la video sans le dossier
        				    }
        				    if(type_fichier.equals("media")){
        				    	File media = new File(nomdufichier);
        				       Uri mediaUri = Uri.fromFile(media);
        				       if (!doFtpUpload(mediaUri,nomdufichier,type_fichier)) continue; // l'evenement reste a envoyer
        				       nomdufichier = media.getName(); //ne garde que le nom du fichier sans le dossier
        				    }
        				}
	                		//fin envoi FTP
	                		sendEvenement();
	                	}
	                	// Reset after the whole list, so the field-record block below can run in
	                	// the same pass.
	                	envoiEvenementEnCours = false;
                	}
                	
                	//envoi des jevenements
                	listJEvenement = picMceBdd.getAllJEvenement();
                	if (listJEvenement.size()>0 && envoiEvenementEnCours == false) {
                		envoiEvenementEnCours = true;
	                	for (i=0;i<listJEvenement.size();i++){
	                		id = listJEvenement.get(i).getIdJEvenement();
	                		typeChamp = listJEvenement.get(i).getTypeChamp();
	                		index = listJEvenement.get(i).getIndex();
	                		indexChamp = listJEvenement.get(i).getIndexChamp();
	                		nomevenement = listJEvenement.get(i).getNomEvenement();
	                		titre = listJEvenement.get(i).getTitre();
	                		idunique = listJEvenement.get(i).getIdUnique();
	                		valeur = listJEvenement.get(i).getValeur();
	                		idOrdre = listJEvenement.get(i).getIdOrdre();	                		
	                		sendJEvenement();
	                	}
            		envoiEvenementEnCours = false;
                	}
            	}

            }
        }
    };
    
    /**
     * Sends the current event as query parameters of a POST with an empty body, and deletes the
     * local row only when the server answers 200. Any other status or exception leaves the row for
     * the next pass.
     */
    public void sendEvenement() {
		//Encodage des caractères pour l'URL
		try {
			// Only these free-text fields go through URLEncoder, which turns spaces into "+". The
			// call overwrites the fields, so the loop must refill them before each call to avoid
			// double encoding.
			observation = URLEncoder.encode(observation,"UTF-8");
			nomevenement = URLEncoder.encode(nomevenement,"UTF-8");
			categorie = URLEncoder.encode(categorie,"UTF-8");
			nomagent = URLEncoder.encode(nomagent,"UTF-8");
			traitement = URLEncoder.encode(traitement,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//Construction url interrogation serveur
		String URL="http://www.serveur.example/pic_android/addmce.php?bdd=" + bdd + "&site=" + site + "&DATEORDI=" + dateordi +
		"&HEUREORDI=" + heureordi + "&NOMEVENEMENT=" + nomevenement + "&CATEGORIE=" + categorie +
		"&NOMAGENT=" + nomagent + "&ENTIERDATEHEUREENSECONDES=" + entierdate + "&COULEUREVENEMENT=" + couleurevenement +
		"&PRIORITE=" + priorite + "&VERROUILLE=" + verrouille + "&PIECEJOINTE=" + piecejointe +
		"&NOMPOSTEPIC=" + nompostepic + "&OBSERVATION=" + observation + "&TRAITEMENT=" + traitement +
		"&FLAGNEW=" + flagnew + "&FLAGMODIF=" + flagmodif + "&IMEI=" + imei + "&GPSLOC=" + gpsloc +
		"&IDENTIFIANTPOSTE=" + identifiantposte + "&NOMDUFICHIER=" + nomdufichier;
		// Covers values that were not URL-encoded, such as date, time, site, IMEI, GPS position or
		// file name; e.g. "12 h" becomes "12%20h" and "l'eau" becomes "l%27eau".
		String urlEncodee = URL.replace(" ", "%20").replace("'", "%27");
		// Uses the platform's line separator string, so only that exact sequence is replaced.
		urlEncodee = urlEncodee.replace(System.getProperty("line.separator"),"%0D%0A") ;//remplace les sauts de ligne par leur encodage URL pour garder les données sur une ligne
		try {
			// The list is empty, so the request body carries no data and every value travels in
			// the URL.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try{
		    	HttpClient httpclient = new DefaultHttpClient();
	      		HttpPost httppost = new HttpPost(urlEncodee);
	      		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	      		HttpResponse response = httpclient.execute(httppost);
	      		HttpEntity entity = response.getEntity();
	      		entity.getContent();
	      		// Only status 200 counts as success; other codes leave the event stored locally to
	      		// be sent again.
	      		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	      			picMceBdd.deleteEvenement(id);// suppression evenement inseré avec succès
	      		httpclient.getConnectionManager().shutdown();
			}catch(Exception e){
            	Log.e("log_tag", "Error in http connection "+e.toString());
            }
	    } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Same request pattern as sendEvenement but for one field record. On 200 it marks the row with
	 * modifFlagJEvenement instead of deleting it.
	 */
	public void sendJEvenement() {
		//Encodage des caractères pour l'URL
		try {
			// typeChamp and idunique are not URL-encoded; they only get the space and quote
			// replacement below.
			valeur = URLEncoder.encode(valeur,"UTF-8");
			nomevenement = URLEncoder.encode(nomevenement,"UTF-8");
			titre = URLEncoder.encode(titre,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//Construction url interrogation serveur
		String URL="http://www.serveur.example/pic_android/addjevenement.php?bdd=" + bdd + "&site=" + site +  
		"&TYPECHAMP=" + typeChamp + "&INDEX=" + index + "&INDEXCHAMP=" + indexChamp +
		"&NOMEVENEMENT=" + nomevenement + "&TITRE=" + titre + "&IDUNIQUE=" + idunique +
		"&VALEUR=" + valeur + "&IDORDRE=" + idOrdre;
		String urlEncodee = URL.replace(" ", "%20").replace("'", "%27");
		urlEncodee = urlEncodee.replace(System.getProperty("line.separator"),"%0D%0A") ;//remplace les sauts de ligne par leur encodage URL pour garder les données sur une ligne
		try {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try{
		    	HttpClient httpclient = new DefaultHttpClient();
	      		HttpPost httppost = new HttpPost(urlEncodee);
	      		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	      		HttpResponse response = httpclient.execute(httppost);
	      		HttpEntity entity = response.getEntity();
	      		entity.getContent();
	      		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	      			picMceBdd.modifFlagJEvenement(id);// marquage jevenement inseré avec succès
	      		httpclient.getConnectionManager().shutdown();
			}catch(Exception e){
            	Log.e("log_tag", "Error in http connection "+e.toString());
            }
	    } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Connects to ftp_ip, logs in, moves to the client's site folder, and stores the file in
	 * binary mode over passive mode. Returns storeFile's result, and returns false on failed
	 * login, a missing folder or an I/O error. Parameters shadow the fields of the same names.
	 */
	public boolean doFtpUpload(Uri fichierUri, String nomdufichier, String type_fichier) { //cette méthode permet d'envoyer un fichier par FTP, true si le fichier est envoyé
		  FTPClient mFTP = new FTPClient();  
		  FileInputStream ifile = null;
		  try {  
			   mFTP.connect(ftp_ip);  //adresse ip de connexion
			   boolean success = mFTP.login(ftp_login,ftp_password);//login du FTP           
			   if (!success) {
			    Log.i("connexion ftp :","Could not login to the server");
			    return false;
			   } 
			   // Binary mode sends the bytes unchanged, which photo, audio and video files need.
			   mFTP.setFileType(FTP.BINARY_FILE_TYPE); //définir le type de fichier à brut traitement Photos audios
			   // The path is relative to the FTP login's start folder, e.g. bdd "b1" and site "s2"
			   // give "httpdocs/pic_android/b1/s2". The folder is not created here, so the upload
			   // fails if it is missing.
			   if (!mFTP.changeWorkingDirectory("httpdocs/pic_android/"+bdd+"/"+site)) {//se positionner dans le dossier du client et du site 
				   Log.i("changement dir :","pas réussie");
				   return false;
			   }
			   mFTP.enterLocalPassiveMode();
			   // Default for video and media, where nomdufichier is a full local path: the remote
			   // name is its last segment.
			   File file = new File(nomdufichier);
			   String filename = file.getName();
			   if(type_fichier.equals("photo")){
				   // Photo and audio names are bare, so the local file is rebuilt under external
				   // storage and the remote name stays as given.
				   file = new File(Environment.getExternalStorageDirectory()+"/MCE_PIC_ANDROID/PHOTO/" + nomdufichier);
				   filename = nomdufichier;
			   }
			   if(type_fichier.equals("audio")){
				   file = new File(Environment.getExternalStorageDirectory()+"/MCE_PIC_ANDROID/AUDIO/" + nomdufichier);
				   filename = nomdufichier;
			   }
			   // We are opening the data as a file stream  
			   ifile = new FileInputStream(file);   
			   mFTP.setBufferSize(0);    
			   boolean envoye = mFTP.storeFile(filename, ifile);  
			   // The finally block disconnects again on every path, including the early returns
			   // after a failed login or folder change.
			   mFTP.disconnect();  
			   return envoye;
			  } 
		  catch (SocketException e) {  
			   e.printStackTrace();  
			  } catch (IOException e) {  
			   e.printStackTrace();  
			  } finally {
			   try {
				   if (ifile != null) ifile.close();
				   mFTP.disconnect();
			   } catch (IOException e) {
				   e.printStackTrace();
			   }
			  }
		  // Reached only after a SocketException or IOException was caught above.
		  return false;
	 }
	
	/**
	 * Posts bdd and site to the server, reads the whole reply as UTF-8 text, and parses it as a
	 * JSON array. For each object, ftp_ip, ftp_login and ftp_password are assembled from
	 * characters at fixed positions of TXTMAPI, and the last object wins. On any failure the three
	 * fields keep their previous values.
	 */
	public void getMapi(){ //recupere les informations du FTP
		//Construction url interrogation serveur
        String URLControle="http://www.serveur.example/pic_android/getmapi.php?" +
		"bdd=" + bdd + "&site=" + site;
        try{
            InputStream is = null;
            String result = "";
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            //http post
            try{
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(URLControle);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
            }catch(Exception e){
            	// Logs Activity_MAIN.bdd, not this service's own bdd field.
            	Log.e("log_tag", "Error in http connection "+e.toString()+Activity_MAIN.bdd);
            }
            //convert response to string
            try{
                    // If the request failed, is is null and this line throws. The exception is
                    // caught, result stays "", and the JSONArray parse below then fails and is
                    // logged.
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
            //parse json data
            try{
                    JSONArray jArray = new JSONArray(result);
                    for(int i=0;i<jArray.length();i++){
                            JSONObject json_data = jArray.getJSONObject(i);
                            String txtMAPI=json_data.getString("TXTMAPI");
                            
                            // TXTMAPI must be at least 279 characters long. A shorter value makes
                            // substring throw StringIndexOutOfBoundsException, which is caught by
                            // the outer catch rather than the JSONException handler.
                            ftp_ip = txtMAPI.substring(190,191)+txtMAPI.substring(157,158)+txtMAPI.substring(90,91)+"."+txtMAPI.substring(190,191)+txtMAPI.substring(157,158)+txtMAPI.substring(278,279)+"."+txtMAPI.substring(37,38)+txtMAPI.substring(117,118)+"."+txtMAPI.substring(37,38)+txtMAPI.substring(116,117);
                            ftp_login = txtMAPI.substring(31,32)+txtMAPI.substring(120,121)+txtMAPI.substring(137,138)+txtMAPI.substring(42,43)+txtMAPI.substring(81,82)+txtMAPI.substring(65,66)+txtMAPI.substring(171,172);		
            				ftp_password = txtMAPI.substring(219,220)+txtMAPI.substring(41,42)+txtMAPI.substring(52,53)+txtMAPI.substring(278,279)+txtMAPI.substring(79,80)+txtMAPI.substring(104,105)+txtMAPI.substring(139,140)+txtMAPI.substring(32,33)+txtMAPI.substring(18,19)+txtMAPI.substring(34,35);	
                    }
            }catch(JSONException e){
            		Log.e("log_tag", "Error parsing data "+e.toString());
            }
        }catch(Exception e){
        	Log.e("log_tagtagtag", "Error "+e.toString());
        }
	}
	
	
	/**
	 * Sends every record already in listJEvenement from a background task, with the same URL
	 * building as sendJEvenement. It depends on the thread having filled listJEvenement first, and
	 * uses the same shared fields and index.
	 */
	public class EnvoyerJEvenement extends AsyncTask<Void, Void, Boolean> {
		 		@Override
			protected Boolean doInBackground(Void... params) {
				envoiEvenementEnCours = true;
				for (i=0;i<listJEvenement.size();i++){
			 		id = listJEvenement.get(i).getIdJEvenement();
			 		typeChamp = listJEvenement.get(i).getTypeChamp();
			 		index = listJEvenement.get(i).getIndex();
			 		indexChamp = listJEvenement.get(i).getIndexChamp();
			 		nomevenement = listJEvenement.get(i).getNomEvenement();
			 		titre = listJEvenement.get(i).getTitre();
			 		idunique = listJEvenement.get(i).getIdUnique();
			 		valeur = listJEvenement.get(i).getValeur();
			 		idOrdre = listJEvenement.get(i).getIdOrdre();
			 		//Encodage des caractères pour l'URL
			 		try {
			 			valeur = URLEncoder.encode(valeur,"UTF-8");
			 			nomevenement = URLEncoder.encode(nomevenement,"UTF-8");
			 			titre = URLEncoder.encode(titre,"UTF-8");
			 		} catch (UnsupportedEncodingException e) {
			 			e.printStackTrace();
			 		}
			 		//Construction url interrogation serveur
			 		String URL="http://www.serveur.example/pic_android/addjevenement.php?bdd=" + bdd + "&site=" + site + "&TYPECHAMP=" + typeChamp +
			 		"&INDEX=" + index + "&INDEXCHAMP=" + indexChamp + "&NOMEVENEMENT=" + nomevenement +
			 		"&TITRE=" + titre + "&IDUNIQUE=" + idunique + "&VALEUR=" + valeur +
			 		"&IDORDRE=" + idOrdre;
			 		String urlEncodee = URL.replace(" ", "%20").replace("'", "%27");
			 		urlEncodee = urlEncodee.replace(System.getProperty("line.separator"),"%0D%0A") ;//remplace les sauts de ligne par leur encodage URL pour garder les données sur une ligne
			 		try {
			 			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			 			try{
			 				HttpClient httpclient = new DefaultHttpClient();
				      		HttpPost httppost = new HttpPost(urlEncodee);
				      		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				      		HttpResponse response = httpclient.execute(httppost);
				      		HttpEntity entity = response.getEntity();
				      		entity.getContent();
				      		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				      			picMceBdd.modifFlagJEvenement(id);// marquage jevenement inseré avec succès
			 			}catch(Exception e){
			            	Log.e("log_tag", "Error in http connection "+e.toString());
			            	// The first failure stops the batch, and the records not yet sent stay
			            	// flagged as unsent in the database for a later pass.
			            	return false;
			            }
			 	    } catch (Exception e) {
			 	    	 return false;
			         }    
				}
				envoiEvenementEnCours = false;  
				// The task's result is false on every path.
				return false;
		 	}
		 		
		 	@Override
		 	protected void onPostExecute(Boolean success) {
		 		envoiEvenementEnCours = false;
		 	}
	        
	}
	
	

}

package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;

import android.os.Environment;

import com.calnevel.standin.SiteStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The services send the queued rows to the site server and empty the queue. */
public class UploadTest extends ServerTest {

	/**
	 * Returns an opened PicMceBDD that the caller must close; the polling lambdas open a fresh one
	 * on every try.
	 */
	private PicMceBDD db() {
		PicMceBDD db = new PicMceBDD(app);
		db.open();
		return db;
	}

	@Test
	public void eventWithAudioAndCustomValuesIsUploaded() throws Exception {
		File audio = new File(Environment.getExternalStorageDirectory(), "MCE_PIC_ANDROID/AUDIO/audio42.3gp");
		audio.getParentFile().mkdirs();
		Files.write(audio.toPath(), new byte[] { 1, 2, 3 });
		evenement eve = new evenement();
		eve.setDateEvenement("20261215");
		eve.setHeureEvenement("1830");
		eve.setNomAgent("DUPONT");
		eve.setNomEvenement("RAPPORT INCENDIE");
		eve.setEntierDate(534000000);
		eve.setPieceJointe(1);
		eve.setType("audio");
		eve.setNomFichier("audio42.3gp");
		// The newline, the accents and the '&' check that the text survives query encoding; an
		// unencoded '&' would split the value in SiteStandIn's parse.
		eve.setObservation("Départ de feu\nau local");
		eve.setCategorie("Sûreté & incendie");
		JEvenement valeur = new JEvenement();
		valeur.setNomEvenement("RAPPORT INCENDIE");
		valeur.setTitre("Témoin");
		// Given the same value as the event's setEntierDate, 534000000.
		valeur.setIdUnique("534000000");
		valeur.setValeur("M. Roux");
		valeur.setFlagVu(1);
		PicMceBDD db = db();
		db.insertEvenement(eve);
		db.insertJEvenement(valeur);
		db.close();

		ServiceController<DonneesService> service = Robolectric.buildService(DonneesService.class).create();
		service.get().ficheThread.interrupt(); // ends its 30 s wait
		// addmce.php is read right after this wait, so the test relies on the event's call
		// arriving no later than the custom value's.
		waitUntil(() -> SiteStandIn.received("addjevenement.php").size() == 1);

		Map<String, String> sent = SiteStandIn.received("addmce.php").get(0);
		assertEquals("RAPPORT INCENDIE", sent.get("NOMEVENEMENT"));
		// The line break may come back as CRLF; folding it to LF lets either form pass.
		assertEquals("Départ de feu\nau local", sent.get("OBSERVATION").replace("\r\n", "\n"));
		assertEquals("audio42.3gp", sent.get("NOMDUFICHIER"));
		assertEquals("Sûreté & incendie", sent.get("CATEGORIE"));
		assertEquals("DEMO", sent.get("bdd"));
		assertArrayEquals(new byte[] { 1, 2, 3 },
				Files.readAllBytes(new File(SiteStandIn.uploads("DEMO", "SIEGE"), "audio42.3gp").toPath()));
		assertEquals("M. Roux", SiteStandIn.received("addjevenement.php").get(0).get("VALEUR"));
		// The local rows go only after the sends, so both tables are polled until empty rather
		// than checked once.
		waitUntil(() -> {
			PicMceBDD d = db();
			boolean gone = d.getAllEvenement().isEmpty() && d.getAllJEvenement().isEmpty();
			d.close();
			return gone;
		});
		service.destroy();
	}

	@Test
	public void roundPointsAreUploadedAndRemovedOnOk() throws Exception {
		rondes point = new rondes();
		point.setCodePoint("P001");
		point.setLibelle("Porte principale");
		point.setTypeDePoint("PTS");
		point.setNomAgent("DUPONT");
		PicMceBDD db = db();
		db.insertRondes(point);
		db.close();

		ServiceController<RondesService> service = Robolectric.buildService(RondesService.class).create();
		service.get().ficheThread.interrupt(); // ends its 60 s wait
		waitUntil(() -> {
			PicMceBDD d = db();
			boolean sent = d.getAllRondes().isEmpty();
			d.close();
			return sent;
		});
		Map<String, String> sent = SiteStandIn.received("addronde2.php").get(0);
		assertEquals("P001", sent.get("CODE"));
		assertEquals("Porte principale", sent.get("LIBELLE"));
		service.destroy();
	}

	@Test
	public void taskItemRowsAreUploaded() throws Exception {
		moyens moy = new moyens();
		moy.setNumeroTache(101);
		moy.setNomDuMoyen("Extincteur hall");
		moy.setCodeDuMoyen("EXT-01");
		moy.setEtat1("Goupille absente");
		moy.setGravite1(2);
		moy.setEtat11("Fuite & corrosion");
		moy.setGestion("CTL");
		moy.setNomAgent("Hervé");
		PicMceBDD db = db();
		db.insertMoyen(moy);
		db.close();

		ServiceController<TachesService> service = Robolectric.buildService(TachesService.class).create();
		service.get().ficheThread.interrupt(); // ends its 60 s wait
		waitUntil(() -> SiteStandIn.received("addmoyen.php").size() == 1);
		Map<String, String> sent = SiteStandIn.received("addmoyen.php").get(0);
		assertEquals("EXT-01", sent.get("CODEDUMOYEN"));
		assertEquals("Goupille absente", sent.get("ETAT1"));
		// Numbers travel as text, so setGravite1(2) arrives as "2".
		assertEquals("2", sent.get("GRAVITE1"));
		assertEquals("Fuite & corrosion", sent.get("ETAT11"));
		assertEquals("Hervé", sent.get("NOMAGENT"));
		waitUntil(() -> {
			PicMceBDD d = db();
			boolean empty = d.getAllMoyens().isEmpty();
			d.close();
			return empty;
		});
		service.destroy();
	}

	/** An error status, or an attachment that does not reach its FTP folder, leaves the rows queued. */
	@Test
	public void rowsStayQueuedWhenTheServerOrTheUploadFails() throws Exception {
		prefs().edit().putString("bdd", "INCONNUE").commit(); // no database and no FTP folder
		// One photo serves both an event and a round point, so both depend on the same FTP folder,
		// which does not exist for INCONNUE.
		File photo = new File(Environment.getExternalStorageDirectory(), "MCE_PIC_ANDROID/PHOTO/photo7.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 7 });
		evenement sansPiece = new evenement();
		sansPiece.setNomEvenement("RONDE");
		evenement avecPhoto = new evenement();
		avecPhoto.setNomEvenement("INTRUSION");
		avecPhoto.setPieceJointe(1);
		avecPhoto.setType("photo");
		avecPhoto.setNomFichier("photo7.jpg");
		rondes point = new rondes();
		point.setCodePoint("P001");
		rondes pointPhoto = new rondes();
		pointPhoto.setCodePoint("P002");
		pointPhoto.setNomFichier("photo7.jpg");
		moyens moy = new moyens();
		moy.setCodeDuMoyen("EXT-01");
		PicMceBDD db = db();
		db.insertEvenement(sansPiece);
		db.insertEvenement(avecPhoto);
		// P002, which has the photo, is inserted before P001, so the test shows that a failed
		// upload does not stop later rows from being sent.
		db.insertRondes(pointPhoto);
		db.insertRondes(point);
		db.insertMoyen(moy);
		db.close();

		ServiceController<?>[] services = { Robolectric.buildService(DonneesService.class).create(),
				Robolectric.buildService(RondesService.class).create(),
				Robolectric.buildService(TachesService.class).create() };
		Thread[] threads = { ((DonneesService) services[0].get()).ficheThread,
				((RondesService) services[1].get()).ficheThread, ((TachesService) services[2].get()).ficheThread };
		for (Thread t : threads)
			t.interrupt(); // ends the first wait
		// A thread back in TIMED_WAITING has finished its round and sleeps again; also requiring a
		// call on each endpoint keeps the wait from passing before any thread has begun.
		waitUntil(() -> {
			for (Thread t : threads)
				if (t.getState() != Thread.State.TIMED_WAITING)
					return false; // still sending
			return SiteStandIn.received("addmce.php").size() > 0 && SiteStandIn.received("addronde2.php").size() > 0
					&& SiteStandIn.received("addmoyen.php").size() > 0;
		});
		assertEquals(1, SiteStandIn.received("addmce.php").size());
		assertEquals("RONDE", SiteStandIn.received("addmce.php").get(0).get("NOMEVENEMENT"));
		assertEquals(1, SiteStandIn.received("addronde2.php").size());
		assertEquals("P001", SiteStandIn.received("addronde2.php").get(0).get("CODE"));
		db = db();
		assertEquals(2, db.getAllEvenement().size());
		assertEquals(2, db.getAllRondes().size());
		assertEquals(1, db.getAllMoyens().size());
		db.close();
		// Each thread is interrupted after destroy to cut its sleep short, then joined for up to
		// 20 s so that no sender outlives the test.
		for (int i = 0; i < 3; i++) {
			services[i].destroy();
			threads[i].interrupt();
			threads[i].join(20000);
		}
	}
}

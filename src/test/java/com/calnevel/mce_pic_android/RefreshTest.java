/*
 * Selects Activity_MAIN's refresh menu item against the SiteStandIn server that ServerTest starts,
 * waits for the progress dialog to close, then opens PicMceBDD to check what the download stored.
 * On success every list is filled and no toast appears. An unknown company name, or a site name
 * the request cannot carry, gives the error toast instead, and the database is left empty.
 */
package com.calnevel.mce_pic_android;

import static org.junit.Assert.*;

import android.app.ProgressDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lists of the company and site come from the site server into the database. */
public class RefreshTest extends ServerTest {

	/**
	 * Grabs the dialog right after the menu call, because getLatestDialog returns whichever dialog
	 * came last. The refresh is over once that dialog stops showing, so the method relies on the
	 * refresh always opening a ProgressDialog.
	 */
	private void refresh(Activity_MAIN a) throws Exception {
		menu(a, R.id.refresh);
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
	}

	@Test
	public void listsOfTheCompanyLandInTheDatabase() throws Exception {
		Activity_MAIN a = main();
		refresh(a);
		PicMceBDD db = new PicMceBDD(a);
		db.open();
		assertEquals(Arrays.asList("DUPONT", "MARTIN"), db.getTypeAuthentification());
		assertEquals(Arrays.asList("Hall d'accueil", "Parking", "Quai de chargement"), db.getListLieux());
		assertEquals(Arrays.asList("INTRUSION", "RAPPORT INCENDIE"), db.getListEvenement());
		assertEquals("Intrusion constatée : ", db.getEvenementWithNomevenement("INTRUSION").getPreObservation());
		// The fire report has eleven personalised fields: index 10 is the last one and carries the
		// column header text, and index 5 is one of type 1.
		assertEquals(11, db.getEvenementPersoFromNomEvenement("RAPPORT INCENDIE").size());
		assertEquals("Type;Nombre", db.getEvenementPersoFromIndex(10, "RAPPORT INCENDIE").getConstColonne());
		assertEquals(1, db.getEvenementPersoFromIndex(5, "RAPPORT INCENDIE").getType());
		assertEquals("Local technique", db.getPointFromCode("P002").getLibelle());
		assertEquals("Contrôle des extincteurs", db.getTaches().get(0).getDescription());
		assertEquals(2, db.getTacheMoyenFromIdentifiant(11).size());
		assertEquals(Arrays.asList("Conforme", "Goupille absente", "Pression faible"), db.getNomEtat(11));
		db.close();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void wrongCompanyIsToldAndLeavesNoList() throws Exception {
		// The company setting is written before the activity is built, and onResume is called
		// again, so the refresh runs with this name.
		prefs().edit().putString("bdd", "INCONNUE").commit();
		Activity_MAIN a = main();
		a.onResume();
		refresh(a);
		assertEquals("Nom de société ou de site incorrect", ShadowToast.getTextOfLatestToast());
		PicMceBDD db = new PicMceBDD(a);
		db.open();
		// A refused refresh leaves both the place table and the agent table empty, so no part of a
		// list from the server is kept.
		assertTrue(db.getListLieux().isEmpty());
		assertTrue(db.getAgents().isEmpty());
		db.close();
	}

	@Test
	public void listsThatCannotBeFetchedAreTold() throws Exception {
		prefs().edit().putString("site", "SIEGE NORD").commit(); // a name the request cannot carry
		Activity_MAIN a = main();
		a.onResume();
		refresh(a);
		assertEquals("Nom de société ou de site incorrect", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Carries the fourteen values of one row in private fields, each with its own getter and setter. A
 * row is filled either all at once by the long constructor or field by field after the empty one.
 * Nothing is computed or checked: each setter stores what it is given and each getter returns what
 * was stored, so callers decide what the int values mean and what range they may take.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_listedesevenements: an event type that can be recorded, and its options.
 */
public class listedesevenements {

	/**
	 * Starts at 0 under the empty constructor, so an object whose id was never set cannot be told
	 * apart from one set to 0.
	 */
	private int id = 0;
	/**
	 * String fields start as the empty string rather than null. Getters therefore return non-null
	 * until a setter is given null, and no setter checks for it.
	 */
	private String nomEvenement = "";
	private int couleurForcee = 0;
	private int priorite = 0;
	private int verrouAuto = 0;
	/**
	 * couleurOp1 to couleurOp3 are three separate fields with no array behind them, so code that
	 * picks one by number must branch on that number itself.
	 */
	private int couleurOp1 = 0;
	private int couleurOp2 = 0;
	private int couleurOp3 = 0;
	private String preObservation = "";
	private String categorie = "";
	/**
	 * postesAutorises is held as one String exactly as given; no parsing happens here.
	 */
	private String postesAutorises = "";
	private int passageControleur = 0;
	private int gestionObjet = 0;
	private int gestionPersonne = 0;

	public listedesevenements() {
	}

	/**
	 * Arguments are assigned strictly by position. The six ints from couleurForcee to couleurOp3
	 * come in a row, so swapping two of them still compiles and silently fills the wrong fields.
	 * For example, passing 2 then 1 when verrouAuto should be 2 makes getPriorite() return 2.
	 */
	public listedesevenements(int id, String nomEvenement, int couleurForcee, int priorite,
			int verrouAuto, int couleurOp1, int couleurOp2, int couleurOp3, String preObservation,
			String categorie, String postesAutorises, int passageControleur, int gestionObjet,
			int gestionPersonne) {
		this.id = id;
		this.nomEvenement = nomEvenement;
		this.couleurForcee = couleurForcee;
		this.priorite = priorite;
		this.verrouAuto = verrouAuto;
		this.couleurOp1 = couleurOp1;
		this.couleurOp2 = couleurOp2;
		this.couleurOp3 = couleurOp3;
		this.preObservation = preObservation;
		this.categorie = categorie;
		this.postesAutorises = postesAutorises;
		this.passageControleur = passageControleur;
		this.gestionObjet = gestionObjet;
		this.gestionPersonne = gestionPersonne;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomEvenement() {
		return nomEvenement;
	}

	public void setNomEvenement(String nomEvenement) {
		this.nomEvenement = nomEvenement;
	}

	public int getCouleurForcee() {
		return couleurForcee;
	}

	public void setCouleurForcee(int couleurForcee) {
		this.couleurForcee = couleurForcee;
	}

	public int getPriorite() {
		return priorite;
	}

	public void setPriorite(int priorite) {
		this.priorite = priorite;
	}

	public int getVerrouAuto() {
		return verrouAuto;
	}

	public void setVerrouAuto(int verrouAuto) {
		this.verrouAuto = verrouAuto;
	}

	public int getCouleurOp1() {
		return couleurOp1;
	}

	public void setCouleurOp1(int couleurOp1) {
		this.couleurOp1 = couleurOp1;
	}

	public int getCouleurOp2() {
		return couleurOp2;
	}

	public void setCouleurOp2(int couleurOp2) {
		this.couleurOp2 = couleurOp2;
	}

	public int getCouleurOp3() {
		return couleurOp3;
	}

	public void setCouleurOp3(int couleurOp3) {
		this.couleurOp3 = couleurOp3;
	}

	public String getPreObservation() {
		return preObservation;
	}

	public void setPreObservation(String preObservation) {
		this.preObservation = preObservation;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public String getPostesAutorises() {
		return postesAutorises;
	}

	public void setPostesAutorises(String postesAutorises) {
		this.postesAutorises = postesAutorises;
	}

	public int getPassageControleur() {
		return passageControleur;
	}

	public void setPassageControleur(int passageControleur) {
		this.passageControleur = passageControleur;
	}

	public int getGestionObjet() {
		return gestionObjet;
	}

	public void setGestionObjet(int gestionObjet) {
		this.gestionObjet = gestionObjet;
	}

	public int getGestionPersonne() {
		return gestionPersonne;
	}

	public void setGestionPersonne(int gestionPersonne) {
		this.gestionPersonne = gestionPersonne;
	}
}

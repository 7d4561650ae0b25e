/*
 * Carries one item row as an int id plus nomDuMoyen, codeDuMoyen, etat, gravite, coche and
 * commentaire as Strings, in private fields behind a getter and setter each. Values are filled by
 * setters after the empty constructor.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_tachesencours: an item of the task in progress and its check mark.
 */
public class tachesencours {

	private int id = 0;
	private String nomDuMoyen = "";
	private String codeDuMoyen = "";
	private String etat = "";
	/**
	 * gravite is a String here but an int in moyens and tachesetatsdesmoyens. Moving it across
	 * therefore needs Integer.parseInt, which throws NumberFormatException on the default "".
	 */
	private String gravite = "";
	private String coche = "";
	private String commentaire = "";

	public tachesencours() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomDuMoyen() {
		return nomDuMoyen;
	}

	public void setNomDuMoyen(String nomDuMoyen) {
		this.nomDuMoyen = nomDuMoyen;
	}

	public String getCodeDuMoyen() {
		return codeDuMoyen;
	}

	public void setCodeDuMoyen(String codeDuMoyen) {
		this.codeDuMoyen = codeDuMoyen;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getGravite() {
		return gravite;
	}

	public void setGravite(String gravite) {
		this.gravite = gravite;
	}

	public String getCoche() {
		return coche;
	}

	public void setCoche(String coche) {
		this.coche = coche;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}
}

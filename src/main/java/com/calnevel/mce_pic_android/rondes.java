/*
 * Carries one round record's values, from the date and time of the point through agent, post and
 * device values to file name and comment, in private fields with a getter and setter each. Only
 * the empty constructor exists, so each value is set one call at a time, and unset fields keep ""
 * or 0.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_rondes: a checkpoint passed, or a round start or return, not yet sent.
 */
public class rondes {

	private int id = 0;
	/**
	 * datePoint and heurePoint are free Strings, and entierDate is a separate int; nothing keeps
	 * the three consistent.
	 */
	private String datePoint = "";
	private String heurePoint = "";
	private String codePoint = "";
	private String libelle = "";
	/**
	 * Named typeDePoint, whereas points and rondesencours have a String field named type, so code
	 * copying between them must map one name onto the other.
	 */
	private String typeDePoint = "";
	private String gpsLoc = "";
	private String nomAgent = "";
	/**
	 * nomPostePic is a String and identifiantPoste an int. Both are stored independently, and
	 * nothing checks that they agree.
	 */
	private String nomPostePic = "";
	private int identifiantPoste = 0;
	/**
	 * Kept as a String, since a 15-digit id exceeds the int maximum of 2,147,483,647.
	 */
	private String imei = "";
	private int entierDate = 0;
	private String nomFichier = "";
	private String commentaire = "";

	public rondes() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDatePoint() {
		return datePoint;
	}

	public void setDatePoint(String datePoint) {
		this.datePoint = datePoint;
	}

	public String getHeurePoint() {
		return heurePoint;
	}

	public void setHeurePoint(String heurePoint) {
		this.heurePoint = heurePoint;
	}

	public String getCodePoint() {
		return codePoint;
	}

	public void setCodePoint(String codePoint) {
		this.codePoint = codePoint;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getTypeDePoint() {
		return typeDePoint;
	}

	public void setTypeDePoint(String typeDePoint) {
		this.typeDePoint = typeDePoint;
	}

	public String getGpsLoc() {
		return gpsLoc;
	}

	public void setGpsLoc(String gpsLoc) {
		this.gpsLoc = gpsLoc;
	}

	public String getNomAgent() {
		return nomAgent;
	}

	public void setNomAgent(String nomAgent) {
		this.nomAgent = nomAgent;
	}

	public String getNomPostePic() {
		return nomPostePic;
	}

	public void setNomPostePic(String nomPostePic) {
		this.nomPostePic = nomPostePic;
	}

	public int getIdentifiantPoste() {
		return identifiantPoste;
	}

	public void setIdentifiantPoste(int identifiantPoste) {
		this.identifiantPoste = identifiantPoste;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getEntierDate() {
		return entierDate;
	}

	public void setEntierDate(int entierDate) {
		this.entierDate = entierDate;
	}

	public String getNomFichier() {
		return nomFichier;
	}

	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}
}

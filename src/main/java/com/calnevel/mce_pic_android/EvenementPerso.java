/*
 * Data holder for one field of an event type's custom form, built from one database row and read
 * by Activity_RapportPerso to build and store the report. Every string field starts empty and
 * every number starts at 0, so an object made with the empty constructor never returns null until
 * a setter is given null.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_evenementperso: one field of the custom form of an event type.
 */
public class EvenementPerso {

	/**
	 * Field kind, matched word for word by the switch in Activity_RapportPerso, such as "Zone de
	 * texte", "Liste" or "Tableau".
	 */
	private String typeChamp = "";
	/**
	 * Display position; fields are sorted on it, and it is copied into each stored value row.
	 */
	private int index = 0;
	private String titre = "";
	private String nomEvenement = "";
	private String categorie = "";
	private String hint = "";
	/**
	 * Choices of a "Liste" field, separated by ";".
	 */
	private String listeDefaut = "";
	/**
	 * For a "Date ou heure" field, 1 shows the current time and any other value shows the current
	 * date.
	 */
	private int type = 0;
	/**
	 * Column titles of a "Tableau" field, separated by ";"; constLigne holds the row titles the
	 * same way, and together they set the number of input cells.
	 */
	private String constColonne = "";
	private String constLigne = "";

	public EvenementPerso() {
	}

	/**
	 * Takes the values in the same order as the fields are declared.
	 */
	public EvenementPerso(String typeChamp, int index, String titre, String nomEvenement,
			String categorie, String hint, String listeDefaut, int type, String constColonne,
			String constLigne) {
		this.typeChamp = typeChamp;
		this.index = index;
		this.titre = titre;
		this.nomEvenement = nomEvenement;
		this.categorie = categorie;
		this.hint = hint;
		this.listeDefaut = listeDefaut;
		this.type = type;
		this.constColonne = constColonne;
		this.constLigne = constLigne;
	}

	public String getTypeChamp() {
		return typeChamp;
	}

	public void setTypeChamp(String typeChamp) {
		this.typeChamp = typeChamp;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getNomEvenement() {
		return nomEvenement;
	}

	public void setNomEvenement(String nomEvenement) {
		this.nomEvenement = nomEvenement;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getListeDefaut() {
		return listeDefaut;
	}

	public void setListeDefaut(String listeDefaut) {
		this.listeDefaut = listeDefaut;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getConstColonne() {
		return constColonne;
	}

	public void setConstColonne(String constColonne) {
		this.constColonne = constColonne;
	}

	public String getConstLigne() {
		return constLigne;
	}

	public void setConstLigne(String constLigne) {
		this.constLigne = constLigne;
	}
}

/*
 * A plain holder with no logic of its own. Every string starts as "" and every number as 0, so an
 * unset property never reads as null, and each getter and setter only copies a value in or out.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_jevenement: the value entered in one field of a custom event form.
 */
public class JEvenement {

	private int idJEvenement = 0;
	private String typeChamp = "";
	private int index = 0;
	private int indexChamp = 0;
	private String nomEvenement = "";
	private String titre = "";
	private String idUnique = "";
	private String valeur = "";
	/**
	 * idOrdre and flagVu are plain ints; nothing in this class limits their range or gives them
	 * meaning.
	 */
	private int idOrdre = 0;
	private int flagVu = 0;

	/**
	 * With no other constructor, an instance is filled field by field through the setters, and any
	 * field left unset keeps its default.
	 */
	public JEvenement() {
	}

	public int getIdJEvenement() {
		return idJEvenement;
	}

	public void setIdJEvenement(int idJEvenement) {
		this.idJEvenement = idJEvenement;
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

	public int getIndexChamp() {
		return indexChamp;
	}

	public void setIndexChamp(int indexChamp) {
		this.indexChamp = indexChamp;
	}

	public String getNomEvenement() {
		return nomEvenement;
	}

	public void setNomEvenement(String nomEvenement) {
		this.nomEvenement = nomEvenement;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getIdUnique() {
		return idUnique;
	}

	public void setIdUnique(String idUnique) {
		this.idUnique = idUnique;
	}

	public String getValeur() {
		return valeur;
	}

	public void setValeur(String valeur) {
		this.valeur = valeur;
	}

	public int getIdOrdre() {
		return idOrdre;
	}

	public void setIdOrdre(int idOrdre) {
		this.idOrdre = idOrdre;
	}

	public int getFlagVu() {
		return flagVu;
	}

	public void setFlagVu(int flagVu) {
		this.flagVu = flagVu;
	}
}

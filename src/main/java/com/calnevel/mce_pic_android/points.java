/*
 * Carries one row's id, codePoint, libelle, type and nomEvenement in private fields behind a
 * getter and setter each. It is filled either by the five-argument constructor or one setter at a
 * time.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_points: a checkpoint of the rounds, found by its code.
 */
public class points {

	private int id = 0;
	private String codePoint = "";
	private String libelle = "";
	private String type = "";
	private String nomEvenement = "";

	public points() {
	}

	/**
	 * Four of the five arguments are Strings in a row, so swapping codePoint and libelle compiles
	 * and silently stores each in the other's field.
	 */
	public points(int id, String codePoint, String libelle, String type, String nomEvenement) {
		this.id = id;
		this.codePoint = codePoint;
		this.libelle = libelle;
		this.type = type;
		this.nomEvenement = nomEvenement;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNomEvenement() {
		return nomEvenement;
	}

	public void setNomEvenement(String nomEvenement) {
		this.nomEvenement = nomEvenement;
	}
}

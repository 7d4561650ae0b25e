/*
 * Carries the id, codePoint, libelle, type and coche of one row in private fields behind a getter
 * and setter each. Values are set one call at a time after the empty constructor.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_rondesencours: a checkpoint of the round in progress and its check mark.
 */
public class rondesencours {

	private int id = 0;
	private String codePoint = "";
	private String libelle = "";
	private String type = "";
	/**
	 * coche is a String, not a boolean, and starts as "". Nothing here tests its value, so which
	 * texts count as checked is left to callers.
	 */
	private String coche = "";

	public rondesencours() {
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

	public String getCoche() {
		return coche;
	}

	public void setCoche(String coche) {
		this.coche = coche;
	}
}

/*
 * Carries an item's nomDuMoyen, codeDuMoyen and lieuxDuMoyen, with an int identifiantTache and id,
 * in private fields behind a getter and setter each. It is filled by the five-argument constructor
 * or setter by setter.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_tachesmoyens: an item to control for a task, and where it is.
 */
public class tachesmoyens {

	private int id = 0;
	private String nomDuMoyen = "";
	private String codeDuMoyen = "";
	private String lieuxDuMoyen = "";
	private int identifiantTache = 0;

	public tachesmoyens() {
	}

	/**
	 * The three Strings come in a row, name, code then lieux, so passing them out of order
	 * compiles. codeDuMoyen matches the field of the same name in moyens and tachesencours.
	 */
	public tachesmoyens(int id, String nomDuMoyen, String codeDuMoyen, String lieuxDuMoyen,
			int identifiantTache) {
		this.id = id;
		this.nomDuMoyen = nomDuMoyen;
		this.codeDuMoyen = codeDuMoyen;
		this.lieuxDuMoyen = lieuxDuMoyen;
		this.identifiantTache = identifiantTache;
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

	public String getLieuxDuMoyen() {
		return lieuxDuMoyen;
	}

	public void setLieuxDuMoyen(String lieuxDuMoyen) {
		this.lieuxDuMoyen = lieuxDuMoyen;
	}

	public int getIdentifiantTache() {
		return identifiantTache;
	}

	public void setIdentifiantTache(int identifiantTache) {
		this.identifiantTache = identifiantTache;
	}
}

/*
 * Carries an etatDuMoyen String, an int gravite, an int identifiantTache and an id, filled either
 * by the four-argument constructor or setter by setter.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_tachesetatsdesmoyens: a state a task item can be in, with its severity.
 */
public class tachesetatsdesmoyens {

	private int id = 0;
	private String etatDuMoyen = "";
	private int gravite = 0;
	private int identifiantTache = 0;

	public tachesetatsdesmoyens() {
	}

	/**
	 * id, gravite and identifiantTache are all ints, so swapping two of them in a call still
	 * compiles. gravite is the third argument.
	 */
	public tachesetatsdesmoyens(int id, String etatDuMoyen, int gravite, int identifiantTache) {
		this.id = id;
		this.etatDuMoyen = etatDuMoyen;
		this.gravite = gravite;
		this.identifiantTache = identifiantTache;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEtatDuMoyen() {
		return etatDuMoyen;
	}

	public void setEtatDuMoyen(String etatDuMoyen) {
		this.etatDuMoyen = etatDuMoyen;
	}

	public int getGravite() {
		return gravite;
	}

	public void setGravite(int gravite) {
		this.gravite = gravite;
	}

	public int getIdentifiantTache() {
		return identifiantTache;
	}

	public void setIdentifiantTache(int identifiantTache) {
		this.identifiantTache = identifiantTache;
	}
}

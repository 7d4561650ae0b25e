/*
 * Carries a task row's description, operation, gestion and three int numbers, plus its id, in
 * private fields behind a getter and setter each. A row is built either in one call by the
 * seven-argument constructor or field by field after the empty one.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_tachesatraiter: a task to be carried out from a post.
 */
public class tachesatraiter {

	private int id = 0;
	private String description = "";
	private String operation = "";
	private String gestion = "";
	private int numeroTache = 0;
	private int identifiantPoste = 0;
	private int identifiantTache = 0;

	public tachesatraiter() {
	}

	/**
	 * Parameters are assigned by position, and numeroTache, identifiantPoste and identifiantTache
	 * are three ints in a row. Putting identifiantPoste where identifiantTache belongs still
	 * compiles and stores both values in the wrong fields.
	 */
	public tachesatraiter(int id, String description, String operation, String gestion,
			int numeroTache, int identifiantPoste, int identifiantTache) {
		this.id = id;
		this.description = description;
		this.operation = operation;
		this.gestion = gestion;
		this.numeroTache = numeroTache;
		this.identifiantPoste = identifiantPoste;
		this.identifiantTache = identifiantTache;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getGestion() {
		return gestion;
	}

	public void setGestion(String gestion) {
		this.gestion = gestion;
	}

	public int getNumeroTache() {
		return numeroTache;
	}

	public void setNumeroTache(int numeroTache) {
		this.numeroTache = numeroTache;
	}

	public int getIdentifiantPoste() {
		return identifiantPoste;
	}

	public void setIdentifiantPoste(int identifiantPoste) {
		this.identifiantPoste = identifiantPoste;
	}

	public int getIdentifiantTache() {
		return identifiantTache;
	}

	public void setIdentifiantTache(int identifiantTache) {
		this.identifiantTache = identifiantTache;
	}
}

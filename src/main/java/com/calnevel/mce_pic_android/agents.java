/*
 * A plain holder for one agent row. Fields start at 0 or "", so unset values are never null. The
 * full constructor copies twelve values in declaration order, so a caller building from a query
 * must pass the columns in that order. Getters and setters only copy values in and out.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_agents: an agent of the site, with the post they belong to.
 */
public class agents {

	private int id = 0;
	private String nomAgent = "";
	private String prenomAgent = "";
	private String qualif = "";
	private String fonc = "";
	private String codeAgent = "";
	private String type = "";
	private String enHors = "";
	/**
	 * The post identifier is an int, while the post and site names are text.
	 */
	private int identifiantPoste = 0;
	private String nomPoste = "";
	private String nomSite = "";
	private String typeAuthentification = "";

	/**
	 * Used to fill an agent field by field; anything left unset keeps 0 or "".
	 */
	public agents() {
	}

	/**
	 * Arguments follow field order: id, name, first name, qualif, fonc, codeAgent, type, enHors,
	 * identifiantPoste, nomPoste, nomSite, typeAuthentification. Apart from id and
	 * identifiantPoste all of them are Strings, so swapping two of them still compiles.
	 */
	public agents(int id, String nomAgent, String prenomAgent, String qualif, String fonc,
			String codeAgent, String type, String enHors, int identifiantPoste, String nomPoste,
			String nomSite, String typeAuthentification) {
		this.id = id;
		this.nomAgent = nomAgent;
		this.prenomAgent = prenomAgent;
		this.qualif = qualif;
		this.fonc = fonc;
		this.codeAgent = codeAgent;
		this.type = type;
		this.enHors = enHors;
		this.identifiantPoste = identifiantPoste;
		this.nomPoste = nomPoste;
		this.nomSite = nomSite;
		this.typeAuthentification = typeAuthentification;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomAgent() {
		return nomAgent;
	}

	public void setNomAgent(String nomAgent) {
		this.nomAgent = nomAgent;
	}

	public String getPrenomAgent() {
		return prenomAgent;
	}

	public void setPrenomAgent(String prenomAgent) {
		this.prenomAgent = prenomAgent;
	}

	public String getQualif() {
		return qualif;
	}

	public void setQualif(String qualif) {
		this.qualif = qualif;
	}

	public String getFonc() {
		return fonc;
	}

	public void setFonc(String fonc) {
		this.fonc = fonc;
	}

	public String getCodeAgent() {
		return codeAgent;
	}

	public void setCodeAgent(String codeAgent) {
		this.codeAgent = codeAgent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEnHors() {
		return enHors;
	}

	public void setEnHors(String enHors) {
		this.enHors = enHors;
	}

	public int getIdentifiantPoste() {
		return identifiantPoste;
	}

	public void setIdentifiantPoste(int identifiantPoste) {
		this.identifiantPoste = identifiantPoste;
	}

	public String getNomPoste() {
		return nomPoste;
	}

	public void setNomPoste(String nomPoste) {
		this.nomPoste = nomPoste;
	}

	public String getNomSite() {
		return nomSite;
	}

	public void setNomSite(String nomSite) {
		this.nomSite = nomSite;
	}

	public String getTypeAuthentification() {
		return typeAuthentification;
	}

	public void setTypeAuthentification(String typeAuthentification) {
		this.typeAuthentification = typeAuthentification;
	}
}

package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_mce: an event recorded on this device, kept in the local log.
 */
public class mceencours {

	private int id = 0;
	private String dateEvenement = "";
	private String heureEvenement = "";
	private String nomAgent = "";
	private int identifiantPoste = 0;
	private String nomEvenement = "";
	private String categorie = "";
	private int entierDate = 0;
	private int couleurEvenement = 0;
	private int priorite = 0;
	private int verrouille = 0;
	private int pieceJointe = 0;
	private String nomAppareil = "";
	private String observation = "";
	private String traitement = "";
	private int flagNew = 0;
	private int flagModif = 0;
	private String identifiantImei = "";
	private String gpsLoc = "";
	private String nomFichier = "";
	private String type = "";

	public mceencours() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDateEvenement() {
		return dateEvenement;
	}

	public void setDateEvenement(String dateEvenement) {
		this.dateEvenement = dateEvenement;
	}

	public String getHeureEvenement() {
		return heureEvenement;
	}

	public void setHeureEvenement(String heureEvenement) {
		this.heureEvenement = heureEvenement;
	}

	public String getNomAgent() {
		return nomAgent;
	}

	public void setNomAgent(String nomAgent) {
		this.nomAgent = nomAgent;
	}

	public int getIdentifiantPoste() {
		return identifiantPoste;
	}

	public void setIdentifiantPoste(int identifiantPoste) {
		this.identifiantPoste = identifiantPoste;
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

	public int getEntierDate() {
		return entierDate;
	}

	public void setEntierDate(int entierDate) {
		this.entierDate = entierDate;
	}

	public int getCouleurEvenement() {
		return couleurEvenement;
	}

	public void setCouleurEvenement(int couleurEvenement) {
		this.couleurEvenement = couleurEvenement;
	}

	public int getPriorite() {
		return priorite;
	}

	public void setPriorite(int priorite) {
		this.priorite = priorite;
	}

	public int getVerrouille() {
		return verrouille;
	}

	public void setVerrouille(int verrouille) {
		this.verrouille = verrouille;
	}

	public int getPieceJointe() {
		return pieceJointe;
	}

	public void setPieceJointe(int pieceJointe) {
		this.pieceJointe = pieceJointe;
	}

	public String getNomAppareil() {
		return nomAppareil;
	}

	public void setNomAppareil(String nomAppareil) {
		this.nomAppareil = nomAppareil;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getTraitement() {
		return traitement;
	}

	public void setTraitement(String traitement) {
		this.traitement = traitement;
	}

	public int getFlagNew() {
		return flagNew;
	}

	public void setFlagNew(int flagNew) {
		this.flagNew = flagNew;
	}

	public int getFlagModif() {
		return flagModif;
	}

	public void setFlagModif(int flagModif) {
		this.flagModif = flagModif;
	}

	public String getIdentifiantImei() {
		return identifiantImei;
	}

	public void setIdentifiantImei(String identifiantImei) {
		this.identifiantImei = identifiantImei;
	}

	public String getGpsLoc() {
		return gpsLoc;
	}

	public void setGpsLoc(String gpsLoc) {
		this.gpsLoc = gpsLoc;
	}

	public String getNomFichier() {
		return nomFichier;
	}

	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Carries one table_moyens row as plain private fields: values naming the task and item, the
 * control date and time, fifty numbered etat Strings and fifty numbered gravite ints, then agent,
 * file, report, post, device and location values. Only an empty constructor exists, so a row is
 * built by calling setters one at a time, and any field never set keeps its start value of "" or
 * 0. Nothing is derived, validated or linked between fields. Each getter returns exactly what its
 * setter last stored.
 */
package com.calnevel.mce_pic_android;

/**
 * Holds one row of table_moyens: one item's control report, or a task pause, resume or close.
 */
public class moyens {

	/**
	 * No constructor sets id, so it stays 0 until setId is called, and a row never given one
	 * reports 0.
	 */
	private int id = 0;
	/**
	 * Has the same name and int type as the field in tachesatraiter. Nothing here ties the two
	 * together, so copying one into the other is up to the caller.
	 */
	private int numeroTache = 0;
	/**
	 * nomDuMoyen and codeDuMoyen match the String fields of the same names in tachesencours and
	 * tachesmoyens, so values move between these classes without conversion.
	 */
	private String nomDuMoyen = "";
	private String codeDuMoyen = "";
	/**
	 * dateControle and heureControle are free Strings with no format enforced, and they are kept
	 * apart from entierDate. Nothing keeps the three consistent when one of them changes.
	 */
	private String dateControle = "";
	private String heureControle = "";
	/**
	 * etat1 to etat50 are fifty separate fields, not an array. Code that fills them in order must
	 * call setEtat1, setEtat2 and so on by name, and a fifty-first state would need a new field
	 * plus its getter and setter. Each starts as "", which cannot be told apart from a state set
	 * to "".
	 */
	private String etat1 = "";
	private String etat2 = "";
	private String etat3 = "";
	private String etat4 = "";
	private String etat5 = "";
	private String etat6 = "";
	private String etat7 = "";
	private String etat8 = "";
	private String etat9 = "";
	private String etat10 = "";
	private String etat11 = "";
	private String etat12 = "";
	private String etat13 = "";
	private String etat14 = "";
	private String etat15 = "";
	private String etat16 = "";
	private String etat17 = "";
	private String etat18 = "";
	private String etat19 = "";
	private String etat20 = "";
	private String etat21 = "";
	private String etat22 = "";
	private String etat23 = "";
	private String etat24 = "";
	private String etat25 = "";
	private String etat26 = "";
	private String etat27 = "";
	private String etat28 = "";
	private String etat29 = "";
	private String etat30 = "";
	private String etat31 = "";
	private String etat32 = "";
	private String etat33 = "";
	private String etat34 = "";
	private String etat35 = "";
	private String etat36 = "";
	private String etat37 = "";
	private String etat38 = "";
	private String etat39 = "";
	private String etat40 = "";
	private String etat41 = "";
	private String etat42 = "";
	private String etat43 = "";
	private String etat44 = "";
	private String etat45 = "";
	private String etat46 = "";
	private String etat47 = "";
	private String etat48 = "";
	private String etat49 = "";
	private String etat50 = "";
	/**
	 * gravite1 to gravite50 are ints starting at 0, and they match the etat fields only by number.
	 * tachesencours keeps gravite as a String, so copying from it needs a parse, and
	 * Integer.parseInt on its default "" throws NumberFormatException. tachesetatsdesmoyens keeps
	 * gravite as an int, so it copies across directly.
	 */
	private int gravite1 = 0;
	private int gravite2 = 0;
	private int gravite3 = 0;
	private int gravite4 = 0;
	private int gravite5 = 0;
	private int gravite6 = 0;
	private int gravite7 = 0;
	private int gravite8 = 0;
	private int gravite9 = 0;
	private int gravite10 = 0;
	private int gravite11 = 0;
	private int gravite12 = 0;
	private int gravite13 = 0;
	private int gravite14 = 0;
	private int gravite15 = 0;
	private int gravite16 = 0;
	private int gravite17 = 0;
	private int gravite18 = 0;
	private int gravite19 = 0;
	private int gravite20 = 0;
	private int gravite21 = 0;
	private int gravite22 = 0;
	private int gravite23 = 0;
	private int gravite24 = 0;
	private int gravite25 = 0;
	private int gravite26 = 0;
	private int gravite27 = 0;
	private int gravite28 = 0;
	private int gravite29 = 0;
	private int gravite30 = 0;
	private int gravite31 = 0;
	private int gravite32 = 0;
	private int gravite33 = 0;
	private int gravite34 = 0;
	private int gravite35 = 0;
	private int gravite36 = 0;
	private int gravite37 = 0;
	private int gravite38 = 0;
	private int gravite39 = 0;
	private int gravite40 = 0;
	private int gravite41 = 0;
	private int gravite42 = 0;
	private int gravite43 = 0;
	private int gravite44 = 0;
	private int gravite45 = 0;
	private int gravite46 = 0;
	private int gravite47 = 0;
	private int gravite48 = 0;
	private int gravite49 = 0;
	private int gravite50 = 0;
	/**
	 * gestion has the same name and String type as the field in tachesatraiter, and nothing here
	 * links the two.
	 */
	private String gestion = "";
	/**
	 * nomAgent and nomFichier share their names and String type with fields of rondes. rapport has
	 * no counterpart in the other row classes.
	 */
	private String nomAgent = "";
	private String nomFichier = "";
	private String rapport = "";
	/**
	 * An int, like identifiantPoste in rondes and tachesatraiter. Its range is that of int, from
	 * -2,147,483,648 to 2,147,483,647, and the setter accepts any of these values.
	 */
	private int identifiantPoste = 0;
	/**
	 * Held as a String rather than a number. A 15-digit id such as AppTest's 356938035643809 is
	 * far above the int maximum of 2,147,483,647, and a number would also drop leading zeros.
	 */
	private String imei = "";
	/**
	 * An int, so any value placed here must fit in 32 bits. A long narrowed with a cast keeps only
	 * its low 32 bits and can turn negative without any error.
	 */
	private int entierDate = 0;
	/**
	 * gpsLoc is one String holding whatever text the caller writes; nothing here parses or checks
	 * it.
	 */
	private String gpsLoc = "";
	private String nomAppareil = "";

	/**
	 * Sets nothing beyond the field initialisers, so a freshly built object has every String at ""
	 * and every int at 0.
	 */
	public moyens() {
	}

	public int getId() {
		return id;
	}

	/**
	 * Stores any int, including a negative one or a duplicate of another row's id; this class
	 * checks no uniqueness.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getNumeroTache() {
		return numeroTache;
	}

	public void setNumeroTache(int numeroTache) {
		this.numeroTache = numeroTache;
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

	public String getDateControle() {
		return dateControle;
	}

	public void setDateControle(String dateControle) {
		this.dateControle = dateControle;
	}

	public String getHeureControle() {
		return heureControle;
	}

	public void setHeureControle(String heureControle) {
		this.heureControle = heureControle;
	}

	/**
	 * Returns the stored String reference. Because String is immutable, a caller cannot change
	 * this object's state through it.
	 */
	public String getEtat1() {
		return etat1;
	}

	/**
	 * Accepts null and stores it, after which getEtat1 returns null instead of the "" default.
	 * Every etat setter behaves the same way.
	 */
	public void setEtat1(String etat1) {
		this.etat1 = etat1;
	}

	public String getEtat2() {
		return etat2;
	}

	public void setEtat2(String etat2) {
		this.etat2 = etat2;
	}

	public String getEtat3() {
		return etat3;
	}

	public void setEtat3(String etat3) {
		this.etat3 = etat3;
	}

	public String getEtat4() {
		return etat4;
	}

	public void setEtat4(String etat4) {
		this.etat4 = etat4;
	}

	public String getEtat5() {
		return etat5;
	}

	public void setEtat5(String etat5) {
		this.etat5 = etat5;
	}

	public String getEtat6() {
		return etat6;
	}

	public void setEtat6(String etat6) {
		this.etat6 = etat6;
	}

	public String getEtat7() {
		return etat7;
	}

	public void setEtat7(String etat7) {
		this.etat7 = etat7;
	}

	public String getEtat8() {
		return etat8;
	}

	public void setEtat8(String etat8) {
		this.etat8 = etat8;
	}

	public String getEtat9() {
		return etat9;
	}

	public void setEtat9(String etat9) {
		this.etat9 = etat9;
	}

	public String getEtat10() {
		return etat10;
	}

	public void setEtat10(String etat10) {
		this.etat10 = etat10;
	}

	public String getEtat11() {
		return etat11;
	}

	public void setEtat11(String etat11) {
		this.etat11 = etat11;
	}

	public String getEtat12() {
		return etat12;
	}

	public void setEtat12(String etat12) {
		this.etat12 = etat12;
	}

	public String getEtat13() {
		return etat13;
	}

	public void setEtat13(String etat13) {
		this.etat13 = etat13;
	}

	public String getEtat14() {
		return etat14;
	}

	public void setEtat14(String etat14) {
		this.etat14 = etat14;
	}

	public String getEtat15() {
		return etat15;
	}

	public void setEtat15(String etat15) {
		this.etat15 = etat15;
	}

	public String getEtat16() {
		return etat16;
	}

	public void setEtat16(String etat16) {
		this.etat16 = etat16;
	}

	public String getEtat17() {
		return etat17;
	}

	public void setEtat17(String etat17) {
		this.etat17 = etat17;
	}

	public String getEtat18() {
		return etat18;
	}

	public void setEtat18(String etat18) {
		this.etat18 = etat18;
	}

	public String getEtat19() {
		return etat19;
	}

	public void setEtat19(String etat19) {
		this.etat19 = etat19;
	}

	public String getEtat20() {
		return etat20;
	}

	public void setEtat20(String etat20) {
		this.etat20 = etat20;
	}

	public String getEtat21() {
		return etat21;
	}

	public void setEtat21(String etat21) {
		this.etat21 = etat21;
	}

	public String getEtat22() {
		return etat22;
	}

	public void setEtat22(String etat22) {
		this.etat22 = etat22;
	}

	public String getEtat23() {
		return etat23;
	}

	public void setEtat23(String etat23) {
		this.etat23 = etat23;
	}

	public String getEtat24() {
		return etat24;
	}

	public void setEtat24(String etat24) {
		this.etat24 = etat24;
	}

	public String getEtat25() {
		return etat25;
	}

	public void setEtat25(String etat25) {
		this.etat25 = etat25;
	}

	public String getEtat26() {
		return etat26;
	}

	public void setEtat26(String etat26) {
		this.etat26 = etat26;
	}

	public String getEtat27() {
		return etat27;
	}

	public void setEtat27(String etat27) {
		this.etat27 = etat27;
	}

	public String getEtat28() {
		return etat28;
	}

	public void setEtat28(String etat28) {
		this.etat28 = etat28;
	}

	public String getEtat29() {
		return etat29;
	}

	public void setEtat29(String etat29) {
		this.etat29 = etat29;
	}

	public String getEtat30() {
		return etat30;
	}

	public void setEtat30(String etat30) {
		this.etat30 = etat30;
	}

	public String getEtat31() {
		return etat31;
	}

	public void setEtat31(String etat31) {
		this.etat31 = etat31;
	}

	public String getEtat32() {
		return etat32;
	}

	public void setEtat32(String etat32) {
		this.etat32 = etat32;
	}

	public String getEtat33() {
		return etat33;
	}

	public void setEtat33(String etat33) {
		this.etat33 = etat33;
	}

	public String getEtat34() {
		return etat34;
	}

	public void setEtat34(String etat34) {
		this.etat34 = etat34;
	}

	public String getEtat35() {
		return etat35;
	}

	public void setEtat35(String etat35) {
		this.etat35 = etat35;
	}

	public String getEtat36() {
		return etat36;
	}

	public void setEtat36(String etat36) {
		this.etat36 = etat36;
	}

	public String getEtat37() {
		return etat37;
	}

	public void setEtat37(String etat37) {
		this.etat37 = etat37;
	}

	public String getEtat38() {
		return etat38;
	}

	public void setEtat38(String etat38) {
		this.etat38 = etat38;
	}

	public String getEtat39() {
		return etat39;
	}

	public void setEtat39(String etat39) {
		this.etat39 = etat39;
	}

	public String getEtat40() {
		return etat40;
	}

	public void setEtat40(String etat40) {
		this.etat40 = etat40;
	}

	public String getEtat41() {
		return etat41;
	}

	public void setEtat41(String etat41) {
		this.etat41 = etat41;
	}

	public String getEtat42() {
		return etat42;
	}

	public void setEtat42(String etat42) {
		this.etat42 = etat42;
	}

	public String getEtat43() {
		return etat43;
	}

	public void setEtat43(String etat43) {
		this.etat43 = etat43;
	}

	public String getEtat44() {
		return etat44;
	}

	public void setEtat44(String etat44) {
		this.etat44 = etat44;
	}

	public String getEtat45() {
		return etat45;
	}

	public void setEtat45(String etat45) {
		this.etat45 = etat45;
	}

	public String getEtat46() {
		return etat46;
	}

	public void setEtat46(String etat46) {
		this.etat46 = etat46;
	}

	public String getEtat47() {
		return etat47;
	}

	public void setEtat47(String etat47) {
		this.etat47 = etat47;
	}

	public String getEtat48() {
		return etat48;
	}

	public void setEtat48(String etat48) {
		this.etat48 = etat48;
	}

	public String getEtat49() {
		return etat49;
	}

	public void setEtat49(String etat49) {
		this.etat49 = etat49;
	}

	/**
	 * The last of the state getters. Any loop over the states by number has to stop at 50, as no
	 * accessor exists beyond it.
	 */
	public String getEtat50() {
		return etat50;
	}

	public void setEtat50(String etat50) {
		this.etat50 = etat50;
	}

	/**
	 * Returns 0 for a gravite that was never set, the same as for one set to 0, so 0 cannot mark
	 * an absent value unless callers agree that it does.
	 */
	public int getGravite1() {
		return gravite1;
	}

	public void setGravite1(int gravite1) {
		this.gravite1 = gravite1;
	}

	public int getGravite2() {
		return gravite2;
	}

	public void setGravite2(int gravite2) {
		this.gravite2 = gravite2;
	}

	public int getGravite3() {
		return gravite3;
	}

	public void setGravite3(int gravite3) {
		this.gravite3 = gravite3;
	}

	public int getGravite4() {
		return gravite4;
	}

	public void setGravite4(int gravite4) {
		this.gravite4 = gravite4;
	}

	public int getGravite5() {
		return gravite5;
	}

	public void setGravite5(int gravite5) {
		this.gravite5 = gravite5;
	}

	public int getGravite6() {
		return gravite6;
	}

	public void setGravite6(int gravite6) {
		this.gravite6 = gravite6;
	}

	public int getGravite7() {
		return gravite7;
	}

	public void setGravite7(int gravite7) {
		this.gravite7 = gravite7;
	}

	public int getGravite8() {
		return gravite8;
	}

	public void setGravite8(int gravite8) {
		this.gravite8 = gravite8;
	}

	public int getGravite9() {
		return gravite9;
	}

	public void setGravite9(int gravite9) {
		this.gravite9 = gravite9;
	}

	public int getGravite10() {
		return gravite10;
	}

	public void setGravite10(int gravite10) {
		this.gravite10 = gravite10;
	}

	public int getGravite11() {
		return gravite11;
	}

	public void setGravite11(int gravite11) {
		this.gravite11 = gravite11;
	}

	public int getGravite12() {
		return gravite12;
	}

	public void setGravite12(int gravite12) {
		this.gravite12 = gravite12;
	}

	public int getGravite13() {
		return gravite13;
	}

	public void setGravite13(int gravite13) {
		this.gravite13 = gravite13;
	}

	public int getGravite14() {
		return gravite14;
	}

	public void setGravite14(int gravite14) {
		this.gravite14 = gravite14;
	}

	public int getGravite15() {
		return gravite15;
	}

	public void setGravite15(int gravite15) {
		this.gravite15 = gravite15;
	}

	public int getGravite16() {
		return gravite16;
	}

	public void setGravite16(int gravite16) {
		this.gravite16 = gravite16;
	}

	public int getGravite17() {
		return gravite17;
	}

	public void setGravite17(int gravite17) {
		this.gravite17 = gravite17;
	}

	public int getGravite18() {
		return gravite18;
	}

	public void setGravite18(int gravite18) {
		this.gravite18 = gravite18;
	}

	public int getGravite19() {
		return gravite19;
	}

	public void setGravite19(int gravite19) {
		this.gravite19 = gravite19;
	}

	public int getGravite20() {
		return gravite20;
	}

	public void setGravite20(int gravite20) {
		this.gravite20 = gravite20;
	}

	public int getGravite21() {
		return gravite21;
	}

	public void setGravite21(int gravite21) {
		this.gravite21 = gravite21;
	}

	public int getGravite22() {
		return gravite22;
	}

	public void setGravite22(int gravite22) {
		this.gravite22 = gravite22;
	}

	public int getGravite23() {
		return gravite23;
	}

	public void setGravite23(int gravite23) {
		this.gravite23 = gravite23;
	}

	public int getGravite24() {
		return gravite24;
	}

	public void setGravite24(int gravite24) {
		this.gravite24 = gravite24;
	}

	public int getGravite25() {
		return gravite25;
	}

	public void setGravite25(int gravite25) {
		this.gravite25 = gravite25;
	}

	public int getGravite26() {
		return gravite26;
	}

	public void setGravite26(int gravite26) {
		this.gravite26 = gravite26;
	}

	public int getGravite27() {
		return gravite27;
	}

	public void setGravite27(int gravite27) {
		this.gravite27 = gravite27;
	}

	public int getGravite28() {
		return gravite28;
	}

	public void setGravite28(int gravite28) {
		this.gravite28 = gravite28;
	}

	public int getGravite29() {
		return gravite29;
	}

	public void setGravite29(int gravite29) {
		this.gravite29 = gravite29;
	}

	public int getGravite30() {
		return gravite30;
	}

	public void setGravite30(int gravite30) {
		this.gravite30 = gravite30;
	}

	public int getGravite31() {
		return gravite31;
	}

	public void setGravite31(int gravite31) {
		this.gravite31 = gravite31;
	}

	public int getGravite32() {
		return gravite32;
	}

	public void setGravite32(int gravite32) {
		this.gravite32 = gravite32;
	}

	public int getGravite33() {
		return gravite33;
	}

	public void setGravite33(int gravite33) {
		this.gravite33 = gravite33;
	}

	public int getGravite34() {
		return gravite34;
	}

	public void setGravite34(int gravite34) {
		this.gravite34 = gravite34;
	}

	public int getGravite35() {
		return gravite35;
	}

	public void setGravite35(int gravite35) {
		this.gravite35 = gravite35;
	}

	public int getGravite36() {
		return gravite36;
	}

	public void setGravite36(int gravite36) {
		this.gravite36 = gravite36;
	}

	public int getGravite37() {
		return gravite37;
	}

	public void setGravite37(int gravite37) {
		this.gravite37 = gravite37;
	}

	public int getGravite38() {
		return gravite38;
	}

	public void setGravite38(int gravite38) {
		this.gravite38 = gravite38;
	}

	public int getGravite39() {
		return gravite39;
	}

	public void setGravite39(int gravite39) {
		this.gravite39 = gravite39;
	}

	public int getGravite40() {
		return gravite40;
	}

	public void setGravite40(int gravite40) {
		this.gravite40 = gravite40;
	}

	public int getGravite41() {
		return gravite41;
	}

	public void setGravite41(int gravite41) {
		this.gravite41 = gravite41;
	}

	public int getGravite42() {
		return gravite42;
	}

	public void setGravite42(int gravite42) {
		this.gravite42 = gravite42;
	}

	public int getGravite43() {
		return gravite43;
	}

	public void setGravite43(int gravite43) {
		this.gravite43 = gravite43;
	}

	public int getGravite44() {
		return gravite44;
	}

	public void setGravite44(int gravite44) {
		this.gravite44 = gravite44;
	}

	public int getGravite45() {
		return gravite45;
	}

	public void setGravite45(int gravite45) {
		this.gravite45 = gravite45;
	}

	public int getGravite46() {
		return gravite46;
	}

	public void setGravite46(int gravite46) {
		this.gravite46 = gravite46;
	}

	public int getGravite47() {
		return gravite47;
	}

	public void setGravite47(int gravite47) {
		this.gravite47 = gravite47;
	}

	public int getGravite48() {
		return gravite48;
	}

	public void setGravite48(int gravite48) {
		this.gravite48 = gravite48;
	}

	public int getGravite49() {
		return gravite49;
	}

	public void setGravite49(int gravite49) {
		this.gravite49 = gravite49;
	}

	public int getGravite50() {
		return gravite50;
	}

	/**
	 * Like every gravite setter, takes any int, negative or large, with no check against the etat
	 * of the same number.
	 */
	public void setGravite50(int gravite50) {
		this.gravite50 = gravite50;
	}

	public String getGestion() {
		return gestion;
	}

	/**
	 * Replaces the whole String and offers no append, so gestion must be put together before the
	 * call.
	 */
	public void setGestion(String gestion) {
		this.gestion = gestion;
	}

	public String getNomAgent() {
		return nomAgent;
	}

	public void setNomAgent(String nomAgent) {
		this.nomAgent = nomAgent;
	}

	public String getNomFichier() {
		return nomFichier;
	}

	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public String getRapport() {
		return rapport;
	}

	/**
	 * No length limit applies to rapport in this class; the text is kept whole.
	 */
	public void setRapport(String rapport) {
		this.rapport = rapport;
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

	/**
	 * Stores the text as given, so "0123" and "123" stay different values, which they would not be
	 * as numbers.
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getEntierDate() {
		return entierDate;
	}

	/**
	 * Takes an int, so a caller holding a long must narrow it first. For example, (int)
	 * 4294967296L gives 0, because only the low 32 bits survive.
	 */
	public void setEntierDate(int entierDate) {
		this.entierDate = entierDate;
	}

	public String getGpsLoc() {
		return gpsLoc;
	}

	public void setGpsLoc(String gpsLoc) {
		this.gpsLoc = gpsLoc;
	}

	public String getNomAppareil() {
		return nomAppareil;
	}

	/**
	 * nomAppareil is kept apart from imei, so the two can be set independently, and nothing checks
	 * that they agree.
	 */
	public void setNomAppareil(String nomAppareil) {
		this.nomAppareil = nomAppareil;
	}
}

/*
 * Defines the app's local SQLite schema through Android's SQLiteOpenHelper: sixteen tables for
 * agents, places, event types, recorded events, rounds, attachments, equipment checks, tasks and
 * custom event fields. Table and column names are held in string constants and joined into one
 * CREATE TABLE IF NOT EXISTS statement per table. The helper calls onCreate the first time the
 * database file is opened, and onUpgrade when the version given to the constructor is higher than
 * the stored one. onUpgrade drops some of the tables and then calls onCreate to rebuild them.
 * Reading and writing rows is done by callers through the inherited getReadableDatabase and
 * getWritableDatabase.
 */
package com.calnevel.mce_pic_android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every field is a static final string, so the schema text is fixed when the class loads and is
 * shared by all instances; any per-instance state is what SQLiteOpenHelper keeps.
 */
public class MaBDD extends SQLiteOpenHelper
{

    /**
     * Constants are grouped under the table that first uses them, but many are reused by other
     * tables, so renaming one constant renames that column in every table built from it.
     */
    private static final String TABLE_AGENTS = "table_agents";
    private static final String COL_NOMAGENT = "NOMAGENT";
    private static final String COL_PRENOMAGENT = "PRENOMAGENT";
    private static final String COL_QUALIF = "QUALIF";
    private static final String COL_FONC = "FONC";
    private static final String COL_CODEAGENT = "CODEAGENT";
    /**
     * Used through this constant by five tables (agents, MCE, attachments, points and rounds in
     * progress), each time as TEXT NOT NULL; the custom-event table writes a literal "TYPE" column
     * of its own as INTEGER.
     */
    private static final String COL_TYPE = "TYPE";
    private static final String COL_ENHORS = "ENHORS";
    private static final String COL_NOMSITE = "NOMSITE";
    private static final String COL_NOMPOSTE = "NOMPOSTE";
    private static final String COL_TYPEAUTHENTIFICATION = "TYPEAUTHENTIFICATION";
    /**
     * Declared INTEGER without NOT NULL in all seven tables that use it (agents, events, rounds,
     * MCE, attachments, tasks to handle, equipment), so inserts may leave it out and get null.
     */
    private static final String COL_IDENTIFIANTPOSTE = "IDENTIFIANTPOSTE";

    private static final String TABLE_LIEUXSIT = "table_lieuxsit";
    private static final String COL_LIEUX = "LIEUX";

    private static final String TABLE_LISTEDESEVENEMENTS = "table_listedesevenements";
    /**
     * Key column name for fourteen of the sixteen tables, each declaring it INTEGER PRIMARY KEY
     * AUTOINCREMENT, so SQLite never reuses a deleted row's id; the two custom-event tables do not
     * use it.
     */
    private static final String COL_ID = "_id";
    private static final String COL_NOMEVENEMENT = "NOMEVENEMENT";
    private static final String COL_COULEURFORCEE = "COULEURFORCEE";
    /**
     * INTEGER in the event-type table but TEXT NOT NULL in the event and MCE tables, so a number
     * copied into those two is stored as text under SQLite type affinity.
     */
    private static final String COL_PRIORITE = "PRIORITE";
    private static final String COL_VERROUAUTO = "VERROUAUTO";
    private static final String COL_COULEUROP1 = "COULEUROP1";
    private static final String COL_COULEUROP2 = "COULEUROP2";
    private static final String COL_COULEUROP3 = "COULEUROP3";
    private static final String COL_PREOBSERVATION = "PREOBSERVATION";
    private static final String COL_CATEGORIE = "CATEGORIE";
    private static final String COL_POSTESAUTORISES = "POSTESAUTORISES";
    private static final String COL_PASSAGECONTROLEUR = "PASSAGECONTROLEUR";
    private static final String COL_GESTIONOBJET = "GESTIONOBJET";
    private static final String COL_GESTIONPERSONNE = "GESTIONPERSONNE";

    private static final String TABLE_EVENEMENT = "table_evenement";
    private static final String COL_DATEEVENEMENT = "DATEEVENEMENT";
    private static final String COL_HEUREEVENEMENT = "HEUREEVENEMENT";
    /**
     * Shared by the event, round, MCE, attachment and equipment tables, always as INTEGER without
     * NOT NULL.
     */
    private static final String COL_ENTIERDATEENSECONDEEVENEMENT = "ENTIERDATEENSECONDEEVENEMENT";
    private static final String COL_COULEUREVENEMENT = "COULEUREVENEMENT";
    private static final String COL_VERROUILLE = "VERROUILLE";
    private static final String COL_PIECEJOINTE = "PIECEJOINTE";
    private static final String COL_TYPEDEPIECEJOINTE = "TYPEDEPIECEJOINTE";
    private static final String COL_NOMAPPAREIL = "NOMAPPAREIL";
    private static final String COL_OBSERVATION = "OBSERVATION";
    private static final String COL_TRAITEMENT = "TRAITEMENT";
    private static final String COL_FLAGNEW = "FLAGNEW";
    private static final String COL_FLAGMODIF = "FLAGMODIF";
    private static final String COL_IDENTIFIANTIMEI = "IDENTIFIANTIMEI";
    /**
     * TEXT NOT NULL in all five tables that use it, so a row saved without a location still needs
     * some string value here.
     */
    private static final String COL_GPSLOC = "GPSLOC";
    private static final String COL_NOMFICHIER = "NOMFICHIER";

    /**
     * Has no column constants of its own: its schema reuses the event-table names and matches
     * table_evenement column for column except the last one.
     */
    private static final String TABLE_MCE = "table_mce";

    private static final String TABLE_RONDES = "table_rondes";
    private static final String COL_DATEPOINT = "DATEPOINT";
    private static final String COL_HEUREPOINT = "HEUREPOINT";
    private static final String COL_CODEPOINT = "CODEPOINT";
    private static final String COL_LIBELLE = "LIBELLE";
    private static final String COL_TYPEDEPOINT = "TYPEDEPOINT";
    private static final String COL_COMMENTAIRE = "COMMENTAIRE";

    private static final String TABLE_PIECESJOINTES = "table_piecesjointes";
    private static final String COL_DATEPJ = "DATEPJ";
    private static final String COL_HEUREPJ = "HEUREPJ";
    private static final String COL_NOMPOSTEPIC = "NOMPOSTEPIC";

    private static final String TABLE_POINTS = "table_points";

    private static final String TABLE_TACHESATRAITER = "table_tachesatraiter";
    private static final String COL_DESCRIPTION = "DESCRIPTION";
    private static final String COL_OPERATION = "OPERATION";
    private static final String COL_GESTION = "GESTION";
    private static final String COL_NUMEROTACHE = "NUMEROTACHE";
    private static final String COL_IDENTIFIANTTACHE = "IDENTIFIANTTACHE";

    private static final String TABLE_MOYENS = "table_moyens";
    private static final String COL_DATECONTROLE = "DATECONTROLE";
    private static final String COL_HEURECONTROLE = "HEURECONTROLE";
    private static final String COL_NOMDUMOYEN = "NOMDUMOYEN";
    private static final String COL_CODEDUMOYEN = "CODEDUMOYEN";
    /**
     * The fifty ETAT and fifty GRAVITE constants are used only by CREATE_BDDMOYENS, which gives
     * each numbered slot a text ETAT column and an integer GRAVITE column; adding a slot means new
     * constants here and a matching edit of that statement.
     */
    private static final String COL_ETAT1 = "ETAT1";
    private static final String COL_ETAT2 = "ETAT2";
    private static final String COL_ETAT3 = "ETAT3";
    private static final String COL_ETAT4 = "ETAT4";
    private static final String COL_ETAT5 = "ETAT5";
    private static final String COL_ETAT6 = "ETAT6";
    private static final String COL_ETAT7 = "ETAT7";
    private static final String COL_ETAT8 = "ETAT8";
    private static final String COL_ETAT9 = "ETAT9";
    private static final String COL_ETAT10 = "ETAT10";
    private static final String COL_ETAT11 = "ETAT11";
    private static final String COL_ETAT12 = "ETAT12";
    private static final String COL_ETAT13 = "ETAT13";
    private static final String COL_ETAT14 = "ETAT14";
    private static final String COL_ETAT15 = "ETAT15";
    private static final String COL_ETAT16 = "ETAT16";
    private static final String COL_ETAT17 = "ETAT17";
    private static final String COL_ETAT18 = "ETAT18";
    private static final String COL_ETAT19 = "ETAT19";
    private static final String COL_ETAT20 = "ETAT20";
    private static final String COL_ETAT21 = "ETAT21";
    private static final String COL_ETAT22 = "ETAT22";
    private static final String COL_ETAT23 = "ETAT23";
    private static final String COL_ETAT24 = "ETAT24";
    private static final String COL_ETAT25 = "ETAT25";
    private static final String COL_ETAT26 = "ETAT26";
    private static final String COL_ETAT27 = "ETAT27";
    private static final String COL_ETAT28 = "ETAT28";
    private static final String COL_ETAT29 = "ETAT29";
    private static final String COL_ETAT30 = "ETAT30";
    private static final String COL_ETAT31 = "ETAT31";
    private static final String COL_ETAT32 = "ETAT32";
    private static final String COL_ETAT33 = "ETAT33";
    private static final String COL_ETAT34 = "ETAT34";
    private static final String COL_ETAT35 = "ETAT35";
    private static final String COL_ETAT36 = "ETAT36";
    private static final String COL_ETAT37 = "ETAT37";
    private static final String COL_ETAT38 = "ETAT38";
    private static final String COL_ETAT39 = "ETAT39";
    private static final String COL_ETAT40 = "ETAT40";
    private static final String COL_ETAT41 = "ETAT41";
    private static final String COL_ETAT42 = "ETAT42";
    private static final String COL_ETAT43 = "ETAT43";
    private static final String COL_ETAT44 = "ETAT44";
    private static final String COL_ETAT45 = "ETAT45";
    private static final String COL_ETAT46 = "ETAT46";
    private static final String COL_ETAT47 = "ETAT47";
    private static final String COL_ETAT48 = "ETAT48";
    private static final String COL_ETAT49 = "ETAT49";
    private static final String COL_ETAT50 = "ETAT50";
    private static final String COL_GRAVITE1 = "GRAVITE1";
    private static final String COL_GRAVITE2 = "GRAVITE2";
    private static final String COL_GRAVITE3 = "GRAVITE3";
    private static final String COL_GRAVITE4 = "GRAVITE4";
    private static final String COL_GRAVITE5 = "GRAVITE5";
    private static final String COL_GRAVITE6 = "GRAVITE6";
    private static final String COL_GRAVITE7 = "GRAVITE7";
    private static final String COL_GRAVITE8 = "GRAVITE8";
    private static final String COL_GRAVITE9 = "GRAVITE9";
    private static final String COL_GRAVITE10 = "GRAVITE10";
    private static final String COL_GRAVITE11 = "GRAVITE11";
    private static final String COL_GRAVITE12 = "GRAVITE12";
    private static final String COL_GRAVITE13 = "GRAVITE13";
    private static final String COL_GRAVITE14 = "GRAVITE14";
    private static final String COL_GRAVITE15 = "GRAVITE15";
    private static final String COL_GRAVITE16 = "GRAVITE16";
    private static final String COL_GRAVITE17 = "GRAVITE17";
    private static final String COL_GRAVITE18 = "GRAVITE18";
    private static final String COL_GRAVITE19 = "GRAVITE19";
    private static final String COL_GRAVITE20 = "GRAVITE20";
    private static final String COL_GRAVITE21 = "GRAVITE21";
    private static final String COL_GRAVITE22 = "GRAVITE22";
    private static final String COL_GRAVITE23 = "GRAVITE23";
    private static final String COL_GRAVITE24 = "GRAVITE24";
    private static final String COL_GRAVITE25 = "GRAVITE25";
    private static final String COL_GRAVITE26 = "GRAVITE26";
    private static final String COL_GRAVITE27 = "GRAVITE27";
    private static final String COL_GRAVITE28 = "GRAVITE28";
    private static final String COL_GRAVITE29 = "GRAVITE29";
    private static final String COL_GRAVITE30 = "GRAVITE30";
    private static final String COL_GRAVITE31 = "GRAVITE31";
    private static final String COL_GRAVITE32 = "GRAVITE32";
    private static final String COL_GRAVITE33 = "GRAVITE33";
    private static final String COL_GRAVITE34 = "GRAVITE34";
    private static final String COL_GRAVITE35 = "GRAVITE35";
    private static final String COL_GRAVITE36 = "GRAVITE36";
    private static final String COL_GRAVITE37 = "GRAVITE37";
    private static final String COL_GRAVITE38 = "GRAVITE38";
    private static final String COL_GRAVITE39 = "GRAVITE39";
    private static final String COL_GRAVITE40 = "GRAVITE40";
    private static final String COL_GRAVITE41 = "GRAVITE41";
    private static final String COL_GRAVITE42 = "GRAVITE42";
    private static final String COL_GRAVITE43 = "GRAVITE43";
    private static final String COL_GRAVITE44 = "GRAVITE44";
    private static final String COL_GRAVITE45 = "GRAVITE45";
    private static final String COL_GRAVITE46 = "GRAVITE46";
    private static final String COL_GRAVITE47 = "GRAVITE47";
    private static final String COL_GRAVITE48 = "GRAVITE48";
    private static final String COL_GRAVITE49 = "GRAVITE49";
    private static final String COL_GRAVITE50 = "GRAVITE50";
    private static final String COL_RAPPORT = "RAPPORT";

    private static final String TABLE_RONDESENCOURS = "table_rondesencours";
    /**
     * Used by both "in progress" tables (rounds and tasks), as TEXT NOT NULL in each.
     */
    private static final String COL_COCHE = "COCHE";

    private static final String TABLE_TACHESENCOURS = "table_tachesencours";
    /**
     * These singular ETAT and GRAVITE names belong to table_tachesencours and differ from the
     * numbered ETATn and GRAVITEn columns of table_moyens.
     */
    private static final String COL_ETAT = "ETAT";
    private static final String COL_GRAVITE = "GRAVITE";

    private static final String TABLE_EVENEMENTPERSO = "table_evenementperso";

    private static final String TABLE_JEVENEMENT = "table_jevenement";

    private static final String TABLE_TACHESMOYENS = "table_tachesmoyens";
    private static final String COL_LIEUXDUMOYEN = "LIEUXDUMOYEN";

    private static final String TABLE_TACHESETATSDESMOYENS = "table_tachesetatsdesmoyens";
    private static final String COL_ETATDUMOYEN = "ETATDUMOYEN";


    /**
     * Twelve columns: the key, ten TEXT NOT NULL fields and a nullable INTEGER IDENTIFIANTPOSTE;
     * an insert that omits one of the ten text fields breaks NOT NULL, and SQLiteDatabase.insert
     * then returns -1 instead of a row id.
     */
    private static final String CREATE_BDDAGENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_AGENTS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NOMAGENT + " TEXT NOT NULL, " + COL_PRENOMAGENT + " TEXT NOT NULL, " + COL_QUALIF + " TEXT NOT NULL, " + COL_FONC + " TEXT NOT NULL, " + COL_CODEAGENT + " TEXT NOT NULL, " + COL_TYPE + " TEXT NOT NULL, " + COL_ENHORS + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_NOMSITE + " TEXT NOT NULL, " + COL_NOMPOSTE + " TEXT NOT NULL, " + COL_TYPEAUTHENTIFICATION + " TEXT NOT NULL" + ");";
    /**
     * Just the key and one required text column.
     */
    private static final String CREATE_BDDLIEUXSIT = "CREATE TABLE IF NOT EXISTS " + TABLE_LIEUXSIT + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_LIEUX + " TEXT NOT NULL" + ");";
    /**
     * Fourteen columns: besides the key, NOMEVENEMENT, PREOBSERVATION, CATEGORIE and
     * POSTESAUTORISES are required text, while the other nine fields are INTEGER and may be left
     * null.
     */
    private static final String CREATE_BDDLISTEDESEVENEMENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_LISTEDESEVENEMENTS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NOMEVENEMENT + " TEXT NOT NULL, " + COL_COULEURFORCEE + " INTEGER, " + COL_PRIORITE + " INTEGER, " + COL_VERROUAUTO + " INTEGER, " + COL_COULEUROP1 + " INTEGER, " + COL_COULEUROP2 + " INTEGER, " + COL_COULEUROP3 + " INTEGER, " + COL_PREOBSERVATION + " TEXT NOT NULL, " + COL_CATEGORIE + " TEXT NOT NULL, " + COL_POSTESAUTORISES + " TEXT NOT NULL, " + COL_PASSAGECONTROLEUR + " INTEGER, " + COL_GESTIONOBJET + " INTEGER, " + COL_GESTIONPERSONNE + " INTEGER" + ");";
    /**
     * Twenty-one columns: the key, six nullable INTEGER fields (IDENTIFIANTPOSTE,
     * ENTIERDATEENSECONDEEVENEMENT, VERROUILLE, PIECEJOINTE, FLAGNEW, FLAGMODIF) and fourteen TEXT
     * NOT NULL fields, every one of which an insert must supply.
     */
    private static final String CREATE_BDDEVENEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENEMENT + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DATEEVENEMENT + " TEXT NOT NULL, " + COL_HEUREEVENEMENT + " TEXT NOT NULL, " + COL_NOMAGENT + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_NOMEVENEMENT + " TEXT NOT NULL, " + COL_CATEGORIE + " TEXT NOT NULL, " + COL_ENTIERDATEENSECONDEEVENEMENT + " INTEGER, " + COL_COULEUREVENEMENT + " TEXT NOT NULL, " + COL_PRIORITE + " TEXT NOT NULL, " + COL_VERROUILLE + " INTEGER, " + COL_PIECEJOINTE + " INTEGER, " + COL_NOMAPPAREIL + " TEXT NOT NULL, " + COL_OBSERVATION + " TEXT NOT NULL, " + COL_TRAITEMENT + " TEXT NOT NULL, " + COL_FLAGNEW + " INTEGER, " + COL_FLAGMODIF + " INTEGER, " + COL_IDENTIFIANTIMEI + " TEXT NOT NULL, " + COL_GPSLOC + " TEXT NOT NULL, " + COL_NOMFICHIER + " TEXT NOT NULL, " + COL_TYPEDEPIECEJOINTE + " TEXT NOT NULL" + ");";
    /**
     * Fourteen columns, eleven of them TEXT NOT NULL, including COMMENTAIRE, so even a round point
     * saved with no comment must carry a string there.
     */
    private static final String CREATE_BDDRONDES = "CREATE TABLE IF NOT EXISTS " + TABLE_RONDES + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DATEPOINT + " TEXT NOT NULL, " + COL_HEUREPOINT + " TEXT NOT NULL, " + COL_CODEPOINT + " TEXT NOT NULL, " + COL_LIBELLE + " TEXT NOT NULL, " + COL_TYPEDEPOINT + " TEXT NOT NULL, " + COL_GPSLOC + " TEXT NOT NULL, " + COL_NOMAGENT + " TEXT NOT NULL, " + COL_NOMPOSTEPIC + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_IDENTIFIANTIMEI + " TEXT NOT NULL, " + COL_ENTIERDATEENSECONDEEVENEMENT + " INTEGER, " + COL_NOMFICHIER + " TEXT NOT NULL, " + COL_COMMENTAIRE + " TEXT NOT NULL" + ");";
    /**
     * Same first twenty columns and types as CREATE_BDDEVENEMENT, then TYPE in place of
     * TYPEDEPIECEJOINTE, so code that copies rows between the two tables must map that last column
     * by hand.
     */
    private static final String CREATE_BDDMCE = "CREATE TABLE IF NOT EXISTS " + TABLE_MCE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DATEEVENEMENT + " TEXT NOT NULL, " + COL_HEUREEVENEMENT + " TEXT NOT NULL, " + COL_NOMAGENT + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_NOMEVENEMENT + " TEXT NOT NULL, " + COL_CATEGORIE + " TEXT NOT NULL, " + COL_ENTIERDATEENSECONDEEVENEMENT + " INTEGER, " + COL_COULEUREVENEMENT + " TEXT NOT NULL, " + COL_PRIORITE + " TEXT NOT NULL, " + COL_VERROUILLE + " INTEGER, " + COL_PIECEJOINTE + " INTEGER, " + COL_NOMAPPAREIL + " TEXT NOT NULL, " + COL_OBSERVATION + " TEXT NOT NULL, " + COL_TRAITEMENT + " TEXT NOT NULL, " + COL_FLAGNEW + " INTEGER, " + COL_FLAGMODIF + " INTEGER, " + COL_IDENTIFIANTIMEI + " TEXT NOT NULL, " + COL_GPSLOC + " TEXT NOT NULL, " + COL_NOMFICHIER + " TEXT NOT NULL, " + COL_TYPE + " TEXT NOT NULL" + ");";
    /**
     * Ten columns, seven of them required text; NOMFICHIER also appears in the event, round, MCE
     * and equipment tables, but no foreign key or unique constraint ties them, so matching rows by
     * file name is left to callers.
     */
    private static final String CREATE_BDDPIECESJOINTES = "CREATE TABLE IF NOT EXISTS " + TABLE_PIECESJOINTES + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DATEPJ + " TEXT NOT NULL, " + COL_HEUREPJ + " TEXT NOT NULL, " + COL_NOMFICHIER + " TEXT NOT NULL, " + COL_ENTIERDATEENSECONDEEVENEMENT + " INTEGER, " + COL_NOMPOSTEPIC + " TEXT NOT NULL, " + COL_GPSLOC + " TEXT NOT NULL, " + COL_TYPE + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_IDENTIFIANTIMEI + " TEXT NOT NULL" + ");";
    /**
     * Five columns, all required text except the key; CODEPOINT, LIBELLE and TYPE are the same
     * three columns that table_rondesencours holds, with COCHE added there.
     */
    private static final String CREATE_BDDPOINTS = "CREATE TABLE IF NOT EXISTS " + TABLE_POINTS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CODEPOINT + " TEXT NOT NULL, " + COL_LIBELLE + " TEXT NOT NULL, " + COL_TYPE + " TEXT NOT NULL, " + COL_NOMEVENEMENT + " TEXT NOT NULL" + ");";
    /**
     * IDENTIFIANTTACHE appears in this table and the next two, always as a nullable INTEGER with
     * no foreign key, so nothing in the schema keeps these three task tables consistent with one
     * another.
     */
    private static final String CREATE_BDDTACHESETATSDESMOYENS = "CREATE TABLE IF NOT EXISTS " + TABLE_TACHESETATSDESMOYENS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ETATDUMOYEN + " TEXT NOT NULL, " + COL_GRAVITE + " INTEGER, " + COL_IDENTIFIANTTACHE + " INTEGER" + ");";
    /**
     * Four data columns: three required text fields and the nullable task identifier.
     */
    private static final String CREATE_BDDTACHESMOYENS = "CREATE TABLE IF NOT EXISTS " + TABLE_TACHESMOYENS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NOMDUMOYEN + " TEXT NOT NULL, " + COL_CODEDUMOYEN + " TEXT NOT NULL, " + COL_LIEUXDUMOYEN + " TEXT NOT NULL, " + COL_IDENTIFIANTTACHE + " INTEGER" + ");";
    /**
     * NUMEROTACHE, IDENTIFIANTPOSTE and IDENTIFIANTTACHE are nullable INTEGERs; the three text
     * fields are required.
     */
    private static final String CREATE_BDDTACHESATRAITER = "CREATE TABLE IF NOT EXISTS " + TABLE_TACHESATRAITER + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DESCRIPTION + " TEXT NOT NULL, " + COL_OPERATION + " TEXT NOT NULL, " + COL_GESTION + " TEXT NOT NULL, " + COL_NUMEROTACHE + " INTEGER, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_IDENTIFIANTTACHE + " INTEGER" + ");";
    /**
     * 115 columns in all: key, NUMEROTACHE, NOMDUMOYEN and the control date and time, then fifty
     * TEXT NOT NULL ETAT columns, fifty nullable INTEGER GRAVITE columns and ten trailing fields;
     * an insert must give all fifty ETAT values or it fails on NOT NULL.
     */
    private static final String CREATE_BDDMOYENS = "CREATE TABLE IF NOT EXISTS " + TABLE_MOYENS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NUMEROTACHE + " INTEGER, " + COL_NOMDUMOYEN + " TEXT NOT NULL, " + COL_DATECONTROLE + " TEXT NOT NULL, " + COL_HEURECONTROLE + " TEXT NOT NULL, " + COL_ETAT1 + " TEXT NOT NULL, " + COL_ETAT2 + " TEXT NOT NULL, " + COL_ETAT3 + " TEXT NOT NULL, " + COL_ETAT4 + " TEXT NOT NULL, " + COL_ETAT5 + " TEXT NOT NULL, " + COL_ETAT6 + " TEXT NOT NULL, " + COL_ETAT7 + " TEXT NOT NULL, " + COL_ETAT8 + " TEXT NOT NULL, " + COL_ETAT9 + " TEXT NOT NULL, " + COL_ETAT10 + " TEXT NOT NULL, " + COL_ETAT11 + " TEXT NOT NULL, " + COL_ETAT12 + " TEXT NOT NULL, " + COL_ETAT13 + " TEXT NOT NULL, " + COL_ETAT14 + " TEXT NOT NULL, " + COL_ETAT15 + " TEXT NOT NULL, " + COL_ETAT16 + " TEXT NOT NULL, " + COL_ETAT17 + " TEXT NOT NULL, " + COL_ETAT18 + " TEXT NOT NULL, " + COL_ETAT19 + " TEXT NOT NULL, " + COL_ETAT20 + " TEXT NOT NULL, " + COL_ETAT21 + " TEXT NOT NULL, " + COL_ETAT22 + " TEXT NOT NULL, " + COL_ETAT23 + " TEXT NOT NULL, " + COL_ETAT24 + " TEXT NOT NULL, " + COL_ETAT25 + " TEXT NOT NULL, " + COL_ETAT26 + " TEXT NOT NULL, " + COL_ETAT27 + " TEXT NOT NULL, " + COL_ETAT28 + " TEXT NOT NULL, " + COL_ETAT29 + " TEXT NOT NULL, " + COL_ETAT30 + " TEXT NOT NULL, " + COL_ETAT31 + " TEXT NOT NULL, " + COL_ETAT32 + " TEXT NOT NULL, " + COL_ETAT33 + " TEXT NOT NULL, " + COL_ETAT34 + " TEXT NOT NULL, " + COL_ETAT35 + " TEXT NOT NULL, " + COL_ETAT36 + " TEXT NOT NULL, " + COL_ETAT37 + " TEXT NOT NULL, " + COL_ETAT38 + " TEXT NOT NULL, " + COL_ETAT39 + " TEXT NOT NULL, " + COL_ETAT40 + " TEXT NOT NULL, " + COL_ETAT41 + " TEXT NOT NULL, " + COL_ETAT42 + " TEXT NOT NULL, " + COL_ETAT43 + " TEXT NOT NULL, " + COL_ETAT44 + " TEXT NOT NULL, " + COL_ETAT45 + " TEXT NOT NULL, " + COL_ETAT46 + " TEXT NOT NULL, " + COL_ETAT47 + " TEXT NOT NULL, " + COL_ETAT48 + " TEXT NOT NULL, " + COL_ETAT49 + " TEXT NOT NULL, " + COL_ETAT50 + " TEXT NOT NULL, " + COL_GRAVITE1 + " INTEGER, " + COL_GRAVITE2 + " INTEGER, " + COL_GRAVITE3 + " INTEGER, " + COL_GRAVITE4 + " INTEGER, " + COL_GRAVITE5 + " INTEGER, " + COL_GRAVITE6 + " INTEGER, " + COL_GRAVITE7 + " INTEGER, " + COL_GRAVITE8 + " INTEGER, " + COL_GRAVITE9 + " INTEGER, " + COL_GRAVITE10 + " INTEGER, " + COL_GRAVITE11 + " INTEGER, " + COL_GRAVITE12 + " INTEGER, " + COL_GRAVITE13 + " INTEGER, " + COL_GRAVITE14 + " INTEGER, " + COL_GRAVITE15 + " INTEGER, " + COL_GRAVITE16 + " INTEGER, " + COL_GRAVITE17 + " INTEGER, " + COL_GRAVITE18 + " INTEGER, " + COL_GRAVITE19 + " INTEGER, " + COL_GRAVITE20 + " INTEGER, " + COL_GRAVITE21 + " INTEGER, " + COL_GRAVITE22 + " INTEGER, " + COL_GRAVITE23 + " INTEGER, " + COL_GRAVITE24 + " INTEGER, " + COL_GRAVITE25 + " INTEGER, " + COL_GRAVITE26 + " INTEGER, " + COL_GRAVITE27 + " INTEGER, " + COL_GRAVITE28 + " INTEGER, " + COL_GRAVITE29 + " INTEGER, " + COL_GRAVITE30 + " INTEGER, " + COL_GRAVITE31 + " INTEGER, " + COL_GRAVITE32 + " INTEGER, " + COL_GRAVITE33 + " INTEGER, " + COL_GRAVITE34 + " INTEGER, " + COL_GRAVITE35 + " INTEGER, " + COL_GRAVITE36 + " INTEGER, " + COL_GRAVITE37 + " INTEGER, " + COL_GRAVITE38 + " INTEGER, " + COL_GRAVITE39 + " INTEGER, " + COL_GRAVITE40 + " INTEGER, " + COL_GRAVITE41 + " INTEGER, " + COL_GRAVITE42 + " INTEGER, " + COL_GRAVITE43 + " INTEGER, " + COL_GRAVITE44 + " INTEGER, " + COL_GRAVITE45 + " INTEGER, " + COL_GRAVITE46 + " INTEGER, " + COL_GRAVITE47 + " INTEGER, " + COL_GRAVITE48 + " INTEGER, " + COL_GRAVITE49 + " INTEGER, " + COL_GRAVITE50 + " INTEGER, " + COL_GESTION + " TEXT NOT NULL, " + COL_NOMAGENT + " TEXT NOT NULL, " + COL_NOMFICHIER + " TEXT NOT NULL, " + COL_RAPPORT + " TEXT NOT NULL, " + COL_IDENTIFIANTPOSTE + " INTEGER, " + COL_IDENTIFIANTIMEI + " TEXT NOT NULL, " + COL_ENTIERDATEENSECONDEEVENEMENT + " INTEGER, " + COL_GPSLOC + " TEXT NOT NULL, " + COL_NOMAPPAREIL + " TEXT NOT NULL, " + COL_CODEDUMOYEN + " TEXT NOT NULL" + ");";
    /**
     * Mirrors table_points' point columns with a required COCHE text column added.
     */
    private static final String CREATE_BDDRONDESENCOURS = "CREATE TABLE IF NOT EXISTS " + TABLE_RONDESENCOURS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CODEPOINT + " TEXT NOT NULL, " + COL_LIBELLE + " TEXT NOT NULL, " + COL_TYPE + " TEXT NOT NULL, " + COL_COCHE + " TEXT NOT NULL" + ");";
    /**
     * GRAVITE is TEXT NOT NULL here but INTEGER in table_tachesetatsdesmoyens, so in this table
     * numbers are stored as text and compare as strings: '10' sorts before '9'.
     */
    private static final String CREATE_BDDTACHESENCOURS = "CREATE TABLE IF NOT EXISTS " + TABLE_TACHESENCOURS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NOMDUMOYEN + " TEXT NOT NULL, " + COL_CODEDUMOYEN + " TEXT NOT NULL, " + COL_ETAT + " TEXT NOT NULL, " + COL_GRAVITE + " TEXT NOT NULL, " + COL_COCHE + " TEXT NOT NULL, " + COL_COMMENTAIRE + " TEXT NOT NULL" + ");";
    /**
     * Column names are written as literals rather than through the constants, and no key is
     * declared, so SQLite's implicit rowid is the only row identity; INDEXATION and TYPE are
     * INTEGER, the other eight are required text.
     */
    private static final String CREATE_BDDEVENEMENTPERSO = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENEMENTPERSO + " (" + "TYPE_CHAMP" + " TEXT NOT NULL, " + "INDEXATION" + " INTEGER, " + "TITRE" + " TEXT NOT NULL, " + "NOMEVENEMENT" + " TEXT NOT NULL, " + "CATEGORIE" + " TEXT NOT NULL, " + "HINT" + " TEXT NOT NULL, " + "LISTE_PARDEFAUT" + " TEXT NOT NULL, " + "TYPE" + " INTEGER, " + "CONSTRUCTION_COLONNE" + " TEXT NOT NULL, " + "CONSTRUCTION_LIGNE" + " TEXT NOT NULL" + ");";
    /**
     * Keyed on its own IDJEVENEMENT column instead of _id; INDEXATION, INDEX_CHAMP, ID_ORDRE and
     * FLAGVU are nullable INTEGERs, the other five are required text.
     */
    private static final String CREATE_BDDJEVENEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_JEVENEMENT + " (" + "IDJEVENEMENT" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "TYPE_CHAMP" + " TEXT NOT NULL, " + "INDEXATION" + " INTEGER, " + "INDEX_CHAMP" + " INTEGER,"+"NOMEVENEMENT" + " TEXT NOT NULL, " + "TITRE" + " TEXT NOT NULL, " + "IDUNIQUE" + " TEXT NOT NULL, " + "VALEUR" + " TEXT NOT NULL, " + "ID_ORDRE" + " INTEGER, " + "FLAGVU" + " INTEGER" + ");";

    /**
     * Passes every argument to SQLiteOpenHelper unchanged; no database is opened here, only on the
     * first getReadableDatabase or getWritableDatabase call. A null name gives an in-memory
     * database, and a version below 1 makes the superclass throw IllegalArgumentException.
     */
    public MaBDD(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * Runs once when the database file has no schema yet; SQLiteOpenHelper wraps the call in a
     * transaction, so an exception from any statement rolls back every table created before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // No table declares a foreign key, so the order of these statements carries no dependency;
        // IF NOT EXISTS turns each one into a no-op for a table already present, which lets
        // onUpgrade call this method after dropping only some tables.
        db.execSQL(CREATE_BDDAGENTS);
        db.execSQL(CREATE_BDDLIEUXSIT);
        db.execSQL(CREATE_BDDLISTEDESEVENEMENTS);
        db.execSQL(CREATE_BDDEVENEMENT);
        db.execSQL(CREATE_BDDRONDES);
        db.execSQL(CREATE_BDDMCE);
        db.execSQL(CREATE_BDDPIECESJOINTES);
        db.execSQL(CREATE_BDDPOINTS);
        db.execSQL(CREATE_BDDTACHESETATSDESMOYENS);
        db.execSQL(CREATE_BDDTACHESMOYENS);
        db.execSQL(CREATE_BDDTACHESATRAITER);
        db.execSQL(CREATE_BDDMOYENS);
        db.execSQL(CREATE_BDDRONDESENCOURS);
        db.execSQL(CREATE_BDDTACHESENCOURS);
        db.execSQL(CREATE_BDDEVENEMENTPERSO);
        db.execSQL(CREATE_BDDJEVENEMENT);
    }

    /**
     * oldVersion and newVersion are never read, so every upgrade does the same thing whatever the
     * step. Example: stored version 2, constructor version 3 gives eight drops, after which
     * onCreate rebuilds those eight empty and skips the other eight, which keep their rows and
     * their old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // DROP TABLE without IF EXISTS requires the table to exist; if it is missing, execSQL
        // throws SQLException, the upgrade transaction rolls back and the open call fails.
        db.execSQL("DROP TABLE " + TABLE_AGENTS + ";");
        db.execSQL("DROP TABLE " + TABLE_LIEUXSIT + ";");
        db.execSQL("DROP TABLE " + TABLE_LISTEDESEVENEMENTS + ";");
        db.execSQL("DROP TABLE " + TABLE_EVENEMENT + ";");
        db.execSQL("DROP TABLE " + TABLE_RONDES + ";");
        db.execSQL("DROP TABLE " + TABLE_MCE + ";");
        db.execSQL("DROP TABLE " + TABLE_PIECESJOINTES + ";");
        // Points, the three task tables, both "in progress" tables and both custom-event tables
        // are not in this list, so their data survives an upgrade.
        db.execSQL("DROP TABLE " + TABLE_MOYENS + ";");

        // Rebuilds the dropped tables from the current CREATE strings; because those use IF NOT
        // EXISTS, a column change to any table not dropped above never reaches an existing install
        // through this path.
        onCreate(db);
    }
}

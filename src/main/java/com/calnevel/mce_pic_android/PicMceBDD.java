/*
 * Stores and reads the app's data in one SQLite file through a single SQLiteDatabase handle, which
 * open() obtains from MaBDD and which every other method shares, so open() has to run before any
 * other call and close() ends use until open() runs again. Insert and modif methods copy a model
 * object's getters into ContentValues keyed by column name and pass them to insert or update. Read
 * methods build SQL text or call query(), then copy each row into a new model object by column
 * position. Most single-record lookups return null when nothing matches, list methods return an
 * empty list, and every method that opens a cursor closes it before returning except
 * fetchAllRowsAgents, which hands its cursor to the caller.
 */
package com.calnevel.mce_pic_android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps its own MaBDD and its own handle; only the name constants are static, so
 * instances share nothing at run time.
 */
public class PicMceBDD {

	/**
	 * The file name here and the version number below are the two values the constructor passes to
	 * MaBDD; every instance is built with the same pair.
	 */
	private static final String NOM_BDD = "mce_pic_android.db";

	private static final int VERSION_BDD = 6;

	/**
	 * Sixteen table names. They are private, so other classes reach these tables only through the
	 * methods of this class or through the raw handle returned by getBDD.
	 */
	private static final String TABLE_EVENEMENT = "table_evenement";
	private static final String TABLE_EVENEMENTPERSO = "table_evenementperso";
	private static final String TABLE_JEVENEMENT = "table_jevenement";
	private static final String TABLE_LIEUXSIT = "table_lieuxsit";
	private static final String TABLE_LISTEDESEVENEMENTS = "table_listedesevenements";
	private static final String TABLE_MCE = "table_mce";
	private static final String TABLE_AGENTS = "table_agents";
	private static final String TABLE_POINTS = "table_points";
	private static final String TABLE_RONDES = "table_rondes";
	private static final String TABLE_TACHESATRAITER = "table_tachesatraiter";
	private static final String TABLE_TACHESENCOURS = "table_tachesencours";
	private static final String TABLE_TACHESETATSDESMOYENS = "table_tachesetatsdesmoyens";
	private static final String TABLE_TACHESMOYENS = "table_tachesmoyens";
	private static final String TABLE_MOYENS = "table_moyens";
	private static final String TABLE_PIECESJOINTES = "table_piecesjointes";
	private static final String TABLE_RONDESENCOURS = "table_rondesencours";
	/**
	 * One constant can name a column in several tables; COL_NOMAGENT, for example, is written by
	 * insertMoyen, insertRondes, insertAgent, insertMceEnCours and insertEvenement. Only COL_ID,
	 * COL_NOMAGENT, COL_PRENOMAGENT, COL_CODEAGENT, COL_IDENTIFIANTPOSTE, COL_TYPEDEPIECEJOINTE,
	 * COL_TYPE and COL_ENHORS are public, so other classes can refer to only these names, for
	 * example to find columns by name in the cursor from fetchAllRowsAgents.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_NOMAGENT = "NOMAGENT";
	public static final String COL_PRENOMAGENT = "PRENOMAGENT";
	private static final String COL_LIBELLE = "LIBELLE";
	public static final String COL_CODEAGENT = "CODEAGENT";
	private static final String COL_NOMSITE = "NOMSITE";
	private static final String COL_PRIORITE = "PRIORITE";
	private static final String COL_COCHE = "COCHE";
	private static final String COL_OPERATION = "OPERATION";
	private static final String COL_DESCRIPTION = "DESCRIPTION";
	private static final String COL_NUMEROTACHE = "NUMEROTACHE";
	private static final String COL_CODEDUMOYEN = "CODEDUMOYEN";
	private static final String COL_NOMDUMOYEN = "NOMDUMOYEN";
	private static final String COL_LIEUXDUMOYEN = "LIEUXDUMOYEN";
	private static final String COL_IDENTIFIANTTACHE = "IDENTIFIANTTACHE";
	private static final String COL_ETATDUMOYEN = "ETATDUMOYEN";
	private static final String COL_ETAT = "ETAT";
	private static final String COL_GRAVITE = "GRAVITE";
	private static final String COL_DATECONTROLE = "DATECONTROLE";
	private static final String COL_HEURECONTROLE = "HEURECONTROLE";
	/**
	 * ETAT1 to ETAT50 and the GRAVITE1 to GRAVITE50 series below are private and used only by
	 * insertMoyen, which writes them by name, and getAllMoyens, which reads them back by position:
	 * ETATn at position n + 4 and GRAVITEn at position n + 54, so ETAT50 lands at 54 and GRAVITE1
	 * at 55.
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
	private static final String COL_GESTION = "GESTION";
	private static final String COL_NOMFICHIER = "NOMFICHIER";
	private static final String COL_RAPPORT = "RAPPORT";
	public static final String COL_IDENTIFIANTPOSTE = "IDENTIFIANTPOSTE";
	private static final String COL_NOMAPPAREIL = "NOMAPPAREIL";
	private static final String COL_ENTIERDATEENSECONDEEVENEMENT = "ENTIERDATEENSECONDEEVENEMENT";
	private static final String COL_GPSLOC = "GPSLOC";
	private static final String COL_VERROUILLE = "VERROUILLE";
	public static final String COL_TYPEDEPIECEJOINTE = "TYPEDEPIECEJOINTE";
	private static final String COL_DATEEVENEMENT = "DATEEVENEMENT";
	private static final String COL_HEUREEVENEMENT = "HEUREEVENEMENT";
	private static final String COL_NOMEVENEMENT = "NOMEVENEMENT";
	private static final String COL_PIECEJOINTE = "PIECEJOINTE";
	private static final String COL_COULEUREVENEMENT = "COULEUREVENEMENT";
	private static final String COL_OBSERVATION = "OBSERVATION";
	private static final String COL_TRAITEMENT = "TRAITEMENT";
	private static final String COL_CATEGORIE = "CATEGORIE";
	private static final String COL_FLAGNEW = "FLAGNEW";
	private static final String COL_FLAGMODIF = "FLAGMODIF";
	private static final String COL_IDENTIFIANTIMEI = "IDENTIFIANTIMEI";
	private static final String COL_DATEPOINT = "DATEPOINT";
	private static final String COL_CODEPOINT = "CODEPOINT";
	public static final String COL_TYPE = "TYPE";
	private static final String COL_COMMENTAIRE = "COMMENTAIRE";
	private static final String COL_HEUREPOINT = "HEUREPOINT";
	private static final String COL_TYPEDEPOINT = "TYPEDEPOINT";
	private static final String COL_NOMPOSTEPIC = "NOMPOSTEPIC";
	private static final String COL_NOMPOSTE = "NOMPOSTE";
	private static final String COL_FONC = "FONC";
	private static final String COL_QUALIF = "QUALIF";
	public static final String COL_ENHORS = "ENHORS";
	private static final String COL_TYPEAUTHENTIFICATION = "TYPEAUTHENTIFICATION";
	private static final String COL_LIEUX = "LIEUX";
	private static final String COL_COULEURFORCEE = "COULEURFORCEE";
	private static final String COL_VERROUAUTO = "VERROUAUTO";
	private static final String COL_COULEUROP1 = "COULEUROP1";
	private static final String COL_COULEUROP2 = "COULEUROP2";
	private static final String COL_COULEUROP3 = "COULEUROP3";
	private static final String COL_PREOBSERVATION = "PREOBSERVATION";
	private static final String COL_POSTESAUTORISES = "POSTESAUTORISES";
	private static final String COL_PASSAGECONTROLEUR = "PASSAGECONTROLEUR";
	private static final String COL_GESTIONOBJET = "GESTIONOBJET";
	private static final String COL_GESTIONPERSONNE = "GESTIONPERSONNE";
	/**
	 * Null until open() runs, and every database method below dereferences it, so calling one
	 * earlier throws NullPointerException. After close() the field still points at the closed
	 * handle, and a later open() assigns a fresh one.
	 */
	private SQLiteDatabase bdd;

	/**
	 * Created once in the constructor and kept so that open() can be called again after close()
	 * without building a new instance.
	 */
	private MaBDD maBDD;

	/**
	 * Only builds the MaBDD object with the file name and version; no database handle exists until
	 * open() is called.
	 */
	public PicMceBDD(Context context) {
		// On créer la BDD et sa table
		maBDD = new MaBDD(context, NOM_BDD, null, VERSION_BDD);
	}

	/**
	 * Each call overwrites bdd with whatever getWritableDatabase returns and does not close a
	 * handle that an earlier call left open.
	 */
	public void open() {
		// on ouvre la BDD en écriture
		bdd = maBDD.getWritableDatabase();
	}

	/**
	 * Throws NullPointerException if open() was never called; the methods below cannot be used
	 * again until open() assigns a new handle.
	 */
	public void close() {
		// on ferme l'accès à la BDD
		bdd.close();
	}

	/**
	 * Returns the shared handle itself rather than a separate connection, or null before open();
	 * if a caller closes it, every method of this object is affected.
	 */
	public SQLiteDatabase getBDD() {
		return bdd;
	}

	/**
	 * Runs the same delete call as the single-table clear methods on eight tables: agents,
	 * lieuxsit, listedesevenements, points, tachesatraiter, tachesmoyens, tachesetatsdesmoyens and
	 * evenementperso. It leaves evenement, jevenement, rondes, moyens, mce, tachesencours,
	 * rondesencours and piecesjointes alone; seven of those have their own clear method below. The
	 * deletes run one after another without a transaction, so if one throws, the tables already
	 * processed stay as the earlier deletes left them.
	 */
	public void clearBdd() {
		bdd.delete(TABLE_AGENTS, "", null);
		bdd.delete(TABLE_LIEUXSIT, "", null);
		bdd.delete(TABLE_LISTEDESEVENEMENTS, "", null);
		bdd.delete(TABLE_POINTS, "", null);
		bdd.delete(TABLE_TACHESATRAITER, "", null);
		bdd.delete(TABLE_TACHESMOYENS, "", null);
		bdd.delete(TABLE_TACHESETATSDESMOYENS, "", null);
		bdd.delete(TABLE_EVENEMENTPERSO, "", null);

	}

	/**
	 * Each clear method below runs the same delete call on a single table, leaving the other
	 * tables as they are.
	 */
	public void clearJEvenement() {
		bdd.delete(TABLE_JEVENEMENT, "", null);
	}

	public void clearEvenement() {
		bdd.delete(TABLE_EVENEMENT, "", null);
	}

	public void clearRondes() {
		bdd.delete(TABLE_RONDES, "", null);
	}

	public void clearMoyens() {
		bdd.delete(TABLE_MOYENS, "", null);
	}

	public void clearMce() {
		bdd.delete(TABLE_MCE, "", null);
	}
	
	public void clearTachesEnCours() {
		bdd.delete(TABLE_TACHESENCOURS, "", null);
	}
	
	public void clearRondesEnCours() {
		bdd.delete(TABLE_RONDESENCOURS, "", null);
	}

	/**
	 * Copies one moyens object into 114 named values, five header fields, 50 states, 50 severities
	 * and nine trailing fields, leaving _id out; getAllMoyens reads them back as positions 1 to
	 * 114 with _id at 0. Returns the new row id, or -1 when SQLiteDatabase.insert fails, since
	 * insert reports a failure through that value rather than throwing.
	 */
	public long insertMoyen(moyens moyen) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)
		values.put(COL_NUMEROTACHE, moyen.getNumeroTache());
		// ContentValues is keyed by column name, so the order of these put calls has no effect on
		// where values land; CODEDUMOYEN, put third here, is read back from position 114 by
		// getAllMoyens.
		values.put(COL_NOMDUMOYEN, moyen.getNomDuMoyen());
		values.put(COL_CODEDUMOYEN, moyen.getCodeDuMoyen());
		values.put(COL_DATECONTROLE, moyen.getDateControle());
		values.put(COL_HEURECONTROLE, moyen.getHeureControle());
		values.put(COL_ETAT1, moyen.getEtat1());
		values.put(COL_ETAT2, moyen.getEtat2());
		values.put(COL_ETAT3, moyen.getEtat3());
		values.put(COL_ETAT4, moyen.getEtat4());
		values.put(COL_ETAT5, moyen.getEtat5());
		values.put(COL_ETAT6, moyen.getEtat6());
		values.put(COL_ETAT7, moyen.getEtat7());
		values.put(COL_ETAT8, moyen.getEtat8());
		values.put(COL_ETAT9, moyen.getEtat9());
		values.put(COL_ETAT10, moyen.getEtat10());
		values.put(COL_ETAT11, moyen.getEtat11());
		values.put(COL_ETAT12, moyen.getEtat12());
		values.put(COL_ETAT13, moyen.getEtat13());
		values.put(COL_ETAT14, moyen.getEtat14());
		values.put(COL_ETAT15, moyen.getEtat15());
		values.put(COL_ETAT16, moyen.getEtat16());
		values.put(COL_ETAT17, moyen.getEtat17());
		values.put(COL_ETAT18, moyen.getEtat18());
		values.put(COL_ETAT19, moyen.getEtat19());
		values.put(COL_ETAT20, moyen.getEtat20());
		values.put(COL_ETAT21, moyen.getEtat21());
		values.put(COL_ETAT22, moyen.getEtat22());
		values.put(COL_ETAT23, moyen.getEtat23());
		values.put(COL_ETAT24, moyen.getEtat24());
		values.put(COL_ETAT25, moyen.getEtat25());
		values.put(COL_ETAT26, moyen.getEtat26());
		values.put(COL_ETAT27, moyen.getEtat27());
		values.put(COL_ETAT28, moyen.getEtat28());
		values.put(COL_ETAT29, moyen.getEtat29());
		values.put(COL_ETAT30, moyen.getEtat30());
		values.put(COL_ETAT31, moyen.getEtat31());
		values.put(COL_ETAT32, moyen.getEtat32());
		values.put(COL_ETAT33, moyen.getEtat33());
		values.put(COL_ETAT34, moyen.getEtat34());
		values.put(COL_ETAT35, moyen.getEtat35());
		values.put(COL_ETAT36, moyen.getEtat36());
		values.put(COL_ETAT37, moyen.getEtat37());
		values.put(COL_ETAT38, moyen.getEtat38());
		values.put(COL_ETAT39, moyen.getEtat39());
		values.put(COL_ETAT40, moyen.getEtat40());
		values.put(COL_ETAT41, moyen.getEtat41());
		values.put(COL_ETAT42, moyen.getEtat42());
		values.put(COL_ETAT43, moyen.getEtat43());
		values.put(COL_ETAT44, moyen.getEtat44());
		values.put(COL_ETAT45, moyen.getEtat45());
		values.put(COL_ETAT46, moyen.getEtat46());
		values.put(COL_ETAT47, moyen.getEtat47());
		values.put(COL_ETAT48, moyen.getEtat48());
		values.put(COL_ETAT49, moyen.getEtat49());
		values.put(COL_ETAT50, moyen.getEtat50());
		values.put(COL_GRAVITE1, moyen.getGravite1());
		values.put(COL_GRAVITE2, moyen.getGravite2());
		values.put(COL_GRAVITE3, moyen.getGravite3());
		values.put(COL_GRAVITE4, moyen.getGravite4());
		values.put(COL_GRAVITE5, moyen.getGravite5());
		values.put(COL_GRAVITE6, moyen.getGravite6());
		values.put(COL_GRAVITE7, moyen.getGravite7());
		values.put(COL_GRAVITE8, moyen.getGravite8());
		values.put(COL_GRAVITE9, moyen.getGravite9());
		values.put(COL_GRAVITE10, moyen.getGravite10());
		values.put(COL_GRAVITE11, moyen.getGravite11());
		values.put(COL_GRAVITE12, moyen.getGravite12());
		values.put(COL_GRAVITE13, moyen.getGravite13());
		values.put(COL_GRAVITE14, moyen.getGravite14());
		values.put(COL_GRAVITE15, moyen.getGravite15());
		values.put(COL_GRAVITE16, moyen.getGravite16());
		values.put(COL_GRAVITE17, moyen.getGravite17());
		values.put(COL_GRAVITE18, moyen.getGravite18());
		values.put(COL_GRAVITE19, moyen.getGravite19());
		values.put(COL_GRAVITE20, moyen.getGravite20());
		values.put(COL_GRAVITE21, moyen.getGravite21());
		values.put(COL_GRAVITE22, moyen.getGravite22());
		values.put(COL_GRAVITE23, moyen.getGravite23());
		values.put(COL_GRAVITE24, moyen.getGravite24());
		values.put(COL_GRAVITE25, moyen.getGravite25());
		values.put(COL_GRAVITE26, moyen.getGravite26());
		values.put(COL_GRAVITE27, moyen.getGravite27());
		values.put(COL_GRAVITE28, moyen.getGravite28());
		values.put(COL_GRAVITE29, moyen.getGravite29());
		values.put(COL_GRAVITE30, moyen.getGravite30());
		values.put(COL_GRAVITE31, moyen.getGravite31());
		values.put(COL_GRAVITE32, moyen.getGravite32());
		values.put(COL_GRAVITE33, moyen.getGravite33());
		values.put(COL_GRAVITE34, moyen.getGravite34());
		values.put(COL_GRAVITE35, moyen.getGravite35());
		values.put(COL_GRAVITE36, moyen.getGravite36());
		values.put(COL_GRAVITE37, moyen.getGravite37());
		values.put(COL_GRAVITE38, moyen.getGravite38());
		values.put(COL_GRAVITE39, moyen.getGravite39());
		values.put(COL_GRAVITE40, moyen.getGravite40());
		values.put(COL_GRAVITE41, moyen.getGravite41());
		values.put(COL_GRAVITE42, moyen.getGravite42());
		values.put(COL_GRAVITE43, moyen.getGravite43());
		values.put(COL_GRAVITE44, moyen.getGravite44());
		values.put(COL_GRAVITE45, moyen.getGravite45());
		values.put(COL_GRAVITE46, moyen.getGravite46());
		values.put(COL_GRAVITE47, moyen.getGravite47());
		values.put(COL_GRAVITE48, moyen.getGravite48());
		values.put(COL_GRAVITE49, moyen.getGravite49());
		values.put(COL_GRAVITE50, moyen.getGravite50());
		values.put(COL_GESTION, moyen.getGestion());
		values.put(COL_NOMAGENT, moyen.getNomAgent());
		values.put(COL_NOMFICHIER, moyen.getNomFichier());
		values.put(COL_RAPPORT, moyen.getRapport());
		values.put(COL_IDENTIFIANTPOSTE, moyen.getIdentifiantPoste());
		values.put(COL_NOMAPPAREIL, moyen.getNomAppareil());
		values.put(COL_IDENTIFIANTIMEI, moyen.getImei());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, moyen.getEntierDate());
		values.put(COL_GPSLOC, moyen.getGpsLoc());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_MOYENS, null, values);
	}

	/**
	 * Writes four values; getPointFromCode and getAllPoints read them back at positions 1 to 4
	 * with _id at position 0. Returns the row id, or -1 on failure.
	 */
	public long insertPoint(points point) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_CODEPOINT, point.getCodePoint());
		values.put(COL_LIBELLE, point.getLibelle());
		values.put(COL_TYPE, point.getType());
		values.put(COL_NOMEVENEMENT, point.getNomEvenement());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_POINTS, null, values);
	}
	
	/**
	 * Same shape as insertPoint but with COCHE in place of NOMEVENEMENT; COCHE is the column
	 * getPointNotChecked filters on with the value 'O', and every inserted row counts toward
	 * countRondesEnCours.
	 */
	public long insertRondesEnCours(rondesencours point) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_CODEPOINT, point.getCodePoint());
		values.put(COL_LIBELLE, point.getLibelle());
		values.put(COL_TYPE, point.getType());
		values.put(COL_COCHE, point.getCoche());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_RONDESENCOURS, null, values);
	}

	/**
	 * A means row is tied to its task only through IDENTIFIANTTACHE, which
	 * getTacheMoyenFromIdentifiant later matches with an integer comparison; the other three
	 * values are free text.
	 */
	public long insertTacheMoyen(tachesmoyens tache) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_NOMDUMOYEN, tache.getNomDuMoyen());
		values.put(COL_CODEDUMOYEN, tache.getCodeDuMoyen());
		values.put(COL_LIEUXDUMOYEN, tache.getLieuxDuMoyen());
		values.put(COL_IDENTIFIANTTACHE, tache.getIdentifiantTache());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_TACHESMOYENS, null, values);
	}

	/**
	 * Gravite is read back with getInt by getTacheEtatFromIdentifiant, while getNomEtat returns
	 * only ETATDUMOYEN for rows with the same IDENTIFIANTTACHE.
	 */
	public long insertTacheEtat(tachesetatsdesmoyens etat) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_ETATDUMOYEN, etat.getEtatDuMoyen());
		values.put(COL_GRAVITE, etat.getGravite());
		values.put(COL_IDENTIFIANTTACHE, etat.getIdentifiantTache());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_TACHESETATSDESMOYENS, null, values);
	}

	/**
	 * NUMEROTACHE is the key deleteTache removes by, and IDENTIFIANTTACHE is the value that links
	 * this task to its rows in tachesmoyens and tachesetatsdesmoyens. getTaches reads these six
	 * values back at positions 1 to 6 in this same order.
	 */
	public long insertTacheATraiter(tachesatraiter tache) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DESCRIPTION, tache.getDescription());
		values.put(COL_OPERATION, tache.getOperation());
		values.put(COL_GESTION, tache.getGestion());
		values.put(COL_NUMEROTACHE, tache.getNumeroTache());
		values.put(COL_IDENTIFIANTPOSTE, tache.getIdentifiantPoste());
		values.put(COL_IDENTIFIANTTACHE, tache.getIdentifiantTache());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_TACHESATRAITER, null, values);
	}

	/**
	 * Writes the same six columns that modifTachesEnCours rewrites; CODEDUMOYEN and NOMDUMOYEN are
	 * the two keys that getTachesEnCoursFromCode and getTachesEnCoursFromNom search by.
	 */
	public long insertTacheEnCours(tachesencours tache) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_NOMDUMOYEN, tache.getNomDuMoyen());
		values.put(COL_CODEDUMOYEN, tache.getCodeDuMoyen());
		values.put(COL_ETAT, tache.getEtat());
		values.put(COL_GRAVITE, tache.getGravite());
		values.put(COL_COCHE, tache.getCoche());
		values.put(COL_COMMENTAIRE, tache.getCommentaire());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_TACHESENCOURS, null, values);
	}

	/**
	 * Thirteen values; getAllRondes reads them back at positions 1 to 13 in exactly this order,
	 * with _id at 0, and deleteRondes later removes a row by that _id.
	 */
	public long insertRondes(rondes point) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DATEPOINT, point.getDatePoint());
		values.put(COL_HEUREPOINT, point.getHeurePoint());
		values.put(COL_CODEPOINT, point.getCodePoint());
		values.put(COL_LIBELLE, point.getLibelle());
		values.put(COL_TYPEDEPOINT, point.getTypeDePoint());
		values.put(COL_GPSLOC, point.getGpsLoc());
		values.put(COL_NOMAGENT, point.getNomAgent());
		values.put(COL_NOMPOSTEPIC, point.getNomPostePic());
		values.put(COL_IDENTIFIANTPOSTE, point.getIdentifiantPoste());
		values.put(COL_IDENTIFIANTIMEI, point.getImei());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, point.getEntierDate());
		values.put(COL_NOMFICHIER, point.getNomFichier());
		values.put(COL_COMMENTAIRE, point.getCommentaire());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_RONDES, null, values);
	}

	/**
	 * Eleven values; getAgentPassword reads them back at positions 1 to 11 in this order.
	 * CODEAGENT is the value getAgentPassword looks agents up by, and TYPEAUTHENTIFICATION the one
	 * getTypeAuthentification filters on.
	 */
	public long insertAgent(agents agent) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_NOMAGENT, agent.getNomAgent());
		values.put(COL_PRENOMAGENT, agent.getPrenomAgent());
		values.put(COL_QUALIF, agent.getQualif());
		values.put(COL_FONC, agent.getFonc());
		values.put(COL_CODEAGENT, agent.getCodeAgent());
		values.put(COL_TYPE, agent.getType());
		values.put(COL_ENHORS, agent.getEnHors());
		values.put(COL_IDENTIFIANTPOSTE, agent.getIdentifiantPoste());
		values.put(COL_NOMPOSTE, agent.getNomPoste());
		values.put(COL_NOMSITE, agent.getNomSite());
		values.put(COL_TYPEAUTHENTIFICATION, agent.getTypeAuthentification());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_AGENTS, null, values);
	}

	/**
	 * A single column; getListLieux returns these strings without an ORDER BY, so their order is
	 * whatever SQLite yields.
	 */
	public long insertLieux(lieuxsit lieu) {
		// ContentValues en association key, value
		ContentValues values = new ContentValues();
		values.put(COL_LIEUX, lieu.getLieux());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_LIEUXSIT, null, values);
	}

	/**
	 * Thirteen values; getEvenementWithNomevenement reads them back through an explicit
	 * fourteen-column projection that adds _id first, which is the layout cursorToEvenement
	 * expects.
	 */
	public long insertListeDesEvenements(listedesevenements evenement) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_NOMEVENEMENT, evenement.getNomEvenement());
		values.put(COL_COULEURFORCEE, evenement.getCouleurForcee());
		values.put(COL_PRIORITE, evenement.getPriorite());
		values.put(COL_VERROUAUTO, evenement.getVerrouAuto());
		values.put(COL_COULEUROP1, evenement.getCouleurOp1());
		values.put(COL_COULEUROP2, evenement.getCouleurOp2());
		values.put(COL_COULEUROP3, evenement.getCouleurOp3());
		values.put(COL_PREOBSERVATION, evenement.getPreObservation());
		values.put(COL_CATEGORIE, evenement.getCategorie());
		values.put(COL_POSTESAUTORISES, evenement.getPostesAutorises());
		values.put(COL_PASSAGECONTROLEUR, evenement.getPassageControleur());
		values.put(COL_GESTIONOBJET, evenement.getGestionObjet());
		values.put(COL_GESTIONPERSONNE, evenement.getGestionPersonne());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_LISTEDESEVENEMENTS, null, values);
	}
	
	/**
	 * Twenty values, the same columns insertEvenement writes for table_evenement except the last
	 * one: here the type goes to TYPE, while insertEvenement stores the same getter under
	 * TYPEDEPIECEJOINTE. getMceFromId and getMce read the row back at positions 0 to 20.
	 */
	public long insertMceEnCours(mceencours evenement) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DATEEVENEMENT, evenement.getDateEvenement());
		values.put(COL_HEUREEVENEMENT, evenement.getHeureEvenement());
		values.put(COL_NOMAGENT, evenement.getNomAgent());
		values.put(COL_IDENTIFIANTPOSTE, evenement.getIdentifiantPoste());
		values.put(COL_NOMEVENEMENT, evenement.getNomEvenement());
		values.put(COL_CATEGORIE, evenement.getCategorie());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, evenement.getEntierDate());
		values.put(COL_COULEUREVENEMENT, evenement.getCouleurEvenement());
		values.put(COL_PRIORITE, evenement.getPriorite());
		values.put(COL_VERROUILLE, evenement.getVerrouille());
		values.put(COL_PIECEJOINTE, evenement.getPieceJointe());
		values.put(COL_NOMAPPAREIL, evenement.getNomAppareil());
		values.put(COL_OBSERVATION, evenement.getObservation());
		values.put(COL_TRAITEMENT, evenement.getTraitement());
		values.put(COL_FLAGNEW, evenement.getFlagNew());
		values.put(COL_FLAGMODIF, evenement.getFlagModif());
		values.put(COL_IDENTIFIANTIMEI, evenement.getIdentifiantImei());
		values.put(COL_GPSLOC, evenement.getGpsLoc());
		values.put(COL_NOMFICHIER, evenement.getNomFichier());
		values.put(COL_TYPE, evenement.getType());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_MCE, null, values);
	}

	/**
	 * Writes the same twenty values as insertMceEnCours, but into table_evenement and with the
	 * type under TYPEDEPIECEJOINTE; modifEvenement uses the same column, so insert and update keep
	 * the type in one place. getAllEvenement reads the row back by position.
	 */
	public long insertEvenement(evenement evenement) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DATEEVENEMENT, evenement.getDateEvenement());
		values.put(COL_HEUREEVENEMENT, evenement.getHeureEvenement());
		values.put(COL_NOMAGENT, evenement.getNomAgent());
		values.put(COL_IDENTIFIANTPOSTE, evenement.getIdentifiantPoste());
		values.put(COL_NOMEVENEMENT, evenement.getNomEvenement());
		values.put(COL_CATEGORIE, evenement.getCategorie());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, evenement.getEntierDate());
		values.put(COL_COULEUREVENEMENT, evenement.getCouleurEvenement());
		values.put(COL_PRIORITE, evenement.getPriorite());
		values.put(COL_VERROUILLE, evenement.getVerrouille());
		values.put(COL_PIECEJOINTE, evenement.getPieceJointe());
		values.put(COL_NOMAPPAREIL, evenement.getNomAppareil());
		values.put(COL_OBSERVATION, evenement.getObservation());
		values.put(COL_TRAITEMENT, evenement.getTraitement());
		values.put(COL_FLAGNEW, evenement.getFlagNew());
		values.put(COL_FLAGMODIF, evenement.getFlagModif());
		values.put(COL_IDENTIFIANTIMEI, evenement.getIdentifiantImei());
		values.put(COL_GPSLOC, evenement.getGpsLoc());
		values.put(COL_NOMFICHIER, evenement.getNomFichier());
		values.put(COL_TYPEDEPIECEJOINTE, evenement.getType());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_EVENEMENT, null, values);
	}
	
	/**
	 * Apart from NOMEVENEMENT, CATEGORIE and TYPE, the column names here are literals rather than
	 * constants, so renaming one means changing this method, getEvenementPersoFromIndex's
	 * INDEXATION filter and the place where the table is created. The readers take TYPE_CHAMP from
	 * position 0 and the remaining values in this put order up to CONSTRUCTION_LIGNE at 9.
	 */
	public long insertEvenementPerso(EvenementPerso evenement){
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put("TYPE_CHAMP", evenement.getTypeChamp());
		values.put("INDEXATION", evenement.getIndex());
		values.put("TITRE", evenement.getTitre());
		values.put(COL_NOMEVENEMENT, evenement.getNomEvenement());
		values.put(COL_CATEGORIE, evenement.getCategorie());
		values.put("HINT", evenement.getHint());
		values.put("LISTE_PARDEFAUT", evenement.getListeDefaut());
		values.put(COL_TYPE, evenement.getType());
		values.put("CONSTRUCTION_COLONNE", evenement.getConstColonne());
		values.put("CONSTRUCTION_LIGNE", evenement.getConstLigne());
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_EVENEMENTPERSO, null, values);
	}
	
	/**
	 * Nine values; IDJEVENEMENT is not put here, yet getAllJEvenement reads it from position 0 and
	 * modifJEvenement and modifFlagJEvenement use it as the row key. IDUNIQUE groups the field
	 * values that getJEvenementFromEntierDate returns together.
	 */
	public long insertJEvenement(JEvenement jevenement){
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put("TYPE_CHAMP", jevenement.getTypeChamp());
		values.put("INDEXATION", jevenement.getIndex());
		values.put("INDEX_CHAMP", jevenement.getIndexChamp());
		values.put(COL_NOMEVENEMENT, jevenement.getNomEvenement());
		values.put("TITRE", jevenement.getTitre());
		values.put("IDUNIQUE", jevenement.getIdUnique());
		values.put("VALEUR", jevenement.getValeur());
		values.put("ID_ORDRE", jevenement.getIdOrdre());
		// FLAGVU decides visibility in getAllJEvenement, which returns only rows where it is 1;
		// modifJEvenement sets it to 1 and modifFlagJEvenement to 0.
		values.put("FLAGVU", jevenement.getFlagVu());
		
		// on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_JEVENEMENT, null, values);
	}

	/**
	 * Rewrites all twenty columns of the row whose _id equals id, e.g. id 7 gives the filter _id =
	 * 7; an int needs no quoting. Returns the number of rows changed, 0 when no row has that id.
	 * The object comes first and the id second, the reverse of modifTachesEnCours and
	 * modifRondesEnCours.
	 */
	public int modifEvenement(evenement evenement, int id) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DATEEVENEMENT, evenement.getDateEvenement());
		values.put(COL_HEUREEVENEMENT, evenement.getHeureEvenement());
		values.put(COL_NOMAGENT, evenement.getNomAgent());
		values.put(COL_IDENTIFIANTPOSTE, evenement.getIdentifiantPoste());
		values.put(COL_NOMEVENEMENT, evenement.getNomEvenement());
		values.put(COL_CATEGORIE, evenement.getCategorie());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, evenement.getEntierDate());
		values.put(COL_COULEUREVENEMENT, evenement.getCouleurEvenement());
		values.put(COL_PRIORITE, evenement.getPriorite());
		values.put(COL_VERROUILLE, evenement.getVerrouille());
		values.put(COL_PIECEJOINTE, evenement.getPieceJointe());
		values.put(COL_NOMAPPAREIL, evenement.getNomAppareil());
		values.put(COL_OBSERVATION, evenement.getObservation());
		values.put(COL_TRAITEMENT, evenement.getTraitement());
		values.put(COL_FLAGNEW, evenement.getFlagNew());
		values.put(COL_FLAGMODIF, evenement.getFlagModif());
		values.put(COL_IDENTIFIANTIMEI, evenement.getIdentifiantImei());
		values.put(COL_GPSLOC, evenement.getGpsLoc());
		values.put(COL_NOMFICHIER, evenement.getNomFichier());
		values.put(COL_TYPEDEPIECEJOINTE, evenement.getType());
		// on met à jour l'objet dans la BDD via le ContentValues
		return bdd.update(TABLE_EVENEMENT, values, COL_ID + " = " + id, null);
	}

	/**
	 * Same update as modifEvenement but on table_mce, with the type written to TYPE as
	 * insertMceEnCours does; returns 0 when no row has that _id.
	 */
	public int modifMce(mceencours mce, int id) {
		// Création d'un ContentValues (association key, value)
		ContentValues values = new ContentValues();
		// on lui ajoute une valeur associée à une clé (qui est le nom de la
		// colonne dans laquelle on veut mettre la valeur)

		values.put(COL_DATEEVENEMENT, mce.getDateEvenement());
		values.put(COL_HEUREEVENEMENT, mce.getHeureEvenement());
		values.put(COL_NOMAGENT, mce.getNomAgent());
		values.put(COL_IDENTIFIANTPOSTE, mce.getIdentifiantPoste());
		values.put(COL_NOMEVENEMENT, mce.getNomEvenement());
		values.put(COL_CATEGORIE, mce.getCategorie());
		values.put(COL_ENTIERDATEENSECONDEEVENEMENT, mce.getEntierDate());
		values.put(COL_COULEUREVENEMENT, mce.getCouleurEvenement());
		values.put(COL_PRIORITE, mce.getPriorite());
		values.put(COL_VERROUILLE, mce.getVerrouille());
		values.put(COL_PIECEJOINTE, mce.getPieceJointe());
		values.put(COL_NOMAPPAREIL, mce.getNomAppareil());
		values.put(COL_OBSERVATION, mce.getObservation());
		values.put(COL_TRAITEMENT, mce.getTraitement());
		values.put(COL_FLAGNEW, mce.getFlagNew());
		values.put(COL_FLAGMODIF, mce.getFlagModif());
		values.put(COL_IDENTIFIANTIMEI, mce.getIdentifiantImei());
		values.put(COL_GPSLOC, mce.getGpsLoc());
		values.put(COL_NOMFICHIER, mce.getNomFichier());
		values.put(COL_TYPE, mce.getType());
		// on met à jour l'objet dans la BDD via le ContentValues
		return bdd.update(TABLE_MCE, values, COL_ID + " = " + id, null);
	}
	
	/**
	 * Takes the id first and rewrites all six columns, so a caller changing only COCHE must pass
	 * the other fields with their current values, for instance from an object read through
	 * getTachesEnCoursFromCode.
	 */
	public int modifTachesEnCours(int id, tachesencours tache) {
		ContentValues values = new ContentValues();

		values.put(COL_NOMDUMOYEN, tache.getNomDuMoyen());
		values.put(COL_CODEDUMOYEN, tache.getCodeDuMoyen());
		values.put(COL_ETAT, tache.getEtat());
		values.put(COL_GRAVITE, tache.getGravite());
		values.put(COL_COCHE, tache.getCoche());
		values.put(COL_COMMENTAIRE, tache.getCommentaire());

		return bdd.update(TABLE_TACHESENCOURS, values, COL_ID + " = " + id,
				null);
	}

	/**
	 * Same pattern as modifTachesEnCours for table_rondesencours: all four columns are rewritten
	 * for the row with that _id, and the number of rows changed is returned.
	 */
	public int modifRondesEnCours(int id, rondesencours point) {
		ContentValues values = new ContentValues();

		values.put(COL_CODEPOINT, point.getCodePoint());
		values.put(COL_LIBELLE, point.getLibelle());
		values.put(COL_TYPE, point.getType());
		values.put(COL_COCHE, point.getCoche());

		return bdd.update(TABLE_RONDESENCOURS, values, COL_ID + " = " + id,
				null);
	}
	
	/**
	 * Filters on IDJEVENEMENT, not _id. The new value goes through ContentValues and is bound as
	 * an argument, so quotes in valeur need no escaping; setting FLAGVU to 1 is what makes the row
	 * show up in getAllJEvenement.
	 */
	public int modifJEvenement(int id, String valeur) {
		ContentValues values = new ContentValues();

		values.put("VALEUR", valeur);
		values.put("FLAGVU", 1);

		return bdd.update(TABLE_JEVENEMENT, values,
				"IDJEVENEMENT = " + id, null);
	}
	
	/**
	 * Resets only FLAGVU to 0, which removes the row from getAllJEvenement's result while keeping
	 * VALEUR as it was.
	 */
	public int modifFlagJEvenement(int id) {
		ContentValues values = new ContentValues();

		values.put("FLAGVU", 0);

		return bdd.update(TABLE_JEVENEMENT, values,
				"IDJEVENEMENT = " + id, null);
	}

	/**
	 * The id is concatenated unquoted, e.g. 12 gives _id=12; when no row has that id nothing is
	 * removed, and the count returned by delete is discarded, as in the other delete methods.
	 */
	public void deleteEvenement(long id) {
		bdd.delete(TABLE_EVENEMENT, COL_ID + "=" + id, null);
	}

	public void deletePieceJointe(long id) {
		bdd.delete(TABLE_PIECESJOINTES, COL_ID + "=" + id, null);
	}

	public void deleteRondes(long id) {
		bdd.delete(TABLE_RONDES, COL_ID + "=" + id, null);
	}

	public void deleteMoyen(long id) {
		bdd.delete(TABLE_MOYENS, COL_ID + "=" + id, null);
	}

	/**
	 * Matches NUMEROTACHE rather than _id, so every tachesatraiter row carrying that number is
	 * removed, not just one.
	 */
	public void deleteTache(int numeroTache) {
		bdd.delete(TABLE_TACHESATRAITER, COL_NUMEROTACHE + "=" + numeroTache, null);
	}
	
	/**
	 * Same delete on table_evenementperso that clearBdd performs as its last step, run on that
	 * table alone.
	 */
	public void deleteEvenementPerso() {
		bdd.delete(TABLE_EVENEMENTPERSO, "", null);
	}
	
	
	

	/**
	 *****************************************************************************************
	 * C U R S E U R S
	 *****************************************************************************************
	 */

	public listedesevenements getEvenementWithNomevenement(String nomevenement) {

		// The fourteen projected columns are listed in the order cursorToEvenement reads them. The
		// name sits inside double quotes with any inner double quote doubled, e.g. a"b becomes
		// "a""b", and String.valueOf turns a null name into the text null. LIKE without a % still
		// compares the whole name, but it ignores ASCII case and treats % and _ in the name as
		// wildcards, so several rows can match; only the first is used.
		Cursor c = bdd.query(TABLE_LISTEDESEVENEMENTS, new String[] { COL_ID,
				COL_NOMEVENEMENT, COL_COULEURFORCEE, COL_PRIORITE,
				COL_VERROUAUTO, COL_COULEUROP1, COL_COULEUROP2, COL_COULEUROP3,
				COL_PREOBSERVATION, COL_CATEGORIE, COL_POSTESAUTORISES,
				COL_PASSAGECONTROLEUR, COL_GESTIONOBJET, COL_GESTIONPERSONNE },
				COL_NOMEVENEMENT + " LIKE \"" + String.valueOf(nomevenement).replace("\"", "\"\"") + "\"", null,
				null, null, null);
		// cursorToEvenement takes over the cursor and closes it on both of its paths, so nothing
		// here closes it.
		return cursorToEvenement(c);
	}

	// Cette méthode permet de convertir un cursor en un evenement
	public listedesevenements cursorToEvenement(Cursor c) {
		// si aucun élément n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0) {
			// Closing here as well as at the end means a caller never has to close a cursor it
			// passed in; a cursor with no row yields null.
			c.close();
			return null;

		}

		// Sinon on se place sur le premier élément
		c.moveToFirst();
		// On créé un listedesevenements
		listedesevenements evenement = new listedesevenements();
		// on lui affecte toutes les infos grâce aux infos contenues dans le
		// Cursor
		evenement.setId(c.getInt(0));
		// Positions 0 to 13 follow the projection built in getEvenementWithNomevenement, not the
		// table's own column order, so any other cursor passed here must list the same columns in
		// the same order.
		evenement.setNomEvenement(c.getString(1));
		evenement.setCouleurForcee(c.getInt(2));
		evenement.setPriorite(c.getInt(3));
		evenement.setVerrouAuto(c.getInt(4));
		evenement.setCouleurOp1(c.getInt(5));
		evenement.setCouleurOp2(c.getInt(6));
		evenement.setCouleurOp3(c.getInt(7));
		evenement.setPreObservation(c.getString(8));
		evenement.setCategorie(c.getString(9));
		evenement.setPostesAutorises(c.getString(10));
		evenement.setPassageControleur(c.getInt(11));
		evenement.setGestionObjet(c.getInt(12));
		evenement.setGestionPersonne(c.getInt(13));
		// On ferme le cursor
		c.close();
		// On retourne le listedesevenements
		return evenement;
	}

	/**
	 * Builds the SQL by hand with single quotes doubled, e.g. code AB'1 becomes 'AB''1', and a
	 * null code becomes the text null. Returns null when no row matches; with several matching
	 * rows only the first is used.
	 */
	public points getPointFromCode(String code) {
		points point = new points();
		String selectQuery = "SELECT * FROM " + TABLE_POINTS + " WHERE "
				+ COL_CODEPOINT + "='" + String.valueOf(code).replace("'", "''") + "'";
		Cursor c = bdd.rawQuery(selectQuery, null);

		if (c.getCount() == 0) {
			point = null;
			c.close();

		} else {

			// on ne se sert que de la première ligne
			c.moveToFirst();

			// SELECT * positions rely on the table's column order: _id at 0, then the four columns
			// insertPoint writes. A column added ahead of them would shift every index here and in
			// getAllPoints.
			point.setId(c.getInt(0));
			point.setCodePoint(c.getString(1));
			point.setLibelle(c.getString(2));
			point.setType(c.getString(3));
			point.setNomEvenement(c.getString(4));


			c.close();
		}

		return point;
	}
	
	/**
	 * Same lookup as getPointFromCode but on table_rondesencours, with COCHE at position 4 instead
	 * of NOMEVENEMENT; returns null when the code is not found.
	 */
	public rondesencours getRondesFromCode(String code) {
		rondesencours point = new rondesencours();
		String selectQuery = "SELECT * FROM " + TABLE_RONDESENCOURS + " WHERE "
				+ COL_CODEPOINT + "='" + String.valueOf(code).replace("'", "''") + "'";
		Cursor c = bdd.rawQuery(selectQuery, null);

		if (c.getCount() == 0) {
			point = null;
			c.close();

		} else {

			// on ne se sert que de la première ligne
			c.moveToFirst();

			point.setId(c.getInt(0));
			point.setCodePoint(c.getString(1));
			point.setLibelle(c.getString(2));
			point.setType(c.getString(3));
			point.setCoche(c.getString(4));


			c.close();
		}

		return point;
	}
	
	/**
	 * Rows of table_rondesencours: 0 until the first point of a round is read.
	 */
	public long countRondesEnCours() {
		// queryNumEntries runs a COUNT(*) with no filter, so rows count whatever their COCHE value
		// is.
		return DatabaseUtils.queryNumEntries(bdd, TABLE_RONDESENCOURS);
	}

	/**
	 * The int id is appended unquoted, e.g. 5 gives WHERE _id=5. Returns null when no row has that
	 * id; otherwise fills the object from the first row.
	 */
	public mceencours getMceFromId(int id) {
		mceencours eve = new mceencours();
		String selectQuery = "SELECT * FROM " + TABLE_MCE + " " + "WHERE _id="
				+ id;
		Cursor c = bdd.rawQuery(selectQuery, null);

		if (c.getCount() == 0) {
			eve = null;
			c.close();

		} else {

			// on ne se sert que de la première ligne
			c.moveToFirst();

			// Twenty-one positions: _id plus the twenty columns insertMceEnCours writes, in the
			// same order getMce uses, so a change to one mapping must be made in both.
			eve.setId(c.getInt(0));
			eve.setDateEvenement(c.getString(1));
			eve.setHeureEvenement(c.getString(2));
			eve.setNomAgent(c.getString(3));
			eve.setIdentifiantPoste(c.getInt(4));
			eve.setNomEvenement(c.getString(5));
			eve.setCategorie(c.getString(6));
			eve.setEntierDate(c.getInt(7));
			eve.setCouleurEvenement(c.getInt(8));
			eve.setPriorite(c.getInt(9));		
			eve.setVerrouille(c.getInt(10));
			eve.setPieceJointe(c.getInt(11));
			eve.setNomAppareil(c.getString(12));
			eve.setObservation(c.getString(13));
			eve.setTraitement(c.getString(14));
			eve.setFlagNew(c.getInt(15));
			eve.setFlagModif(c.getInt(16));
			eve.setIdentifiantImei(c.getString(17));
			eve.setGpsLoc(c.getString(18));
			eve.setNomFichier(c.getString(19));
			eve.setType(c.getString(20));

			c.close();
		}

		return eve;
	}

	/**
	 * Searches by CODEDUMOYEN with single quotes doubled; returns null when nothing matches and
	 * the first row when several do. Unlike getTachesEnCoursFromNom it also copies COMMENTAIRE
	 * from position 6.
	 */
	public tachesencours getTachesEnCoursFromCode(String code) {
		tachesencours tache = new tachesencours();
		String selectQuery = "SELECT * " + "FROM " + TABLE_TACHESENCOURS + " "
				+ "WHERE " + COL_CODEDUMOYEN + "='" + String.valueOf(code).replace("'", "''") + "'";
		Cursor c = bdd.rawQuery(selectQuery, null);

		if (c.getCount() == 0) {
			tache = null;
			c.close();

		} else {

			// on ne se sert que de la première ligne
			c.moveToFirst();

			tache.setId(c.getInt(0));
			tache.setNomDuMoyen(c.getString(1));
			tache.setCodeDuMoyen(c.getString(2));
			tache.setEtat(c.getString(3));
			tache.setGravite(c.getString(4));
			tache.setCoche(c.getString(5));
			tache.setCommentaire(c.getString(6));
			c.close();
		}

		return tache;
	}

	/**
	 * Escapes by calling replace on nom directly, so a null nom throws NullPointerException, and
	 * it has no empty-result branch: it expects a matching row, because with none the cursor is
	 * not on a row and getInt(0) throws. COMMENTAIRE is left unset on the returned object.
	 */
	public tachesencours getTachesEnCoursFromNom(String nom) {
		tachesencours tache = new tachesencours();
		nom = nom.replace("'", "''");
		String selectQuery = "SELECT * " + "FROM " + TABLE_TACHESENCOURS + " "
				+ "WHERE " + COL_NOMDUMOYEN + "='" + nom + "'";

		Cursor c = bdd.rawQuery(selectQuery, null);
		// on ne se sert que de la première ligne
		c.moveToFirst();

		tache.setId(c.getInt(0));
		tache.setNomDuMoyen(c.getString(1));
		tache.setCodeDuMoyen(c.getString(2));
		tache.setEtat(c.getString(3));
		tache.setGravite(c.getString(4));
		tache.setCoche(c.getString(5));
		c.close();

		return tache;
	}
	
	/**
	 * Selects one field definition by INDEXATION and NOMEVENEMENT, e.g. index 2 and name l'x give
	 * WHERE INDEXATION=2 AND NOMEVENEMENT='l''x'. Like getTachesEnCoursFromNom it needs a non-null
	 * name and at least one matching row, and it returns the first match.
	 */
	public EvenementPerso getEvenementPersoFromIndex(int index, String nomevenement) {
		EvenementPerso evenementPerso = new EvenementPerso();
		nomevenement = nomevenement.replace("'", "''"); // Gestion d apostrophe dans le titre
		String selectQuery = "SELECT * " + "FROM "
				+ TABLE_EVENEMENTPERSO + " " + "WHERE "
				+ "INDEXATION=" + index + " "
			    + "AND "
				+ COL_NOMEVENEMENT + "='"
				+ nomevenement + "'";

		Cursor c = bdd.rawQuery(selectQuery, null);
		// on ne se sert que de la première ligne
		c.moveToFirst();

		// Positions 0 to 9 hold the ten values insertEvenementPerso puts, with TYPE_CHAMP first;
		// getEvenementPersoFromNomEvenement uses the same mapping, so the two must change
		// together.
		evenementPerso.setTypeChamp(c.getString(0));
		evenementPerso.setIndex(c.getInt(1));
		evenementPerso.setTitre(c.getString(2));
		evenementPerso.setNomEvenement(c.getString(3));
		evenementPerso.setCategorie(c.getString(4));
		evenementPerso.setHint(c.getString(5));
		evenementPerso.setListeDefaut(c.getString(6));
		evenementPerso.setType(c.getInt(7));
		evenementPerso.setConstColonne(c.getString(8));
		evenementPerso.setConstLigne(c.getString(9));
		c.close();

		return evenementPerso;
	}
	
	/**
	 * identifiantTache is an int, concatenated unquoted. A task id with no rows gives an empty list.
	 */
	public ArrayList<tachesmoyens> getTacheMoyenFromIdentifiant(int identifiantTache) {

		ArrayList<tachesmoyens> moyenList = new ArrayList<tachesmoyens>();

		String selectQuery = "SELECT  * FROM " + TABLE_TACHESMOYENS + " "
				+ "WHERE " + COL_IDENTIFIANTTACHE + "=" + identifiantTache;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				tachesmoyens moyen = new tachesmoyens();

				// Positions 1 to 4 hold the four values insertTacheMoyen writes, in the same
				// order, after _id at 0.
				moyen.setId(c.getInt(0));
				moyen.setNomDuMoyen(c.getString(1));
				moyen.setCodeDuMoyen(c.getString(2));
				moyen.setLieuxDuMoyen(c.getString(3));
				moyen.setIdentifiantTache(c.getInt(4));
				moyenList.add(moyen);

			} while (c.moveToNext());
		}

		c.close();

		return moyenList;

	}
	
	/**
	 * Same pattern as getTacheMoyenFromIdentifiant for state rows: an unquoted integer filter, one
	 * object per row, and an empty list when the task has no states. getNomEtat returns only the
	 * ETATDUMOYEN strings of the same rows.
	 */
	public ArrayList<tachesetatsdesmoyens> getTacheEtatFromIdentifiant(int identifiantTache) {

		ArrayList<tachesetatsdesmoyens> etatList = new ArrayList<tachesetatsdesmoyens>();

		String selectQuery = "SELECT  * " + "FROM " + TABLE_TACHESETATSDESMOYENS
				+ " WHERE " + COL_IDENTIFIANTTACHE + "=" + identifiantTache;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				tachesetatsdesmoyens etat = new tachesetatsdesmoyens();

				etat.setId(c.getInt(0));
				etat.setEtatDuMoyen(c.getString(1));
				etat.setGravite(c.getInt(2));
				etat.setIdentifiantTache(c.getInt(3));
				etatList.add(etat);

			} while (c.moveToNext());
		}

		c.close();

		return etatList;

	}

	
	/**
	 * Returns every row of table_mce with no ORDER BY, so the order is whatever SQLite yields;
	 * each row uses the same 21-position mapping as getMceFromId.
	 */
	public ArrayList<mceencours> getMce() {

		ArrayList<mceencours> evenementList = new ArrayList<mceencours>();

		String selectQuery = "SELECT  * FROM " + TABLE_MCE;
		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				mceencours eve = new mceencours();

				eve.setId(c.getInt(0));
				eve.setDateEvenement(c.getString(1));
				eve.setHeureEvenement(c.getString(2));
				eve.setNomAgent(c.getString(3));
				eve.setIdentifiantPoste(c.getInt(4));
				eve.setNomEvenement(c.getString(5));
				eve.setCategorie(c.getString(6));
				eve.setEntierDate(c.getInt(7));
				eve.setCouleurEvenement(c.getInt(8));
				eve.setPriorite(c.getInt(9));
				eve.setVerrouille(c.getInt(10));
				eve.setPieceJointe(c.getInt(11));
				eve.setNomAppareil(c.getString(12));
				eve.setObservation(c.getString(13));
				eve.setTraitement(c.getString(14));
				eve.setFlagNew(c.getInt(15));
				eve.setFlagModif(c.getInt(16));
				eve.setIdentifiantImei(c.getString(17));
				eve.setGpsLoc(c.getString(18));
				eve.setNomFichier(c.getString(19));
				eve.setType(c.getString(20));
				evenementList.add(eve);

			} while (c.moveToNext());
		}

		c.close();
		return evenementList;
	}

	/**
	 * Reads table_tachesencours rows filtered on COCHE = 'O' and on COMMENTAIRE, then copies
	 * positions 0 to 4 of each row into tachesmoyens setters by position. A row whose COMMENTAIRE
	 * is NULL does not satisfy an = comparison in SQL, so it is not returned.
	 */
	public ArrayList<tachesmoyens> getElementNotChecked() {

		ArrayList<tachesmoyens> listMoyens = new ArrayList<tachesmoyens>();

		String selectQuery = "SELECT  * FROM " + TABLE_TACHESENCOURS + " "
				+ "WHERE COCHE = 'O' AND COMMENTAIRE = ''";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				tachesmoyens moyen = new tachesmoyens();

				moyen.setId(c.getInt(0));
				moyen.setNomDuMoyen(c.getString(1));
				moyen.setCodeDuMoyen(c.getString(2));
				moyen.setLieuxDuMoyen(c.getString(3));
				moyen.setIdentifiantTache(c.getInt(4));
				listMoyens.add(moyen);

			} while (c.moveToNext());
		}

		c.close();

		return listMoyens;

	}

	/**
	 * Keeps rows whose COCHE equals 'O' exactly; = is case-sensitive in SQLite by default, so 'o'
	 * or NULL rows are left out. All five positions are copied as insertRondesEnCours writes them.
	 */
	public ArrayList<rondesencours> getPointNotChecked() {

		ArrayList<rondesencours> rondesList = new ArrayList<rondesencours>();

		String selectQuery = "SELECT  * FROM " + TABLE_RONDESENCOURS + " "
				+ "WHERE COCHE = 'O'";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				rondesencours point = new rondesencours();

				point.setId(c.getInt(0));
				point.setCodePoint(c.getString(1));
				point.setLibelle(c.getString(2));
				point.setType(c.getString(3));
				point.setCoche(c.getString(4));
				rondesList.add(point);

			} while (c.moveToNext());
		}

		c.close();

		return rondesList;

	}

	/**
	 * Ordered by _id ascending, so points come back in the order their rows were created, each
	 * with the same position mapping as getPointFromCode.
	 */
	public ArrayList<points> getAllPoints() {

		ArrayList<points> listPoints = new ArrayList<points>();

		String selectQuery = "SELECT  * FROM " + TABLE_POINTS + " "
				+ "ORDER BY _id ASC";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				points point = new points();

				point.setId(c.getInt(0));
				point.setCodePoint(c.getString(1));
				point.setLibelle(c.getString(2));
				point.setType(c.getString(3));
				point.setNomEvenement(c.getString(4));

				listPoints.add(point);

			} while (c.moveToNext());
		}

		c.close();

		return listPoints;

	}

	/**
	 * Joins NOMAGENT and PRENOMAGENT with one space, e.g. X and Y give "X Y"; Java string
	 * concatenation turns a NULL in either column into the text null. No ORDER BY is applied.
	 */
	public ArrayList<String> getAgents() {

		ArrayList<String> nomagent = new ArrayList<String>();

		String selectQuery = "SELECT  " + COL_NOMAGENT + ", "
				+ COL_PRENOMAGENT + " FROM " + TABLE_AGENTS;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String nom = c.getString(0);
				String prenom = c.getString(1);
				nomagent.add(nom + " " + prenom);

			} while (c.moveToNext());
		}

		c.close();

		return nomagent;

	}
	
	/**
	 * Only NOMDUMOYEN is read; duplicates are kept, and the order is whatever SQLite yields.
	 */
	public ArrayList<String> getNomTachesEnCours() {

		ArrayList<String> nomtache = new ArrayList<String>();

		String selectQuery = "SELECT  " + COL_NOMDUMOYEN + " FROM " + TABLE_TACHESENCOURS;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String nom = c.getString(0);
				nomtache.add(nom);

			} while (c.moveToNext());
		}

		c.close();

		return nomtache;

	}

	/**
	 * The task id is appended as an unquoted integer; the result lists ETATDUMOYEN strings only,
	 * in table order, and is empty when the task has no state rows.
	 */
	public ArrayList<String> getNomEtat(int identifiantTache) {

		ArrayList<String> nometat = new ArrayList<String>();

		String selectQuery = "SELECT  " + COL_ETATDUMOYEN + " "
				+ "FROM " + TABLE_TACHESETATSDESMOYENS + " WHERE "
				+ COL_IDENTIFIANTTACHE + "=" + identifiantTache;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String nom = c.getString(0);
				nometat.add(nom);

			} while (c.moveToNext());
		}

		c.close();

		return nometat;

	}

	/**
	 * Returns every in-progress task with all seven fields, using the same mapping as
	 * getTachesEnCoursFromCode.
	 */
	public ArrayList<tachesencours> getTachesEnCours() {

		ArrayList<tachesencours> tacheList = new ArrayList<tachesencours>();

		String selectQuery = "SELECT  * FROM " + TABLE_TACHESENCOURS;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				tachesencours tache = new tachesencours();

				tache.setId(c.getInt(0));
				tache.setNomDuMoyen(c.getString(1));
				tache.setCodeDuMoyen(c.getString(2));
				tache.setEtat(c.getString(3));
				tache.setGravite(c.getString(4));
				tache.setCoche(c.getString(5));
				tache.setCommentaire(c.getString(6));

				tacheList.add(tache);

			} while (c.moveToNext());
		}

		c.close();

		return tacheList;

	}

	/**
	 * Positions 1 to 6 match insertTacheATraiter's put order, with NUMEROTACHE, IDENTIFIANTPOSTE
	 * and IDENTIFIANTTACHE read as ints.
	 */
	public ArrayList<tachesatraiter> getTaches() {

		ArrayList<tachesatraiter> tacheList = new ArrayList<tachesatraiter>();

		String selectQuery = "SELECT  * FROM " + TABLE_TACHESATRAITER;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				tachesatraiter tache = new tachesatraiter();

				tache.setId(c.getInt(0));
				tache.setDescription(c.getString(1));
				tache.setOperation(c.getString(2));
				tache.setGestion(c.getString(3));
				tache.setNumeroTache(c.getInt(4));
				tache.setIdentifiantPoste(c.getInt(5));
				tache.setIdentifiantTache(c.getInt(6));

				tacheList.add(tache);

			} while (c.moveToNext());
		}

		c.close();

		return tacheList;

	}
	
	/**
	 * Lists the columns explicitly, so the indices below follow this select list rather than the
	 * table: IDJEVENEMENT is at 6 here but at 0 in getAllJEvenement. The parameter is compared as
	 * quoted text against IDUNIQUE, with single quotes doubled; INDEX_CHAMP, ID_ORDRE and FLAGVU
	 * are not read.
	 */
	public ArrayList<JEvenement> getJEvenementFromEntierDate(String entierdate) {

		ArrayList<JEvenement> JEvenementList = new ArrayList<JEvenement>();

		String selectQuery = "SELECT  "
				+ "TYPE_CHAMP, "
				+ "INDEXATION, "
				+ COL_NOMEVENEMENT + ", "
				+ "TITRE, "
				+ "IDUNIQUE, "
				+ "VALEUR, "
				+ "IDJEVENEMENT "
				+ "FROM " + TABLE_JEVENEMENT
				+ " WHERE IDUNIQUE='"
				+ String.valueOf(entierdate).replace("'", "''") + "'";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				JEvenement jEvenement = new JEvenement();

				jEvenement.setTypeChamp(c.getString(0));
				jEvenement.setIndex(c.getInt(1));
				jEvenement.setNomEvenement(c.getString(2));
				jEvenement.setTitre(c.getString(3));
				jEvenement.setIdUnique(c.getString(4));
				jEvenement.setValeur(c.getString(5));
				// This id is the key modifJEvenement and modifFlagJEvenement expect, so an object
				// from this list can be passed straight to either.
				jEvenement.setIdJEvenement(c.getInt(6));

				JEvenementList.add(jEvenement);

			} while (c.moveToNext());
		}

		c.close();

		return JEvenementList;

	}
	
	/**
	 * A null name throws NullPointerException at the replace call, and no match gives an empty
	 * list. There is no ORDER BY on INDEXATION, so a caller that needs the fields in index order
	 * has to sort by getIndex itself.
	 */
	public ArrayList<EvenementPerso> getEvenementPersoFromNomEvenement(String nomevenement) {

		ArrayList<EvenementPerso> evenementPersoListe = new ArrayList<EvenementPerso>();

		nomevenement = nomevenement.replace("'", "''"); // Gestion d apostrophe dans le titre
		String selectQuery = "SELECT  * FROM "
				+ TABLE_EVENEMENTPERSO
				+ " WHERE "
				+ COL_NOMEVENEMENT + "='"
				+ nomevenement + "'";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				EvenementPerso evenementPerso = new EvenementPerso();

				evenementPerso.setTypeChamp(c.getString(0));
				evenementPerso.setIndex(c.getInt(1));
				evenementPerso.setTitre(c.getString(2));
				evenementPerso.setNomEvenement(c.getString(3));
				evenementPerso.setCategorie(c.getString(4));
				evenementPerso.setHint(c.getString(5));
				evenementPerso.setListeDefaut(c.getString(6));
				evenementPerso.setType(c.getInt(7));
				evenementPerso.setConstColonne(c.getString(8));
				evenementPerso.setConstLigne(c.getString(9));

				evenementPersoListe.add(evenementPerso);

			} while (c.moveToNext());
		}

		c.close();

		return evenementPersoListe;

	}

	/**
	 * Sorted by NOMEVENEMENT with SQLite's default binary collation, so uppercase letters sort
	 * before lowercase ones, e.g. Zone comes before alarme.
	 */
	public ArrayList<String> getListEvenement() {

		ArrayList<String> result = new ArrayList<String>();

		String selectQuery = "SELECT " + COL_NOMEVENEMENT
				+ " FROM " + TABLE_LISTEDESEVENEMENTS + " ORDER BY "
				+ COL_NOMEVENEMENT + " ASC";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String nomevenement = c.getString(0);
				result.add(nomevenement);

			} while (c.moveToNext());
		}

		c.close();

		return result;

	}

	/**
	 * One string per row of table_lieuxsit, with no filter and no ORDER BY.
	 */
	public ArrayList<String> getListLieux() {

		ArrayList<String> result = new ArrayList<String>();

		String selectQuery = "SELECT " + COL_LIEUX + " FROM " + TABLE_LIEUXSIT;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String lieu = c.getString(0);
				result.add(lieu);

			} while (c.moveToNext());
		}

		c.close();

		return result;

	}
	
	/**
	 * Returns only NOMAGENT, without the first name, for agents whose TYPEAUTHENTIFICATION equals
	 * CODEMAN exactly; = is case-sensitive, so a differently cased value does not match.
	 */
	public ArrayList<String> getTypeAuthentification() {

		ArrayList<String> result = new ArrayList<String>();

		String selectQuery = "SELECT " + COL_NOMAGENT + " FROM "
				+ TABLE_AGENTS + " WHERE " + COL_TYPEAUTHENTIFICATION
				+ "='CODEMAN'";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {

				String nom = c.getString(0);
				result.add(nom);

			} while (c.moveToNext());
		}

		c.close();

		return result;

	}

	/**
	 * Looks an agent up by CODEAGENT with single quotes doubled; a null argument becomes the text
	 * null. The result stays null unless moveToFirst finds a row, and when several agents share
	 * the code only the first is returned.
	 */
	public agents getAgentPassword(String password) {

		agents result = null;

		String selectQuery = "SELECT * FROM " + TABLE_AGENTS + " " + "WHERE "
				+ COL_CODEAGENT + "='" + String.valueOf(password).replace("'", "''") + "'";
		Cursor c = bdd.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			result = new agents();

			result.setId(c.getInt(0));
			result.setNomAgent(c.getString(1));
			result.setPrenomAgent(c.getString(2));
			result.setQualif(c.getString(3));
			result.setFonc(c.getString(4));
			result.setCodeAgent(c.getString(5));
			result.setType(c.getString(6));
			result.setEnHors(c.getString(7));
			result.setIdentifiantPoste(c.getInt(8));
			result.setNomPoste(c.getString(9));
			result.setNomSite(c.getString(10));
			result.setTypeAuthentification(c.getString(11));
		}

		c.close();

		return result;

	}

	/**
	 * Returns the open cursor instead of a list, so the caller owns it and has to close it. Its
	 * positions follow this projection, not getAgentPassword's SELECT * layout; every column here
	 * is a public constant, so a caller can look columns up by name.
	 */
	public Cursor fetchAllRowsAgents() {

		return bdd.query(TABLE_AGENTS, new String[] { COL_ID,
				COL_NOMAGENT, COL_ENHORS, COL_CODEAGENT, COL_PRENOMAGENT,
				COL_IDENTIFIANTPOSTE }, null, null, null, null, null);

	}
	
	/**
	 * Returns every row of table_evenement, reading positions 0 to 20 the same way getMce reads
	 * table_mce.
	 */
	public List<evenement> getAllEvenement() {
		List<evenement> evenementList = new ArrayList<evenement>();
		String selectQuery = "SELECT  * FROM " + TABLE_EVENEMENT;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				evenement eve = new evenement();

				eve.setId(c.getInt(0));
				eve.setDateEvenement(c.getString(1));
				eve.setHeureEvenement(c.getString(2));
				eve.setNomAgent(c.getString(3));
				eve.setIdentifiantPoste(c.getInt(4));
				eve.setNomEvenement(c.getString(5));
				eve.setCategorie(c.getString(6));
				eve.setEntierDate(c.getInt(7));
				eve.setCouleurEvenement(c.getInt(8));
				eve.setPriorite(c.getInt(9));
				eve.setVerrouille(c.getInt(10));
				eve.setPieceJointe(c.getInt(11));
				eve.setNomAppareil(c.getString(12));
				eve.setObservation(c.getString(13));
				eve.setTraitement(c.getString(14));
				eve.setFlagNew(c.getInt(15));
				eve.setFlagModif(c.getInt(16));
				eve.setIdentifiantImei(c.getString(17));
				eve.setGpsLoc(c.getString(18));
				eve.setNomFichier(c.getString(19));
				eve.setType(c.getString(20));

				evenementList.add(eve);

			} while (c.moveToNext());
		}
		c.close();

		return evenementList;
	}
	
	/**
	 * Only rows with FLAGVU = 1 are returned, that is rows marked by modifJEvenement or inserted
	 * with that flag. IDJEVENEMENT comes from position 0 and the other eight positions follow
	 * insertJEvenement's put order; FLAGVU itself is not copied into the object.
	 */
	public List<JEvenement> getAllJEvenement() {
		List<JEvenement> jevenementlist = new ArrayList<JEvenement>();
		String selectQuery = "SELECT  * FROM "
				+ TABLE_JEVENEMENT
				+ " WHERE FLAGVU=1";

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				JEvenement jevenement = new JEvenement();

				jevenement.setIdJEvenement(c.getInt(0));
				jevenement.setTypeChamp(c.getString(1));
				jevenement.setIndex(c.getInt(2));
				jevenement.setIndexChamp(c.getInt(3));
				jevenement.setNomEvenement(c.getString(4));
				jevenement.setTitre(c.getString(5));
				jevenement.setIdUnique(c.getString(6));
				jevenement.setValeur(c.getString(7));
				jevenement.setIdOrdre(c.getInt(8));

				jevenementlist.add(jevenement);

			} while (c.moveToNext());
		}
		c.close();

		return jevenementlist;
	}
	
	/**
	 * Positions 1 to 13 follow insertRondes's put order, with _id at 0; the list is empty when
	 * table_rondes has no rows.
	 */
	public List<rondes> getAllRondes() {
		List<rondes> rondesList = new ArrayList<rondes>();
		String selectQuery = "SELECT  * FROM " + TABLE_RONDES;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				rondes point = new rondes();

				point.setId(c.getInt(0));
				point.setDatePoint(c.getString(1));
				point.setHeurePoint(c.getString(2));
				point.setCodePoint(c.getString(3));
				point.setLibelle(c.getString(4));
				point.setTypeDePoint(c.getString(5));
				point.setGpsLoc(c.getString(6));
				point.setNomAgent(c.getString(7));
				point.setNomPostePic(c.getString(8));
				point.setIdentifiantPoste(c.getInt(9));
				point.setImei(c.getString(10));
				point.setEntierDate(c.getInt(11));
				point.setNomFichier(c.getString(12));
				point.setCommentaire(c.getString(13));

				rondesList.add(point);

			} while (c.moveToNext());
		}
		c.close();

		return rondesList;
	}
	
	/**
	 * Reads 115 positions per row. The read order differs from insertMoyen's put order, e.g.
	 * NOMAPPAREIL at 113 and CODEDUMOYEN at 114, so these indices, not the put order, are what
	 * must match the table's columns.
	 */
	public List<moyens> getAllMoyens() {
		List<moyens> moyenslist = new ArrayList<moyens>();
		String selectQuery = "SELECT  * FROM " + TABLE_MOYENS;

		Cursor c = bdd.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				moyens moy = new moyens();

				moy.setId(c.getInt(0));
				moy.setNumeroTache(c.getInt(1));
				moy.setNomDuMoyen(c.getString(2));
				moy.setDateControle(c.getString(3));
				moy.setHeureControle(c.getString(4));
				moy.setEtat1(c.getString(5));
				moy.setEtat2(c.getString(6));
				moy.setEtat3(c.getString(7));
				moy.setEtat4(c.getString(8));
				moy.setEtat5(c.getString(9));
				moy.setEtat6(c.getString(10));
				moy.setEtat7(c.getString(11));
				moy.setEtat8(c.getString(12));
				moy.setEtat9(c.getString(13));
				moy.setEtat10(c.getString(14));
				moy.setEtat11(c.getString(15));
				moy.setEtat12(c.getString(16));
				moy.setEtat13(c.getString(17));
				moy.setEtat14(c.getString(18));
				moy.setEtat15(c.getString(19));
				moy.setEtat16(c.getString(20));
				moy.setEtat17(c.getString(21));
				moy.setEtat18(c.getString(22));
				moy.setEtat19(c.getString(23));
				moy.setEtat20(c.getString(24));
				moy.setEtat21(c.getString(25));
				moy.setEtat22(c.getString(26));
				moy.setEtat23(c.getString(27));
				moy.setEtat24(c.getString(28));
				moy.setEtat25(c.getString(29));
				moy.setEtat26(c.getString(30));
				moy.setEtat27(c.getString(31));
				moy.setEtat28(c.getString(32));
				moy.setEtat29(c.getString(33));
				moy.setEtat30(c.getString(34));
				moy.setEtat31(c.getString(35));
				moy.setEtat32(c.getString(36));
				moy.setEtat33(c.getString(37));
				moy.setEtat34(c.getString(38));
				moy.setEtat35(c.getString(39));
				moy.setEtat36(c.getString(40));
				moy.setEtat37(c.getString(41));
				moy.setEtat38(c.getString(42));
				moy.setEtat39(c.getString(43));
				moy.setEtat40(c.getString(44));
				moy.setEtat41(c.getString(45));
				moy.setEtat42(c.getString(46));
				moy.setEtat43(c.getString(47));
				moy.setEtat44(c.getString(48));
				moy.setEtat45(c.getString(49));
				moy.setEtat46(c.getString(50));
				moy.setEtat47(c.getString(51));
				moy.setEtat48(c.getString(52));
				moy.setEtat49(c.getString(53));
				moy.setEtat50(c.getString(54));

				// GRAVITEn is read at position n + 54 with getInt, after the fifty states that
				// occupy positions 5 to 54.
				moy.setGravite1(c.getInt(55));
				moy.setGravite2(c.getInt(56));
				moy.setGravite3(c.getInt(57));
				moy.setGravite4(c.getInt(58));
				moy.setGravite5(c.getInt(59));
				moy.setGravite6(c.getInt(60));
				moy.setGravite7(c.getInt(61));
				moy.setGravite8(c.getInt(62));
				moy.setGravite9(c.getInt(63));
				moy.setGravite10(c.getInt(64));
				moy.setGravite11(c.getInt(65));
				moy.setGravite12(c.getInt(66));
				moy.setGravite13(c.getInt(67));
				moy.setGravite14(c.getInt(68));
				moy.setGravite15(c.getInt(69));
				moy.setGravite16(c.getInt(70));
				moy.setGravite17(c.getInt(71));
				moy.setGravite18(c.getInt(72));
				moy.setGravite19(c.getInt(73));
				moy.setGravite20(c.getInt(74));
				moy.setGravite21(c.getInt(75));
				moy.setGravite22(c.getInt(76));
				moy.setGravite23(c.getInt(77));
				moy.setGravite24(c.getInt(78));
				moy.setGravite25(c.getInt(79));
				moy.setGravite26(c.getInt(80));
				moy.setGravite27(c.getInt(81));
				moy.setGravite28(c.getInt(82));
				moy.setGravite29(c.getInt(83));
				moy.setGravite30(c.getInt(84));
				moy.setGravite31(c.getInt(85));
				moy.setGravite32(c.getInt(86));
				moy.setGravite33(c.getInt(87));
				moy.setGravite34(c.getInt(88));
				moy.setGravite35(c.getInt(89));
				moy.setGravite36(c.getInt(90));
				moy.setGravite37(c.getInt(91));
				moy.setGravite38(c.getInt(92));
				moy.setGravite39(c.getInt(93));
				moy.setGravite40(c.getInt(94));
				moy.setGravite41(c.getInt(95));
				moy.setGravite42(c.getInt(96));
				moy.setGravite43(c.getInt(97));
				moy.setGravite44(c.getInt(98));
				moy.setGravite45(c.getInt(99));
				moy.setGravite46(c.getInt(100));
				moy.setGravite47(c.getInt(101));
				moy.setGravite48(c.getInt(102));
				moy.setGravite49(c.getInt(103));
				moy.setGravite50(c.getInt(104));

				// The nine trailing columns: IDENTIFIANTPOSTE and ENTIERDATEENSECONDEEVENEMENT are
				// read as ints, the others as strings, ending with CODEDUMOYEN at the last
				// position, 114.
				moy.setGestion(c.getString(105));
				moy.setNomAgent(c.getString(106));
				moy.setNomFichier(c.getString(107));
				moy.setRapport(c.getString(108));
				moy.setIdentifiantPoste(c.getInt(109));
				moy.setImei(c.getString(110));
				moy.setEntierDate(c.getInt(111));
				moy.setGpsLoc(c.getString(112));
				moy.setNomAppareil(c.getString(113));
				moy.setCodeDuMoyen(c.getString(114));

				moyenslist.add(moy);

			} while (c.moveToNext());
		}
		c.close();

		return moyenslist;
	}

}

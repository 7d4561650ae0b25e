/*
 * Builds and sends a custom report for the event named in the intent. onCreate loads the event,
 * its form fields, the places and the agents, sorts the fields by index and lets ajouteChamp
 * create a view for each one. Each input view is registered as a Valeur, in form order, and
 * envoyer later reads these views in that same order. On send, envoyer writes the event through
 * EnvoyerEvenement.enregistre with a text of "label : value" lines, then stores one
 * table_jevenement row per value, keyed by the event's integer stamp.
 */
package com.calnevel.mce_pic_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Custom report of an event: the form is built from its rows of table_evenementperso, and each
 * value entered is stored as one row of table_jevenement beside the event itself.
 * LISTE_PARDEFAUT, CONSTRUCTION_COLONNE and CONSTRUCTION_LIGNE hold items separated by ";":
 * the list's choices, the table's column and row headings.
 */
public class Activity_RapportPerso extends Activity {

	PicMceBDD picMceBdd = new PicMceBDD(this);
	private String nomEvenement;
	private listedesevenements evenement;
	private LinearLayout layout;
	private ArrayList<String> lieux;
	private ArrayList<String> agents;
	/**
	 * Inputs in the order they appear on screen; both the report text and IdOrdre follow this
	 * order.
	 */
	private ArrayList<Valeur> valeurs = new ArrayList<Valeur>();

	/** One value of the form: its field, its cell in the field, and the view holding it. */
	private static class Valeur {
		EvenementPerso champ;
		/**
		 * Cell number within the field: 0 for single inputs, and row × column count + column for a
		 * table.
		 */
		int indexChamp;
		String libelle;
		View vue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_rapport_perso);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		TextView titre = (TextView) findViewById(R.id.title);
		ImageButton imgpj = (ImageButton) findViewById(R.id.imageButtonCam);
		ImageButton imgenvoyer = (ImageButton) findViewById(R.id.buttonEnvoyer);
		ImageButton imgclose = (ImageButton) findViewById(R.id.imageButtonClose);
		imgpj.setVisibility(View.INVISIBLE);
		layout = (LinearLayout) findViewById(R.id.layoutRapport);

		nomEvenement = getIntent().getStringExtra("nomEvenement");
		titre.setText(nomEvenement);

		picMceBdd.open();
		evenement = picMceBdd.getEvenementWithNomevenement(nomEvenement);
		ArrayList<EvenementPerso> champs = picMceBdd
				.getEvenementPersoFromNomEvenement(nomEvenement);
		lieux = picMceBdd.getListLieux();
		agents = picMceBdd.getAgents();
		if (picMceBdd != null)
			picMceBdd.close();

		// Fields are shown by ascending index whatever order the database returns; fields with
		// equal indexes keep their relative order because the sort is stable.
		Collections.sort(champs, new Comparator<EvenementPerso>() {
			public int compare(EvenementPerso a, EvenementPerso b) {
				return Integer.compare(a.getIndex(), b.getIndex());
			}
		});
		for (EvenementPerso champ : champs)
			ajouteChamp(champ);

		imgclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imgenvoyer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				envoyer();
			}
		});
	}

	/**
	 * Adds the views for one field to the layout and registers its inputs. A "Séparateur" only
	 * adds a bold title and no Valeur. A type name not listed here adds nothing at all.
	 */
	@SuppressLint("SimpleDateFormat")
	private void ajouteChamp(EvenementPerso champ) {
		TextView label = new TextView(this);
		label.setText(champ.getTitre());
		switch (champ.getTypeChamp()) {
		case "Séparateur":
			label.setTypeface(null, Typeface.BOLD);
			layout.addView(label);
			break;
		case "Zone de texte":
			EditText zone = new EditText(this);
			zone.setHint(champ.getHint());
			zone.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			zone.setMinLines(3);
			ajouteVue(label, champ, zone);
			break;
		case "Liste":
			// The choices come from the default list; "a;b;" gives two choices because split drops
			// trailing empty items.
			ajouteVue(label, champ, liste(Arrays.asList(champ.getListeDefaut().split(";"))));
			break;
		case "Case à cocher":
			// The box carries its own title, so no separate label is passed.
			CheckBox caseACocher = new CheckBox(this);
			caseACocher.setText(champ.getTitre());
			ajouteVue(null, champ, caseACocher);
			break;
		case "Date ou heure":
			// TYPE 0 is a date, 1 a time.
			EditText dateHeure = new EditText(this);
			dateHeure.setText(new SimpleDateFormat(champ.getType() == 1 ? "HH:mm"
					: "dd/MM/yyyy").format(new Date()));
			ajouteVue(label, champ, dateHeure);
			break;
		case "Champ de saisie":
			EditText saisie = new EditText(this);
			saisie.setHint(champ.getHint());
			saisie.setSingleLine(true);
			ajouteVue(label, champ, saisie);
			break;
		case "Lieu":
			ajouteVue(label, champ, liste(lieux));
			break;
		case "Agents":
			ajouteVue(label, champ, liste(agents));
			break;
		case "Consignes":
			ArrayList<String> fichiers = new ArrayList<String>();
			// Offers the names of the plain files in the Consignes folder of external storage,
			// sorted by name; if the folder is missing or unreadable, listFiles returns null and
			// the list is empty.
			File[] contenu = new File(Environment.getExternalStorageDirectory()
					+ "/Consignes").listFiles();
			if (contenu != null)
				for (File fichier : contenu)
					if (fichier.isFile())
						fichiers.add(fichier.getName());
			Collections.sort(fichiers);
			ajouteVue(label, champ, liste(fichiers));
			break;
		case "Tableau":
			// The header row starts with an empty cell so that the column titles sit above the
			// input cells, past the row titles.
			String[] colonnes = champ.getConstColonne().split(";");
			String[] lignes = champ.getConstLigne().split(";");
			TableLayout tableau = new TableLayout(this);
			TableRow entete = new TableRow(this);
			entete.addView(new TextView(this));
			for (String colonne : colonnes) {
				TextView tv = new TextView(this);
				tv.setText(colonne);
				entete.addView(tv);
			}
			tableau.addView(entete);
			for (int l = 0; l < lignes.length; l++) {
				TableRow rang = new TableRow(this);
				TextView tv = new TextView(this);
				tv.setText(lignes[l]);
				rang.addView(tv);
				for (int c = 0; c < colonnes.length; c++) {
					EditText cellule = new EditText(this);
					cellule.setMinEms(3);
					rang.addView(cellule);
					// With 3 columns, the cell in row 1, column 2 gets index 1 × 3 + 2 = 5. Its
					// label joins the field, row and column titles, as in "Titre R / C".
					ajouteValeur(champ, l * colonnes.length + c, champ.getTitre() + " "
							+ lignes[l] + " / " + colonnes[c], cellule);
				}
				tableau.addView(rang);
			}
			layout.addView(label);
			layout.addView(tableau);
			break;
		case "Compteur":
			// The count is a text view between a minus and a plus button and starts at "0"; the
			// text view itself is registered, so its text is the value sent.
			LinearLayout compteur = new LinearLayout(this);
			final TextView nombre = new TextView(this);
			nombre.setText("0");
			compteur.addView(bouton("−", nombre, -1));
			compteur.addView(nombre);
			compteur.addView(bouton("+", nombre, 1));
			layout.addView(label);
			layout.addView(compteur);
			ajouteValeur(champ, 0, champ.getTitre(), nombre);
			break;
		}
	}

	/**
	 * Adds an optional title and one input view, and registers that view as cell 0 with the field
	 * title as its label.
	 */
	private void ajouteVue(TextView label, EvenementPerso champ, View vue) {
		if (label != null)
			layout.addView(label);
		layout.addView(vue);
		ajouteValeur(champ, 0, champ.getTitre(), vue);
	}

	private void ajouteValeur(EvenementPerso champ, int indexChamp, String libelle, View vue) {
		Valeur valeur = new Valeur();
		valeur.champ = champ;
		valeur.indexChamp = indexChamp;
		valeur.libelle = libelle;
		valeur.vue = vue;
		valeurs.add(valeur);
	}

	/**
	 * Builds a drop-down over the given items; with an empty list nothing is selected, which
	 * lireValeur reads as "".
	 */
	private Spinner liste(List<String> items) {
		Spinner spinner = new Spinner(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}

	/**
	 * Each click parses the current count and adds the step, so the count has no lower bound and
	 * can go below zero.
	 */
	private Button bouton(String texte, final TextView nombre, final int pas) {
		Button bouton = new Button(this);
		bouton.setText(texte);
		bouton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nombre.setText(String.valueOf(Integer.parseInt(nombre.getText()
						.toString()) + pas));
			}
		});
		return bouton;
	}

	/**
	 * Returns the selected item's text for a drop-down, "Oui" or "Non" for a check box, and the
	 * text of any other view; this covers EditText and the counter's TextView.
	 */
	private String lireValeur(View vue) {
		if (vue instanceof Spinner) {
			Object item = ((Spinner) vue).getSelectedItem();
			return item == null ? "" : item.toString();
		}
		if (vue instanceof CheckBox)
			return ((CheckBox) vue).isChecked() ? "Oui" : "Non";
		return ((TextView) vue).getText().toString();
	}

	/**
	 * Reads every value before writing anything, so the text and the stored rows come from the
	 * same reading.
	 */
	private void envoyer() {
		ArrayList<String> textes = new ArrayList<String>();
		ArrayList<String> lignes = new ArrayList<String>();
		for (Valeur valeur : valeurs) {
			String texte = lireValeur(valeur.vue);
			textes.add(texte);
			lignes.add(valeur.libelle + " : " + texte);
		}
		// enregistre opens and closes the database itself, so it is called before this method
		// opens it again. The event is sent without an attachment.
		int entierdate = EnvoyerEvenement.enregistre(picMceBdd, nomEvenement,
				evenement.getCategorie(), evenement.getPriorite(),
				TextUtils.join("\n", lignes), "", "");

		picMceBdd.open();
		for (int i = 0; i < valeurs.size(); i++) {
			EvenementPerso champ = valeurs.get(i).champ;
			JEvenement jevenement = new JEvenement();
			jevenement.setTypeChamp(champ.getTypeChamp());
			jevenement.setIndex(champ.getIndex());
			jevenement.setIndexChamp(valeurs.get(i).indexChamp);
			jevenement.setNomEvenement(champ.getNomEvenement());
			jevenement.setTitre(champ.getTitre());
			// The event's integer stamp ties each value row to the event row written just above.
			jevenement.setIdUnique(String.valueOf(entierdate));
			jevenement.setValeur(textes.get(i));
			// Position in the form, starting at 1.
			jevenement.setIdOrdre(i + 1);
			jevenement.setFlagVu(1);
			picMceBdd.insertJEvenement(jevenement);
		}
		if (picMceBdd != null)
			picMceBdd.close();
		finish();
	}
}

/*
 * Checks the detail texts that NormeDetailProvider builds for each kind of norm element found
 * through BundleHelper. These are a composite on a group or sub-group, a rubric with its usage and
 * nature plus its rules, enumeration values or external referential, a bare data type, and any
 * other object. Each block after the header lines is framed by SEPARATOR lines.
 */
package fr.brisalor.autocontrole.providers.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brisalor.autocontrole.Fixtures;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.MessageHelper;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.n4ds.structure.Message;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NormeDetailProviderTest {

	private static final String SEPARATOR = "---------------------------------------------------\n";

	private BundleHelper bundleHelper;

	private final NormeDetailProvider provider = new NormeDetailProvider();

	@BeforeEach
	void selectNorm() throws Exception {
		bundleHelper = Fixtures.selectDemoNorm();
	}

	/**
	 * Looks the element up by id and nature in the selected norm, then renders it.
	 */
	private String textOf(String id, String nature) {
		return provider.getText(bundleHelper.getNormeElt(id, nature));
	}

	@Test
	void compositesOnSubGroupAndGroup() {
		assertEquals("Sous-groupe : S21.G00.30\nNom         : Individu\nDescription : Salarié déclaré\n",
				textOf("S21.G00.30", "Déclaration_mensuelle"));
		// The message's first child is the group composite, so its header reads Groupe instead of
		// Sous-groupe.
		assertEquals("Groupe      : S21.G00\nNom         : Données déclaratives\nDescription : Envoi, déclarations, individus et contrats\n",
				provider.getText(((Message) MessageHelper.getBundleMessage()).getChildren().get(0)));
	}

	@Test
	void categoryWithItsRulesOfItsDeclarationSubGroup() {
		// Rules are listed one per line as code : text, between two separators.
		assertEquals("Rubrique : S21.G00.30.001 / Numéro d'inscription au répertoire\nUsage    : Obligatoire\nNature   : Numérique\n"
				+ SEPARATOR + "CCH-11 : Le NIR commence par 1 ou 2.\n" + SEPARATOR, textOf("S21.G00.30.001", "Déclaration_mensuelle"));
		String header = textOf("S21.G00.01.002", null);
		assertTrue(header.contains("CCH-01 : La version est celle de la norme en vigueur.\n"), header);
		// A rubric with nothing to list gets no empty framed block, so two separators never follow
		// each other.
		assertFalse(provider.getText(bundleHelper.getNormeElt("S21.G00.30.004", "Déclaration_mensuelle")).contains(SEPARATOR + SEPARATOR));
	}

	@Test
	void categoryWithEnumerationOrExternalReferential() {
		// An enumeration lists each value as id : name under 'Valeurs possibles'.
		assertTrue(textOf("S21.G00.05.001", null).endsWith("Usage    : Obligatoire\nNature   : Énumération\n" + SEPARATOR
				+ "Valeurs possibles : \n01 : Déclaration mensuelle\n02 : Signalement d'évènement\n" + SEPARATOR));
		assertTrue(textOf("S21.G00.05.003", "Déclaration_mensuelle").endsWith("Usage    : Conditionnelle\nNature   : Référentiel externe\n"
				+ SEPARATOR + "Référentiel externe : Référentiel SIRENE des établissements\n" + SEPARATOR));
	}

	@Test
	void dataTypeAndAnyOtherObject() {
		// The category behind the status rubric gives its DataType, which is wrapped in a new
		// Element before rendering.
		Category status = (Category) ((Element) bundleHelper.getNormeElt("S21.G00.40.010", "Déclaration_mensuelle")).getTarget();
		// A data type prints its format nature, its regular expression and its values as a list.
		assertEquals("Nature               : enumeration\nExpression régulière : [0-9]{2}\nValeurs              : [01 Cadre, 02 Non cadre]\n",
				provider.getText(new Element(status.getDataType())));
		// Anything else gives the prompt to select an element.
		assertEquals("Sélectionnez un élément de la norme pour en voir le détail.", provider.getText("autre"));
	}
}

/*
 * Checks the texts that NormeLabelProvider shows in five columns and the detail that
 * IndividualDetailProvider shows. Both work on an individual sub-group and its family-name rubric,
 * built from the demo norm's message classes. Setup first selects the demo norm, then gives the
 * sub-group its first line and the rubric its line and value.
 */
package fr.brisalor.autocontrole.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.brisalor.autocontrole.Fixtures;
import fr.brisalor.autocontrole.providers.detail.IndividualDetailProvider;
import fr.brisalor.norme.demo.message.S21_G00_30;
import fr.brisalor.norme.demo.message.S21_G00_30_002;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rubrics and sub-groups of a message, as the norm's message binding gives them. */
class NormeLabelProviderTest {

	private final S21_G00_30 individual = new S21_G00_30();

	/**
	 * The rubric is added under the individual as the field is built.
	 */
	private final S21_G00_30_002 name = individual.add(new S21_G00_30_002());

	@BeforeEach
	void selectNorm() throws Exception {
		Fixtures.selectDemoNorm();
		individual.setFirstLine(6);
		name.setLineAndValue(7, "DUPONT");
	}

	private static List<String> columns(Object entity) {
		List<String> columns = new ArrayList<String>();
		// Columns 0 to 4 are the ones the provider fills; column 5 gives null, as the first test
		// checks.
		for (int column = 0; column <= 4; column++) {
			columns.add(new NormeLabelProvider().getText(entity, column));
		}
		return columns;
	}

	@Test
	void columnsOfRubricsAndSubGroups() {
		assertEquals(List.of("S21.G00.30.002 Nom de famille", "DUPONT", "", "", ""), columns(name));
		// A sub-group shows its id and label in column 0 and its id, name and description in
		// columns 2 to 4, with no value in column 1.
		assertEquals(List.of("S21.G00.30 Individu", "", "S21.G00.30", "Individu", "Salarié déclaré"), columns(individual));
		// An object that is neither a rubric nor a sub-group gives an empty string in every
		// column.
		assertEquals(List.of("", "", "", "", ""), columns("autre"));
		assertNull(new NormeLabelProvider().getText(name, 5));
	}

	@Test
	void detailOfRubricsWithAndWithoutAnomalyAndOfSubGroups() {
		IndividualDetailProvider provider = new IndividualDetailProvider();
		assertEquals("Ligne    : 7\nRubrique : S21.G00.30.002 Nom de famille\nValeur   : DUPONT\n", provider.getText(name, null));
		// An empty anomaly text is treated like null: no separator block is added.
		assertEquals(provider.getText(name, null), provider.getText(name, ""));
		assertEquals("Ligne    : 7\nRubrique : S21.G00.30.002 Nom de famille\nValeur   : DUPONT\n"
				+ "---------------------------------------------------\n20 / absente\n---------------------------------------------------\n",
				provider.getText(name, "20 / absente"));
		assertEquals("Sous-groupe : S21.G00.30\nNom         : Individu\nDescription : Salarié déclaré\n", provider.getText(individual, "x"));
		// Any other object gives an empty detail.
		assertEquals("", provider.getText("autre", "x"));
	}
}

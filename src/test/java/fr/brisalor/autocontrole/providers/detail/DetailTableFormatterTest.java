/*
 * Checks DetailTableFormatter, which pairs titles with values in the order they are added and pads
 * titles to the longest one. It then appends bordered, unbordered and list blocks. printTable
 * fails with code 41 before prepareValueLineSeparator is called and with 40 while a title still
 * lacks its value. An addValue beyond the number of titles fails at once with 39.
 */
package fr.brisalor.autocontrole.providers.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.brisalor.autocontrole.exception.AutoCtrlException;

import org.junit.jupiter.api.Test;

class DetailTableFormatterTest {

	@Test
	void titlesAreAlignedAndBlocksFollowInOrder() {
		DetailTableFormatter formatter = new DetailTableFormatter().addTitle("Nom").addTitle("Description")
				.prepareValueLineSeparator();
		// The list entry is added before the unbordered value yet is printed after it.
		formatter.addValue("S21").addValue("ligne 1\nligne 2").addValueBordered("encadré").addListOfValue("01", "Cadre");
		formatter.addValueNoBordered("libre");
		// Titles are padded to the longest one, 'Description' with 11 letters, then ' : ', so a
		// value's further lines are indented by 14 spaces.
		assertEquals("Nom         : S21\n"
				+ "Description : ligne 1\n"
				+ "              ligne 2\n"
				+ "---------------------------------------------------\n"
				+ "encadré\n"
				+ "---------------------------------------------------\n"
				+ "libre\n"
				+ "01 : Cadre\n", formatter.printTable());
		// razValue drops the values and blocks but keeps the titles and the preparation; a null
		// value prints as nothing.
		assertEquals("Nom         : \nDescription : x\n", formatter.razValue().addValue(null).addValue("x").printTable());
	}

	@Test
	void printingBeforePreparationFails() {
		DetailTableFormatter formatter = new DetailTableFormatter().addTitle("Nom").addValue("S21");
		assertEquals(41, assertThrows(AutoCtrlException.class, formatter::printTable).getCode());
	}

	@Test
	void eachTitleNeedsExactlyOneValue() {
		DetailTableFormatter formatter = new DetailTableFormatter().addTitle("Nom").addTitle("Description")
				.prepareValueLineSeparator().addValue("S21");
		assertEquals(40, assertThrows(AutoCtrlException.class, formatter::printTable).getCode());
		formatter.addValue("Description");
		// A third value for two titles is refused when it is added, not at printing.
		AutoCtrlException exception = assertThrows(AutoCtrlException.class, () -> formatter.addValue("de trop"));
		assertEquals(39, exception.getCode());
		assertEquals("L'ajout de la valeur de trop est impossible. Le nombre de valeur ne doit pas être plus grand que le nombre de titre 2.",
				exception.getMessage());
	}
}

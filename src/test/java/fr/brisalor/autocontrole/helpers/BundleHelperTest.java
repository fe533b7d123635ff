/*
 * Exercises BundleHelper against the demo norm, which is selected before each test. It covers the
 * bundle version, lookups of norm elements by full qualified id with or without a declaration
 * nature, and the composites listed under a message node. Without a nature, a lookup reaches only
 * elements outside declarations. With a nature, it descends into the declaration of that nature,
 * so the same rubric id yields a distinct element per declaration. declarationOf climbs EMF
 * containers to find which declaration holds an element.
 */
package fr.brisalor.autocontrole.helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brisalor.autocontrole.Fixtures;
import fr.brisalor.n4ds.structure.Component;
import fr.brisalor.n4ds.structure.Composite;
import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.n4ds.structure.Message;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BundleHelperTest {

	private BundleHelper bundleHelper;

	@BeforeEach
	void selectNorm() throws Exception {
		bundleHelper = Fixtures.selectDemoNorm();
	}

	@Test
	void versionAndCoveringMessage() {
		// Selecting the norm leaves this same helper in the static instance field, so code
		// reaching for that field sees it.
		assertSame(bundleHelper, BundleHelper.instance);
		assertEquals("2026.1 Révision : R03", bundleHelper.getBundleVersion());
		assertNotNull(bundleHelper.getCoveringMessage());
	}

	@Test
	void withoutNatureDeclarationsArePruned() {
		assertEquals("S21.G00.01.002", ((Component) bundleHelper.getNormeElt("S21.G00.01.002", null)).getTarget().getFullQualifiedId());
		assertTrue(bundleHelper.getNormeElt("S21.G00.05.001", null) instanceof Element);
		// Elements that sit only inside declarations are not found without a nature, whether a
		// rubric or a sub-group.
		assertNull(bundleHelper.getNormeElt("S21.G00.30.001", null));
		assertNull(bundleHelper.getNormeElt("S21.G00.30", null));
		// A null id gives null rather than an exception.
		assertNull(bundleHelper.getNormeElt(null, null));
	}

	@Test
	void withNatureOnlyThatDeclarationIsDescended() {
		EObject monthly = bundleHelper.getNormeElt("S21.G00.30.001", "Déclaration_mensuelle");
		EObject event = bundleHelper.getNormeElt("S21.G00.30.001", "Signalement_d_évènement");
		assertEquals("Déclaration mensuelle", declarationOf(monthly).getName());
		assertEquals("Signalement d'évènement", declarationOf(event).getName());
		assertTrue(bundleHelper.getNormeElt("S21.G00.40", "Déclaration_mensuelle") instanceof Composite);
		// The rubric is absent from the event declaration, and that nature does not fall back to
		// another declaration.
		assertNull(bundleHelper.getNormeElt("S21.G00.40.001", "Signalement_d_évènement"));
		assertNull(bundleHelper.getNormeElt("S21.G00.30.001", "Autre"));
		// A search over the whole bundle returns the very instance found under the monthly nature,
		// so that declaration is met first.
		assertSame(monthly, bundleHelper.getFirstNormeElt(bundleHelper.getBundle(), "S21.G00.30.001"));
		assertNotSame(monthly, event);
		// A null root gives null.
		assertNull(bundleHelper.getFirstNormeElt(null, "S21.G00.30.001"));
	}

	/**
	 * Walks up EMF containers until it reaches a Declaration; callers pass only elements found
	 * under a nature, which sit inside one.
	 */
	private static Declaration declarationOf(EObject element) {
		EObject container = element;
		while (!(container instanceof Declaration)) {
			container = container.eContainer();
		}
		return (Declaration) container;
	}

	@Test
	void compositeArrays() {
		Message message = (Message) MessageHelper.getBundleMessage();
		List<String> targets = Arrays.stream(bundleHelper.getCompositeArrayObject(message))
				.map(composite -> ((Composite) composite).getTarget().getFullQualifiedId()).toList();
		// The bundle message holds the group composite followed by one composite per sub-group, in
		// that order.
		assertEquals(List.of("S21.G00", "S21.G00.01", "S21.G00.05"), targets);
		// A rubric element gives an empty array, while the group composite below gives null, so
		// callers must handle both results.
		assertArrayEquals(new Object[0], bundleHelper.getCompositeArrayObject(bundleHelper.getNormeElt("S21.G00.01.001", null)));
		assertNull(bundleHelper.getCompositeArrayObject(message.getChildren().get(0)));
	}
}

/*
 * Checks the plug-in's Activator and two helpers off the OSGi framework. It starts and stops the
 * activator against a proxy context, and reads EMF labels for elements of the demo norm selected
 * through Fixtures. It also checks the validation module version shown when no bundle runs.
 */
package fr.brisalor.autocontrole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.brisalor.autocontrole.helpers.BriqueValidationHelper;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.Element;

import java.lang.reflect.Proxy;

import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class ActivatorTest {

	@Test
	void startSharesTheInstanceAndStopClearsTheContext() throws Exception {
		// Every method of the proxy returns null; the context only serves as an identity for the
		// assertSame checks.
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null);
		Activator activator = new Activator();
		activator.start(context);
		assertSame(activator, Activator.getInstance());
		assertSame(context, Activator.getContext());
		activator.stop(context);
		assertNull(Activator.getContext());
	}

	@Test
	void adapterFactoryLabelsNormElementsAndRules() throws Exception {
		BundleHelper bundleHelper = Fixtures.selectDemoNorm();
		Category category = (Category) ((Element) bundleHelper.getNormeElt("S21.G00.30.001", "Déclaration_mensuelle")).getTarget();
		AdapterFactoryItemDelegator labels = new AdapterFactoryItemDelegator(Activator.getAdapterFactory());
		// Two calls return the same factory, so every label provider shares one adapter factory.
		assertSame(Activator.getAdapterFactory(), Activator.getAdapterFactory());
		assertEquals("S21.G00.30 Individu", labels.getText(category.getSubgroup()));
		assertEquals("S21.G00.30.001 Numéro d'inscription au répertoire", labels.getText(category));
		assertEquals("CCH-11 : Le NIR commence par 1 ou 2.", labels.getText(category.getRules().get(0)));
	}

	@Test
	void validationModuleVersionIsUnknownOffOsgi() {
		// Outside OSGi, the version falls back to the text UnknowVersion.
		assertEquals("UnknowVersion", BriqueValidationHelper.getVersion());
	}
}

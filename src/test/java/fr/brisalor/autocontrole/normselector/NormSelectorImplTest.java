/*
 * Checks NormSelectorImpl, which lists the installed norms, selects one by id and then serves that
 * norm's labels, UI descriptor, norm descriptor, serializer factory and application resources.
 * Selection is stateful: labels are null before any selection, and a failed selection clears the
 * current norm and reports code 61 with the installed ids and labels. One test runs a real
 * validation of a two-line message and serializes the resulting report as CSV. The last test
 * replaces the selector's two private registry handlers, by reflection, with handlers backed by
 * two in-memory norms, to see that icon and documentation URLs follow the latest selection.
 */
package fr.brisalor.autocontrole.normselector;

import static fr.brisalor.autocontrole.Fixtures.DEMO_NORM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brisalor.autocontrole.Fixtures;
import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.norme.demo.DemoNorm;
import fr.brisalor.norme.validation.service.IValidationService;
import fr.brisalor.norme.validation.service.ValidationServiceFactory;
import fr.brisalor.norme.validator.autocontrol.registry.ApplicationRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolRegistryHandler;
import fr.brisalor.norme.validator.registry.INormExtensionRegistry;
import fr.brisalor.norme.validator.registry.INormRegistryHandler;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

class NormSelectorImplTest {

	@TempDir
	Path folder;

	@Test
	void selectedNormGivesItsLabelsAndIndividualDescriptor() throws Exception {
		NormSelectorImpl normSelector = new NormSelectorImpl();
		assertEquals(Set.of(DEMO_NORM), normSelector.getNormIds());
		assertFalse(normSelector.isEmpty());
		// Before any selection, both labels are null.
		assertNull(normSelector.getNormLabel());
		assertNull(normSelector.getApplicationLabel());
		normSelector.setSelectedNorm(DEMO_NORM);
		assertEquals(DEMO_NORM, normSelector.getCurrentNormIdUsed());
		assertEquals("Norme de démonstration", normSelector.getNormLabel());
		// A label can also be asked for by id for any installed norm; an unknown or null id gives
		// null.
		assertEquals("Norme de démonstration", normSelector.getNormLabel(DEMO_NORM));
		assertNull(normSelector.getNormLabel("autre"));
		assertNull(normSelector.getNormLabel(null));
		assertEquals("Autocontrôle de démonstration", normSelector.getApplicationLabel());
		IMessageUIDescriptor descriptor = normSelector.getMessageUIDescriptor();
		assertEquals("S21.G00.30", descriptor.getIndividualFullQualifiedID());
		assertEquals("Individu", descriptor.getIndividualLabel());
		assertEquals("NIR", descriptor.getIndividualFields().get(0).getLabel());
		assertEquals("S21.G00.30.004", descriptor.getIndividualFields().get(1).getSecondRubiqueFullQualifiedId());
		// The UI descriptor is kept and reused, whereas each getNormDescriptor call returns a new
		// object.
		assertSame(descriptor, normSelector.getMessageUIDescriptor());
		assertNotSame(normSelector.getNormDescriptor(), normSelector.getNormDescriptor());
	}

	@Test
	void unknownOrMissingIdIsRefusedWithTheInstalledNorms() {
		NormSelectorImpl normSelector = new NormSelectorImpl();
		normSelector.setSelectedNorm(DEMO_NORM);
		AutoCtrlException unknown = assertThrows(AutoCtrlException.class, () -> normSelector.setSelectedNorm("inconnue"));
		assertEquals(61, unknown.getCode());
		assertEquals("La norme dont l'identifiant est 'inconnue' ne correspond à aucune norme installée. "
				+ "La liste des normes installées est la suivante :\n" + DEMO_NORM + "-Norme de démonstration", unknown.getMessage());
		// The failed selection also drops the norm selected before, leaving the selector with
		// none.
		assertNull(normSelector.getCurrentNormIdUsed());
		assertNull(normSelector.getNormLabel());
		AutoCtrlException missing = assertThrows(AutoCtrlException.class, () -> normSelector.setSelectedNorm(null));
		// A null id is reported with the text 'no id provided' in place of the id.
		assertTrue(missing.getMessage().startsWith("La norme dont l'identifiant est 'no id provided' ne correspond"));
	}

	@Test
	void serializerFactoryGivesTheNormSerializers() throws Exception {
		NormSelectorImpl normSelector = new NormSelectorImpl();
		normSelector.setSelectedNorm(DEMO_NORM);
		INormSerializerFactory factory = normSelector.getSerializerFactory();
		// The demo norm handles plain text and CSV, plain text being the default; an unhandled
		// content type gives a null label and a null extension.
		assertEquals(Set.of("text/plain", "text/csv"), factory.getHandledContentTypes());
		assertEquals("text/plain", factory.getDefaultContentType());
		assertEquals("Rapport CSV", factory.getSerializerLabel("text/csv"));
		assertEquals("csv", factory.getSerializerExtension("text/csv"));
		assertEquals("txt", factory.getNormSerializer("text/plain").getExtension());
		assertNull(factory.getSerializerLabel("application/pdf"));
		assertNull(factory.getSerializerExtension("application/pdf"));

		// A validation service built from the selected norm's descriptor; the listener keeps the
		// report logger it receives so the report can be serialized afterwards.
		IValidationService service = new ValidationServiceFactory().getValidationService(normSelector.getNormDescriptor());
		AtomicReference<IReportLogger> report = new AtomicReference<IReportLogger>();
		service.setListener((message, event, logger) -> report.set(logger));
		Path message = Fixtures.message(folder.resolve("m.txt"), "S21.G00.01.001,'Paie'", "S21.G00.01.002,'V2X'");
		service.validateFromText(message.toFile(), folder.resolve("m.conv").toFile(), folder.resolve("m.report").toFile(), "m");
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		factory.getNormSerializer("text/csv").getReportSerializer().serialize(report.get(), csv);
		// A header, then one row per anomaly: ';' separators, text fields quoted, rank counted
		// from 0.
		assertEquals(List.of("rang;ligne;rubrique;libelle;valeur;code;message;nombre;bloquante",
				"0;\"2\";\"S21.G00.01.002\";\"Version de la norme\";\"V2X\";\"11\";\"La valeur 'V2X' ne respecte pas le format V[0-9]{2}.\";\"1\";\"oui\""),
				csv.toString(StandardCharsets.UTF_8).lines().toList());
	}

	@Test
	void iconsAndDocumentationAreThoseOfTheNormSelectedLast() throws Exception {
		// Two norms, each in its own proxy bundle, so every URL shows which norm served it.
		Map<String, DemoNorm> norms = Map.of("a", norm("a"), "b", norm("b"));
		NormSelectorImpl normSelector = new NormSelectorImpl();
		install(normSelector, "normRegistryHandler", new INormRegistryHandler() {
			@Override
			public Set<String> getNormIdentifiers() {
				return norms.keySet();
			}

			@Override
			public INormExtensionRegistry getNormExtension(String normId) {
				return norms.get(normId);
			}
		});
		// Cast to the handler interface so that norms::get serves it, giving the DemoNorm of an
		// id.
		install(normSelector, "autocontrolRegistryHandler", (INormAutocontrolRegistryHandler) norms::get);
		// Selecting a and then b checks that the resources follow each new selection, not only the
		// first.
		for (String normId : List.of("a", "b")) {
			normSelector.setSelectedNorm(normId);
			assertEquals("file:/" + normId + "/icons/autocontrole16.png", normSelector.getApplicationIcon16x16URL().toString());
			assertEquals("file:/" + normId + "/icons/autocontrole64.png", normSelector.getApplicationIcon64x64URL().toString());
			assertEquals("file:/" + normId + "/doc/index.html", normSelector.getApplicationUserDocumentationURL().toString());
		}
	}

	/** A norm installed in a bundle of its own, which holds every path under file:/normId/. */
	private static DemoNorm norm(String normId) {
		// The proxy answers getEntry with a URL under file:/normId/ built from the requested path,
		// and returns null for every other Bundle method.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> "getEntry".equals(method.getName()) ? new URL("file:/" + normId + "/" + args[0]) : null);
		return new DemoNorm() {
			@Override
			public String getNormId() {
				return normId;
			}

			@Override
			public ApplicationRegistry getApplicationRegistry() {
				// The registry's relative paths are looked up through the proxy bundle, which
				// gives the URLs the test expects.
				return new ApplicationRegistry(normId, "icons/autocontrole16.png", "icons/autocontrole64.png", "doc/index.html", bundle);
			}
		};
	}

	/** The registries are the plug-in's own; the test puts its norms in their place. */
	private static void install(NormSelectorImpl normSelector, String registry, Object handler) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared in NormSelectorImpl itself, so the name must
		// be that class's own field; setAccessible lets the private field be replaced.
		Field field = NormSelectorImpl.class.getDeclaredField(registry);
		field.setAccessible(true);
		field.set(normSelector, handler);
	}
}

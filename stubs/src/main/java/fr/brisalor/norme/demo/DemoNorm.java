/*
 * Stand-in for a norm plug-in: the demo norm, read from the data file norme.txt beside this class,
 * with its autocontrol extension. It is installed as a java.util.ServiceLoader provider.
 */
package fr.brisalor.norme.demo;

import fr.brisalor.n4ds.control.common.utils.BundleLoader;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.common.validation.report.custom.impl.ReportSerializer;
import fr.brisalor.norme.validator.autocontrol.registry.ApplicationRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.DefaultSerializerRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.INormAutocontrolExtensionRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.IndividualRegistry;
import fr.brisalor.norme.validator.autocontrol.registry.impl.IndividualFieldRegistryImpl;
import fr.brisalor.norme.validator.registry.INormExtensionRegistry;
import fr.brisalor.norme.validator.registry.INormSerializerRegistry;
import fr.brisalor.norme.validator.registry.NormRegistryException;
import fr.brisalor.norme.validator.registry.norm.impl.NormSerializerRegistryImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.osgi.framework.FrameworkUtil;

public class DemoNorm implements INormExtensionRegistry, INormAutocontrolExtensionRegistry {

	private static BundleLoader bundleLoader;

	private static synchronized BundleLoader getBundleLoader() throws IOException {
		if (bundleLoader == null) {
			try (InputStream data = DemoNorm.class.getResourceAsStream("norme.txt")) {
				bundleLoader = BundleLoader.load(data);
			}
		}
		return bundleLoader;
	}

	@Override
	public String getNormId() {
		return "fr.brisalor.norme.demo";
	}

	@Override
	public String getNormLabel() {
		return "Norme de démonstration";
	}

	@Override
	public INormeDescriptor getNewINormDescriptor() throws NormRegistryException {
		try {
			return new DemoNormeDescriptor(getBundleLoader());
		} catch (IOException e) {
			throw new NormRegistryException("The demo norm cannot be read.", e);
		}
	}

	@Override
	public List<INormSerializerRegistry> getNormSerializerRegistry() {
		return List.of(new NormSerializerRegistryImpl("Rapport texte", "text/plain", "txt", () -> new ReportSerializer(false)),
				new NormSerializerRegistryImpl("Rapport CSV", "text/csv", "csv", () -> new ReportSerializer(true)));
	}

	@Override
	public IndividualRegistry getIndividualRegistry() {
		return new IndividualRegistry("S21.G00.30", "Individu",
				List.of(new IndividualFieldRegistryImpl("NIR", "S21.G00.30.001", null),
						new IndividualFieldRegistryImpl("Nom Prénoms", "S21.G00.30.002", "S21.G00.30.004")));
	}

	@Override
	public ApplicationRegistry getApplicationRegistry() {
		return new ApplicationRegistry("Autocontrôle de démonstration", "icons/autocontrole16.png",
				"icons/autocontrole64.png", "doc/index.html", FrameworkUtil.getBundle(DemoNorm.class));
	}

	@Override
	public DefaultSerializerRegistry getDefaultSerializerRegistry() {
		return new DefaultSerializerRegistry("text/plain");
	}
}

/* Stand-in for the maker's report serializer extension. */
package fr.brisalor.norme.validator.registry.norm.impl;

import fr.brisalor.norme.common.validation.report.IReportSerializer;
import fr.brisalor.norme.validator.registry.INormSerializerRegistry;

import java.util.function.Supplier;

public class NormSerializerRegistryImpl implements INormSerializerRegistry {

	private final String label;

	private final String contentType;

	private final String extension;

	private final Supplier<IReportSerializer> serializers;

	public NormSerializerRegistryImpl(String label, String contentType, String extension,
			Supplier<IReportSerializer> serializers) {
		this.label = label;
		this.contentType = contentType;
		this.extension = extension;
		this.serializers = serializers;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public IReportSerializer getNewIReportSerializer() {
		return serializers.get();
	}
}

/* Stand-in for the maker's report serializer extension of a norm. */
package fr.brisalor.norme.validator.registry;

import fr.brisalor.norme.common.validation.report.IReportSerializer;

public interface INormSerializerRegistry {

	String getLabel();

	String getContentType();

	String getExtension();

	IReportSerializer getNewIReportSerializer();
}

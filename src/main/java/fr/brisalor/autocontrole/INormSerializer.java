package fr.brisalor.autocontrole;

import fr.brisalor.norme.common.validation.report.IReportSerializer;

/**
 * Implementation of this interface describes a source of addtionnal
 * implementations of {@link IReportSerializer}, but also having
 * a label, in a formatted form
 */
public interface INormSerializer
{
	/**
	 * Abstraction allowing to generate an UI description ready use-case label,
	 * describing the business norm
	 * 
	 * @return an I18n <code>String</code>
	 */
	String getLabel();
	
	/**
	 * Content type and extension describe the output written by the serializer returned below.
	 */
	String getContentType();
	
	String getExtension();
	
	IReportSerializer getReportSerializer();
	
}

/*
 * Looks up norm serializers by content type in a map supplied at construction, and answers label
 * and extension queries by delegating to the serializer found there, or giving null when none is
 * mapped.
 */
package fr.brisalor.autocontrole.normselector;

import fr.brisalor.autocontrole.INormSerializer;
import fr.brisalor.autocontrole.INormSerializerFactory;

import java.util.Map;
import java.util.Set;

/**
 * This class implements a serializer factory
 *  
 */
public class SerializerFactoryImpl implements INormSerializerFactory {
	
	/**
	 * Keyed by content type; the constructor stores the caller's map reference, so later changes
	 * to that map show up in every lookup here.
	 */
	private Map<String, INormSerializer> contentTypeToIReportSerializer;
	/**
	 * Not checked against the map's keys, so it may name a type with no serializer.
	 */
	private String defaultContentType;
	
	/**
	 * Constructor
	 * 
	 * @param contentTypeToIReportSerializer mapping content type to ReportSerializer 
	 * @param defaultContentType the default content type handled
	 */
	public SerializerFactoryImpl(Map<String, INormSerializer> contentTypeToIReportSerializer, String defaultContentType) {
		this.defaultContentType = defaultContentType;
		this.contentTypeToIReportSerializer = contentTypeToIReportSerializer;
	}
	
	@Override
	public INormSerializer getNormSerializer(String contentType){
		// Gives null for a content type with no mapping.
		return contentTypeToIReportSerializer.get(contentType);
	}
	
	@Override
	public Set<String> getHandledContentTypes(){
		// The key set is a view backed by the map.
		return contentTypeToIReportSerializer.keySet();
	}
	
	@Override
	public String getDefaultContentType(){
		return defaultContentType;
	}

	@Override
	public String getSerializerLabel(String contentType) {
		// A missing serializer yields null rather than an exception; the extension lookup below
		// works the same way.
		INormSerializer iNormSerializer = contentTypeToIReportSerializer.get(contentType);
		if(iNormSerializer != null){
			return iNormSerializer.getLabel();
		}
		return null;
	}

	@Override
	public String getSerializerExtension(String contentType) {
		INormSerializer iNormSerializer = contentTypeToIReportSerializer.get(contentType);
		if(iNormSerializer != null){
			return iNormSerializer.getExtension();
		}
		return null;
	}
}

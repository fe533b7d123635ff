/* Stand-in for the maker's default serializer registry of a norm's application. */
package fr.brisalor.norme.validator.autocontrol.registry;

public class DefaultSerializerRegistry {

	private final String defaultSerializerContentType;

	public DefaultSerializerRegistry(String defaultSerializerContentType) {
		this.defaultSerializerContentType = defaultSerializerContentType;
	}

	public String getDefaultSerializerContentType() {
		return defaultSerializerContentType;
	}
}

package fr.brisalor.autocontrole;

import java.util.Set;

/**
 * Interface de la factory permettant d'indentifier les handlers de sérialization associés aux ids de contenu.
 */
public interface INormSerializerFactory {

	/**
	 * Retourne le serializer de normes error report ayant comme type de contenu le type en entrée.
	 * @param contentType id du contentType du serializer de rapport.
	 * @return le serializer de normes ayant comme type de contenu le type en entrée.
	 */
	INormSerializer getNormSerializer(String contentType);

	/**
	 * Retourne les types de contenu gérés par la factory.
	 * @return les types de contenu gérés par la factory.
	 */
	Set<String> getHandledContentTypes();

	/**
	 * Retourne l'id de content type par défaut associé à la factory de serialisation.
	 * @return L'id de content type par défaut associé à la factory de serialisation.
	 */
	String getDefaultContentType();

	/**
	 * Retourne le label associé au récupérateur de serializer.
	 * @param contentType id du contentType du serializer de rapport.
	 * @return le label associé au récupérateur de serializer pour le report donné en entrée.
	 */
	String getSerializerLabel(String contentType);

	/**
	 * Retourne l'extension associé au récupérateur de serializer.
	 * @param contentType id du contentType du serializer de rapport.
	 * @return l'extension associé au récupérateur de serializer.
	 */
	String getSerializerExtension(String contentType);

}

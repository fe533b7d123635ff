/*
 * Catalogue of the application's error cases, each pairing a French message template with a
 * numeric code. AutoCtrlException reads both through getMessage and getCode to build its message
 * and its error code. Templates use String.format placeholders, and the caller must pass values in
 * the order they appear.
 */
package fr.brisalor.autocontrole.exception;

public enum ExceptionKind {

	/**
	 * Two %s: the project, then the reason text.
	 */
	CANNOT_CREATE_PRJ("La création du projet %s a échoué (%s).", 21),
	CANNOT_PERPARE_PRJ("La préparation du projet %s a échoué (%s).", 22),
	/**
	 * No placeholder here, so the template is used as the final message.
	 */
	CANNOT_REFRESH_FOLDER("Le rafraîchissement des répertoires de validation a échoué.", 23),
	CANNOT_PROCESS_SYNTACTIC_VALIDATION("La validation syntaxique a échoué.", 24),
	CANNOT_PROCESS_SEMAMTIC_VALIDATION("La validation sémantique a échoué.", 25),
	CANNOT_LOAD_FILE("Le chargement du fichier '%s' a échoué.", 26),
	CANNOT_CLOSE_FILE("La fermeture du fichier '%s' a échoué.", 27),
	/**
	 * Each constant has a distinct code; the values run from 21 to 63, and 29, 46 and 48 are not
	 * used.
	 */
	CANNOT_CREATE_NORME_DESCRIPTOR("La création du norme descripteur a échoué : %s", 28),
	CANNOT_EXPORT_XML("L'export XML a échoué.", 30),
	CANNOT_EXPORT_CURRENT_REPORT(
			"L'exportation du rapport du message courant dans le rapport '%s' dans le répertoire conteneur %s a échoué. Vérifier la validité du répertoire.",
			31),
	ERROR_UNSUPPORTED_EXPORT("L'exportation '%s' n'est pas supportée.", 32),
	ERROR_PATH_NOT_FILE("Le chemin '%s' ne correspond pas à un fichier.", 33),
	ERROR_REPORT_CREATION("La création du rapport de %s a échoué ( %s ).", 34),
	ERROR_PROCESS_CONVERTION("La conversion a échoué.", 35),
	ERROR_PROCESS_CONVERTION_FORMAT_NORME(
			"La validation a été interrompue. Le fichier d'entrée '%s' n'est pas un message de la norme.", 36),
	ERROR_VALIDATE_SEMANTIC("La validation sémantique a échoué (%s).", 37),
	ERROR_MERGE_REPORTS("La fusion des rapports a échoué (%s).", 38),
	/**
	 * Takes a value for %s, then an integer for %d, and a non-integer there makes String.format
	 * throw IllegalFormatConversionException.
	 */
	ERROR_FORMATER_INI_CANNOT_ADD_VALUE(
			"L'ajout de la valeur %s est impossible. Le nombre de valeur ne doit pas être plus grand que le nombre de titre %d.",
			39),
	/**
	 * Four values, in order: first label, its count, second label, its count; both counts must be
	 * integers.
	 */
	ERROR_FORMATER_INI_NOT_EQUAL_LIST_SIZE(
			"L’initialisation de formateur n'est pas correcte. Le nombre de %s %d et de %s %d est différent", 40),
	ERROR_FORMATER_INI_NOT_PREPARE_METHOD_EXECUTED(
			"L’initialisation du formateur n'est pas correcte. La méthode prepareValueLineSeparator n'a pas été invoquée",
			41),
	ERROR_ZIP_FILE_ACCESS("L'accès au fichier zip '%s' a échoué (%s).", 42),
	CANNOT_CLOSE_ZIP_FILE("La fermeture du fichier Zip précédent '%s' a échoué. (%s).", 43),
	ERROR_EXTRACT_SALARIE_MSG_LIST("L'extraction des salariés du message a échoué (%s).", 44),
	ERROR_EXPORT_IMPORT_TEMPLATE("Le template n'a pas pu être importé, le projet (%s) est introuvable.", 45),
	ERROR_PROCESS_ALL_IN_ONE("Le processus de conversion-validation a échoué (%s).", 47),
	ERROR_SERIALISATION_REPORT_HEADLESS(
			"Le fichier de destination '%s' n'a pu être sérialisé à partir du fichier temporaire '%s' qui a été généré par la validation.",
			49),
	ERROR_TECHNIC_VALIDATION(
			"Une erreur technique s'est produite lors de la validation. Veuillez regarder la vue erreur log pour plus de détails.",
			50),
	ERROR_TECHNIC_EXPORT(
			"Une erreur technique s'est produite lors de l'export. Veuillez regarder la vue erreur log pour plus de détails.",
			51),
	ERROR_OPENING_ERROR_LOG("Une erreur technique s'est produite lors de l'ouverture de la vue error log.", 52),
	ERROR_INDIVIDUAL_VIEW_INITIALIZATION("Une erreur technique s'est produite lors de l'ouverture de la vue salarié.",
			53),
	ERROR_INDIVIDUAL_VIEW_REFRESH("Une erreur technique s'est produite lors du rafraîchissement de la vue salarié.",
			54),
	ERROR_NORME_VIEW_REFRESH("Une erreur technique s'est produite lors du rafraîchissement de la vue norme.", 55),
	ERROR_NORME_VIEW_INITIALIZATION("Une erreur technique s'est produite lors de l'ouverture de la vue norme.", 56),
	ERROR_PRINCIPAL_VIEW_REFRESH(
			"Une erreur technique s'est produite lors du rafraîchissement de la vue principale.", 57),
	ERROR_PRINCIPALVIEW_INITIALIZATION("Une erreur technique s'est produite lors de l'ouverture de la vue principale.",
			58),
	ERROR_NO_VALUE_FOR_INDIVIDUAL_FIELD(
			"Impossible de trouver de rubrique correspondante à celle fournie (%s) dans le message, pour l'affichage du champ individu %s",
			59),
	ERROR_CANNOT_RETRIEVE_BUNDLE("Le bundle de la norme '%s' n'a pu être récupérer", 60),
	/**
	 * The template ends with a colon so that a suffix, such as the one the suffix constructor of
	 * AutoCtrlException appends, can list the installed norms after it.
	 */
	CANNOT_SELECT_GIVEN_NORM(
			"La norme dont l'identifiant est '%s' ne correspond à aucune norme installée. La liste des normes installées est la suivante :",
			61),
	ERROR_NO_NORMS_REGISTERED("Il n'y a aucune norme installée dans le produit.", 62),
	ERROR_INTEGRITY_CHECKING(
			"Une erreur s'est produite lors de la tentative de détermination de la validité du fichier fournit pour la validation.",
			63),

	/**
	 * The semicolon ends the constant list; the comma after the last constant is legal Java.
	 */
	;

	private String message;
	private int code;

	private ExceptionKind(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the raw template with its placeholders unfilled.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Fills the template. For example, CANNOT_LOAD_FILE.getMessage("a.xml") gives "Le chargement
	 * du fichier 'a.xml' a échoué.", and too few arguments for the placeholders makes
	 * String.format throw MissingFormatArgumentException.
	 */
	public String getMessage(Object... args) {
		return String.format(message, args);
	}

}

package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Context;
import fr.brisalor.norme.message.reader.IndividualInformationDescriptor;

import java.math.BigInteger;
import java.util.Map;

/**
 * Static lookups that tie anomalies to individuals and declaration natures. Anomalies are matched
 * by line number against maps held by MessageFile.eINSTANCE.
 */
public class AnomalyHelper {

	/**
	 * Renvoie la valeur de la rubrique individuelle
	 * 
	 * @param anomaly l'anomalie
	 * @param categoryFullQualifiedId le qualifier de la rubrique
	 * @return sa valeur
	 */
	public static String getIndividualValue(Anomaly anomaly, String categoryFullQualifiedId) {
		// Null inputs give an empty string here. The descriptor overload below returns null in the
		// same case.
		if (anomaly == null || categoryFullQualifiedId == null) {
			return "";
		}
		IndividualInformationDescriptor individualDescriptor = getIndividualFromAnomaly(anomaly);
		return getIndividualValue(individualDescriptor, categoryFullQualifiedId);
	}

	/**
	 * Renvoie la valeur de la rubrique de l'individu
	 * 
	 * @param individualDescriptor
	 *            l'individu
	 * @param categoryFullQualifiedId
	 *            le qualifier de la rubrique
	 * @return sa valeur
	 */
	public static String getIndividualValue(IndividualInformationDescriptor individualDescriptor, String categoryFullQualifiedId) {
		String resultValue = null;
		if (individualDescriptor != null && categoryFullQualifiedId != null) {
			// Null when the descriptor holds no value for this id.
			resultValue = individualDescriptor.getCategoryFullQualifiedIdToValueMap().get(categoryFullQualifiedId);
		}
		return resultValue;
	}

	/**
	 * Verifie si le champ à la ligne donnée a des métadonnées associées
	 * 
	 * @param object l'anomalie
	 * @return true s'il y en a, false sinon
	 */
	public static boolean isIndividualContext(Object object) {
		// A null map is treated as having no individuals.
		Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap = MessageFile.eINSTANCE
				.getFieldLineNumberToIndividualDescriptorMap();
		if (object instanceof Anomaly && fieldLineNumberToIndividualDescriptorMap != null) {
			Anomaly anomaly = (Anomaly) object;
			if (fieldLineNumberToIndividualDescriptorMap.get(anomaly.getLineNumber()) != null) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Renvoie l'individu associé à la ligne de l'anomalie
	 * 
	 * @param anomaly
	 *            l'anomalie
	 * @return l'individue
	 */
	public static IndividualInformationDescriptor getIndividualFromAnomaly(Anomaly anomaly) {
		Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap = MessageFile.eINSTANCE
				.getFieldLineNumberToIndividualDescriptorMap();
		if (anomaly != null && fieldLineNumberToIndividualDescriptorMap != null) {
			return fieldLineNumberToIndividualDescriptorMap.get(anomaly.getLineNumber());
		}
		return null;
	}

	/**
	 * Renvoie le qualifier complet de l'anomalie
	 * 
	 * @param anomaly l'anomalie
	 * @return le qualifier
	 */
	public static String getFullAnomalyQualifedId(Object anomaly) {
		if (anomaly instanceof Anomaly) {
			return ((Anomaly) anomaly).getFieldId();
		}
		return "";
	}

	/**
	 * Renvoie la nature de la déclaration de l'anomalie
	 * 
	 * @param object                 l'anomalie
	 * @param mapAnomalieDeclaration le context
	 * @return la nature, null si elle n'as pas été trouvée
	 */
	public static String getNature(Object object, Map<Anomaly, Context> mapAnomalieDeclaration) {
		if (object instanceof Anomaly && mapAnomalieDeclaration != null) {
			Anomaly anomaly = (Anomaly) object;
			// An anomaly missing from the map gives null. One mapped to a null context gives an
			// empty string.
			if (mapAnomalieDeclaration.containsKey(anomaly)) {
				Context report = mapAnomalieDeclaration.get(anomaly);
				return getNature(report);
			}
		}
		return null;
	}

	/**
	 * Renvoie la nature du context donné
	 * 
	 * @param report le context
	 * @return la nature
	 */
	private static String getNature(Context report) {
		if (report != null) {
			// Null when no nature is registered for this rank.
			return MessageFile.eINSTANCE.getDeclarationRankToDeclarationNature().get(report.getRank());
		}
		return "";
	}

	/**
	 * Renvoie la première anomalie correspondant à la ligne donnée.
	 * 
	 * @param targetLine La ligne cible (demandée)
	 * @return L'anomalie trouvée, null si rien n'est trouvé
	 */
	public static Object getFirstAnomalieWithLine(BigInteger targetLine) {
		if (MessageFile.eINSTANCE != null && targetLine != null) {
			// Linear scan in list order, so only the first anomaly on the line is returned.
			// Non-Anomaly entries are skipped.
			for (Object object : MessageFile.eINSTANCE.getAnomalies()) {
				if (object instanceof Anomaly) {
					Anomaly anomaly = (Anomaly) object;
					// The line is wrapped in a BigInteger because BigInteger.equals is false for
					// any other numeric type.
					if (targetLine.equals(BigInteger.valueOf(anomaly.getLineNumber()))) {
						return anomaly;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

}

package fr.brisalor.autocontrole.helpers;

import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;

import java.math.BigInteger;

/**
 * Fournit un ensemble de fonctionnalité qui est en rélation avec l'objet individue.
 * Cette classe permet d'identifié le type d'élement qui va séléctionner l'utilisateur (un individu, une rubrique, etc ).
 *
 */
public class IndividualHelper {

    /**
     * Renvoie si l'objet est une anomalie
     *
     * @param anObject l'objet étudié
     * @return true s'il l'est, false sinon
     */
    public static boolean isAnomaly(Object anObject) {
        return (anObject instanceof Anomaly);
    }

    /**
     * Renvoie si l'objet est un sous-groupe
     *
     * @param anObject l'objet étudié
     * @return true s'il l'est, false sinon
     */
    public static boolean isSousGroupe(Object anObject) {
        return (anObject instanceof ISousGroupe);
    }

    /**
     * Renvoie si l'objet est une rubrique
     *
     * @param anObject l'objet étudié
     * @return true s'il l'est, false sinon
     */
    public static boolean isRubrique(Object anObject) {
        return (anObject instanceof IRubrique<?>);
    }

    /**
     * Renvoie le numéro de ligne de l'objet
     *
     * @param anObject l'objet étudié
     * @return le numéro de ligne
     */
    public static BigInteger getLineNumber(Object anObject) {
        // Only rubriques carry a single line. Anomalies, subgroups and anything else give null.
        if (isRubrique(anObject)) {
            IRubrique<?> rubrique = (IRubrique<?>) anObject;
            // Returned as a BigInteger so it can be passed to
            // AnomalyHelper.getFirstAnomalieWithLine.
            return BigInteger.valueOf(rubrique.getLine());
        }
        return null;
    }

    /**
     * Renvoie le nom du context liée à l'individue pour l'affichage
     *
     * @return le nom du context
     */
    public static String getContextLabel() {
        // Requires BundleHelper.instance to be set and initializeClasses to have run. Otherwise
        // this throws NullPointerException.
        return BundleHelper.instance.getMessageDescriptor().getIndividualLabel();
    }
}

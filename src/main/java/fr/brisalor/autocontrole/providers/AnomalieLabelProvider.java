/*
 * Maps an anomaly row of the anomaly tree to a value for each column index. Values are read from
 * the anomaly itself and from the shared MessageFile model, which supplies the context rank,
 * position in the list and nature. The class also tells whether an anomaly is blocking. Elements
 * that are not anomalies get empty text. Tooltip text comes from NormeDetailProvider, applied to
 * the norm element linked to the row.
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.providers.detail.NormeDetailProvider;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Context;

/**
 * Définit le contenu des colonnes pour un élément de l'arbre des anomalies.
 */
public class AnomalieLabelProvider {

    /**
     * Provider permettant d'afficher l'aide.
     */
    private NormeDetailProvider normeDetailProvider;

    /**
     * Crée le provider et son provider d'aide.
     */
    public AnomalieLabelProvider() {
        super();
        this.normeDetailProvider = new NormeDetailProvider();
    }

    /**
     * Retourne le texte d'une colonne pour un élément de l'arbre.
     *
     * @param columnIndex la colonne
     * @param element l'élément de l'arbre
     */
    public String getText(final int columnIndex, final Object element) {
        // getValue turns a null result into an empty string, so toString always has an object to
        // work on.
        final Object result = getValue(columnIndex, element);
        return result.toString();
    }

    /**
     * Retourne la valeur d'une colonne pour un élément de l'arbre.
     *
     * @param columnIndex la colonne
     * @param element l'élément de l'arbre
     */
    public Object getValue(final int columnIndex, final Object element) {
        Object result = "";
        if (!(element instanceof Anomaly)) {
            return result;
        }
        final Anomaly anomaly = (Anomaly) element;

        // Indices 0 to 10 and 100, 104 and 105 are handled; any other index yields an empty
        // string. Numeric results stay numbers here and become text only in getText.
        switch (columnIndex) {
        case 0:
            // Blocking
            result = "";
            break;
        case 1:
            // Prefers the rank of the declaration context mapped from the anomaly's employee or
            // contract context. When no mapping exists, the rank of the anomaly's own context is
            // shown.
            final Context anomalyContext = MessageFile.eINSTANCE.getContext(anomaly);
            final Context contextDeclaration = MessageFile.eINSTANCE.getEmployeeAndContractContextToDeclarationContextMap().get(anomalyContext);
            if (contextDeclaration != null && String.valueOf(contextDeclaration.getRank()) != null) {
                result = String.valueOf(contextDeclaration.getRank());
            } else if (String.valueOf(anomalyContext.getRank()) != null) {
                result = String.valueOf(anomalyContext.getRank());
            }
            break;
        case 2:
            // One-based position in the model's anomaly list: the first anomaly shows 1. An
            // element missing from the list gets -1 from indexOf and shows 0.
            result = MessageFile.eINSTANCE.getAnomalies().indexOf(element) + 1;
            break;
        case 3:
            result = anomaly.getNumber();
            break;
        case 4:
            result = anomaly.getLineNumber();
            break;
        case 5:
            if (anomaly.getFieldId() != null) {
                result = anomaly.getFieldId();
            }
            break;
        case 6:
            if (anomaly.getFieldLabel() != null) {
                result = anomaly.getFieldLabel();
            }
            break;
        case 7:
            if (anomaly.getFieldValue() != null) {
                result = anomaly.getFieldValue();
            }
            break;
        case 8:
            // Both parts are needed: code E1 with message M shows as "E1 / M"; otherwise the
            // column stays empty.
            if (anomaly.getCode() != null && anomaly.getMessage() != null) {
                result = anomaly.getCode() + " / " + anomaly.getMessage();
            }
            break;
        case 9:
            if (anomaly.getCode() != null) {
                result = anomaly.getCode();
            }
            break;
        case 10:
            if (anomaly.getMessage() != null) {
                result = anomaly.getMessage();
            }
            break;
        case 100:
            // The nature is computed against all anomalies and declarations held by the model.
            final String nature = AnomalyHelper.getNature(anomaly, MessageFile.eINSTANCE.getAnomaliesAndDeclarations());
            if (nature != null) {
                result = nature;
            }
            break;
        case 104:
            if (anomaly.getCode() != null) {
                result = anomaly.getCode();
            }
            break;
        case 105:
            if (anomaly.getMessage() != null) {
                result = anomaly.getMessage();
            }
            break;
        default:
            break;
        }
        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Permet de savoir si une anomalie est bloquante ou non.
     *
     * @param element l'élément de l'arbre sous forme d'objet
     * @return true quand elle est bloquante
     */
    public boolean isBloquant(final Object element) {
        // Elements that are not anomalies are never blocking.
        if (element instanceof Anomaly) {
            final Anomaly anomaly = (Anomaly) element;

            if (anomaly.isBlocking() == true) {
                return true;
            }
        }

        return false;
    }

    public String getToolTip(final Object element) {
        // Resolves the norm element for the tree element through the model, then formats it with
        // the help provider.
        final Object normeElt = MessageFile.eINSTANCE.getNormeElt(element);
        return this.normeDetailProvider.getText(normeElt);
    }

}

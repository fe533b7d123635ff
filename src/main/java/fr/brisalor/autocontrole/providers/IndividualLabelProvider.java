/*
 * Gives the text of the individual columns for one anomaly row. The constructor resolves the
 * individual concerned by the anomaly and the field list of the current message descriptor.
 * getText then reads, from that individual, the value of the field at a column index. The static
 * getTitle gives the header label from the same descriptor list, so header and cell indices line
 * up.
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.IndividualHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.message.reader.IndividualInformationDescriptor;
import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import java.util.List;

/**
 * Définit le contenu des colonnes de l'individu pour un élément de l'arbre des
 * anomalies.
 */
public class IndividualLabelProvider {

    private List<IIndividualFieldRegistry> individualFieldList;

    private IndividualInformationDescriptor individual;

    /**
     * Objet fournissant les informations sur l'anomalie.
     */
    private Anomaly anomaly;

    /**
     * Charge l'individu et ses rubriques lorsque l'élément est une anomalie.
     * 
     * @param individualElt l'élément de l'arbre
     */
    public IndividualLabelProvider(final Object individualElt) {
        super();
        // For any other element all three fields stay null, so getText returns an empty string.
        if (IndividualHelper.isAnomaly(individualElt)) {
            this.anomaly = (Anomaly) individualElt;
            this.individual = AnomalyHelper.getIndividualFromAnomaly(this.anomaly);
            this.individualFieldList = BundleHelper.instance.getMessageDescriptor().getIndividualFields();
        }
    }

    public String getText(final int index) throws AutoCtrlException {

        // A missing field list, or an index past its end, yields an empty string.
        if (this.individualFieldList != null && this.individualFieldList.size() > index) {
            String individualValue = "";
            final String individualValueFirstPart = AnomalyHelper.getIndividualValue(this.individual,
                    this.individualFieldList.get(index)
                            .getFirstRubiqueFullQualifiedId());
            if (individualValueFirstPart != null) {
                individualValue = individualValueFirstPart;
            }

            // A field may combine two rubrics. With first part A and second part B the text is
            // A/B. A missing first part gives /B, and a missing second part leaves the first part
            // alone.
            if (this.individualFieldList.get(index).getSecondRubiqueFullQualifiedId() != null) {
                String individualValueSecondPart = AnomalyHelper.getIndividualValue(
                                this.individual, this.individualFieldList
                                        .get(index)
                                        .getSecondRubiqueFullQualifiedId());
                if (individualValueSecondPart == null) {
                    individualValueSecondPart = "";
                } else if (individualValueSecondPart != null || individualValueFirstPart != null) {
                    individualValue = individualValue + "/" + individualValueSecondPart;
                }
            }

            return individualValue;
        }

        return "";
    }

    public static String getTitle(final int index) {
    	// Returns null, not an empty string, for an index outside the list.
    	List<IIndividualFieldRegistry> individualFieldList = BundleHelper.instance.getMessageDescriptor().getIndividualFields();
        if (individualFieldList != null && individualFieldList.size() > index) {
            return BundleHelper.instance.getMessageDescriptor().getIndividualFields().get(index).getLabel();
        }
        return null;
    }

    public IndividualInformationDescriptor getIndividual() {
        return this.individual;
    }

	public Object getNormeElt() {
		// Needs an element that was an anomaly, since the individual's subgroup is read without a
		// null check.
		return MessageFile.eINSTANCE.getAnomalyContextFromIndividualElt(anomaly, this.individual.getSubgroup());
	}
    
}

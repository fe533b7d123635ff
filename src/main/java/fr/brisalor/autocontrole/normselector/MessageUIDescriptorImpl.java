/*
 * Holds the identifier, label and field list of the individual as given to the constructor and
 * returns them unchanged, with no setters. NormSelectorImpl builds it from the individual registry
 * of the selected norm's autocontrol extension.
 */
package fr.brisalor.autocontrole.normselector;

import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import java.util.List;

/**
 * Implémentation de IMessageUIDescriptor. Permet d'obtenir la liste des
 * rubriques de l'individu.
 */
public class MessageUIDescriptorImpl implements IMessageUIDescriptor {

    private String individualFullQualifiedID;

    private String individualLabel;

    private List<IIndividualFieldRegistry> individualFields;

    /**
     * The field list is stored by reference, not copied, so later changes to the caller's list
     * show through getIndividualFields.
     */
    public MessageUIDescriptorImpl(final String individualFullQualifiedID,
            final String individualLabel,
            final List<IIndividualFieldRegistry> individualFields) {
        this.individualFullQualifiedID = individualFullQualifiedID;
        this.individualLabel = individualLabel;
        this.individualFields = individualFields;
    }

    @Override
    public List<IIndividualFieldRegistry> getIndividualFields() {
        return this.individualFields;
    }

    @Override
    public String getIndividualLabel() {
        return this.individualLabel;
    }

    @Override
    public String getIndividualFullQualifiedID() {
        return this.individualFullQualifiedID;
    }

}

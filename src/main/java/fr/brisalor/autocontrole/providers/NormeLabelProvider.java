/*
 * Produces the column texts of the norm tree for a rubric or subgroup entity. For columns that
 * need norm metadata, the code looks up in the current bundle the first norm element matching the
 * entity's full qualified id. When that element is a Component, its target supplies the
 * identifier, name or description. Otherwise the entity's own toString is shown.
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.helpers.MessageHelper;
import fr.brisalor.n4ds.structure.Component;
import fr.brisalor.n4ds.structure.IdQualifiedElement;
import fr.brisalor.n4ds.structure.NamedElement;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;

import org.eclipse.emf.ecore.EObject;

/**
 * Keeps no state, so the bundle lookup is repeated on every column call.
 */
public class NormeLabelProvider {

    /**
     * Retourne le texte d'une colonne pour une rubrique ou un sous-groupe.
     * 
     * @param entity la rubrique ou le sous-groupe
     * @param columnIndex la colonne
     */
    public String getText(final Object entity, final int columnIndex) {
        switch (columnIndex) {
        case 0:
            // Column 0 serves both rubrics and subgroups; any other entity gets an empty string.
            if (!(entity instanceof IRubrique) && !(entity instanceof ISousGroupe)) {
                return "";
            }

            final EObject currentNormeElt = BundleHelper.instance.getFirstNormeElt(BundleHelper.instance.getBundle(),
                    MessageHelper.getFullQualifedId(entity));

            if (currentNormeElt instanceof Component) {
                final Component component = (Component) currentNormeElt;
                final IdQualifiedElement idQualifiedElement = component.getTarget();

                final String fqi = idQualifiedElement.getFullQualifiedId();
                String name = "";

                if (idQualifiedElement instanceof NamedElement) {
                    name = ((NamedElement) idQualifiedElement).getName();
                }

                // Identifier and name are joined by one space. A target that is not a NamedElement
                // leaves a trailing space after the identifier.
                return fqi + " " + name;
            } else {
                return entity.toString();
            }
        case 1:
            // Column 1 shows only a rubric's value as a string; subgroups get an empty string.
            if (entity instanceof IRubrique) {
                final IRubrique rubrique = (IRubrique) entity;
                return rubrique.getValueAsString();
            } else {
                return "";
            }
        case 2:
            // Columns 2 to 4 apply only to subgroups and give, in turn, the target's full
            // qualified id, its name and its description.
            if (entity instanceof ISousGroupe) {
                final EObject currentNormeElt2 = BundleHelper.instance.getFirstNormeElt(BundleHelper.instance
                        .getBundle(),
                        MessageHelper.getFullQualifedId(entity));

                if (currentNormeElt2 instanceof Component) {
                    final Component component = (Component) currentNormeElt2;
                    final IdQualifiedElement idQualifiedElement = component.getTarget();

                    return idQualifiedElement.getFullQualifiedId();
                } else {
                    return entity.toString();
                }
            } else {
                return "";
            }

        case 3:
            if (entity instanceof ISousGroupe) {
                final EObject currentNormeElt2 = BundleHelper.instance.getFirstNormeElt(BundleHelper.instance.getBundle(),
                        MessageHelper.getFullQualifedId(entity));

                if (currentNormeElt2 instanceof Component) {
                    final Component component = (Component) currentNormeElt2;
                    final IdQualifiedElement idQualifiedElement = component.getTarget();

                    String name = "";

                    if (idQualifiedElement instanceof NamedElement) {
                        name = ((NamedElement) idQualifiedElement).getName();
                    }
                    return name;
                } else {
                    return entity.toString();
                }
            } else {
                return "";
            }

        case 4:
            if (entity instanceof ISousGroupe) {
                final EObject currentNormeElt2 = BundleHelper.instance.getFirstNormeElt(BundleHelper.instance.getBundle(),
                        MessageHelper.getFullQualifedId(entity));

                if (currentNormeElt2 instanceof Component) {
                    final Component component = (Component) currentNormeElt2;
                    final IdQualifiedElement idQualifiedElement = component.getTarget();
                    // A description comes only from a SubGroup target; other targets fall back to
                    // the entity's text.
                    if (idQualifiedElement instanceof SubGroup) {
                        return ((SubGroup) idQualifiedElement).getDescription();
                    }
                    return entity.toString();
                } else {
                    return entity.toString();
                }
            } else {
                return "";
            }

        default:
            // Unknown column indices give null, unlike the non-applicable cases above, which give
            // an empty string.
            return null;
        }

    }

}

/*
 * Builds the detail text shown for a selected norm object as tables, using DetailTableFormatter
 * instances that the constructor creates once and every call reuses. The public getText unwraps a
 * Composite or an Element to its target and hands it to a private overload for SubGroup, Group,
 * Category or DataType. Each overload first calls razValue on its shared formatter, then adds cell
 * values in title order and returns printTable. The Category view is the richest: an information
 * table, then the rules that apply to the category's declaration subgroup, then enumerated and
 * external values, joined by separator lines.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.Messages;
import fr.brisalor.n4ds.rules.Rule;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.Composite;
import fr.brisalor.n4ds.structure.DataType;
import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.n4ds.structure.Group;
import fr.brisalor.n4ds.structure.SubGroup;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class NormeDetailProvider extends CommonDetailProvider {

	/**
	 * Each formatter is built once by the constructor and shared by every later call, so title
	 * rows added there stay for the life of the provider.
	 */
	private DetailTableFormatter sousGroupFormatter;
	private DetailTableFormatter groupFormatter;
	private DetailTableFormatter categorieFormatter;
	private DetailTableFormatter dataTypeFormatter;
	/**
	 * Has no title row and no getter; it is passed to the inherited getEnumValues and
	 * getExternalDescription in the Category view.
	 */
	private DetailTableFormatter natureContentFormatter;
	private DetailTableFormatter rulesFormatter;

	public NormeDetailProvider() {
		initSousGroupFormatter();
		initGroupFormatter();
		initCategorieFormatter();
		initDataTypeFormatter();
		// natureContentFormatter has no init method of its own and is set inside
		// initDataTypeFormatter, so dropping that call would leave it null when a Category is
		// shown.
		initRulesFormatter();
	}

	private void initDataTypeFormatter() {
		// Initialisation du format d'affichage des informations d'un type de donnees : nature,
		// expression reguliere et valeurs
		dataTypeFormatter = new DetailTableFormatter();
		dataTypeFormatter.addTitle(Messages.NormeDetailProvider_10).addTitle(Messages.NormeDetailProvider_11)
				.addTitle(Messages.NormeDetailProvider_12).prepareValueLineSeparator();
		// Initialisation du format d'affichage des valeurs possibles
		natureContentFormatter = new DetailTableFormatter();
		natureContentFormatter.prepareValueLineSeparator();
	}

	private void initRulesFormatter() {
		// Initialisation du format d'affichage des rhegles
		rulesFormatter = new DetailTableFormatter();
		rulesFormatter.prepareValueLineSeparator();
	}

	private void initSousGroupFormatter() {
		// Initialisation du format d'affichage des informations d'un
		// sous-groupe
		sousGroupFormatter = new DetailTableFormatter();
		sousGroupFormatter.addTitle(Messages.NormeDetailProvider_0).addTitle(Messages.NormeDetailProvider_1)
				.addTitle(Messages.NormeDetailProvider_2).prepareValueLineSeparator();
	}

	private void initGroupFormatter() {
		// Initialisation du format d'affichage des informations d'un groupe
		groupFormatter = new DetailTableFormatter();
		groupFormatter.addTitle(Messages.NormeDetailProvider_3).addTitle(Messages.NormeDetailProvider_4)
				.addTitle(Messages.NormeDetailProvider_5).prepareValueLineSeparator();
	}

	private void initCategorieFormatter() {
		// Initialisation du format d'affichage des informations d'une categorie
		categorieFormatter = new DetailTableFormatter();
		categorieFormatter.addTitle(Messages.NormeDetailProvider_6).addTitle(Messages.NormeDetailProvider_7)
				.addTitle(Messages.NormeDetailProvider_8).prepareValueLineSeparator();

	}

	/**
	 * Methode usine appelant la methode appropriee
	 */
	public String getText(Object selectedObject) {

		// Null, or any object that is neither a Composite nor an Element, gets
		// Messages.NormeDetailProvider_9. A Composite or Element whose target is of another type
		// gets an empty string. The casts select the private overload by static type.
		if (selectedObject instanceof Composite) {
			Composite selectedComposite = (Composite) selectedObject;
			// Recuperation de la composite : tombe soit sur un SousGroupe soit
			// sur un Groupe
			Object targetObject = selectedComposite.getTarget();
			if (targetObject instanceof SubGroup) {
				return getText((SubGroup) targetObject);
			} else if (targetObject instanceof Group) {
				return getText((Group) targetObject);
			}
			return ""; //$NON-NLS-1$
		}
		if (selectedObject instanceof Element) {
			Element selectedElement = (Element) selectedObject;
			Object targetObject = selectedElement.getTarget();
			// tombe soit sur une categorie soit sur un dataType
			if (targetObject instanceof Category) {
				return getText((Category) targetObject);
			} else if (targetObject instanceof DataType) {
				return getText((DataType) targetObject);
			}
			return ""; //$NON-NLS-1$
		}
		return Messages.NormeDetailProvider_9;
	}

	private String getText(SubGroup selectedObject) {
		// The three values fill the three title columns set in initSousGroupFormatter, in the same
		// order.
		return sousGroupFormatter.razValue().addValue(selectedObject.getFullQualifiedId())
				.addValue(selectedObject.getName()).addValue(selectedObject.getDescription()).printTable();

	}

	private String getText(Group selectedObject) {
		return groupFormatter.razValue().addValue(selectedObject.getFullQualifiedId())
				.addValue(selectedObject.getName()).addValue(selectedObject.getDescription()).printTable();
	}

	private String getText(Category selectedObject) {
		// The first cell joins id and name, so id A and name B give "A / B". The other two cells
		// are the translated usage and nature.
		String categoryDetail = ""; //$NON-NLS-1$
		categorieFormatter.razValue()
				.addValue(selectedObject.getFullQualifiedId() + " / " + selectedObject.getName()) //$NON-NLS-1$
				.addValue(getUsageTranslation(selectedObject)).addValue(getNatureTranslation(selectedObject));
		// Insertion d'un premier tableau : informations
		categoryDetail += categorieFormatter.printTable();

		// Insertion d'un second tableau : Rhegles
		// Separateur
		if (selectedObject.getRules().size() > 0) {
			// The separator goes in only when rules exist, but the rules table below is still
			// printed when no rule exists or none matches.
			categoryDetail += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;
		}
		rulesFormatter.razValue();
		for (Rule rule : selectedObject.getRules()) {
			// Filtrage des rhegles en rhegles s'appliquant a la categorie
			// (sous-groupe de la categorie
			// font partie de la declaration de la composite appliquant la
			// rhegle)
			SubGroup declarationSubGroup = getDeclaration(selectedObject);
			boolean isApplied = false;
			// A null result means no declaration subgroup was found above the category, and then
			// every rule is listed.
			if (declarationSubGroup != null) {
				Iterator<Declaration> iterator = rule.getApplyingDeclarations().iterator();
				// Stops at the first applying declaration whose subgroup equals the declaration
				// subgroup. With declarations on subgroups [S3, S1] and declaration subgroup S1,
				// it matches on the second and never reads later ones.
				while (iterator.hasNext() && !isApplied) {
					Declaration next = iterator.next();
					// La rhegle se declenche sur une composite mere de la
					// rubrique
					// Test si la rubrique mere s'apparente a la declaration
					if (declarationSubGroup.equals(next.getSubgroup())) {
						isApplied = true;
					}
				}
			} else {
				// La rhegle se lance sur une composite declaration -> cas
				// general
				isApplied = true;
			}
			if (isApplied) {
				String description = rule.getDescription();
				// A missing description becomes empty, so the line reads "R1 : " rather than "R1 :
				// null".
				if (description == null) {
					description = ""; //$NON-NLS-1$
				}
				rulesFormatter.addValueNoBordered(rule.getDerivedId() + " : " + description); //$NON-NLS-1$
			}
		}
		categoryDetail += rulesFormatter.printTable();

		// Separateur
		categoryDetail += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;

		// Ajout des informations enumeratives et valeurs externes eventuelles
		String enumValues = getEnumValues(natureContentFormatter, selectedObject);
		String externalDescription = getExternalDescription(natureContentFormatter, selectedObject);
		categoryDetail += enumValues;
		categoryDetail += externalDescription;
		// The closing separator is added only if either block produced text, so when both are
		// empty no trailing separator is left.
		if (!"".equals(enumValues) || !"".equals(externalDescription)) {
			categoryDetail += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;
		}

		return categoryDetail;
	}

	private SubGroup getDeclaration(Category selectedObject) {
		// Assumes the category has a subgroup; if it has none, the next line throws
		// NullPointerException.
		SubGroup subgroup = selectedObject.getSubgroup();
		if (subgroup.isDeclarationSubGroup()) {
			return subgroup;
		} else {
			return getDeclarationSubGroup(subgroup);
		}
	}

	private SubGroup getDeclarationSubGroup(SubGroup subgroup) {
		// Walks up the EMF containment chain and returns the nearest enclosing SubGroup flagged as
		// a declaration. The walk returns null at the first container that is not a SubGroup, such
		// as a Group or no container at all.
		EObject eContainer = subgroup.eContainer();
		if (eContainer instanceof SubGroup && ((SubGroup) eContainer).isDeclarationSubGroup()) {
			return (SubGroup) eContainer;
		} else if (eContainer instanceof SubGroup) {
			return getDeclarationSubGroup((SubGroup) eContainer);
		} else {
			return null;
		}
	}

	private String getText(DataType selectedObject) {
		// Cells follow the titles set in initDataTypeFormatter. The last cell is the toString of
		// the whole values collection.
		return dataTypeFormatter.razValue().addValue(selectedObject.getNature().getName())
				.addValue(selectedObject.getRegexp()).addValue(selectedObject.getValues().toString()).printTable();
	}

	private String getUsageTranslation(Category selectedObject) {
		// Maps the usage name through three key/value pairs from Messages; a name matching no key
		// is returned unchanged.
		String oldValue = selectedObject.getUsage().getName();
		if (Messages.NormeDetailTranslateUsageKey_0.equals(oldValue)) {
			return Messages.NormeDetailTranslateUsageValue_0;
		} else if (Messages.NormeDetailTranslateUsageKey_1.equals(oldValue)) {
			return Messages.NormeDetailTranslateUsageValue_1;
		} else if (Messages.NormeDetailTranslateUsageKey_2.equals(oldValue)) {
			return Messages.NormeDetailTranslateUsageValue_2;
		}
		return oldValue;
	}

	private String getNatureTranslation(Category selectedObject) {
		// Works like getUsageTranslation with four nature keys; a name matching no key passes
		// through as it is.
		String oldValue = selectedObject.getDataType().getNature().getName();
		if (Messages.NormeDetailTranslateNatureKey_0.equals(oldValue)) {
			return Messages.NormeDetailTranslateNatureValue_0;
		} else if (Messages.NormeDetailTranslateNatureKey_1.equals(oldValue)) {
			return Messages.NormeDetailTranslateNatureValue_1;
		} else if (Messages.NormeDetailTranslateNatureKey_2.equals(oldValue)) {
			return Messages.NormeDetailTranslateNatureValue_2;
		} else if (Messages.NormeDetailTranslateNatureKey_3.equals(oldValue)) {
			return Messages.NormeDetailTranslateNatureValue_3;
		}
		return oldValue;
	}

	/**
	 * Returns the shared instance, so any change a caller makes to it shows in every later
	 * subgroup output.
	 */
	public DetailTableFormatter getSousGroupFormatter() {
		return sousGroupFormatter;
	}

	public DetailTableFormatter getGroupFormatter() {
		return groupFormatter;
	}

	public DetailTableFormatter getCategorieFormatter() {
		return categorieFormatter;
	}

	public DetailTableFormatter getDataTypeFormatter() {
		return dataTypeFormatter;
	}

}

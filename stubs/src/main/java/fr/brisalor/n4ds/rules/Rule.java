/* Stand-in for the maker's rules model: a control rule and the declarations it applies to. */
package fr.brisalor.n4ds.rules;

import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.ModelObject;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class Rule extends ModelObject {

	/** The class of the rules model, whose package the rules item provider factory is for. */
	public static final EClass RULES = newEClass("rules");

	private final String derivedId;

	private final String description;

	private final EList<Declaration> applyingDeclarations = new BasicEList<Declaration>();

	public Rule(String derivedId, String description) {
		super(RULES);
		this.derivedId = derivedId;
		this.description = description;
	}

	public String getDerivedId() {
		return derivedId;
	}

	public String getDescription() {
		return description;
	}

	public EList<Declaration> getApplyingDeclarations() {
		return applyingDeclarations;
	}
}

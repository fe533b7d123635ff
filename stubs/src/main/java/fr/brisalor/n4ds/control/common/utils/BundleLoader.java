/*
 * Stand-in for the maker's norm loader: reads a norm from a plain data file (one element a line,
 * fields separated by '|', see the demo norm's file) into the norm model, builds the message
 * composition and indexes the norm.
 */
package fr.brisalor.n4ds.control.common.utils;

import fr.brisalor.n4ds.control.common.utils.impl.BundleIndex;
import fr.brisalor.n4ds.rules.Rule;
import fr.brisalor.n4ds.structure.Bundle;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.Composite;
import fr.brisalor.n4ds.structure.DataType;
import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.n4ds.structure.FormatType;
import fr.brisalor.n4ds.structure.Group;
import fr.brisalor.n4ds.structure.IdQualifiedElement;
import fr.brisalor.n4ds.structure.Message;
import fr.brisalor.n4ds.structure.ModelObject;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.n4ds.structure.Usage;
import fr.brisalor.n4ds.structure.Value;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class BundleLoader {

	private Bundle bundle;

	private String messagePackage;

	private final BundleIndex bundleIndex = new BundleIndex();

	private final Map<String, ModelObject> definitions = new HashMap<String, ModelObject>();

	private final Map<String, Declaration> declarations = new LinkedHashMap<String, Declaration>();

	/** The declaration natures each element is restricted to; empty for all. */
	private final Map<EObject, Set<String>> restrictions = new HashMap<EObject, Set<String>>();

	public static BundleLoader load(InputStream data) throws IOException {
		BundleLoader loader = new BundleLoader();
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (!line.isBlank() && !line.startsWith("#")) {
				loader.read(line.split("\\|", -1));
			}
		}
		loader.compose();
		return loader;
	}

	private void read(String[] f) throws IOException {
		switch (f[0]) {
		case "bundle":
			bundle = new Bundle(f[1], f[2], f[3]);
			messagePackage = f[4];
			break;
		case "group":
			definitions.put(f[1], bundle.add(new Group(f[1], f[2], f[3])));
			break;
		case "type":
			DataType dataType = bundle.add(new DataType(f[1], f[2], FormatType.valueOf(f[3].toUpperCase(Locale.ROOT)),
					f[4].isEmpty() ? null : f[4], f[5]));
			for (String value : f[6].isEmpty() ? new String[0] : f[6].split(";")) {
				String[] idAndName = value.split("=", 2);
				dataType.add(new Value(idAndName[0], idAndName[1]));
			}
			definitions.put(f[1], dataType);
			break;
		case "subgroup":
			index(definition(f[2]).add(new SubGroup(f[1], f[3], f[4], f[5].isEmpty() ? null : f[5])), f[6]);
			break;
		case "category":
			index(definition(f[1].substring(0, f[1].lastIndexOf('.')))
					.add(new Category(f[1], f[2], (DataType) definition(f[3]), Usage.valueOf(f[4].toUpperCase(Locale.ROOT)))), f[5]);
			break;
		case "declaration":
			declarations.put(f[2], new Declaration(f[2], f[3], (SubGroup) definition(f[1])));
			break;
		case "rule":
			Rule rule = bundle.add(new Rule(f[1], f[4]));
			((Category) definition(f[2])).getRules().add(rule);
			for (String nature : codes(f[3])) {
				rule.getApplyingDeclarations().add(declarations.get(nature));
			}
			break;
		default:
			throw new IOException("Unknown norm element: " + f[0]);
		}
	}

	private ModelObject definition(String id) throws IOException {
		ModelObject definition = definitions.get(id);
		if (definition == null) {
			throw new IOException("Unknown norm element id: " + id);
		}
		return definition;
	}

	private void index(IdQualifiedElement element, String natures) {
		definitions.put(element.getFullQualifiedId(), element);
		bundleIndex.add(element);
		restrictions.put(element, codes(natures));
	}

	private static Set<String> codes(String natures) {
		return natures.isEmpty() ? new HashSet<String>() : new HashSet<String>(Arrays.asList(natures.split(",")));
	}

	/** One message: for each group, a composite on it, then a composite per sub-group it holds. */
	private void compose() {
		Message message = new Message("Message");
		for (EObject group : bundle.eContents()) {
			if (group instanceof Group) {
				message.add(new Composite((Group) group));
				for (EObject subGroup : group.eContents()) {
					message.add(composite((SubGroup) subGroup, null));
				}
			}
		}
		bundle.add(message);
	}

	private Composite composite(SubGroup subGroup, Declaration declaration) {
		Composite composite = new Composite(subGroup);
		addComponents(composite, subGroup, declaration, false);
		if (declaration == null && subGroup.isDeclarationSubGroup()) {
			for (Declaration each : declarations.values()) {
				if (each.getSubgroup() == subGroup) {
					addComponents(composite.add(each), subGroup, each, true);
				}
			}
		}
		return composite;
	}

	/**
	 * Adds a component for each child of the sub-group that applies: outside a declaration, those
	 * restricted to no nature; in a declaration, those restricted to its nature and, unless only
	 * those are asked, those restricted to none.
	 */
	private void addComponents(ModelObject holder, SubGroup subGroup, Declaration declaration, boolean restrictedOnly) {
		for (EObject child : subGroup.eContents()) {
			Set<String> natures = restrictions.get(child);
			boolean applies = declaration == null ? natures.isEmpty()
					: natures.contains(declaration.getNature()) || (!restrictedOnly && natures.isEmpty());
			if (applies) {
				holder.add(child instanceof Category ? new Element((Category) child) : composite((SubGroup) child, declaration));
			}
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	public BundleIndex getBundleIndex() {
		return bundleIndex;
	}

	/** The declaration that a value of the nature category selects, or null. */
	public Declaration getDeclaration(String nature) {
		return declarations.get(nature);
	}

	/** A new instance of the message class named by the XML tag of this id. */
	public EObject newMessageObject(String fullQualifiedId) throws ReflectiveOperationException {
		return (EObject) Class.forName(messagePackage + "." + BundleIndex.toXmlTag(fullQualifiedId), true,
				BundleLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
	}
}

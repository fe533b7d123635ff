/*
 * Stand-in for the maker's message reader: rebuilds the message objects from the converted
 * message, describes each individual (each sub-group the predicate accepts) with the values of the
 * individual fields, maps every field line inside an individual to it, and gives each declaration
 * rank (1 for the first declaration sub-group of the message) the normalized name of the
 * declaration its nature rubric selects.
 */
package fr.brisalor.norme.message.reader;

import com.google.common.base.Predicate;

import fr.brisalor.n4ds.control.common.utils.impl.BundleIndex;
import fr.brisalor.n4ds.structure.Declaration;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.n4ds.structure.util.NamedElementUtil;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class MsgReader {

	private final List<IIndividualFieldRegistry> individualFields;

	private int nbIndividualSubGroups;

	private final Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap = new HashMap<Integer, IndividualInformationDescriptor>();

	private final Map<Integer, String> rankDeclarationToDeclarationNature = new HashMap<Integer, String>();

	/**
	 * @param individualFields the individual fields whose values describe an individual, or null;
	 *            the individual id and the anomalies are not needed, the predicate of readMsg tells
	 *            the individuals
	 */
	public MsgReader(String individualId, List<IIndividualFieldRegistry> individualFields, List<Anomaly> anomalies) {
		this.individualFields = individualFields == null ? List.of() : individualFields;
	}

	/** @param individual accepts the sub-groups that are individuals; null for none */
	public void readMsg(File convertedFile, INormeDescriptor descriptor, Predicate<Object> individual)
			throws MsgReaderException {
		EObject message;
		try {
			message = MessageBinding.bind(descriptor, MessageBinding.read(convertedFile));
		} catch (Exception e) {
			throw new MsgReaderException("The converted message " + convertedFile + " cannot be read.", e);
		}
		BundleIndex index = descriptor.getBundleLoader().getBundleIndex();
		int rank = 0;
		for (TreeIterator<EObject> iterator = message.eAllContents(); iterator.hasNext();) {
			EObject object = iterator.next();
			if (!(object instanceof ISousGroupe)) {
				continue;
			}
			SubGroup definition = (SubGroup) index.getElementOfTag(object.getClass().getSimpleName());
			if (definition.isDeclarationSubGroup()) {
				rank++;
				Declaration declaration = descriptor.getBundleLoader()
						.getDeclaration(getValue(object, definition.getNatureCategoryId()));
				if (declaration != null) {
					rankDeclarationToDeclarationNature.put(rank, NamedElementUtil.getNormalizedName(declaration, "_"));
				}
			}
			if (individual != null && individual.apply(object)) {
				describeIndividual((ISousGroupe) object);
			}
		}
	}

	private void describeIndividual(ISousGroupe subGroup) {
		nbIndividualSubGroups++;
		Map<String, String> values = new HashMap<String, String>();
		for (IIndividualFieldRegistry field : individualFields) {
			for (String id : new String[] { field.getFirstRubiqueFullQualifiedId(), field.getSecondRubiqueFullQualifiedId() }) {
				String value = id == null ? null : getValue(subGroup, id);
				if (value != null) {
					values.put(id, value);
				}
			}
		}
		IndividualInformationDescriptor descriptor = new IndividualInformationDescriptor(subGroup, values);
		for (TreeIterator<EObject> iterator = subGroup.eAllContents(); iterator.hasNext();) {
			EObject object = iterator.next();
			if (object instanceof IRubrique) {
				fieldLineNumberToIndividualDescriptorMap.put(((IRubrique<?>) object).getLine(), descriptor);
			}
		}
	}

	/** The value of the first rubric of this id in the sub-group or below, or null. */
	private static String getValue(EObject subGroup, String categoryId) {
		String tag = BundleIndex.toXmlTag(categoryId);
		for (TreeIterator<EObject> iterator = subGroup.eAllContents(); iterator.hasNext();) {
			EObject object = iterator.next();
			if (object instanceof IRubrique && object.getClass().getSimpleName().equals(tag)) {
				return ((IRubrique<?>) object).getValueAsString();
			}
		}
		return null;
	}

	public int getNbIndividualSubGroups() {
		return nbIndividualSubGroups;
	}

	public Map<Integer, IndividualInformationDescriptor> getFieldLineNumberToIndividualDescriptorMap() {
		return fieldLineNumberToIndividualDescriptorMap;
	}

	public Map<Integer, String> getRankDeclarationToDeclarationNature() {
		return rankDeclarationToDeclarationNature;
	}
}

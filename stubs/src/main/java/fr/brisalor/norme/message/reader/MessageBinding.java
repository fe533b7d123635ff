/*
 * Stand-in for the maker's message binding. Stores the fields of a message in its converted form
 * (one "<line>|<rubric id>|<value>" a line, keeping the original line numbers), and rebuilds the
 * message objects from fields: a sub-group instance holds its rubrics and child sub-group
 * instances, nested as the norm's sub-groups nest. A rubric that does not come after the last one
 * of its sub-group instance starts a new instance.
 */
package fr.brisalor.norme.message.reader;

import fr.brisalor.n4ds.control.common.utils.BundleLoader;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.norme.common.conversion.IField;
import fr.brisalor.norme.common.conversion.TextField;
import fr.brisalor.norme.common.validation.AbstractRubrique;
import fr.brisalor.norme.common.validation.AbstractSousGroupe;
import fr.brisalor.norme.common.validation.CoveringMessage;
import fr.brisalor.norme.common.validation.INormeDescriptor;

import java.io.IOException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public final class MessageBinding {

	private MessageBinding() {
	}

	public static void write(File convertedFile, List<IField> fields) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (IField field : fields) {
			lines.add(field.getLineNumber() + "|" + field.getId() + "|" + field.getValue());
		}
		Files.write(convertedFile.toPath(), lines, StandardCharsets.UTF_8);
	}

	public static List<IField> read(File convertedFile) throws IOException {
		List<IField> fields = new ArrayList<IField>();
		for (String line : Files.readAllLines(convertedFile.toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.split("\\|", 3);
			fields.add(new TextField(Integer.parseInt(parts[0]), parts[1], parts[2], false));
		}
		return fields;
	}

	/** @param fields fields of rubrics of the norm, in message order */
	public static CoveringMessage bind(INormeDescriptor descriptor, List<IField> fields) throws ReflectiveOperationException {
		BundleLoader loader = descriptor.getBundleLoader();
		CoveringMessage message = descriptor.getCoveringMessage();
		Deque<OpenSubGroup> open = new ArrayDeque<OpenSubGroup>();
		for (IField field : fields) {
			Category category = (Category) loader.getBundleIndex().getElement(field.getId());
			SubGroup subGroup = category.getSubgroup();
			int position = subGroup.eContents().indexOf(category);
			while (!open.isEmpty() && !isSelfOrAncestor(open.peek().definition, subGroup)) {
				open.pop();
			}
			if (!open.isEmpty() && open.peek().definition == subGroup && position <= open.peek().lastPosition) {
				open.pop();
			}
			if (open.isEmpty() || open.peek().definition != subGroup) {
				AbstractSousGroupe instance = (AbstractSousGroupe) loader.newMessageObject(subGroup.getFullQualifiedId());
				instance.setFirstLine(field.getLineNumber());
				(open.isEmpty() ? message : open.peek().instance).add(instance);
				open.push(new OpenSubGroup(instance, subGroup));
			}
			AbstractRubrique rubrique = (AbstractRubrique) loader.newMessageObject(field.getId());
			rubrique.setLineAndValue(field.getLineNumber(), field.getValue());
			open.peek().instance.add(rubrique);
			open.peek().lastPosition = position;
		}
		return message;
	}

	private static boolean isSelfOrAncestor(SubGroup candidate, SubGroup subGroup) {
		for (EObject current = subGroup; current instanceof SubGroup; current = current.eContainer()) {
			if (current == candidate) {
				return true;
			}
		}
		return false;
	}

	private static final class OpenSubGroup {

		private final AbstractSousGroupe instance;

		private final SubGroup definition;

		private int lastPosition;

		private OpenSubGroup(AbstractSousGroupe instance, SubGroup definition) {
			this.instance = instance;
			this.definition = definition;
		}
	}
}

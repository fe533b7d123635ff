/*
 * Stand-in for the maker's validation engine. Reads the message text with the norm's file reader
 * (structure anomalies), writes its converted form, checks each value against its data type
 * (syntax anomalies: enumeration values, then format) and each sub-group instance for its
 * mandatory rubrics (semantic anomalies). An anomaly on a mandatory rubric is blocking, any other
 * is a warning. The report has a context per declaration instance (ranks 1..n in message order),
 * with a context per sub-group instance below it; it is written with the text serializer.
 */
package fr.brisalor.norme.validation.service;

import fr.brisalor.n4ds.control.common.utils.impl.BundleIndex;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.DataType;
import fr.brisalor.n4ds.structure.FormatType;
import fr.brisalor.n4ds.structure.SubGroup;
import fr.brisalor.n4ds.structure.Usage;
import fr.brisalor.n4ds.structure.Value;
import fr.brisalor.norme.common.conversion.IField;
import fr.brisalor.norme.common.conversion.IFileReader;
import fr.brisalor.norme.common.validation.ControlMessages;
import fr.brisalor.norme.common.validation.CoveringMessage;
import fr.brisalor.norme.common.validation.INormeDescriptor;
import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.common.validation.report.custom.impl.Context;
import fr.brisalor.norme.common.validation.report.custom.impl.ReportLogger;
import fr.brisalor.norme.common.validation.report.custom.impl.ReportSerializer;
import fr.brisalor.norme.message.reader.MessageBinding;
import fr.brisalor.norme.validation.service.response.ServiceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

class ValidationService implements IValidationService {

	private final INormeDescriptor descriptor;

	private final BundleIndex bundleIndex;

	private final Map<String, String> options = new HashMap<String, String>();

	private final ControlMessages controlMessages = new ControlMessages(null);

	private IValidationListener listener;

	private ReportLogger report;

	ValidationService(INormeDescriptor descriptor) {
		this.descriptor = descriptor;
		this.bundleIndex = descriptor.getBundleLoader().getBundleIndex();
	}

	@Override
	public void setListener(IValidationListener listener) {
		this.listener = listener;
	}

	@Override
	public Map<String, String> getOptions() {
		return options;
	}

	@Override
	public ServiceResponse validateFromText(File input, File convertedFile, File reportFile, String sendId)
			throws ValidationServiceException {
		report = (ReportLogger) descriptor.getReportFactory().createReport(options);
		try {
			tell(ValidationEvent.CONVERSION_START);
			List<IField> fields = new ArrayList<IField>();
			try (InputStream stream = new FileInputStream(input)) {
				IFileReader reader = descriptor.getFileReader(report, stream,
						Charset.forName(descriptor.getBundleLoader().getBundle().getMessagesEncoding()), 0, 8192, controlMessages);
				while (reader.hasNextField()) {
					reader.consume();
					if (!reader.getCurrentField().hasStructuralInvalidity()) {
						fields.add(reader.getCurrentField());
					}
				}
			}
			MessageBinding.write(convertedFile, fields);
			tell(ValidationEvent.CONVERSION_END);
			if (fields.isEmpty()) {
				return new ServiceResponse(8, "Le message " + sendId + " ne contient aucune rubrique de la norme.");
			}
			CoveringMessage message = MessageBinding.bind(descriptor, fields);

			tell(ValidationEvent.SYNTAX_VALIDATION_START);
			for (IField field : fields) {
				checkSyntax(field);
			}
			tell(ValidationEvent.SYNTAX_VALIDATION_END);

			tell(ValidationEvent.SEMANTIC_VALIDATION_START);
			for (TreeIterator<EObject> iterator = message.eAllContents(); iterator.hasNext();) {
				EObject object = iterator.next();
				if (object instanceof ISousGroupe) {
					checkMandatoryRubrics((ISousGroupe) object);
				}
			}
			tell(ValidationEvent.SEMANTIC_VALIDATION_END);

			report.dispatch(getContextsByLine(message));
			tell(ValidationEvent.REPORT_SERIALIZATION_START);
			try (OutputStream stream = new FileOutputStream(reportFile)) {
				new ReportSerializer(false).serialize(report, stream);
			}
			tell(ValidationEvent.REPORT_SERIALIZATION_END);
			tell(ValidationEvent.VALIDATION_END);
			boolean valid = report.getReport().getRootContext().isValid();
			return new ServiceResponse(valid ? 0 : 4, valid ? "Aucune anomalie bloquante." : "Le message a des anomalies bloquantes.");
		} catch (IOException | ReflectiveOperationException e) {
			throw new ValidationServiceException("The validation of " + sendId + " failed: " + e.getMessage(), e);
		}
	}

	private void tell(ValidationEvent event) {
		if (listener != null) {
			listener.notify(event.name(), event, report);
		}
	}

	private void checkSyntax(IField field) {
		Category category = (Category) bundleIndex.getElement(field.getId());
		DataType dataType = category.getDataType();
		String value = field.getValue();
		String code = null;
		if (dataType.getNature() == FormatType.ENUMERATION && !isListed(dataType, value)) {
			code = ControlMessages.VALUE_NOT_LISTED;
		} else if (dataType.getRegexp() != null && !value.matches(dataType.getRegexp())) {
			code = ControlMessages.WRONG_FORMAT;
		}
		if (code != null) {
			report.log(new Anomaly(field.getLineNumber(), field.getId(), category.getName(), value, code,
					controlMessages.getMessage(code, value, dataType.getRegexp()), category.getUsage() == Usage.MANDATORY));
		}
	}

	private static boolean isListed(DataType dataType, String value) {
		for (Value listed : dataType.getValues()) {
			if (listed.getId().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private void checkMandatoryRubrics(ISousGroupe instance) {
		SubGroup subGroup = (SubGroup) bundleIndex.getElementOfTag(instance.getClass().getSimpleName());
		Set<String> present = new HashSet<String>();
		for (EObject child : instance.eContents()) {
			present.add(child.getClass().getSimpleName());
		}
		for (EObject child : subGroup.eContents()) {
			if (child instanceof Category && ((Category) child).getUsage() == Usage.MANDATORY
					&& !present.contains(BundleIndex.toXmlTag(((Category) child).getFullQualifiedId()))) {
				Category category = (Category) child;
				report.log(new Anomaly(instance.getFirstLine(), category.getFullQualifiedId(), category.getName(), null,
						ControlMessages.MISSING_MANDATORY, controlMessages.getMessage(ControlMessages.MISSING_MANDATORY,
								category.getFullQualifiedId(), subGroup.getFullQualifiedId()), true));
			}
		}
	}

	/**
	 * Gives a context to each declaration instance and to each sub-group instance below one, and
	 * maps the line of each rubric to the context of its sub-group instance (the root outside).
	 */
	private NavigableMap<Integer, Context> getContextsByLine(CoveringMessage message) {
		Context root = report.getReport().getRootContext();
		NavigableMap<Integer, Context> contextsByLine = new TreeMap<Integer, Context>();
		Map<EObject, Context> contexts = new HashMap<EObject, Context>();
		contexts.put(message, root);
		int rank = 0;
		for (TreeIterator<EObject> iterator = message.eAllContents(); iterator.hasNext();) {
			EObject object = iterator.next();
			Context parent = contexts.get(object.eContainer());
			if (object instanceof ISousGroupe) {
				boolean declaration = ((SubGroup) bundleIndex.getElementOfTag(object.getClass().getSimpleName()))
						.isDeclarationSubGroup();
				Context context = parent;
				if (declaration || parent != root) {
					context = new Context(declaration ? ++rank : parent.getRank(), ((ISousGroupe) object).getFirstLine());
					parent.getContextChildren().add(context);
				}
				contexts.put(object, context);
			} else {
				contextsByLine.put(((IRubrique<?>) object).getLine(), parent);
			}
		}
		return contextsByLine;
	}
}

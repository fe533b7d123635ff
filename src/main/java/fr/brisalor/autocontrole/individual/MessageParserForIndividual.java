package fr.brisalor.autocontrole.individual;

import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.autocontrol.registry.IIndividualFieldRegistry;
import fr.brisalor.saturne.validator.conversion.xml.BlockDeclarationAnnotation;
import fr.brisalor.saturne.validator.message.DeclarationMessageBlock;
import fr.brisalor.saturne.validator.message.MessageBlock;
import fr.brisalor.saturne.validator.message.MessageField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean used to parse all blocks and find individual nodes in an
 * {@link MessageBlock}. Each individual descriptor can be get and filled with
 * a previous chosen rubric
 * 
 */
public class MessageParserForIndividual {

	// full qualified id of an individual block
	private final String individualContextClassFQId;

	// map for all individual
	private Map<Integer, IndividualInformationDescriptor> fieldLineNumberToIndividualDescriptorMap;

	// descriptor filled while parsing blocks
	private IndividualInformationDescriptor currentIndividualDescriptor;


	// when a line is mapped with an individual, we add the field line for a
	// quick fill of each individual
	private final List<String> individualFieldsFullQualifiedIdList;

	private final List<Anomaly> anomalies;


	private Map<Integer, String> declarationRankToDeclarationNature;
	private Integer declarationRank;
	private Integer index;

	private int nbIndividualBlocks;

	/**
	 * constructor with individual context, the block from where we start the
	 * scan and the fieldChosen vector for copying data among all individuals of
	 * a chosen type
	 * 
	 * @param rootMessageBlock
	 *            the block from where to start (a subgroup in our case)
	 * @param contextClassFQId
	 *            the full qualified id of an individual block
	 * @param chosenIndividualFields
	 *            the list of individual field we already chose
	 * @param theAnomalies the anomalies
	 */
	public MessageParserForIndividual(MessageBlock rootMessageBlock, String contextClassFQId,
			List<IIndividualFieldRegistry> chosenIndividualFields, List<Anomaly> theAnomalies) {

		// Only the anomaly list is checked. handleAllIndividuals also calls equals on
		// contextClassFQId and reads the root block, so both must be non-null as well.
		if (theAnomalies == null) {
			throw new IllegalArgumentException(getClass()
					.getSimpleName() + " : Some parameters must not be null.");
		}

		anomalies = theAnomalies;

		individualContextClassFQId = contextClassFQId;
		individualFieldsFullQualifiedIdList = new ArrayList<String>();
		declarationRankToDeclarationNature = new HashMap<Integer, String>();
		fieldLineNumberToIndividualDescriptorMap = new HashMap<Integer, IndividualInformationDescriptor>();

		nbIndividualBlocks = 0;
		declarationRank = 0;
		index = 0;

		// A null list means no field values are captured, but field lines are still mapped to
		// their individual. Registry ids that are null are skipped.
		if (chosenIndividualFields != null) {
			for (IIndividualFieldRegistry iFieldRegistry : chosenIndividualFields) {
				if (iFieldRegistry.getFirstRubiqueFullQualifiedId() != null) {
					individualFieldsFullQualifiedIdList.add(iFieldRegistry.getFirstRubiqueFullQualifiedId());
				}
				if (iFieldRegistry.getSecondRubiqueFullQualifiedId() != null) {
					individualFieldsFullQualifiedIdList.add(iFieldRegistry.getSecondRubiqueFullQualifiedId());
				}
			}
		}
		// Parsing runs inside the constructor, after all maps and counters are initialised, so the
		// getters are filled as soon as construction returns.
		handleAllIndividuals(rootMessageBlock);
	}

	public int getNbIndividualBlocks() {
		return nbIndividualBlocks;
	}

	/**
	 * handle a recursive call with a block which is (or not) a subGroup. For
	 * each subGroup, each individual is added to a map <lineNumberIndividual,
	 * Individual> In this map, lineNumberIndividual is same for each element of
	 * a block
	 * 
	 * @param messageBlock
	 *            the top
	 */
	private void handleAllIndividuals(MessageBlock messageBlock) {
		// if its an init of a individual, we create its descriptor, with the
		// line number
		if (individualContextClassFQId.equals(messageBlock.getStandardBlock().getFullQualifiedId())) {
			nbIndividualBlocks++;
			currentIndividualDescriptor = new IndividualInformationDescriptor();
			currentIndividualDescriptor.setRankInDeclaration(declarationRank);
			currentIndividualDescriptor.setStartLine(messageBlock.getFirstLine());
			currentIndividualDescriptor.setBlock(messageBlock);
		}

		// if its a declaration block (all declaration like attestation modif
		// carriere are managed)
		if (messageBlock instanceof DeclarationMessageBlock) {
			// Declarations are numbered in traversal order starting at 1, so the first declaration
			// block met gets key 1.
			index++;
			declarationRank = index;
			DeclarationMessageBlock declarationMessageBlock = (DeclarationMessageBlock) messageBlock;
			String name = getDeclarationName(declarationMessageBlock);
			declarationRankToDeclarationNature.put(index, name);
		}

		// there is no current individual -> we are outside individual, just one
		// more depth
		if (currentIndividualDescriptor == null) {
			// Outside any individual the whole tree is walked, whatever the anomalies are.
			List<List<MessageBlock>> allChildren = messageBlock.getChildren();
			for (List<MessageBlock> children : allChildren) {
				for (MessageBlock messageBlockChild : children) {
					handleAllIndividuals(messageBlockChild);
				}
			}
		}
		// we are in an individual
		else {
			// detect if descriptor concerned by an anomaly
			// subgroup and all the children of an element may contain an
			// anomaly, in this case
			// we entirely add them in the individual

			int lastLineNumber = computeLastLineNumber(messageBlock);
			// The range starts at the individual's first line, not this block's, so a block is
			// kept whenever any anomaly lies between the individual start and the block's last
			// line. Example: individual at line 10, block covering lines 13 to 14, anomaly on line
			// 12: the block is kept.
			if (isIndividualConcernedByAnomaly(currentIndividualDescriptor.getStartLine(), lastLineNumber)) {
				List<MessageField<?>> fields = messageBlock.getFields();
				for (MessageField<?> messageField : fields) {
					// add element to individual descriptor by its line number
					fieldLineNumberToIndividualDescriptorMap.put(messageField.getFieldLocalizer().getLineNumber(),
							currentIndividualDescriptor);

					if (individualFieldsFullQualifiedIdList.contains(messageField.getStandardField()
							.getFullQualifiedId())) {
						// If the same rubric appears several times in one individual, the last
						// value read wins.
						currentIndividualDescriptor.getFieldFullQualifiedIdToValueMap().put(
								messageField.getStandardField().getFullQualifiedId(),
								messageField.getOriginalValueAsString());
					}
				}
				List<List<MessageBlock>> allChildren = messageBlock.getChildren();
				for (List<MessageBlock> children : allChildren) {
					for (MessageBlock messageBlockChild : children) {
						handleAllIndividuals(messageBlockChild);
					}
				}
			}
		}

		// The reset happens only after the subtree has been walked, so every block below the
		// individual is attributed to it. Blocks after it are scanned as outside.
		if (individualContextClassFQId.equals(messageBlock.getStandardBlock().getFullQualifiedId())) {
			// iteration on children is finished, we no longer are in an
			// individual block
			currentIndividualDescriptor = null;
		}
	}

	/**
	 * find name of an declaration nature like "attestation ms"
	 * 
	 * @param declarationMessageBlock
	 *            the declaration block
	 * @return the nature name
	 */
	private String getDeclarationName(DeclarationMessageBlock declarationMessageBlock) {
		// Returns an empty name when no BlockDeclarationAnnotation is present. If there are
		// several, the last one wins.
		String name = "";
		for (Object annotation : declarationMessageBlock.getAnnotations()) {
			if (annotation instanceof BlockDeclarationAnnotation) {
				name = ((BlockDeclarationAnnotation) annotation).getDeclaration().getName();
			}
		}
		return name;
	}

	/**
	 * in order to know if a block may contain an anomaly, we compute last line
	 * number for each block whether it is a final block or not
	 * 
	 * @param messageBlock
	 *            the block
	 * @return the last line number of the block
	 */
	private int computeLastLineNumber(MessageBlock messageBlock) {

		int lastLineNumber = doComputeLastLineNumber(messageBlock);
		// -1 means the block has no child blocks, so its own last field is used instead. A block
		// with no fields makes get(size - 1) throw IndexOutOfBoundsException.
		if (lastLineNumber == -1) {
			lastLineNumber = messageBlock.getFields().get(messageBlock.getFields().size() - 1).getFieldLocalizer()
					.getLineNumber();
		}
		return lastLineNumber;
	}

	/**
	 * for all childrens of the parameter, we search both for the last field of
	 * this block, and for last line number of children message block
	 * 
	 * @param messageBlock
	 *            the block
	 * @return the last line number of the block
	 */
	private int doComputeLastLineNumber(MessageBlock messageBlock) {
		// -1 is the "no child block" marker that computeLastLineNumber tests for.
		int lastLineNumber = -1;
		List<List<MessageBlock>> children = messageBlock.getChildren();
		for (List<MessageBlock> list : children) {
			if (list != null && !list.isEmpty()) {

				for (MessageBlock messageBlockTemp : list) {
					if (messageBlockTemp != null) {
						// This is the last field of the last child visited, which assumes the
						// children lists are in line order.
						lastLineNumber = messageBlockTemp.getFields().get(messageBlockTemp.getFields().size() - 1)
								.getFieldLocalizer().getLineNumber();
					}
					// compute the last line for this block
					int tempLineNumber = doComputeLastLineNumber(messageBlockTemp);
					if (tempLineNumber != -1) {
						lastLineNumber = tempLineNumber;
					}
				}
			}
		}

		return lastLineNumber;
	}

	/**
	 * return true if the parameter block, given by a range of line number,
	 * contains an anomaly
	 * 
	 * @param startLineNumber
	 *            the start line number
	 * @param endLineNumber
	 *            the end line number
	 * @return true if the parameter block contains an anomaly
	 */
	private boolean isIndividualConcernedByAnomaly(int startLineNumber, int endLineNumber) {
		// Both bounds are inclusive. With range 10 to 14, anomalies on line 10 or line 14 both
		// match. An empty anomaly list always gives false, so nothing inside an individual is
		// mapped.
		for (Anomaly anomaly : anomalies) {
			if (endLineNumber >= anomaly.getFieldLocalizer().getLineNumber()
					&& startLineNumber <= anomaly.getFieldLocalizer().getLineNumber()) {
				return true;
			}
		}
		return false;
	}

	public Map<Integer, IndividualInformationDescriptor> getFieldLineNumberToIndividualDescriptorMap() {
		return fieldLineNumberToIndividualDescriptorMap;
	}

	public Map<Integer, String> getRankDeclarationToDeclarationNatureMap() {
		return declarationRankToDeclarationNature;
	}



}

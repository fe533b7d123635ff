/* Stand-in for the maker's covering message: the root that holds the sub-groups of a message. */
package fr.brisalor.norme.common.validation;

import fr.brisalor.n4ds.structure.ModelObject;

public class CoveringMessage extends ModelObject {
}

/* Stand-in for the demo norm's generated message binding: the sub-group S21.G00.05. */
package fr.brisalor.norme.demo.message;

import fr.brisalor.norme.common.validation.AbstractSousGroupe;

public class S21_G00_05 extends AbstractSousGroupe {
}

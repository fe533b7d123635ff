/* Stand-in for the demo norm's generated message binding: the rubric S21.G00.30.004. */
package fr.brisalor.norme.demo.message;

import fr.brisalor.norme.common.validation.AbstractRubrique;

public class S21_G00_30_004 extends AbstractRubrique {
}

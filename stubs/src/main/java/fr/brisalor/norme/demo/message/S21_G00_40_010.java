/* Stand-in for the demo norm's generated message binding: the rubric S21.G00.40.010. */
package fr.brisalor.norme.demo.message;

import fr.brisalor.norme.common.validation.AbstractRubrique;

public class S21_G00_40_010 extends AbstractRubrique {
}

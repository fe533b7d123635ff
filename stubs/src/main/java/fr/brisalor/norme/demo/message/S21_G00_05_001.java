/* Stand-in for the demo norm's generated message binding: the rubric S21.G00.05.001. */
package fr.brisalor.norme.demo.message;

import fr.brisalor.norme.common.validation.AbstractRubrique;

public class S21_G00_05_001 extends AbstractRubrique {
}

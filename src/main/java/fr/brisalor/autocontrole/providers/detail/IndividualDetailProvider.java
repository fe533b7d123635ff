/*
 * Builds the detail text for a selected norm item. A rubrique becomes a three-row table of line
 * number, label and value, optionally followed by anomaly text framed between separator lines. A
 * sub-group reuses the sub-group formatter of a NormeDetailProvider, filled with label-provider
 * columns 2, 3 and 4. Any other selection gives an empty string.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.Messages;
import fr.brisalor.autocontrole.providers.NormeLabelProvider;
import fr.brisalor.norme.common.validation.IRubrique;
import fr.brisalor.norme.common.validation.ISousGroupe;

/**
 * Cette classe permet de récuperer le texte d'un "IRubrique", qui a pour type
 * générique un bean.
 */
public class IndividualDetailProvider
{

  private DetailTableFormatter rubriqueFormatter;
  private NormeDetailProvider normeDetailProvider;

  /**
   * Constructeur
   */
  public IndividualDetailProvider()
  {
    initRubriqueFormatter();
    this.normeDetailProvider = new NormeDetailProvider();
  }

  private void initRubriqueFormatter()
  {
    rubriqueFormatter = new DetailTableFormatter();

    // These three titles match the three addValue calls in getTextRubrique, and
    // prepareValueLineSeparator must come after the last title.
    rubriqueFormatter
          .addTitle(Messages.SalarieDetailProvider_1)
          .addTitle(Messages.SalarieDetailProvider_2)
          .addTitle(Messages.SalarieDetailProvider_3)
          .prepareValueLineSeparator();

  }

  /**
   * @param selectedObject
   *          l'objet selectionné
   * @param anomalie
   *          correspondant à la selection, permet de savoir si le contexte est
   *          individuel.
   */
  public String getText(Object selectedObject, String anomalie)
  {

    if (selectedObject instanceof IRubrique<?>)
    {
      IRubrique<?> selectedRubrique = (IRubrique<?>) selectedObject;
      return getTextRubrique(selectedRubrique, anomalie);
    }
    else if (selectedObject instanceof ISousGroupe)
    {
      NormeLabelProvider normeLabelProvider = new NormeLabelProvider();
      normeLabelProvider.getText(selectedObject,
            0);
      // razValue clears the shared formatter's previous values so the three new ones line up with
      // its titles; printTable throws if their counts differ.
      return this.normeDetailProvider.getSousGroupFormatter()
            .razValue()
            .addValue(normeLabelProvider.getText(selectedObject,
                  2))
            .addValue(normeLabelProvider.getText(selectedObject,
                  3))
            .addValue(normeLabelProvider.getText(selectedObject,
                  4))
            .printTable();

    }
    else
    {
      return "";
    }

  }

  private String getTextRubrique(IRubrique<?> selectedObject, String anomalie)
  {

    NormeLabelProvider normeLabelProvider = new NormeLabelProvider();

    rubriqueFormatter
          .razValue()
          .addValue(String.valueOf(selectedObject.getLine()))
          .addValue(
                normeLabelProvider
                      .getText(
                            selectedObject,
                            0))
          .addValue(selectedObject.getValueAsString());

    // Null or empty anomaly text adds no bordered part, so no separator lines are printed.
    if (anomalie != null && !"".equals(anomalie))
    {
      rubriqueFormatter.addValueBordered(anomalie);
    }

    return rubriqueFormatter.printTable();
  }

}

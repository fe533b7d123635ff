package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.Messages;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.FormatType;
import fr.brisalor.n4ds.structure.Value;

/**
 * Shared helpers that print nature details through a formatter without titles, so only name/value
 * pairs are output.
 */
public abstract class CommonDetailProvider
{


  /**
   * Retourne le texte listant les valeurs de la nature si la nature de la
   * catégorie est de type enum, une chaîne vide sinon.
   *
   * @param natureContentFormatter
   * @param anomalyCategory
   */
  protected String getEnumValues(DetailTableFormatter natureContentFormatter,
        Category anomalyCategory)
  {
    // The reset happens before the nature test, so the formatter is emptied even when an empty
    // string is returned.
    natureContentFormatter.razValue();

    if (anomalyCategory != null
          && anomalyCategory.getDataType()
                .getNature() == FormatType.ENUMERATION)
    {
      // Header pair with an empty value, followed by one "id : name" line per enumeration value.
      natureContentFormatter.addListOfValue(
            Messages.AnomalieDetailProvider_11, "");

      for (Value value : anomalyCategory.getDataType().getValues())
      {
        natureContentFormatter.addListOfValue(value.getId(), value.getName());
      }

      return natureContentFormatter.printTable();
    }
    return "";
  }

  /**
   * Retourne le texte contenant la description d'un référentiel externe, une
   * chaîne vide sinon.
   *
   * @param natureContentFormatter
   * @param anomalyCategory
   */
  protected String getExternalDescription(
        DetailTableFormatter natureContentFormatter, Category anomalyCategory)
  {
    if (anomalyCategory != null
          && anomalyCategory.getDataType()
                .getNature()
          == FormatType.EXTERNAL_REFERENTIAL)
    {
      // The reset happens only when the nature matches. Otherwise the formatter keeps whatever the
      // previous call left.
      natureContentFormatter.razValue();

      natureContentFormatter.addListOfValue(
            Messages.AnomalieDetailProvider_12, anomalyCategory.getDataType()
                  .getDescription());
      return natureContentFormatter.printTable();
    }
    return "";
  }

}

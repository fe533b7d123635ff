/*
 * Builds the plain-text detail shown for a selected anomaly by stacking up to three blocks, each
 * made with a DetailTableFormatter. The first block lists eight label-provider columns and the
 * translated nature of the anomaly's norm category. The second appears only for individual-context
 * anomalies and shows one value per individual field from the bundle's message descriptor. The
 * last lists enumeration values or an external referential description for that category. Each
 * formatter gets its titles and padding once in the constructor and is reset with razValue before
 * each use, so every call to getText overwrites the previous selection's values.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.IMessageUIDescriptor;
import fr.brisalor.autocontrole.Messages;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.BundleHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.n4ds.structure.Category;
import fr.brisalor.n4ds.structure.Element;
import fr.brisalor.norme.common.validation.report.custom.impl.Anomaly;
import fr.brisalor.norme.validator.autocontrol.registry.IIndividualFieldRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;

public class AnomalieDetailProvider extends CommonDetailProvider
{

  /**
   * Holds eight titles, matched by the eight values added in getFormatDetailAnomalie; changing one
   * list without the other makes printTable throw.
   */
  private DetailTableFormatter anomalieFormatter;
  /**
   * The first title pairs with the empty placeholder value added first in getIndividualDetail. The
   * remaining titles are the individual field labels, read once at construction.
   */
  private DetailTableFormatter individualFormatter;
  /**
   * Has no titles, so its table prints only the name/value pairs added by getEnumValues or
   * getExternalDescription.
   */
  private DetailTableFormatter natureContentFormatter;

  private AnomalieLabelProvider anomalieLabelProvider = new AnomalieLabelProvider();

  public AnomalieDetailProvider()
  {
    initAnomalieFormatter();
    initIndividualFormatter();
    initCategoryFormatter();
  }

  private void initCategoryFormatter()
  {
    natureContentFormatter = new DetailTableFormatter();
    // This call is needed even with no titles, because printTable throws when the separator list
    // was never built.
    natureContentFormatter.prepareValueLineSeparator();
  }

  private void initAnomalieFormatter()
  {
    anomalieFormatter = new DetailTableFormatter();

    // Padding before " : " is computed from the longest title when prepareValueLineSeparator runs,
    // so that call must stay after every addTitle. For example, titles of length 12 and 7 give the
    // shorter one 5 spaces of padding.
    anomalieFormatter
          .addTitle(Messages.AnomalieDetailProvider_10)
          .addTitle(Messages.AnomalieDetailProvider_9)
          .addTitle(Messages.AnomalieDetailProvider_0)
          .addTitle(Messages.AnomalieDetailProvider_1)
          .addTitle(Messages.AnomalieDetailProvider_2)
          .addTitle(Messages.AnomalieDetailProvider_3)
          .addTitle(Messages.AnomalieDetailProvider_4)
          .addTitle(Messages.AnomalieDetailProvider_13)
          .prepareValueLineSeparator();

  }

  private void initIndividualFormatter()
  {
    individualFormatter = new DetailTableFormatter();

    individualFormatter
          .addTitle(Messages.AnomalieDetailProvider_14);

    // Gestion de la partie individuelle.
    if (BundleHelper.instance != null)
    {
      IMessageUIDescriptor messageDescriptor = BundleHelper.instance
            .getMessageDescriptor();
      if (messageDescriptor != null)
      {
        if (messageDescriptor.getIndividualFields() != null)
        {
          // ajout des titres pour les champs "individuels"
          for (IIndividualFieldRegistry contextDescription : BundleHelper.instance
                .getMessageDescriptor().getIndividualFields())
          {
            individualFormatter.addTitle(contextDescription.getLabel());
          }
        }
      }
    }

    individualFormatter
          .prepareValueLineSeparator();
  }

  public String getText(Object selectedObject)
  {

    if (selectedObject instanceof Anomaly)
    {
      return getTextContextAnomaly((Anomaly) selectedObject);
    }
    else
    {
      // Any selection other than an Anomaly yields an empty detail.
      return "";
    }

  }

  private String getTextContextAnomaly(Anomaly anomaly)
  {

    Category anomalyCategory = getAnomalyCategory(anomaly);

    String formatDetailAnomalie = getFormatDetailAnomalie(anomaly,
          anomalyCategory);

    // Ajout de la partie individu.
    formatDetailAnomalie += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;

    String individualDetail = getIndividualDetail(anomaly, formatDetailAnomalie);
    formatDetailAnomalie += individualDetail;

    // A closing separator is added only when the individual block was printed, that is, for an
    // individual-context anomaly.
    if (!"".equals(individualDetail))
    {
      formatDetailAnomalie += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;
    }

    formatDetailAnomalie = getEnumOrExternalContent(anomalyCategory,
          formatDetailAnomalie);
    return formatDetailAnomalie;
  }

  protected Category getAnomalyCategory(Anomaly anomaly)
  {
    // With no matching norm element the category is null. That leaves the nature cell empty and
    // suppresses the enumeration and external blocks.
    EObject element = MessageFile.eINSTANCE.getNormeElt(anomaly);
    if (element != null)
    {
      // récupération de la nature

      Element selectedRubrique = (Element) element;

      // Assumes the norm element is an Element whose target is a Category; any other type raises
      // ClassCastException.
      return (Category) selectedRubrique.getTarget();
    }
    return null;
  }

  private String getEnumOrExternalContent(Category anomalyCategory,
        String formatDetailAnomalie)
  {
    // Both helpers share natureContentFormatter, but each prints its table into a string before
    // the next reset. A nature is either ENUMERATION or EXTERNAL_REFERENTIAL, so at most one of
    // the two strings is non-empty.
    String enumDetails = getEnumValues(natureContentFormatter, anomalyCategory);
    String externalDetails = getExternalDescription(natureContentFormatter,
          anomalyCategory);

    formatDetailAnomalie += enumDetails;
    formatDetailAnomalie += externalDetails;

    if (!"".equals(enumDetails) || !"".equals(externalDetails))
    {
      formatDetailAnomalie += DetailTableFormatter.LINE_SEPARATOR + DetailTableFormatter.NEWLINE;
    }
    return formatDetailAnomalie;
  }

  private String getIndividualDetail(Anomaly anomaly,
        String formatDetailAnomalie)
  {
    // Ajout de la partie individu.
    if (AnomalyHelper.isIndividualContext(anomaly))
    {
      // Clearing keeps the titles and padding but drops the previous anomaly's values, so the
      // value count starts from zero.
      individualFormatter.razValue();

      // Placeholder for the first title, which has no per-anomaly value.
      individualFormatter.addValue("");

      // Gestion de la partie individuelle.
      if (BundleHelper.instance.getMessageDescriptor()
            .getIndividualFields() != null)
      {

        for (IIndividualFieldRegistry contextDescription : BundleHelper.instance
              .getMessageDescriptor().getIndividualFields())
        {
          String individualValue = "";
          String individualValueFirstPart = AnomalyHelper.getIndividualValue(
                anomaly,
                contextDescription.getFirstRubiqueFullQualifiedId());
          // A missing value is logged rather than thrown and leaves the cell empty, so the table
          // still prints.
          if (individualValueFirstPart == null)
          {
            AutoCtrlException autoCtrlException = new AutoCtrlException(
                  ExceptionKind.ERROR_NO_VALUE_FOR_INDIVIDUAL_FIELD,
                  contextDescription.getFirstRubiqueFullQualifiedId(),
                  contextDescription.getLabel());
            autoCtrlException.printStackTrace();
            Activator.log(new Status(IStatus.ERROR,
                  Activator.PLUGIN_ID, autoCtrlException.getMessage(),
                  autoCtrlException));
          }
          else
          {
            individualValue = individualValueFirstPart;
          }

          // The second part is optional. With first "123" and second "45" the cell reads "123/45";
          // with only the second found it reads "/45".
          if (contextDescription.getSecondRubiqueFullQualifiedId() != null)
          {
            String individualValueSecondPart = AnomalyHelper
                  .getIndividualValue(anomaly, contextDescription
                        .getSecondRubiqueFullQualifiedId());

            if (individualValueSecondPart == null)
            {
              AutoCtrlException autoCtrlException = new AutoCtrlException(
                    ExceptionKind.ERROR_NO_VALUE_FOR_INDIVIDUAL_FIELD,
                    contextDescription.getSecondRubiqueFullQualifiedId(),
                    contextDescription.getLabel());
              autoCtrlException.printStackTrace();
              Activator.log(new Status(IStatus.ERROR,
                    Activator.PLUGIN_ID, autoCtrlException.getMessage(),
                    autoCtrlException));
            }
            else
            {
              individualValue += "/" + individualValueSecondPart;
            }
          }

          // Adds one value per field, in the same order as the titles added at construction. A
          // field list that changed size since then makes addValue or printTable throw.
          individualFormatter.addValue(individualValue);
        }
      }

      return individualFormatter.printTable();
    }
    return "";
  }

  /**
   * Translate nature
   *
   * @param selectedObject
   * @return
   */
  private String getNatureTranslation(Category selectedObject)
  {
    if (selectedObject != null)
    {
      // Maps four known nature names to their translated labels; any other name is shown
      // unchanged.
      String oldValue = selectedObject.getDataType().getNature().getName();
      if (Messages.NormeDetailTranslateNatureKey_0.equals(oldValue))
      {
        return Messages.NormeDetailTranslateNatureValue_0;
      }
      if (Messages.NormeDetailTranslateNatureKey_1.equals(oldValue))
      {
        return Messages.NormeDetailTranslateNatureValue_1;
      }
      if (Messages.NormeDetailTranslateNatureKey_2.equals(oldValue))
      {
        return Messages.NormeDetailTranslateNatureValue_2;
      }
      if (Messages.NormeDetailTranslateNatureKey_3.equals(oldValue))
      {
        return Messages.NormeDetailTranslateNatureValue_3;
      }

      return oldValue;
    }
    else
    {
      // A null category, meaning no norm element, gives an empty nature cell.
      return "";
    }
  }

  private String getFormatDetailAnomalie(Anomaly selectedObject,
        Category anomalyCategory)
  {
    // Values must follow the title order set in initAnomalieFormatter, and the numbers are
    // anomalieLabelProvider column indexes. The sixth cell joins columns 5 and 6 with a space, so
    // "A" and "B" become "A B". A null single-column text becomes an empty cell.
    return anomalieFormatter
          .razValue()
          .addValue(
                anomalieLabelProvider.getText(
                      9, selectedObject))
          .addValue(
                anomalieLabelProvider.getText(
                      10,
                      selectedObject))
          .addValue(
                anomalieLabelProvider.getText(
                      1, selectedObject))
          .addValue(
                anomalieLabelProvider.getText(
                      2, selectedObject))
          .addValue(
                anomalieLabelProvider.getText(
                      4, selectedObject))
          .addValue(
                anomalieLabelProvider
                      .getText(
                            5,
                            selectedObject)
                      + " "
                      + anomalieLabelProvider.getText(
                            6,
                            selectedObject))
          .addValue(
                anomalieLabelProvider.getText(
                      7, selectedObject))
          .addValue(getNatureTranslation(anomalyCategory)).printTable();
  }

}

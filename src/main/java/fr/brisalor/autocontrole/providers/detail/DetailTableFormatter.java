package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Permet de remplir une vue de détail avec des labels et valeurs
 */
public class DetailTableFormatter
{

  public static final String SEPARATOR = " : ";

  public static final String LINE_SEPARATOR = "---------------------------------------------------";

  public static final String NEWLINE = "\n";

  public static final String NEWLINE_REGEXP = "\\n";

  /**
   * Titles and their padding are set once. razValue clears only the value lists, so one prepared
   * instance is reused for every selection.
   */
  private List<String> titleList = new ArrayList<String>();
  private List<String> valueList = new ArrayList<String>();
  private List<String> valueSeparatorList;
  private List<String> valueBorderedList = new ArrayList<String>();
  private List<List<String>> listOfvalueList;
  private int maxTitleSize;
  private String strReplaceNewLine;
  private List<String> valueNoBorderedList = new ArrayList<String>();

  /**
   * Constructeur
   */
  public DetailTableFormatter()
  {
    listOfvalueList = new ArrayList<List<String>>();

    maxTitleSize = 0;
  }

  /**
   * Ajout d'un titre
   *
   * @param title
   * @return
   */
  public DetailTableFormatter addTitle(String title)
  {
    titleList.add(title);
    // maxTitleSize drives both the padding and the continuation indent. A null title throws here.
    maxTitleSize = Math.max(maxTitleSize, title.length());
    return this;
  }

  /**
   * Ajout d'une valeur encadrée, sans association avec un titre
   *
   * @param value
   * @return
   */
  public DetailTableFormatter addValueBordered(String value)
  {
    valueBorderedList.add(value);
    return this;
  }

  /**
   * Ajout d'un couple nom / valeur à la liste de valeurs.
   *
   * @param name
   * @param value
   * @return
   */
  public DetailTableFormatter addListOfValue(String name, String value)
  {
    List<String> couple = new ArrayList<String>();
    couple.add(name);
    couple.add(value);
    listOfvalueList.add(couple);
    return this;
  }

  /**
   * Ajout des separateurs de lignes
   *
   * @return
   */
  public DetailTableFormatter prepareValueLineSeparator()
  {
    // on calcule le strReplaceNewLine
    computeStrReplaceNewLine();

    // One padding string per title, indexed like titleList. A title added after this call has no
    // entry, and printTable then fails on get(i).
    valueSeparatorList = new ArrayList<String>();
    for (String title : titleList)
    {
      // Takes maxTitleSize - title.length() spaces after the leading newline. For example, a
      // longest title of 10 and a title of 6 give 4 spaces, so every " : " lines up.
      valueSeparatorList.add(strReplaceNewLine
            .substring(
                  NEWLINE.length(), maxTitleSize - title.length()
                        + NEWLINE.length()));
    }
    return this;
  }

  /**
   * Supprime les anciennes valeurs
   *
   * @return
   */
  public DetailTableFormatter razValue()
  {
    // Titles and separators are kept, so prepareValueLineSeparator need not be called again.
    valueList = new ArrayList<String>();
    valueBorderedList = new ArrayList<String>();
    listOfvalueList = new ArrayList<List<String>>();
    valueNoBorderedList = new ArrayList<String>();
    return this;
  }

  /**
   * Ajout de la valeur associée au titre
   *
   * @param value
   * @return
   */
  public DetailTableFormatter addValue(String value)
  {
    // A null value is stored as an empty string, so its title still gets a line.
    if (value == null)
    {
      // Permet de gérer les cas ou il n'y a pas de valeur.
      valueList.add("");
    }
    else
    {
      // A non-null value beyond the number of titles is rejected at once, instead of being caught
      // later by printTable.
      if (valueList.size() == titleList.size())
      {
        throw new AutoCtrlException(
              ExceptionKind.ERROR_FORMATER_INI_CANNOT_ADD_VALUE,
              value, titleList.size());
      }
      valueList.add(value);
    }
    return this;
  }

  /**
   * Builds a newline followed by maxTitleSize + 3 spaces, the width of the longest title plus " :
   * ". For example, a longest title of 10 gives a newline and 13 spaces.
   */
  private void computeStrReplaceNewLine()
  {
    String strReplaceNewLine = "";
    for (int i = 0; i < maxTitleSize; i++)
    {
      strReplaceNewLine += " ";
    }

    for (int i = 0; i < SEPARATOR.length(); i++)
    {
      strReplaceNewLine += " ";
    }

    this.strReplaceNewLine = NEWLINE
          + strReplaceNewLine;

  }

  /**
   * Permet d'afficher la liste des titres et les valeurs associées
   *
   * @return un String avec le contenu formaté
   */
  public String printTable()
  {

    // prepareValueLineSeparator must have been called, or the padding list is null.
    if (valueSeparatorList == null)
    {
      throw new AutoCtrlException(
            ExceptionKind.ERROR_FORMATER_INI_NOT_PREPARE_METHOD_EXECUTED,
            "titre", titleList.size(), "value", valueList.size());
    }

    // Every title needs exactly one value.
    if (titleList.size() != valueList.size())
    {
      throw new AutoCtrlException(
            ExceptionKind.ERROR_FORMATER_INI_NOT_EQUAL_LIST_SIZE,
            "titre", titleList.size(), "value", valueList.size());
    }

    StringBuffer result = new StringBuffer();

    // partie non encadrée
    for (int i = 0; i < titleList.size(); i++)
    {
      result.append(titleList.get(i));
      result.append(valueSeparatorList.get(i));
      result.append(SEPARATOR);
      result.append(formatNewLineInValue(valueList.get(i)));
      result.append(NEWLINE);
    }

    // The bordered block is framed by separator lines only when it has entries, so an empty block
    // adds nothing.
    if (valueBorderedList.size() > 0)
    {
      result.append(LINE_SEPARATOR);
      result.append(NEWLINE);
    }

    // partie encadrée
    for (String valueBorder : valueBorderedList)
    {
      result.append(valueBorder);
      result.append(NEWLINE);
    }

    if (valueBorderedList.size() > 0)
    {
      result.append(LINE_SEPARATOR);
      result.append(NEWLINE);
    }

    // sans séparateur
    for (String valueBorder : valueNoBorderedList)
    {
      result.append(valueBorder);
      result.append(NEWLINE);
    }

    // partie liste de valeur
    for (List<String> couple : listOfvalueList)
    {
      result.append(couple.get(0));
      result.append(SEPARATOR);
      result.append(couple.get(1));
      result.append(NEWLINE);
    }

    return result.toString();
  }

  private String formatNewLineInValue(String value)
  {
    if (value == null)
    {
      return "";
    }
    // Each newline inside a value is followed by the indent, so continuation lines start under the
    // value column.
    return value.replaceAll(NEWLINE_REGEXP, strReplaceNewLine);
  }

  /**
   * Lines added here are printed after the bordered block and before the name/value pairs, with no
   * frame.
   */
  public void addValueNoBordered(String value)
  {
    valueNoBorderedList.add(value);

  }

}

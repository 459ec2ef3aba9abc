package org.garvomex.standoff.parsers;

import org.garvomex.xml.XMLName;

public abstract class Configuration
{
  /**
   * XMLName of the struct element
   */
  public XMLName STRUCT;
  /**
   * XMLName of the type attribute
   */
  public XMLName TYPE;
  /**
   * XMLName of the from attribute
   */
  public XMLName FROM;
  /**
   * XMLName of the to attribute
   */
  public XMLName TO;
  /**
   * XMLName of the feat element
   */
  public XMLName FEAT;
  /**
   * XMLName of the name attribute
   */
  public XMLName NAME;
  /**
   * XMLName of the value attibute
   */
  public XMLName VALUE;

  public boolean isStructure(XMLName name)
  {
    // Subclasses must set all seven names in their constructor. A null STRUCT or FEAT makes this
    // throw NullPointerException.
    return STRUCT.equals(name);
  }

  public boolean isFeature(XMLName name)
  {
    return FEAT.equals(name);
  }
  
  public static Configuration getANCConfiguration()
  {
    return new ANCConfiguration();
  }

  /**
   * ParserPool treats only ANCConfiguration as XCES, so this sets its isXCES to false.
   */
  public static Configuration getGrafConfiguration()
  {
    return new GrafConfiguration();
  }
}

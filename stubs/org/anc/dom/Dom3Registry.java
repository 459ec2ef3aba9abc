// Stand-in for the org.anc utility library's Dom3Registry, which no registry serves. Written from
// its callers in this project; it hands on to Xerces's own XML Schema loader.
package org.anc.dom;

import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xs.XSModel;

/**
 * Gives access to the DOM Level 3 schema loading of Xerces.
 */
public class Dom3Registry
{
  private static final Dom3Registry instance = new Dom3Registry();

  public static Dom3Registry getInstance()
  {
    return instance;
  }

  /**
   * The schema model of the XML Schema at uri, or null when it can't be read.
   */
  public XSModel getXSModel(String uri)
  {
    return new XMLSchemaLoader().loadURI(uri);
  }
}

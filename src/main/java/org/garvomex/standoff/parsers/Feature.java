/*
 * Pairs an attribute name, wrapped as an XCESName, with its string value, and prints as
 * name="value" without escaping the value.
 */
package org.garvomex.standoff.parsers;

import org.anc.util.Pair;
import org.garvomex.xml.XCESName;
import org.garvomex.xml.XMLName;

class Feature
  extends Pair<XCESName, String>
{
  public Feature(String name, String value)
  {
    super(new XCESName(name), value);
  }

  public XMLName getName()
  {
    return first;
  }

  public String toString()
  {
    return first + "=\"" + second + "\"";
  }
}

package org.garvomex.xml;

import org.garvomex.XCES;

/**
 * A name in the XCES namespace.
 */
public class XCESName
  extends XMLName
{
  public XCESName(String localName)
  {
    super(XCES.NAMESPACE, localName);
  }
}

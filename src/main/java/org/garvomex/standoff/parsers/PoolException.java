package org.garvomex.standoff.parsers;

import org.xml.sax.SAXException;

/**
 * Thrown when a file can't be read into the ParserPool.
 */
public class PoolException
  extends SAXException
{
  public
  PoolException(String msg) {
    super(msg);
  }
}

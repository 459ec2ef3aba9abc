/*
 * A SAXException subtype, so throwing it from a content handler callback stops the SAX parse in
 * progress.
 */
package org.garvomex.standoff.parsers;

import org.xml.sax.SAXException;

class HandlerInterruptedException
  extends SAXException
{
  public
  HandlerInterruptedException(String msg) {
    super(msg);
  }

  public
  HandlerInterruptedException(String msg, Exception e) {
    super(msg, e);
  }

  public
  HandlerInterruptedException(Exception e) {
    super(e);
  }
}

package org.garvomex.standoff.parsers;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
  * Run the SAX parser in a separate thread and pass every start tag
  * to the <code>PullParser</code>.
  */
class ANCHandlerThread
 extends ContentHandlerThread
{
  public
  ANCHandlerThread(PullParser p, Dispatcher d, InputStream in) {
    super(p, d, in);
  }

  /**
   * Forwards every start element whatever its name; end elements and text are not passed on.
   * Blocks in add until the previous element has been taken.
   */
  public void
  startElement(String namespace, String localName, String qName, Attributes atts)
   throws SAXException
  {
    checkState();
    dispatcher.add(owner.newElement(namespace, localName, atts));
  }
}

package org.garvomex.standoff.parsers;

import java.io.InputStream;

import org.garvomex.XCES;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GrafHandlerThread
  extends ContentHandlerThread
{
  public
  GrafHandlerThread(PullParser p, Dispatcher d, InputStream in)
  {
    super(p, d, in);
  }
  
  public void
  startElement(String namespace, String localName, String qName, Attributes atts)
    throws SAXException
  {
    checkState();
    
    // Only node and f are forwarded, always under the XCES namespace whatever the document
    // declares. All other elements are dropped.
    if ("node".equals(localName)) {
      dispatcher.add(owner.newElement(XCES.NAMESPACE, "node", atts));
    } else if ("f".equals(localName)) {
      dispatcher.add(owner.newElement(XCES.NAMESPACE, "f", atts));
    }
  }
}

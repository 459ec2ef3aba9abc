package org.garvomex.standoff.parsers;

import java.io.InputStream;

import org.anc.threads.ANCThread;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
  * Run the SAX parser in a separate thread and notify the
  * <code>PullParser</code> when an element finished parsing.
  */
public abstract class ContentHandlerThread
  extends ANCThread
  implements ContentHandler
{
  protected PullParser 
    owner;

  protected Dispatcher 
    dispatcher;

  protected InputStream 
    instream;

  protected XMLReader
    xmlParser = null;

  public ContentHandlerThread(PullParser p, Dispatcher d, InputStream in)
  {
    super();
    owner = p;
    dispatcher = d;
    instream = in;
  }

  /**
   * Any exception ends parsing quietly, including the HandlerInterruptedException from checkState.
   * dispatcher.terminate then wakes a consumer blocked in remove, which gets null instead of
   * waiting forever.
   */
  public void 
  run() {
    try {
      go();
    } catch (Exception e) {
      // Just exit
    }
    dispatcher.terminate();
    terminate();
  }

  protected void
  go()
   throws Exception
  {
    // Read and parse the XML document
    InputSource 
      input = new InputSource(instream);
    // A new reader for each run. Callbacks come to this object on this thread.
    xmlParser = XMLReaderFactory.createXMLReader();
    xmlParser.setContentHandler(this);
    // Do not resolve external entities
    xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // This is an implementation-specific feature. A reader that does not recognize it throws
    // SAXNotRecognizedException here, which ends run before any element is read.
    xmlParser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
    xmlParser.parse(input);
  }

  // ------------------------------------------------------------------------------------------
  // The individual content handler functions.
  // These look simple, but remember that even when signaling the end of a document
  // we need this code to die gracefully.
  // ------------------------------------------------------------------------------------------
  public void 
  setDocumentLocator(Locator locator)
  {
  }

  public void
  startDocument()
   throws SAXException
  {
    checkState();
  }

  public void
  endDocument()
   throws SAXException
  {
    checkState();
  }

  public void
  startPrefixMapping(String prefix, String uri)
   throws SAXException
  {
    checkState();
  }

  public void
  endPrefixMapping(String prefix)
   throws SAXException
  {
    checkState();
  }

  /**
   * Subclasses override this to forward elements and must call checkState first, so a stop request
   * aborts the parse at the next event.
   */
  public void
  startElement(String namespace, String localName, String qName, Attributes atts)
   throws SAXException
  {
    checkState();
  }

  public void
  endElement(String namespace, String localName, String qName)
   throws SAXException
  {
    checkState();
  }

  public void
  characters(char[] ch, int start, int length)
   throws SAXException
  {
    checkState();
  }

  public void
  ignorableWhitespace(char[] ch, int start, int length)
   throws SAXException
  {
    checkState();
  }

  public void
  processingInstruction(String target, String data)
   throws SAXException
  {
    checkState();
  }

  public void 
  skippedEntity(String name)
   throws SAXException 
  {
    checkState();
  }

  /**
   * Check if we should continue running.
   * If not, throw a HandlerInterruptedException. This way we terminate the SAX parser
   * when operating inside the HandlerThread and exit gracefully.
   * @throws HandlerInterruptedException
   */
  protected void
  checkState()
   throws HandlerInterruptedException
  {
    if (!running()) throw new HandlerInterruptedException("Parser terminated prematurely.");
  }
}

package org.garvomex.standoff.parsers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.garvomex.xml.XMLName;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Pulls the start tags of an XML file one at a time. A ContentHandlerThread parses the file in the
 * background and hands each element over through a Dispatcher.
 */
public class PullParser
{
/*
 * Members
 */
  protected boolean
    isXCES;

  protected Dispatcher
    dispatcher = new Dispatcher();

  /**
   * The element lookahead returned and match has not consumed yet.
   */
  protected Element
    next = null;

  protected ContentHandlerThread
    handler = null;

  public
  PullParser(boolean isXCES)
  {
    this.isXCES = isXCES;
  }

  /**
   * Open the file and start parsing it: XCES files through an ANCHandlerThread, others through a
   * GrafHandlerThread.
   */
  public void
  start(String filename)
   throws SAXException
  {
    InputStream
      in = null;

    try {
      in = new FileInputStream(filename);
    } catch (IOException ex) {
      throw new SAXException(ex);
    }

    if (isXCES) {
      handler = new ANCHandlerThread(this, dispatcher, in);
    } else {
      handler = new GrafHandlerThread(this, dispatcher, in);
    }

    // A caller that stops reading early leaves the thread waiting in the dispatcher; it must not
    // keep the program from exiting.
    handler.setDaemon(true);
    handler.start();
  }

  /**
   * Stop the parsing thread of a file that will not be read to its end; the thread's parse ends at
   * its next event and the file is closed.
   */
  public void
  stop()
  {
    handler.terminate();
    dispatcher.terminate();
  }

  /**
   * The next element, left in place; null when the file is done.
   */
  public Element
  lookahead()
  {
    if (next == null) {
      next = dispatcher.remove();
    }

    return next;
  }

  /**
   * Consume the element lookahead returned.
   */
  public void
  match(Element e)
  {
    next = null;
  }

  public Element
  newElement(String namespace, String localName, Attributes atts)
  {
    return new Element(new XMLName(namespace, localName), atts);
  }

  /**
   * A start tag: its name and one Feature per attribute, named by the attribute's local name.
   */
  public class Element
  {
    private XMLName
      name;

    private List<Feature>
      features = new ArrayList<Feature>();

    public
    Element(XMLName name, Attributes atts)
    {
      this.name = name;

      for (int i = 0; i < atts.getLength(); i++) {
        features.add(new Feature(atts.getLocalName(i), atts.getValue(i)));
      }
    }

    public XMLName
    getName()
    {
      return name;
    }

    public List<Feature>
    getFeatures()
    {
      return features;
    }

    public String
    toString()
    {
      StringBuilder
        sb = new StringBuilder("<" + name);

      for (Feature f : features) {
        sb.append(" " + f);
      }

      return sb.append(">").toString();
    }
  }
}

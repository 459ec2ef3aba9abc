/*
 * Parses an XCES document with SAX and collects one Annotation per struct element, with the name
 * and value of each nested feat element added as its features. parse creates a fresh result list
 * and runs the reader over the document; the reader calls startElement and endElement on this
 * object. parse then returns the list and clears the per-parse state. currentTag carries the
 * annotation being built between a struct start tag and its end tag.
 */
package org.garvomex.standoff;

import org.garvomex.XCES;
import org.garvomex.xml.XCESName;
import org.garvomex.xml.XMLName;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
  * <code>AnnotationParser</code> parses XCES files and generates
  * <code>Annotation</code>s.
  */
public class AnnotationParser
 extends DefaultHandler
  implements XCES {
/*
 * Members
 */

  private java.util.List<Annotation>
   tags = null;
  private Annotation
   currentTag = null;
  private XMLReader
   parser = null;

  public AnnotationParser() {
    this(null, new XCESName("cesDoc"));
  }

  public AnnotationParser(String saxParserName, XMLName tagName) {
    try {
      // If the reader cannot be created or configured, the error is printed and parser is set to
      // null, leaving parse with no reader.
      parser = XMLReaderFactory.createXMLReader();
      // Do not resolve external entities
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setContentHandler(this);
    } catch (org.xml.sax.SAXException ex) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();

      parser = null;
    }
  }

  public java.util.List<Annotation> parse(java.net.URI uri)
   throws java.io.IOException, org.xml.sax.SAXException {
    return parse(uri.toString());
  }

  public java.util.List<Annotation> parse(String uri)
   throws java.io.IOException, org.xml.sax.SAXException {
    // The fields are reset after parsing, so the handler keeps no list or pending annotation
    // between calls.
    tags = new java.util.LinkedList<Annotation>();
    parser.parse(uri);

    java.util.List<Annotation>
     result = tags;

    tags = null;
    currentTag = null;
    return result;
  }

  protected boolean notEmpty(String s) {
    if ((s == null) || (s.length() <= 0)) {
      return false;
    }

    return true;
  }

  public void startElement(String uri, String localName, String qualifiedName, org.xml.sax.Attributes atts)
   throws org.xml.sax.SAXException {
    if ("struct".equals(localName)) {
      // from and to are read as longs; a missing or non-numeric attribute makes Long.parseLong
      // throw NumberFormatException, which ends the parse.
      currentTag = new Annotation(new XMLName(atts.getValue("type")),
                                  Long.parseLong(atts.getValue("from")),
                                  Long.parseLong(atts.getValue("to")));
    } else if ("feat".equals(localName)) {
      XMLName
       name = new XMLName(atts.getValue("name"));
      String
       value = atts.getValue("value");

      // A feat is kept only if both its name's local part and its value are non-empty, so a feat
      // with value "" is dropped.
      if (notEmpty(name.getLocalName()) && notEmpty(value)) {
        currentTag.addFeature(name, value);
      }
    }
  }

  public void endElement(String uri, String localName, String qualifiedName)
   throws org.xml.sax.SAXException {
    if ("struct".equals(localName)) {
      // Annotations enter the list in the order their struct elements close.
      tags.add(currentTag);
      currentTag = null;
    }
  }
}

package org.garvomex.standoff.parsers;

import java.util.List;
import java.util.Vector;

import org.anc.util.Heap;
import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XMLName;
import org.xml.sax.SAXException;

/**
 * Class managing a heap of annotations parsed from XML files.
 * This is the heap management class combining Annotation objects
 * from multiple PullParsers.
 */
public class ParserPool
  implements IAnnotationSource
{
/*
 * Members
 */
  /**
   * Parser configuration.
   */
  protected Configuration 
    config = null;

  /**
   * Parser pool.
   */
  private Vector<PooledPullParser> 
    pool = new Vector<PooledPullParser>();

  /**
   * <code>Annotation</code>s ready to be served.
   */
  private Heap<Annotation> 
    heap = new Heap<Annotation>();

  /**
   * True unless the pool is built with a non-ANC configuration. It is passed to every
   * PooledPullParser.
   */
  private boolean
    isXCES = true;

  /**
   * Create a ParserPool using the default <code>Configuration</code> parameters.
   */
  public ParserPool()
  {
    super();
    config = Configuration.getANCConfiguration();
  }

  /**
   * Create a ParserPool using a given <code>Configuration</code>.
   * @param config The parser configuration
   */
  public ParserPool(Configuration config)
  {
    super();
    this.config = config;
    isXCES = (config instanceof ANCConfiguration);
  }

  /**
   * Load an XML file into the pool.
   * @param filename File to load.
   */
  public void
  load(String filename)
   throws SAXException
  {
    // Map constituent annotation file names to their "-np"/"-vp" form
    if (filename.indexOf("xml-np.xml") > 0) {
      // For example, a.xml-np.xml becomes a-np.xml. A match at position 0 is left unchanged
      // because of the > 0 test.
      filename = filename.replace(".xml-np.xml", "-np.xml");
    } else if (filename.indexOf(".xml-vp.xml") > 0) {
      filename = filename.replace(".xml-vp.xml", "-vp.xml");
    }

    // Try to create a parser and start the SAX parser thread within it.
    int id = pool.size();
    // The id equals the index this parser will take in pool. get looks parsers up by that index.
    PooledPullParser 
      parser = new PooledPullParser(isXCES, id);

    parser.start(filename);

    // Skip all the config elements and stop at the beginning of the first anno.
    PullParser.Element
      e = parser.lookahead();
    // lookahead leaves an element in place and match consumes it. The loop stops at the first
    // struct, which assembleAnnotation then reads.
    while (e != null && !config.isStructure(e.getName())) {
      parser.match(e);
      e = parser.lookahead();
    }

    // Check if we have anything after the config
    if (e == null) {
      throw new PoolException(filename + " does not contain any annotations.");
    }

    // Get the first anno and put it in the heap
    try {
      heap.add(assembleAnnotation(parser));
    } catch (PoolException | RuntimeException ex) {
      parser.stop();
      throw ex;
    }
    // The parser is pooled only after its first annotation is assembled. If that throws, its
    // thread is stopped, it is not pooled and the next load reuses its id.
    pool.add(parser);
  }

  /**
   * Clear the pool.
   */
  public void clear()
  {
    // After this, parser ids start again at 0.
    for (PooledPullParser parser : pool) {
      parser.stop();
    }
    heap.clear();
    pool.clear();
  }

  /**
   * Get the top-most anno from the heap wrapped by the PooledPullParsers without
   * removing it from the heap.
   * @return The top-most anno.
   */
  public Annotation peek()
  {
    if (heap.size() == 0) {
      return null;
    }

    return heap.peek();
  }

  /**
   * Put an annotation back into the heap.
   * @param a Annotation to put back.
   */
  public void putBack(Annotation a)
  {
    // An annotation from outside the pool is copied with parser id -1, so taking it again pulls
    // nothing new from a parser. A PooledAnnotation keeps its id, so taking it again pulls one
    // more from its parser.
    PooledAnnotation
      pooled = null;

    if (a instanceof PooledAnnotation) {
      pooled = (PooledAnnotation)a;
    } else {
      pooled = new PooledAnnotation(a);
    }

    heap.add(pooled);
  }

  /**
   * Get the top-most anno from the heap wrapped by the PooledPullParsers.
   * @return The top-most anno.
   */
  public Annotation get()
  {
    if (heap.size() == 0) {
      return null;
    }

    // Get the anno which is ready and replace it by a new anno from the
    // same pooled parser.
    PooledAnnotation
      result = (PooledAnnotation)heap.remove();

    // Do we have annotations left in the parser?
    int 
      parserId = result.getParserId();

    // Each removed annotation is replaced by the next one from the same parser, so files are
    // merged one annotation at a time.
    if (parserId >= 0) {
      PooledPullParser
        parser = pool.get(parserId);

      // Append the top-most anno from the parser to the heap.
      try {
        PooledAnnotation
          annotation = assembleAnnotation(parser);

        if (annotation != null) {
          heap.add(annotation);
        }
      } catch (Exception ex) {
        // The annotation already removed from the heap is lost, and null is returned as for an
        // empty heap.
        System.err.println(ex);
        ex.printStackTrace();
        return null;
      }
    }

    return result;
  }

/**
  * Assemble the next annotation and its features from the parser, or
  * return null when the parser has no more elements.
  */

  protected PooledAnnotation
  assembleAnnotation(PooledPullParser parser)
   throws PoolException
  {
    PullParser.Element
      element = null;
    PooledAnnotation
      result = null;

    // Check if we still have something to assemble.
    element = parser.lookahead();
    // Null means this parser is exhausted, and get adds nothing more for it.
    if (element == null) {
      return null;
    }

    // Throw an exception if the start tag is not a struct.
    if (!config.isStructure(element.getName())) {
      throw new PoolException("Struct element expected. Found " + element);
    }

    String
      type = null;
    // Offsets stay -1 when the struct lacks from or to. Non-numeric values or values beyond int
    // range throw NumberFormatException.
    int 
      from = -1, to = -1;

    // Extract the values for type, from and two
    List<Feature> 
      features = element.getFeatures();

    for (Feature f : features) {
      if (config.TYPE.equals(f.getName())) {
        type = f.getValue();
      } else if (config.FROM.equals(f.getName())) {
        from = Integer.parseInt(f.getValue());
      } else if (config.TO.equals(f.getName())) {
        to = Integer.parseInt(f.getValue());
      }
    }

    // The struct is consumed only after its attributes are read, so the PoolException above leaves
    // it in place.
    parser.match(element);

    // Create the anno
    result = new PooledAnnotation(new XMLName(type), from, to, parser.getId());

    // Get the next event. If it is a feature, extract all of them and add them to the anno.
    element = parser.lookahead();
    String
      name = null, value = null;

    // Consumes feature elements up to the next non-feature, which stays for the next call.
    while (element != null && config.isFeature(element.getName())) {
      features = element.getFeatures();
      name = null;
      value = null;

      for (Feature f : features) {
        if (config.NAME.equals(f.getName())) {
          name = f.getValue();
        } else if (config.VALUE.equals(f.getName())) {
          value = f.getValue();
        } else {
          // Any attribute other than the configured name and value rejects the whole annotation.
          throw new PoolException("Unknown feature attribute : " + f);
        }
      }

      // name or value is still null here if its attribute was absent.
      result.addFeature(new XMLName(name), value);
      parser.match(element);
      element = parser.lookahead();
    }

    return result;
  }
}

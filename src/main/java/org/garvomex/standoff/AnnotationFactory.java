/*
 * Creates Annotation objects, either empty or with a type and a start and end offset, by calling
 * the matching constructor.
 */
package org.garvomex.standoff;

import org.garvomex.xml.XMLName;

/**
  * Factory producing <code>Annotation</code>s.
  */
public class AnnotationFactory
{
/*
 * Members
 */
  
  public
  AnnotationFactory() {
  }

  public Annotation
  newAnnotation() {
    return new Annotation();
  }

  public Annotation
  newAnnotation(XMLName t, long s, long e) {
    return new Annotation(t, s, e);
  }
}

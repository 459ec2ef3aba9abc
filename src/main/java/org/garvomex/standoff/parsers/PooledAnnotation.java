/*
 * An Annotation that remembers the id of the pooled parser it was read from, so the pool knows
 * which parser to read the next annotation from.
 */
package org.garvomex.standoff.parsers;

import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XMLName;

class PooledAnnotation
  extends Annotation
{
/*
 * Members
 */
  /**
   * Id of the originating PooledPullParser.
   */
  private int
    parserId;

  public
  PooledAnnotation(Annotation a)
  {
    super(a.getType(), a.getStart(), a.getEnd());
    // A copy gets id -1, which ParserPool.get treats as having no parser to refill from; the
    // milestone flag is copied here because the superclass constructor does not set it.
    parserId = -1;
    milestone = a.isMilestone();

    for (Annotation.Feature f : a.getFeatures()) {
      addFeature(f.getName(), f.getValue());
    }
  }

  public
  PooledAnnotation(XMLName name, int start, int end, int parserId)
  {
    super(name, start, end);
    this.parserId = parserId;
  }

  public int
  getParserId()
  {
    return parserId;
  }
}

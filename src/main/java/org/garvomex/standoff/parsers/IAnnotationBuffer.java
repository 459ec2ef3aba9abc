/*
 * Reads annotations with lookahead and put-back; get takes the parent annotation.
 */
package org.garvomex.standoff.parsers;

import org.garvomex.standoff.Annotation;

public interface IAnnotationBuffer
{
  public Annotation peek();
  public Annotation get(Annotation parent);
  public void putBack(Annotation a);
}

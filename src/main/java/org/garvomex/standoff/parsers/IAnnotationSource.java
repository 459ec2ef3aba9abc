package org.garvomex.standoff.parsers;

import org.garvomex.standoff.Annotation;

/**
 * Interface defining a source of annotations which can be enumerated and put back on the top.
 */
public interface IAnnotationSource
{
  /**
   * Get the next annotation from the source. Annotations with the same starting point must be
   * sorted such that the outer annotation comes first. Also if technical grammars differ, the
   * order must conform to this technical grammar. Note however that implementing this function
   * is non-trivial as it makes the assumption that the order is internally already correct.
   * @return The next annotation
   */
  public Annotation get();
  /**
   * Return the top most annotation object.
   * @return The top most annotation object.
   */
  public Annotation peek();
  /**
   * Put object back on the top of the buffer. The next 'get' will retrieve this annotation.
   * @param a Anootation to put back.
   */
  public void putBack(Annotation a);
}

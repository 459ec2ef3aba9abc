package org.garvomex.standoff.parsers;

import java.util.Vector;

import org.garvomex.schema.IGrammarChecker;
import org.garvomex.standoff.Annotation;

public class AnnotationBuffer
 implements IAnnotationBuffer
{
/*
 * Members
 */
  private IAnnotationSource source;
  private IGrammarChecker checker;
  /**
   * Holds a group of equal-span annotations, already sorted. index is the next one to serve, or -1
   * when no group is pending.
   */
  private Annotation[] buffer = null;
  private int index = -1;

  public AnnotationBuffer(IAnnotationSource s, IGrammarChecker c)
  {
    source = s;
    checker = c;
  }

  public void putBack(Annotation a)
  {
    // While a sorted group is pending, the annotation takes the slot before index, so the next get
    // serves it first; otherwise it goes straight to the source.
    if (index > 0) {
      buffer[--index] = a;
    } else {
      source.putBack(a);
    }
  }

  public Annotation peek()
  {
    // index is tested first, so buffer.length is never read while buffer is null.
    if (index >= 0 && index < buffer.length) {
      return buffer[index];
    } else {
      return source.peek();
    }
  }
  
  public Annotation get(Annotation parent)
  {
    if (index >= 0) {
      if (index < buffer.length) {
        Annotation a = buffer[index];
        index++;
        return a;
      }
      else {
        index = -1;
        buffer = null;
      }
    }

    Annotation 
      result = source.get(), 
      a = source.peek();

    if (a != null && a.compareTo(result) == 0) {
      // There are more annotations with the same start position which need to be resorted.
      Vector<Annotation> 
        v = new Vector<Annotation>();
      v.add(result);
      v.add(source.get());
      a = source.peek();
      while (a != null && result.compareTo(a) == 0) {
        v.add(source.get());
        a = source.peek();
      }
      buffer = new Annotation[v.size()];
      v.copyInto(buffer);
      // The checker orders the tie for this parent. index 1 makes the next get continue after the
      // entry returned now.
      checker.sort(parent, buffer, 0, buffer.length);
      index = 1;
      return buffer[0];
    }

    return result;
  }
}

package org.garvomex.schema;

import org.garvomex.standoff.Annotation;

public interface IGrammarChecker {
    /** 
     * Given an annotation and it's children, put the child annotations between start
     * and end in the correct order. The child annotations array is sorted in place.
     * Returns true if the children could be sorted, false otherwise.
     */
    public boolean sort(Annotation parent, Annotation[] children, int start, int end);

    /**
     * The sign gives the relative order of a and b; zero means no order is implied.
     */
    public int compare(Annotation a, Annotation b);
}

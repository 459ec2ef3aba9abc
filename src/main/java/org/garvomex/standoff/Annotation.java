package org.garvomex.standoff;

import org.anc.util.Pair;
import org.garvomex.xml.XMLName;

/**
  * This class represents a generic XCES annotation.
  */
public class Annotation implements Comparable<Annotation> {
  /**
   * XMLName of the eId feature
   */
  public static final XMLName EID = new XMLName("eId");

  /**
   * XMLName of the sId feature
   */
  public static final XMLName SID = new XMLName("sId");

  /*
   * Members
   */

  protected XMLName
    type = null;
  protected String
    id = null;
  protected long
    start = 0,
    end = 0;
  /**
   * This is set only by split or by subclasses. A zero-length span alone does not make an
   * annotation a milestone.
   */
  protected boolean
    milestone = false;
  protected java.util.List<Feature>
    features = null;

  public Annotation() {
    features = new java.util.LinkedList<Feature>();
  }

  public Annotation(XMLName tp) {
    features = new java.util.LinkedList<Feature>();
    type = tp;
  }

  public Annotation(String tp) {
    features = new java.util.LinkedList<Feature>();
    type = new XMLName(tp);
  }

  public Annotation(XMLName tp, long st, long nd) {
    features = new java.util.LinkedList<Feature>();
    type = tp;
    start = st; end = nd;
  }

  /**
   * Split this annotation into two milestones. This annotation becomes an
   * empty milestone at its start carrying an sId feature; the returned
   * milestone sits at the old end and carries the matching eId feature.
   *
   * @return the new annotation
   */
  public Annotation split(String id) {
    // The new milestone copies the old end before end is moved back to start below. For example,
    // an annotation spanning 10 to 20, split with id 1, ends up at 10 to 10 with sId. The returned
    // one sits at 20 to 20 with eId. Both features hold the same value: the type's text followed
    // by "1".
    Annotation
     tmp = new Annotation(type, end, end);

    this.features.add(new Feature(Annotation.SID, type+id));
    tmp.addFeature(Annotation.EID, type+id);
    milestone = true;
    tmp.milestone = true;
    // From here on this annotation is empty, so isEmpty returns true.
    end = start;
    return tmp;
  }

  /**
   * A feature whose local name is "id" also sets the id field, and a later one overwrites it.
   * Duplicate names are appended, not merged.
   */
  public void addFeature(XMLName nm, String v) {
    if ("id".equals(nm.getLocalName())) {
      id = v;
    }
    features.add(new Feature(nm, v));
  }

  /**
   * Replaces the value of the first feature with this name, or appends one if there is none.
   * Unlike addFeature, it never changes the id field.
   */
  public void updateFeature(XMLName nm, String v) {
    java.util.Iterator<Feature>
     fI = features.iterator();

    while (fI.hasNext()) {
      Feature
       f = fI.next();

      if (nm.equals(f.getName())) {
        f.setValue(v);
        return;
      }
    }

    features.add(new Feature(nm, v));
  }

  public boolean isMilestone() {
    return milestone;
  }

  public boolean isEmpty() {
    if (start == end) {
      return true;
    }

    return false;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public void setStart(long p) {
    start = p;
  }

  public void setEnd(long p) {
    end = p;
  }

  public XMLName getType() {
    return type;
  }

  public void setType(XMLName p) {
    type = p;
  }

  /**
   * Returns the list itself, not a copy. Edits through it change this annotation but leave its id
   * field alone.
   */
  public java.util.List<Feature> getFeatures() {
    return features;
  }

  /**
   * Returns the first match in insertion order, or null.
   */
  public Feature getFeature(XMLName f) {
    java.util.Iterator<Annotation.Feature>
     fI = features.iterator();

    while (fI.hasNext()) {
      Feature
       feat = fI.next();

      if (feat.getName().equals(f)) {
        return feat;
      }
    }

    return null;
  }

  public String getId() {
    return id;
  }

  /**
   * Only type, span and the milestone flag are compared; id and features are ignored.
   */
  public boolean equals(Object rhs) {
    Annotation
     a = (Annotation)rhs;

    if (((start == a.start) && (end == a.end)) && ((milestone == a.milestone) && type.equals(a.type))) {
      return true;
    }

    return false;
  }

  /**
   * Order annotations by start position. At the same start position a
   * milestone comes first; otherwise the longer annotation precedes the
   * shorter one.
   */
  public int compareTo(Annotation a) {
    if (start == a.start) {
      if (milestone && !a.milestone)
        return -1;
 
      if (a.milestone && !milestone)
        return 1;

      // A larger end sorts first: this 5 to 20 against 5 to 10 gives 10 - 20 = -10. The result is
      // 0 only when both spans are equal and both or neither are milestones. AnnotationBuffer
      // relies on this to find ties.
      return (int)(a.end - end);
    }
 
    return (int)(start - a.start);
  }

  public int old_compareTo(Object rhs) {
    Annotation
     a = (Annotation)rhs;

    if ((start == a.start) && (end == a.end)) {
      return 0;
    }

    if (end < a.start) {
      return -1;
    } else if (start > a.end) {
      return 1;
    } else if ((start <= a.start) && (end > a.end)) {
      return -1;
    } else if ((a.start <= start) && (a.end > end)) {
      return 1;
    } else if (a.start != start) {
      return (int)(start-a.start);
    } else {
      return (int)(end-a.end);
    }
  }

  /**
   * Features are written in insertion order, each after one space. The element is left open for
   * endTag to close.
   */
  public String startTag() {
    java.lang.StringBuffer
     sb = new java.lang.StringBuffer();
    java.util.Iterator<Feature>
     fI = null;

    sb.append("<");
    sb.append(type);
    fI = features.iterator();

    while (fI.hasNext()) {
      sb.append(" " + (fI.next()).toString());
    }

    sb.append(">");
    return sb.toString();
  }

  public String endTag() {
    return "</" + type + ">";
  }

  public String toString() {
    return startTag();
  }

  /**
   * Not static, so every Feature is bound to an enclosing Annotation and is created through one.
   */
  public class Feature
   extends Pair<XMLName, String> {
/*
 * Members
 */

    /*
     * defines wether a feature is a namespace declaration or not
     */
  
    private boolean
     namespaceDecl = false;

    public Feature(XMLName n, String v) {
      super(n,v);

      String
       prefix = n.getPrefix();
  
      // An unprefixed "xmlns" declares the default namespace. Any "xmlns" prefix declares a named
      // one.
      if (prefix == null) {
        namespaceDecl = n.getLocalName().equals("xmlns");
      } else {
        namespaceDecl = prefix.equals("xmlns");
      }
    }

    public XMLName getName() {
      return first;
    }

    public boolean isEmpty() {
      if (start == end) {
        return true;
      }

      return false;
    }

    public boolean isNamespaceDecl() {
      return namespaceDecl;
    }

    public String getPrefix() {
      String
       prefix = first.getPrefix();

      // A missing prefix is reported as an empty string, never null.
      if (prefix == null) {
        return "";
      }

      return prefix;
    }

  /**
    * If the feature's value is a double quote (or two single quotes) it is
    * written using the &amp;quot; entity. Otherwise &amp;, &lt; and &quot; in
    * the value are escaped.
    */
    public String toString() {
      if (second.equals("''") || second.equals("\"")) {
        return first + "=\"&quot;\"";
      } else {
        return first + "=\"" + second.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
      }
    }
  }
}

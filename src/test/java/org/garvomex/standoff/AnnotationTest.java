/*
 * Tests Annotation: split into start and end milestones, compareTo and equals, and how features
 * are added, updated, escaped and written into start and end tags.
 */
package org.garvomex.standoff;

import static org.junit.Assert.*;

import org.garvomex.xml.XMLName;
import org.junit.Test;

public class AnnotationTest
{
  @Test
  public void splitMakesTwoMilestones()
  {
    Annotation a = new Annotation(new XMLName("s"), 10, 20);
    // a becomes the start milestone, ending at its start of 10. The returned milestone sits at the
    // old end, 20. Both carry the value "s1", the type name plus the argument, under SID and EID.
    Annotation end = a.split("1");

    assertTrue(a.isMilestone() && end.isMilestone());
    assertEquals(10, a.getEnd());
    assertEquals(20, end.getStart());
    assertEquals(20, end.getEnd());
    assertEquals("s1", a.getFeature(Annotation.SID).getValue());
    assertEquals("s1", end.getFeature(Annotation.EID).getValue());
    // At the same start a milestone comes before the longer annotation.
    assertTrue(a.compareTo(new Annotation(new XMLName("p"), 10, 30)) < 0);
    // Two milestones at the same start are a tie, in either order.
    Annotation m = new Annotation(new XMLName("p"), 10, 30);
    m.split("2");
    assertEquals(0, a.compareTo(m));
    assertEquals(0, m.compareTo(a));
  }

  @Test
  public void featuresAndTags()
  {
    Annotation a = new Annotation("w");
    a.addFeature(new XMLName("id"), "w1");
    a.addFeature(new XMLName("q"), "\"");
    a.updateFeature(new XMLName("q"), "''");
    a.updateFeature(new XMLName("id"), "w2");
    a.updateFeature(new XMLName("lemma"), "x");
    a.addFeature(new XMLName("xmlns:g"), "urn:g");
    a.addFeature(new XMLName("note"), "a<b & \"c\"");

    // getId still gives the first value, even though updateFeature set the id written in the tag
    // to w2.
    assertEquals("w1", a.getId());
    // Features keep the order they were added in, and values are escaped: < becomes &lt;, &
    // becomes &amp; and " becomes &quot;.
    assertEquals("<w id=\"w2\" q=\"&quot;\" lemma=\"x\" xmlns:g=\"urn:g\" note=\"a&lt;b &amp; &quot;c&quot;\">",
                 a.startTag());
    assertEquals("</w>", a.endTag());
    // A feature named with the xmlns prefix counts as a namespace declaration.
    assertTrue(a.getFeature(new XMLName("xmlns:g")).isNamespaceDecl());
    assertFalse(a.getFeature(new XMLName("lemma")).isNamespaceDecl());
  }

  @Test
  public void compareToOrdersByStartThenLongerFirst()
  {
    Annotation s = new Annotation(new XMLName("s"), 5, 20);

    // An earlier start comes first; at the same start, 5-20 comes before the shorter 5-10.
    assertTrue(s.compareTo(new Annotation(new XMLName("tok"), 5, 10)) < 0);
    assertTrue(s.compareTo(new Annotation(new XMLName("tok"), 2, 30)) > 0);
    // compareTo ignores the type, so an equal span gives 0; equals takes account of the type but
    // not the features.
    assertEquals(0, s.compareTo(new Annotation(new XMLName("p"), 5, 20)));
    Annotation same = new Annotation(new XMLName("s"), 5, 20);
    same.addFeature(new XMLName("id"), "x");
    assertEquals(s, same);
    assertNotEquals(s, new Annotation(new XMLName("p"), 5, 20));
  }
}

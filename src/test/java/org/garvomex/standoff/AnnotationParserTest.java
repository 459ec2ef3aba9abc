/*
 * Tests AnnotationParser as it reads XCES struct elements into Annotations with their type,
 * offsets and feat features, and checks that a non-numeric offset fails the parse.
 */
package org.garvomex.standoff;

import static org.junit.Assert.*;

import java.nio.file.Path;
import java.util.List;

import org.garvomex.TestFiles;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnnotationParserTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void parsesStructsWithTheirFeatures() throws Exception
  {
    String file = TestFiles.xces(tmp.getRoot().toPath(), "a.xml",
        "<struct type='s' from='0' to='15'><feat name='id' value='s1'/><feat name='mood' value=''/>"
        + "<feat name='voice'/><feat value='x'/><feat name='lang' value='en'/></struct>"
        + "<struct type='tok' from='10' to='15'/>");

    List<Annotation> list = new AnnotationParser().parse(file);

    assertEquals(2, list.size());
    Annotation s = list.get(0);
    assertEquals("s1", s.getId());
    assertEquals(0, s.getStart());
    assertEquals(15, s.getEnd());
    // Only id and lang reach the start tag; the feats with an empty value, no value or no name add
    // no attribute.
    assertEquals("<s id=\"s1\" lang=\"en\">", s.startTag());
    assertEquals("<tok>", list.get(1).startTag());
    assertEquals(10, list.get(1).getStart());
  }

  @Test
  public void nonNumericOffsetFailsTheParse() throws Exception
  {
    Path dir = tmp.getRoot().toPath();
    String file = TestFiles.xces(dir, "bad.xml", "<struct type='s' from='zero' to='15'/>");

    // parse also takes a URI; the NumberFormatException raised by the offset "zero" reaches the
    // caller.
    assertThrows(NumberFormatException.class, () -> new AnnotationParser().parse(Path.of(file).toUri()));
  }
}

/*
 * Tests ParserPool, which merges the annotations of loaded files into one stream ordered by start,
 * longer first. Besides the XCES format, it checks peek, putBack, the GrAF configuration, files
 * that load rejects, and clear, which stops the daemon threads that parse each file.
 */
package org.garvomex.standoff.parsers;

import static org.junit.Assert.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.garvomex.TestFiles;
import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XMLName;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class ParserPoolTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Reads the source until get returns null and records each start tag with its span.
   */
  private static List<String> drain(IAnnotationSource source)
  {
    List<String> result = new ArrayList<String>();
    for (Annotation a = source.get(); a != null; a = source.get()) {
      result.add(a.startTag() + " " + a.getStart() + "-" + a.getEnd());
    }
    return result;
  }

  @Test
  public void mergesXcesFilesInDocumentOrder() throws Exception
  {
    Path dir = tmp.getRoot().toPath();
    String a = TestFiles.xces(dir, "a.xml",
        "<struct type='s' from='0' to='15'><feat name='id' value='s1'/></struct>"
        + "<struct type='tok' from='10' to='15'/>");
    TestFiles.xces(dir, "a-np.xml", "<struct type='np' from='0' to='9'><feat name='head' value='big'/></struct>");

    ParserPool pool = new ParserPool();
    pool.load(a);
    pool.load(dir.resolve("a.xml-np.xml").toString());

    // s 0-15 comes first; np 0-9 follows because at the same start the shorter one comes later.
    assertEquals("s1", pool.get().getId());
    assertEquals("<np head=\"big\">", pool.peek().startTag());
    // putBack puts the annotation back into the stream at its place by start, between np 0-9 and
    // tok 10-15.
    pool.putBack(new Annotation(new XMLName("x"), 7, 8));
    assertEquals(List.of("<np head=\"big\"> 0-9", "<x> 7-8", "<tok> 10-15"), drain(pool));
    assertNull(pool.peek());
  }

  @Test
  public void mergesGrafNodesWhateverTheirNamespace() throws Exception
  {
    String g = TestFiles.write(tmp.getRoot().toPath(), "g.xml",
        "<graph xmlns='urn:example:graph'><header><f n='x' v='y'/></header>"
        + "<node type='s' start='0' end='8'/><edge from='a' to='b'/>"
        + "<node type='w' start='4' end='8'><f n='pos' v='NN'/></node></graph>");

    // The GrAF configuration turns node elements into annotations, taking their start and end
    // attributes and f features, whatever the namespace; header and edge elements add nothing.
    ParserPool pool = new ParserPool(Configuration.getGrafConfiguration());
    pool.load(g);

    assertEquals(List.of("<s> 0-8", "<w pos=\"NN\"> 4-8"), drain(pool));
  }

  @Test
  public void loadRejectsFilesItCannotUse() throws Exception
  {
    Path dir = tmp.getRoot().toPath();
    String empty = TestFiles.xces(dir, "empty.xml", "<header/>");
    String badFeat = TestFiles.xces(dir, "bad.xml",
        "<struct type='s' from='0' to='1'><feat name='a' value='b' lang='en'/></struct>"
        + "<struct type='t' from='2' to='3'/><struct type='u' from='4' to='5'/>");
    ParserPool pool = new ParserPool();

    PoolException e = assertThrows(PoolException.class, () -> pool.load(empty));
    // A file with no annotations is rejected with a message that begins with its path.
    assertEquals(empty + " does not contain any annotations.", e.getMessage());
    e = assertThrows(PoolException.class, () -> pool.load(badFeat));
    // A feat attribute other than name or value rejects the file.
    assertTrue(e.getMessage().startsWith("Unknown feature attribute"));
    // An unreadable file also fails load, with a SAXException.
    assertThrows(SAXException.class, () -> pool.load(dir.resolve("missing.xml").toString()));
    // None of the failed loads leaves anything in the pool.
    assertNull(pool.get());
  }

  @Test
  public void parserThreadsAreDaemonsAndClearStopsThem() throws Exception
  {
    String a = TestFiles.xces(tmp.getRoot().toPath(), "a.xml",
        "<struct type='s' from='0' to='1'/><struct type='t' from='2' to='3'/>"
        + "<struct type='u' from='4' to='5'/><struct type='v' from='6' to='7'/>");
    ParserPool pool = new ParserPool();
    pool.load(a);
    // Until clear, the handler thread waits to hand over its next element.
    List<Thread> handlers = new ArrayList<Thread>();
    // This scans every live thread in the JVM; a parser thread must be a daemon so that it can't
    // keep the program alive.
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t instanceof ContentHandlerThread) {
        assertTrue(t.isDaemon());
        handlers.add(t);
      }
    }
    assertFalse(handlers.isEmpty());
    // clear empties the pool and stops its parser threads; each join below waits at most 5 seconds
    // for a thread to end.
    pool.clear();

    assertNull(pool.peek());
    for (Thread t : handlers) {
      t.join(5000);
      assertFalse(t.isAlive());
    }
  }
}

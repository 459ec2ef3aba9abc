/*
 * Tests DefaultGrammarChecker, which ranks annotation types. The ranks come from a built-in list,
 * from a rank file in the working folder, or from a rank file on the class path. The tests also
 * check that AnnotationBuffer uses the checker to order annotations that share a span, including
 * one that was put back.
 */
package org.garvomex.schema;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.garvomex.TestFiles;
import org.garvomex.standoff.Annotation;
import org.garvomex.standoff.parsers.AnnotationBuffer;
import org.garvomex.standoff.parsers.ParserPool;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultGrammarCheckerTest
{
  /**
   * JUnit gives each test a new empty folder and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void bufferOrdersTiesByRank() throws Exception
  {
    Path dir = tmp.getRoot().toPath();
    ParserPool pool = new ParserPool();
    // Loaded first, s would come out before p without the checker.
    pool.load(TestFiles.xces(dir, "s.xml", "<struct type='s' from='0' to='9'/><struct type='tok' from='0' to='4'/>"));
    pool.load(TestFiles.xces(dir, "p.xml", "<struct type='p' from='0' to='9'/>"));
    // s and p both span 0-9, so only the checker decides their order; tok spans 0-4 and, being
    // shorter at the same start, follows both.
    AnnotationBuffer buffer = new AnnotationBuffer(pool, new DefaultGrammarChecker());

    // Put back while the tie is pending, p comes out again before s.
    buffer.putBack(buffer.get(null));
    List<String> types = new ArrayList<String>();
    // get returns null once every loaded file is used up.
    for (Annotation a = buffer.get(null); a != null; a = buffer.get(null)) {
      types.add(a.startTag());
    }
    assertEquals(List.of("<p>", "<s>", "<tok>"), types);
  }

  @Test
  public void ranksComeFromTheWorkingFolderFile() throws Exception
  {
    // The name is relative, so the file lands in the working folder; the assertFalse stops the
    // test before it could overwrite a file that is already there.
    File file = new File(DefaultGrammarChecker.SIMPLE_ORDERING_TXT);
    assertFalse(file.exists());
    // Each line is one rank, with earlier lines first; names on one line share a rank, so p and
    // tok compare as equal.
    Files.writeString(file.toPath(), "s\np tok\n");
    try {
      DefaultGrammarChecker checker = new DefaultGrammarChecker();
      assertTrue(checker.compare(new Annotation("s"), new Annotation("p")) < 0);
      assertEquals(0, checker.compare(new Annotation("p"), new Annotation("tok")));
    } finally {
      // Deleting in finally keeps the file from changing the order seen by later tests or runs.
      file.delete();
    }
    assertTrue(new DefaultGrammarChecker().compare(new Annotation("p"), new Annotation("s")) < 0);
  }

  @Test
  public void classPathFileWinsAndIsAnnounced() throws Exception
  {
    // Under the temporary root, this folder puts the rank file on the class path in package
    // org.garvomex.io.
    File io = tmp.newFolder("org", "garvomex", "io");
    Files.writeString(new File(io, DefaultGrammarChecker.SIMPLE_ORDERING_TXT).toPath(), "s\np\n");
    // This is the folder or jar of the compiled classes, so the new loader can define
    // DefaultGrammarChecker and Annotation itself.
    URL classes = DefaultGrammarChecker.class.getProtectionDomain().getCodeSource().getLocation();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;

    // A loader of its own, so the file is on its class path only.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL(), classes},
                                                    ClassLoader.getPlatformClassLoader())) {
      // Autoflush is on, so the checker's announcement reaches out before it is read.
      System.setOut(new PrintStream(out, true));
      // With the platform loader as parent, this loader defines its own Annotation class, which
      // differs from the test's; compare must get instances of this class, or invoke fails.
      Class<?> annotation = loader.loadClass(Annotation.class.getName());
      Object checker = loader.loadClass(DefaultGrammarChecker.class.getName()).getConstructor().newInstance();
      Object s = annotation.getConstructor(String.class).newInstance("s");
      Object p = annotation.getConstructor(String.class).newInstance("p");
      int order = (Integer)checker.getClass().getMethod("compare", annotation, annotation).invoke(checker, s, p);
      assertTrue(order < 0);
    } finally {
      System.setOut(stdout);
    }
    // trim drops the line separator that println adds.
    assertEquals("Using SimpleSchema from class path.", out.toString().trim());
  }

  @Test
  public void writeGivesTheBuiltInListInTheFileFormat() throws Exception
  {
    File file = tmp.newFile();
    DefaultOrderingSource source = new DefaultOrderingSource();
    // write stores the built-in list; the same source then still reads every line from the first,
    // one per call, and returns null after the last.
    source.write(file);

    List<String> lines = new ArrayList<String>();
    for (String line = source.read(); line != null; line = source.read()) {
      lines.add(line);
    }
    assertEquals(lines, Files.readAllLines(file.toPath()));
  }
}

/*
 * Tests SchemaChecker against the xces.xsd resource, rooted at cesDoc, and against plain.xsd,
 * which has no target namespace. Sorting reorders annotations of one span into the parent-to-child
 * chain the schema allows, and returns false when no chain exists. The tests also cover compare
 * and the type lookups.
 */
package org.garvomex.schema;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.xerces.xs.XSTypeDefinition;
import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XCESName;
import org.garvomex.xml.XMLName;
import org.junit.Before;
import org.junit.Test;

public class SchemaCheckerTest
{
  private SchemaChecker checker = new SchemaChecker();
  private XSTypeDefinition root;

  @Before
  public void load()
  {
    // The two-argument load returns the type of the named root element; compareAndLookups uses it
    // as the start of its lookups.
    root = checker.load(getClass().getResource("/xces.xsd").toString(), new XCESName("cesDoc"));
    assertNotNull(root);
  }

  private static Annotation tag(String name)
  {
    // Every tag spans 0-9, so the schema alone decides their order.
    return new Annotation(new XCESName(name), 0, 9);
  }

  private static Annotation[] tags(String... names)
  {
    return Arrays.stream(names).map(SchemaCheckerTest::tag).toArray(Annotation[]::new);
  }

  private static String names(Annotation[] tags)
  {
    // The local names are joined by spaces, so an expected order reads like "p s tok".
    return Arrays.stream(tags).map(a -> a.getType().getLocalName()).collect(Collectors.joining(" "));
  }

  @Test
  public void sortChainsChildrenUnderTheParent()
  {
    Annotation[] a = tags("tok", "s", "p");
    // sort reorders the array in place over the index range 0 to 3 and returns true when it finds
    // a chain under the parent: here text, then p, s, tok.
    assertTrue(checker.sort(tag("text"), a, 0, 3));
    assertEquals("p s tok", names(a));

    // p is declared inside text, not at top level.
    a = tags("tok", "s");
    assertTrue(checker.sort(tag("p"), a, 0, 2));
    assertEquals("s tok", names(a));

    a = tags("p", "text");
    // Even with a null parent, text is put before p.
    assertTrue(checker.sort((Annotation)null, a, 0, 2));
    assertEquals("text p", names(a));
  }

  @Test
  public void sortLeavesTheOrderWhenNoChainExists()
  {
    Annotation[] a = tags("p", "tok");
    // Since p can't be placed under s, sort returns false and leaves the array as it was.
    assertFalse(checker.sort(tag("s"), a, 0, 2));
    assertEquals("p tok", names(a));
    // tok is declared inside s with a simple type of its own.
    assertFalse(checker.sort(tag("tok"), tags("s"), 0, 1));
    // The one-argument load returns false for a schema that can't be read.
    assertFalse(new SchemaChecker().load("file:/no/such/schema.xsd"));
  }

  @Test
  public void sortUnderASchemaWithoutTargetNamespace()
  {
    SchemaChecker plain = new SchemaChecker();
    // Names without a namespace match the elements of a schema that has no target namespace.
    assertNotNull(plain.load(getClass().getResource("/plain.xsd").toString(), new XMLName("text")));
    Annotation[] a = {new Annotation(new XMLName("w"), 0, 9), new Annotation(new XMLName("p"), 0, 9)};
    assertTrue(plain.sort(new Annotation(new XMLName("text"), 0, 9), a, 0, 2));
    assertEquals("p w", names(a));
  }

  @Test
  public void compareAndLookups()
  {
    // compare is positive when the first annotation nests inside the second, negative for the
    // reverse, and zero for the same type.
    assertTrue(checker.compare(tag("p"), tag("text")) > 0);
    assertTrue(checker.compare(tag("text"), tag("p")) < 0);
    assertEquals(0, checker.compare(tag("tok"), tag("tok")));

    XSTypeDefinition p = checker.findElementType(root, new XCESName("p"));
    // s may be a direct child of p, but tok may not; isChildOf gives a result for tok from the
    // root type, but null for text under p.
    assertNotNull(checker.checkValidChild(p, new XCESName("s")));
    assertNull(checker.checkValidChild(p, new XCESName("tok")));
    assertNotNull(checker.isChildOf(root, new XCESName("tok")));
    assertNull(checker.isChildOf(p, new XCESName("text")));
  }
}

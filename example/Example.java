// Example program: merges the XCES files named on its command line in document order, orders
// annotations that share a span by the default rank list, and prints each one.
import org.garvomex.schema.DefaultGrammarChecker;
import org.garvomex.standoff.Annotation;
import org.garvomex.standoff.parsers.AnnotationBuffer;
import org.garvomex.standoff.parsers.ParserPool;

public class Example
{
  public static void main(String[] args)
  {
    ParserPool pool = new ParserPool();

    for (String file : args) {
      try {
        pool.load(file);
      } catch (Exception ex) {
        System.err.println("Can't load " + file + ": " + ex.getMessage());
        System.exit(1);
      }
    }

    AnnotationBuffer buffer = new AnnotationBuffer(pool, new DefaultGrammarChecker());

    for (Annotation a = buffer.get(null); a != null; a = buffer.get(null)) {
      System.out.println(a.getStart() + "-" + a.getEnd() + " " + a.startTag());
    }
  }
}

/*
 * Orders sibling annotations by a fixed rank for each element name and ignores the parent. The
 * constructor runs init, which reads a ranking text line by line. Every whitespace-separated name
 * on line n, counted from zero, gets rank n. sort and compare then put annotations in rank order,
 * smallest first.
 */
package org.garvomex.schema;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.garvomex.io.FileInputSource;
import org.garvomex.io.ISimpleInputSource;
import org.garvomex.io.StreamInputSource;
import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XMLName;

public class DefaultGrammarChecker implements IGrammarChecker
{
    static final String SIMPLE_ORDERING_TXT = "SimpleSchema.txt";
    
    /**
     * Ranks are never negative, so av - bv cannot overflow. A name without a rank gets
     * Integer.MAX_VALUE and sorts after every ranked name, and two unranked names compare equal.
     */
    class SimpleSchemaComparator implements Comparator<Annotation>
    {
        public int compare(Annotation a, Annotation b)
        {
            int av = getValue(a.getType());
            int bv = getValue(b.getType());
            return av - bv;
        }

        private int getValue(XMLName name)
        {
            Integer i = tags.get(name);
            if (i == null) return Integer.MAX_VALUE;
            return i;
        }
    }
    
    /**
     * The table is static, so all instances share it and each construction reads its ranking into
     * it again. A name seen a second time takes the later rank, and entries are never removed.
     */
    private static Hashtable<XMLName, Integer> tags = new Hashtable<XMLName, Integer>();
    private final Comparator<Annotation> comparator = new SimpleSchemaComparator();
    
    public DefaultGrammarChecker()
    {
        init();
    }
    
    public boolean sort(Annotation parent, Annotation[] children, int start, int end)
    {
        // end is exclusive. Arrays.sort on objects is stable, so annotations with equal rank keep
        // their input order.
        Arrays.sort(children, start, end, comparator);
        return true;
    }
    
    public int compare(Annotation a, Annotation b)
    {
        return comparator.compare(a, b);
    }
    
    // Try and find default ordering first on the class path, then on the file system and
    // finally if we really can't find it, just use our internal version.
    protected void init()
    {
        ISimpleInputSource input = new StreamInputSource();
        if (!input.open(SIMPLE_ORDERING_TXT))
        {
            input = new FileInputSource();
            if (!input.open(SIMPLE_ORDERING_TXT))
            {
                input = new DefaultOrderingSource();
            }
        }
        else
        {
            System.out.println("Using SimpleSchema from class path.");
        }

        // count advances on every line, blank ones included, so a blank line leaves a gap in the
        // ranks. With the built-in text, text gets 2 and both group and body get 3.
        int count = 0;
        for (String line = input.read(); line != null; line = input.read())
        {
            StringTokenizer tokenizer = new StringTokenizer(line);
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                tags.put(new XMLName(token), count);
            }
            
            count++;
        }
    }
}

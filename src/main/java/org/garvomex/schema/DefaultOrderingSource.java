/*
 * Serves as the built-in fallback ordering. read hands out the lines of DEFAULT_ORDERING one per
 * call and ignores the name given to open. After the last line it returns null until reset rewinds
 * it. write saves the same lines to a file, one per line, in the layout DefaultGrammarChecker
 * tokenizes.
 */
package org.garvomex.schema;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.garvomex.io.ISimpleInputSource;

public class DefaultOrderingSource
    implements ISimpleInputSource
{
    /**
     * Each of the 18 entries is one rank, and all names in an entry share that rank. Earlier
     * entries sort first, so cesDoc (rank 0) precedes tok (rank 17).
     */
    static final String[] DEFAULT_ORDERING = {
        "cesDoc cesAna",
        "header xcesHeader cesHeader",
        "text",
        "group body",
        "title",
        "div poem",
        "sp head quote figure note table list turn caption q p bibl",
        "item",
        "lg",
        "u s l line",
        "opener closer np vp NounChunk VerbChunk",
        "endByline author stage byline speaker docAuthor dateline",
        "gap measure row corr reg ref label figDesc ptr keywords",
        "cell",
        "distinct term mentioned foreign",
        "time date name address",
        "abbr num hi",
        "tok"
    };

    /**
     * Next entry to return. It is kept per instance, so a fresh instance starts at the first line.
     */
    private int index = 0;

    public void reset()
    {
        index = 0;
    }

    public boolean open(String name)
    {
        return true;
    }

    public String read()
    {
        if (index < DEFAULT_ORDERING.length)
        {
            String result = DEFAULT_ORDERING[index];
            ++index;
            return result;
        }
        else
            return null;
    }

    public void write(File file)
	throws IOException
    {
        PrintWriter out = new PrintWriter(new FileWriter(file));
        for (String line: DEFAULT_ORDERING)
        {
            out.println(line);
        }
        out.close();
    }
}

/*
 * Reads a class-path resource line by line. open resolves the name against this object's class, so
 * a name without a leading '/' is looked up in that class's package. read returns successive
 * lines, and returns null at the end or on an I/O error.
 */
package org.garvomex.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamInputSource
    implements ISimpleInputSource
{
    protected BufferedReader reader = null;

    public boolean open(String resourceName)
    {
        InputStream is = getClass().getResourceAsStream(resourceName);
        if (is == null) return false;

        reader = new BufferedReader(new InputStreamReader(is));

        return true;
    }

    /**
     * read needs an earlier open that returned true, because reader starts out null.
     */
    public String read()
    {
        String s;
        try {
            s = reader.readLine();
            // The reader is closed as soon as the end is reached, so every later call gets null or
            // fails on the closed stream.
            if (s == null) reader.close();
        } catch (IOException ioException) {
            s = null;
        }
        return s;
    }
}

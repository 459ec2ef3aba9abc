package org.garvomex.io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Reads a file of the file system; a relative name resolves against the working folder.
 */
public class FileInputSource
    extends StreamInputSource
{
    public boolean open(String resourceName)
    {
        try {
            reader = new BufferedReader(new FileReader(resourceName));
        } catch (FileNotFoundException ex) {
            return false;
        }
        return true;
    }
}

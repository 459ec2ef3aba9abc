package org.garvomex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the small XML files the tests read.
 */
public class TestFiles
{
  /**
   * Writes an XCES file in the XCES namespace holding the given elements; returns its path.
   */
  public static String xces(Path dir, String name, String body) throws IOException
  {
    return write(dir, name, "<cesAna xmlns='" + XCES.NAMESPACE + "'>" + body + "</cesAna>");
  }

  public static String write(Path dir, String name, String text) throws IOException
  {
    return Files.writeString(dir.resolve(name), text).toString();
  }
}

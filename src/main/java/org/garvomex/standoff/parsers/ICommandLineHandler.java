/*
 * Declares a single handle method with no arguments and no result.
 */
package org.garvomex.standoff.parsers;

interface ICommandLineHandler
{
  public void handle();
}

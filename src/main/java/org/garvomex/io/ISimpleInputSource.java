/*
 * Contract for a line-based text source: it is opened by name and then read one line per call.
 */
package org.garvomex.io;

public interface ISimpleInputSource
{
    boolean open(String resourceName);

    String read();
}

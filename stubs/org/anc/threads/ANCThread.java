// Stand-in for the org.anc utility library's ANCThread, which no registry serves. Written from its
// callers in this project; only the members they use.
package org.anc.threads;

/**
 * A thread that can be asked to stop: running() is true until terminate() is called. The work
 * itself checks running() and ends on its own.
 */
public class ANCThread
  extends Thread
{
  private volatile boolean running = true;

  public boolean running()
  {
    return running;
  }

  public void terminate()
  {
    running = false;
  }
}

/*
 * Passes elements one at a time between threads through a single slot guarded by this object's
 * monitor.
 */
package org.garvomex.standoff.parsers;

class Dispatcher
{
/*
 * Members
 */
  private volatile PullParser.Element
    element = null;
 private boolean
   running = true;

  public
  Dispatcher()
  {
  }

  public synchronized void
  add(PullParser.Element e)
  {
    while (running && element != null) {
      sync();
    }

    element = e;
    notify();
  }

  public synchronized PullParser.Element
  remove()
  {
    // After terminate this loop exits, so remove returns null once the slot is empty.
    while (running && element == null) {
      sync();
    }

    PullParser.Element
      result = element;

    element = null;
    notify();
    return result;
  }

  public synchronized void
  terminate()
  {
    running = false;
    notifyAll();
  }

  protected synchronized void
  sync()
  {
    try {
      wait();
    } catch (InterruptedException ex) {
    }
  }
}

// Stand-in for the org.anc utility library's Heap, which no registry serves. Written from its
// callers in this project; only the members they use.
package org.anc.util;

import java.util.PriorityQueue;

/**
 * A priority queue: the smallest element by compareTo comes first.
 */
public class Heap<T extends Comparable<? super T>>
{
  private final PriorityQueue<T> queue = new PriorityQueue<T>();

  public void add(T item)
  {
    queue.add(item);
  }

  /** The smallest element, left in place; null when empty. */
  public T peek()
  {
    return queue.peek();
  }

  /** Removes and returns the smallest element; null when empty. */
  public T remove()
  {
    return queue.poll();
  }

  public int size()
  {
    return queue.size();
  }

  public void clear()
  {
    queue.clear();
  }
}

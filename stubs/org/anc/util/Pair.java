// Stand-in for the org.anc utility library's Pair, which no registry serves. Written from its
// callers in this project; only the members they use.
package org.anc.util;

/**
 * A name/value pair whose value can be replaced.
 */
public class Pair<K, V>
{
  protected K first;
  protected V second;

  public Pair(K first, V second)
  {
    this.first = first;
    this.second = second;
  }

  public V getValue()
  {
    return second;
  }

  public void setValue(V value)
  {
    second = value;
  }
}

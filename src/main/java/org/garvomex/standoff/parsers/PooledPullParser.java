/*
 * A PullParser carrying the id that ParserPool uses as its index in the pool.
 */
package org.garvomex.standoff.parsers;

class PooledPullParser
  extends PullParser
{
  private int
    id;

  public
  PooledPullParser(boolean isXCES, int id) {
    super(isXCES);
    this.id = id;
  }

  public int
  getId()
  {
    return id;
  }
}

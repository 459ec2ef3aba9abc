/*
 * A feature stored as a plain name string paired with a value string.
 */
package org.garvomex.standoff;

import org.anc.util.Pair;

class Feature extends Pair<String, String>
{
  public Feature(String name, String value)
  {
    super(name, value);
  }
}

/*
 * Holds a namespace prefix together with its namespace string in two public fields.
 */
package org.garvomex.standoff;

class PrefixNamespace
{
/*
 * Members
 */

  public String
   prefix = null,
   namespace = null;

  public PrefixNamespace(String p, String ns)
  {
    prefix = p;
    namespace = ns;
  }
}

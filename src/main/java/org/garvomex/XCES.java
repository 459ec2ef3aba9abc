package org.garvomex;

/**
 * The XCES standoff format.
 */
public interface XCES
{
  /**
   * Namespace of XCES elements and attributes.
   */
  public static final String NAMESPACE = "http://www.garvomex.org/schema/2003";
}

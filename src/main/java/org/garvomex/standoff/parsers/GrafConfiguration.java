package org.garvomex.standoff.parsers;

import org.garvomex.xml.XCESName;

/**
 * Element and attribute names used in GrAF documents.
 */
class GrafConfiguration
  extends Configuration
{
/*
 * Members
 */

  public GrafConfiguration()
  {
    // GrAF nodes carry start and end offsets. Their features are f elements with n and v
    // attributes.
    STRUCT = new XCESName("node");
    TYPE   = new XCESName("type");
    FROM   = new XCESName("start");
    TO     = new XCESName("end");
    FEAT   = new XCESName("f");
    NAME   = new XCESName("n");
    VALUE  = new XCESName("v");
  }
}

/*
 * Configures parsing for the ANC standoff format: struct elements with type, from and to
 * attributes, and feat elements with name and value attributes.
 */
package org.garvomex.standoff.parsers;

import org.garvomex.xml.XCESName;

class ANCConfiguration
 extends Configuration {
/*
 * Members
 */

  public
  ANCConfiguration() {
    STRUCT = new XCESName("struct");
    TYPE   = new XCESName("type");
    FROM   = new XCESName("from");
    TO     = new XCESName("to");
    FEAT   = new XCESName("feat");
    NAME   = new XCESName("name");
    VALUE  = new XCESName("value");
  }
}

/*
 * Wraps a schema type together with the depth at which SchemaChecker's search found it. Every
 * XSTypeDefinition method forwards to the wrapped type, so names and category checks see that
 * type. SchemaChecker tests for this class with instanceof and unwraps it before casting to a
 * complex type.
 */
package org.garvomex.schema;

import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSTypeDefinition;

public class XCESTypeDefinition implements XSTypeDefinition {
    /**
     * Counts the schema components stepped through from the search's starting type.
     * compare_deprecated uses only the difference between two of these.
     */
    protected int fDepth = 0;
    protected XSTypeDefinition fType;

    public XCESTypeDefinition(XSTypeDefinition type, int depth) {
        fDepth = depth;
        fType = type;
    }
    
    public XSTypeDefinition getWrappedType() {
        return fType;
    }
    
    public int getDepth() {
        return fDepth;
    }
    
    public boolean derivedFrom(String namespace, String name, short derivation) {
        return fType.derivedFrom(namespace, name, derivation);
    }
    
    public boolean derivedFromType(XSTypeDefinition ancestor, short derivation) {
        return fType.derivedFromType(ancestor, derivation);
    }
    
    public boolean getAnonymous() {
        return fType.getAnonymous();
    }
    
    public XSTypeDefinition getBaseType() {
        return fType.getBaseType();
    }
    
    public short getFinal() {
        return fType.getFinal();
    }
    
    public String getName() {
        return fType.getName();
    }
    
    public String getNamespace() {
        return fType.getNamespace();
    }
    
    public XSNamespaceItem getNamespaceItem() {
        return fType.getNamespaceItem();
    }
    
    public short getType() {
        return fType.getType();
    }
    
    public short getTypeCategory() {
        return fType.getTypeCategory();
    }
    
    public boolean isFinal(short restriction) {
        return fType.isFinal(restriction);
    }
}

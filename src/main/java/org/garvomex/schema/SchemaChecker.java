/*
 * Orders standoff annotations by what an XML Schema content model allows, and compares element
 * names by how they nest. load obtains an XSModel and setRoot picks the root element's type. sort
 * then resolves the parent's type, from typeCache or a search from that root, and runs a
 * backtracking search that places each annotation as a valid child of the one before it. The find*
 * methods walk complex types, model groups, particles and declarations depth first. They share
 * fVisited to stop loops and return matches wrapped in XCESTypeDefinition with the depth reached.
 */
package org.garvomex.schema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import org.anc.dom.Dom3Registry;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;
import org.garvomex.standoff.Annotation;
import org.garvomex.xml.XMLName;

public class SchemaChecker
    implements IGrammarChecker
{
    public static final String SCHEMA = "http://www.w3.org/2001/XMLSchema";
    public static final String DTD = "http://www.w3.org/TR/REC-xml";

    /**
     * Holds the model from the last load. It is null before any load and after a failed one, and
     * getType and findElementType need it set.
     */
    protected XSModel fModel = null;
    /**
     * Holds the model groups and particles already entered during the current isChildOf search. It
     * is cleared at the start of each search, so earlier searches hide nothing.
     */
    protected HashSet<XSObject> fVisited = new HashSet<XSObject>();
    /**
     * Maps a parent element name to its resolved type and is filled by sort. load and setRoot
     * clear it because entries depend on both the model and the root.
     */
    protected Map<XMLName, XSTypeDefinition> typeCache = new HashMap<XMLName, XSTypeDefinition>();
    /**
     * Starting point for findElementType when an element has no global declaration. load(uri)
     * alone leaves it unchanged.
     */
    protected XSTypeDefinition fRootType = null;

    public boolean load(String uri)
    {
        // The model is replaced even when the registry returns null, so a failed load also drops
        // any earlier model.
        fModel = Dom3Registry.getInstance().getXSModel(uri);
        typeCache.clear();
        if (fModel != null) {
            return true;
        }
        return false;
    }

    /** Load the schema. Returns the type definition of the root element. */
    public XSTypeDefinition load(String uri, XMLName root)
    {
        if (!load(uri)) return null;
        
        if (fModel == null) return null;
        return setRoot(root);
    }

    /** 
     * Set the root element for this schema. This can be done multiple times.
     */
    public XSTypeDefinition setRoot(XMLName element)
    {
        // Only a globally declared root resolves here. For any other name fRootType becomes null.
        fRootType = getType(element);
        typeCache.clear();
        return fRootType;
    }
    
    /** 
     * Returns the XSTypeDefinition of the namespace/localName.
     */
    public XSTypeDefinition getType(XMLName element)
    {
        return getType(element.getNamespace(), element.getLocalName());
    }

    /**
     * Returns the XSTypeDefinition of the namespace/localName.
     * @param element local name of the element
     */
    public XSTypeDefinition getType(String namespace, String element)
    {
        // XSModel takes the local name before the namespace, and only top-level declarations are
        // found. A locally declared element gives null.
        XSElementDeclaration decl = fModel.getElementDeclaration(element, namespace);
        if (decl == null) {
            return null;
        }
        
        return decl.getTypeDefinition();
    }

    public boolean sort(Annotation parent, Annotation[] children, int start, int end)
    {
        // With no parent, the first annotation placed must itself have a global declaration.
        if (parent == null)
            return sort(children, start, end);
        
        XSTypeDefinition parentType = typeCache.get(parent.getType());
        if (parentType == null)
        {
            parentType = findElementType(fRootType, parent.getType());
            // A parent whose type cannot be found gives false and leaves the array untouched.
            if (parentType == null) return false;
            
            typeCache.put(parent.getType(), parentType);
        }

        return sort(parentType, children, start, end);
    }

    /**
     * Backtracking search. Position start takes the first annotation in the range that
     * checkValidChild accepts under type, and the rest is then ordered under that annotation's own
     * type. The result is a chain in which each annotation may appear inside the one before it.
     * Each failed branch is swapped back, so on false the array is unchanged. Example: under type
     * T allowing a, where a allows b, [b, a] first tries b (rejected), then swaps a to the front
     * and ends as [a, b].
     */
    protected boolean sort(XSTypeDefinition type, Annotation[] tags, int start, int end)
    {
        if (start >= end) return true; // done
        
        for (int i = start; i < end; i++)
        {
            XMLName tag = tags[i].getType();
            XSTypeDefinition def = checkValidChild(type, tag);
            if (def != null)
            {
                swap(tags, start, i);
                if (sort(def, tags, start + 1, end))
                {
                    return true;
                }

                swap(tags, start, i);
            }
        }
        
        return false;
    }

    /**
     * Works like the typed overload, except the first position accepts any annotation with a
     * global declaration, and that declaration's type becomes the context for the rest.
     */
    protected boolean sort(Annotation[] tags, int start, int end)
    {
        if (start >= end) return true; // done
        
        for (int i = start; i < end; i++)
        {
            Annotation a = tags[i];
            XSTypeDefinition type = getType(a.getType());
            if (type != null)
            {
                swap(tags, start, i);
                // Advance the start to the next annotation.
                if (sort(type, tags, start + 1, end))
                {
                    return true;
                }
                
                swap(tags, start, i); // swap back
            }
        }
        
        return false;
    }

    private void swap(Object[] array, int i, int j)
    {
        Object temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }
    
    /// Compares two elements within this schema.
    /// If a is a child of b, return a positive value. 
    /// If a is not a child of b, but b is a child of a,
    ///   return a negative value.
    /// If neither are a child of the other, return 0
    
    public int compare(Annotation a, Annotation b)
    {
        return compare_deprecated(a.getType(), b.getType());
    }
    
    private int compare_deprecated(XMLName a, XMLName b)
    {
        out("Comparing " + a + " and " + b);
        XSTypeDefinition aType = findElementType(fRootType, a);
        XSTypeDefinition bType = findElementType(fRootType, b);
        assert(aType != null);
        assert(bType != null);
        // isChildOf is asked both ways. When each name can occur under the other, the depths
        // decide: b found at depth 4 under a and a at depth 6 under b give 4 - 6 = -2.
        int result = 0;
        XCESTypeDefinition bChildOfA = isChildOf(aType, b);
        XCESTypeDefinition aChildOfB = isChildOf(bType, a);
        if ((bChildOfA == null) && (aChildOfB == null)) return 0;
        if (bChildOfA == null) result = 1;
        else if (aChildOfB == null) result = -1;
        else result = bChildOfA.getDepth() - aChildOfB.getDepth();
        
        return result;
    }
    
    /** Checks if the specified child can be validly under the
     * given parent type. 
     */
    public XSTypeDefinition checkValidChild(XSTypeDefinition type, XMLName child) {
        // Anything not complex is treated as simple, which matches only its own type name. The
        // depth-carrying wrapper from findElementType is searched through its wrapped type.
        if (type instanceof XCESTypeDefinition) {
            type = ((XCESTypeDefinition)type).getWrappedType();
        }
        // Only this type's own content model is searched, through nested groups but not into the
        // children's types, so a grandchild is rejected. The returned child type is what sort uses
        // for the next position.
        if (type.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) {
            return checkComplexType((XSComplexTypeDefinition)type, child);
        } else {
            return checkSimpleType((XSSimpleTypeDefinition)type, child);
        }
    }
    
    /**
     * Namespaces match when both are null. An anonymous type has a null name and so never matches.
     */
    protected boolean compare(XSTypeDefinition typeDef, XMLName name) {
        if (Objects.equals(typeDef.getNamespace(), name.getNamespace()) 
                && name.getLocalName().equals(typeDef.getName())) {
            return true;
        }

        return false;
    }
    
    protected boolean compare(XSElementDeclaration decl, XMLName name) {        
        if (Objects.equals(decl.getNamespace(), name.getNamespace())
                && decl.getName().equals(name.getLocalName())) {
            return true;
        }

        return false;
    }
    
    protected XSTypeDefinition checkSimpleType(XSSimpleTypeDefinition type, XMLName element) 
    {
        if (compare(type, element)) {
            return type;
        }
        return null;
    }
    
    /**
     * A complex type without a particle, as with empty or simple content, accepts no child
     * element.
     */
    protected XSTypeDefinition checkComplexType(XSComplexTypeDefinition type, XMLName name) {
        XSParticle particle = type.getParticle();
        if (particle != null) {
            return checkParticle(particle, name);
        }
        return null;
    }
    
    /**
     * Wildcards accept nothing here, and minOccurs and maxOccurs are never read.
     */
    protected XSTypeDefinition checkParticle(XSParticle particle, XMLName name) {
        if (particle == null) return null;
        
        XSTypeDefinition result = null;
        XSTerm term = particle.getTerm();
        switch (term.getType()) {
        case XSConstants.ELEMENT_DECLARATION:
            result = checkElementDeclaration((XSElementDeclaration)term, name);
            break;
        case XSConstants.MODEL_GROUP:
            result = checkModelGroup((XSModelGroup)term, name);
            break;
        case XSConstants.WILDCARD:
            break;
        default:
            System.out.println("Unknown term type."+term);
        }
        
        return result;
    }
    
    protected XSTypeDefinition checkElementDeclaration(XSElementDeclaration declaration, XMLName name) {
        String declName = declaration.getName();
        out("Checking element declaration " + declName);
        if (compare(declaration, name)) {
            return declaration.getTypeDefinition();
        } else {
            return null;
        }
    }

    /**
     * Particles are tried in order and the first match wins. Sequence, choice and all groups are
     * treated alike, so schema order among siblings does not constrain the result.
     */
    protected XSTypeDefinition checkModelGroup(XSModelGroup group, XMLName name) {
        XSTypeDefinition result = null;
        XSObjectList particles = group.getParticles();
        int n = particles.getLength();
        for (int i = 0; i < n; i++) {
            XSParticle particle = (XSParticle)particles.item(i);
            result = checkParticle(particle, name);
            if (result != null) return result;
        }
        
        return result;
    }
    

    /**
     * Each of these handlers only prints a line to standard output and changes no state.
     */
    protected void handleAll(XSObjectList particles) {
        System.out.println("ALL");
    }

    protected void handleWildcard(XSWildcard wildcard) {
        System.out.println("Handling a wildcard."+wildcard);
    }

    protected void handleSimpleType(XSSimpleTypeDefinition type) {
        System.out.println("Simple type "+type);
    }

    /** Returns an XCESTypeDefinition (wrapped XSTypeDefinition with depth)
     *  if the type includes the element as a child.
     **/
    public XCESTypeDefinition isChildOf(XSTypeDefinition rootType, XMLName element) {        
        // The set is cleared first so that each search sees every group again. compare_deprecated
        // calls this twice in a row and depends on that.
        fVisited.clear();
        // getTypeCategory reaches through the wrapper, so a wrapped complex type passes this check
        // and is unwrapped before the cast. Simple types hold no child elements and give null.
        if (rootType.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) {
            XSComplexTypeDefinition type = null;
            if (rootType instanceof XCESTypeDefinition) {
                XCESTypeDefinition xcesType = (XCESTypeDefinition)rootType;
                type = (XSComplexTypeDefinition)xcesType.getWrappedType();
                return findElementInComplexType(type, element, 1);
            }
            // The search starts at depth 1 and each component step adds one. For a type whose
            // particle is a sequence holding element x, the group is at depth 2, the particle at 3
            // and x's declaration at 4, so x comes back with depth 4.
            return findElementInComplexType((XSComplexTypeDefinition)rootType, element, 1);
        } else {
            return null;
        }
    }
    
    public XSTypeDefinition findElementType(XSTypeDefinition rootType, XMLName element) {
        out("Finding element " + element + " in type " + rootType);
        if (fModel == null) {
            System.out.println("NO MODEL HAS BEEN LOADED");
            throw new UnsupportedOperationException("No model has been loaded.");
        }
        
        // A global declaration wins, and its plain type is returned whatever rootType is. Only
        // other names are searched under rootType, which must then be non-null.
        XSElementDeclaration decl = fModel.getElementDeclaration(element.getLocalName(), element.getNamespace());
        if (decl != null) {
            return decl.getTypeDefinition();
        }
        
        return isChildOf(rootType, element);
    }
    
    /**
     * The top-level particle is not recorded in fVisited. A wildcard or other term at this level
     * throws UnsupportedOperationException, while findElementInParticle skips wildcards.
     */
    protected XCESTypeDefinition findElementInComplexType(XSComplexTypeDefinition type, XMLName element,
            int depth) {
        out(String.valueOf(depth) + ": Finding " + element + " in complex type " + type.getName());
        XCESTypeDefinition result = null;
        XSParticle particle = type.getParticle();
        if (particle == null) return null;
        XSTerm term = particle.getTerm();
        
        if (term == null) return null;
        
        switch (term.getType()) {
            case XSConstants.ELEMENT_DECLARATION:
                result = findElementInDeclaration((XSElementDeclaration)term, element, depth+1);
                break;

            case XSConstants.MODEL_GROUP:
                result = findElementInModelGroup((XSModelGroup)term, element, depth+1);
                break;
                
            default:
                throw new UnsupportedOperationException("Unknown term type " + term);
        }
        
        return result;
    }
    
    protected XCESTypeDefinition findElementInModelGroup(XSModelGroup group, XMLName element, int depth) {
        // A group already entered during this search is skipped. This ends cycles where a type's
        // content reaches the same group again.
        if (fVisited.contains(group)) return null;
        fVisited.add(group);
        
        out(String.valueOf(depth) + ": Finding " + element + " in model group " + group);
        XCESTypeDefinition result = null;
        
        XSObjectList particles = group.getParticles();
        int n = particles.getLength();
        for (int i = 0; i < n; i++) {
            XSParticle particle = (XSParticle)particles.item(i);
            result = findElementInParticle(particle, element, depth+1);
            if (result != null) return result;
        }
        
        return null;
    }
    
    protected XCESTypeDefinition findElementInParticle(XSParticle particle, XMLName element, int depth) {
        // Particles are marked the same way as groups. A wildcard gives no match, and an unknown
        // term is printed and gives null.
        if (fVisited.contains(particle)) return null;
        fVisited.add(particle);
        
        out(String.valueOf(depth) + ": Finding " + element + " in particle " + particle);
        XCESTypeDefinition result = null;
        XSTerm term = particle.getTerm();
        switch (term.getType()) {
        case XSConstants.ELEMENT_DECLARATION:
            result = findElementInDeclaration((XSElementDeclaration)term, element, depth+1);
            break;
        case XSConstants.MODEL_GROUP:
            result = findElementInModelGroup((XSModelGroup)term, element, depth+1);
            break;
        case XSConstants.WILDCARD:
            break;
        default:
            System.out.println("Unknown term type."+term);
        }
        
        return result;
    }
    
    protected XCESTypeDefinition findElementInDeclaration(XSElementDeclaration decl, XMLName element, int depth) {
        XSTypeDefinition type = decl.getTypeDefinition();
        
        out(String.valueOf(depth) + ": Finding '" + element + "' in element declaration '"
            + decl.getName() + "'");
        
        // A matching declaration is returned at once with its current depth, without looking
        // inside it. Otherwise the search continues into its complex type one level deeper.
        if (compare(decl, element)) {
            out("findElementInDeclaration: Found decl at scope " + decl.getScope());
            return new XCESTypeDefinition(type, depth);
        }
        
        if (type.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) {
            return findElementInComplexType((XSComplexTypeDefinition)type, element, depth+1);
        } else {
            return null;
        }
    }
    
    protected XSTypeDefinition findSimpleTypeDefinition(XSSimpleTypeDefinition type,
            XMLName element) {
        out("Finding " + element + " in simple type " + type.getName());
        if (compare(type, element)) {
            return type;
        }
        
        return null;
    }
    
    private void find(XSTypeDefinition root, XMLName element) {
        XSTypeDefinition type = findElementType(root, element);
        if (type == null) {
            System.out.println("No type found for " + element);
        } else {
            System.out.println("Found: " + type);
        }
    }
    
    /**
     * The printed message names cesDoc whatever type is passed.
     */
    private void test(XSTypeDefinition type, XMLName element) {
        if (checkValidChild(type, element) != null) {
            System.out.println(element + " can come after cesDoc");
        } else {
            System.out.println(element + " can not come after cesDoc");
        }
    }
    
    /**
     * The body is empty, so every trace message built in this class is discarded, although its
     * string is still concatenated first.
     */
    private static void out(String s) 
    {
    }
}

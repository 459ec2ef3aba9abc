package org.garvomex.xml;

/**
 * The name of an XML element or attribute: an optional prefix, a namespace and a local name. Two
 * names are equal when their namespaces and local names are.
 */
public class XMLName
{
  protected String
    prefix = null,
    namespace = null,
    localName = null;

  /**
   * A qualified name such as "tok" or "xmlns:g". The prefix is not resolved, so the name has no
   * namespace.
   */
  public XMLName(String qualifiedName)
  {
    int colon = (qualifiedName == null) ? -1 : qualifiedName.indexOf(':');

    if (colon < 0) {
      localName = qualifiedName;
    } else {
      prefix = qualifiedName.substring(0, colon);
      localName = qualifiedName.substring(colon + 1);
    }
  }

  public XMLName(String namespace, String localName)
  {
    this.namespace = namespace;
    this.localName = localName;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public String getLocalName()
  {
    return localName;
  }

  /**
   * Null when the name has no prefix.
   */
  public String getPrefix()
  {
    return prefix;
  }

  public boolean equals(Object rhs)
  {
    if (!(rhs instanceof XMLName)) {
      return false;
    }

    XMLName
      n = (XMLName)rhs;

    return java.util.Objects.equals(namespace, n.namespace)
      && java.util.Objects.equals(localName, n.localName);
  }

  public int hashCode()
  {
    return java.util.Objects.hash(namespace, localName);
  }

  /**
   * The qualified name.
   */
  public String toString()
  {
    return (prefix == null) ? localName : prefix + ":" + localName;
  }
}

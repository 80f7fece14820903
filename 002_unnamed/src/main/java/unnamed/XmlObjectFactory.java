/*
 * Maps an XML namespace and a name to a binding class and builds instances of it by reflection.
 * The registry holds one map per namespace, and init must create it before register, create or
 * createFromNode is used for that namespace; each of these calls get on the inner map with no null
 * check, which throws NullPointerException. create builds from a Document using the plain local
 * name, while createFromNode builds from an Element using a key that may include the parent's
 * name. Unknown names fall back to ShapeTypeElement.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <h2>
 * <i>XmlObjectFactory</i><br>
 * creates concrete elements for a given namespace and name<br>
 * </h2>
 * 
 *
 */
public final class XmlObjectFactory {

    private static final String TAG = null;

    private XmlObjectFactory() { 
    }

    /**
     * Outer key is the namespace URI, inner key is the local name or the parent-child name, and
     * the value is the binding class.
     */
    private static Map<String, Map<String, Class<?>>> registry =
                new HashMap<String, Map<String, Class<?>>>();

    /**
     * Scratch buffer for the lookup key in createFromNode, emptied at the start of each call.
     */
    private static final StringBuilder nameBuffer =
                new StringBuilder(32);
    

    /**
     * Falls back to ShapeTypeElement when no class is registered under the local name. The class
     * needs a public constructor taking one org.dom4j.Document. If construction throws, the result is
     * null.
     */
    public static XmlBinding create(String namespaceURI,
                String localName, org.dom4j.Document document) {
        Class<?> clazz = registry.get(namespaceURI).
                            get(localName);
        
        if (clazz == null) {
            clazz = ShapeTypeElement.class;
            
            String cn1 = clazz.getName();
            String fullName = cn1;
        } else {
            String cn2 = clazz.getName();
            String fullName = cn2;
        }
        XmlBinding nn = null;
        try {
            Constructor<?> c0 = clazz.getConstructor(
                        Document.class);
            nn = (XmlBinding) c0.newInstance(document);
        } catch (NoSuchMethodException ex) {
            String msg = TAG;
        } catch (InvocationTargetException ex) {
            String msg = TAG;
        } catch (InstantiationException ex) {
            String msg = TAG;
        } catch (IllegalAccessException ex) {
            String msg = TAG;
        }
        return nn;
    }

    public static void register(String namespaceURI,
                String localname, Class<?> info) {
        // Replaces any class already registered under the same name in that namespace. For
        // createFromNode to find it, the name must be in parent-child form when the element shares
        // its parent's namespace.
        registry.get(namespaceURI).
            put(localname, info);
    }

    public static XmlBinding createFromNode(
                org.dom4j.Element element) {
        nameBuffer.setLength(0);
        Element pa = element.getParent();
        // The parent's name is prefixed only when both elements share a namespace. A b element
        // inside an rPr of the same namespace is looked up as "rPr-b", while a root element, or
        // one under a parent from another namespace, uses its own name.
        if (pa != null && element.getNamespace().
                    equals(pa.getNamespace())) {
            nameBuffer.append(pa.getName());
            nameBuffer.append('-');
        } nameBuffer.append(element.getName());
        String elementName = nameBuffer.toString();
        Class clazz = (Class)registry.get(
                    element.getNamespaceURI()).get(
                    elementName);
        if (clazz == null) {
            clazz = ShapeTypeElement.class;
            
            String defClassename = clazz.getName();
        } else {
            String info = clazz.getName();
            String fullName = info;
        }
        XmlBinding instance = null;
        try {
            // Unlike create, this needs a public constructor taking org.dom4j.Element.
            Constructor c0 = clazz.getConstructor(
                        Element.class);
            instance = (XmlBinding)c0.newInstance(
                        element);
        } catch (NoSuchMethodException ex) {
            String msg = TAG;
        } catch (InvocationTargetException ex) {
            String msg = TAG;
        } catch (InstantiationException ex) {
            String msg = TAG;
        } catch (IllegalAccessException ex) {
            String msg = TAG;
        }
        // Null when the class lacks the Element constructor or construction throws one of the
        // caught reflective exceptions; getChildElements then stores that null in its result.
        return instance;
    }
    
    /**
     * Must run before the other methods. It replaces each namespace map with an empty one, so
     * calling it again drops all registrations. It then calls ClassLoaderHelper.loadClasses, which
     * reads static class fields of the root types.
     */
    public static void init() {
        registry.put("http://schemas.openxmlformats.org/wordprocessingml/2006/main", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/main", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/picture", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", new HashMap<String, Class<?>>());
        registry.put("urn:schemas-microsoft-com:vml", new HashMap<String, Class<?>>());
        registry.put("urn:schemas-microsoft-com:office:office", new HashMap<String, Class<?>>());
        registry.put("urn:schemas-microsoft-com:office:word", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/drawingml/2006/chart", new HashMap<String, Class<?>>());
        registry.put("http://schemas.microsoft.com/office/word/2010/wordml", new HashMap<String, Class<?>>());
        registry.put("http://schemas.openxmlformats.org/markup-compatibility/2006", new HashMap<String, Class<?>>());
        ClassLoaderHelper.loadClasses();
    }

}

package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Base class for objects bound to an XML element.
 *
 */
@SuppressWarnings("rawtypes")
public abstract class XmlBinding implements Bindable {

    private static final String TAG = null;
    
    protected org.dom4j.Document document = null;
    
    protected org.dom4j.Element node = null;

    /** A value read from the node, kept by subclasses; they clear it when they are made. */
    protected Object cachedValue = null;

    protected XmlBinding() {
    }
    
    /**
     * One unbound prototype per class, shared by every XmlBinding. clear() empties it.
     */
    private static Map<Class<?>, Object> prototypes =
                new HashMap<Class<?>, Object>();
    
    /**
     * Returns a copy of the cached unbound prototype bound to the element,
     * or creates the instance through the element constructor and caches
     * an unbound copy of it as the prototype.
     */
    @SuppressWarnings("unchecked")
    private static <T> T instantiate(Element element,
    	Class<T> clazz) {
    	Bindable prototype = null;
    	Object instance = prototypes
                .get(clazz);
    	// On later requests, clone() copies the prototype and the copy is bound to the element,
    	// without calling the constructor again.
    	if (instance != null) {
			Bindable copy;
			try {
				copy = (Bindable) ((Bindable) instance).clone();
				instance = copy;
			} catch (CloneNotSupportedException ex) {
				String msg = TAG;
				copy = null;
				instance = null;
			}
			copy.bind(element);
    	} else {
    		// On the first request, the constructor taking org.dom4j.Element builds the instance. An
    		// unbound clone is kept as the prototype, so the cache holds no element.
    		try {
    			instance = clazz.getConstructor(Element.class)
    					.newInstance(element);
    			try {
    				prototype = (Bindable) ((Bindable) instance).clone();
    				prototype.unbind();
    			} catch (CloneNotSupportedException ex) {
    				String msg = TAG;
    			}
    			// If cloning failed, null is stored. get() cannot tell that from a missing entry,
    			// so the next call runs the constructor again.
    			prototypes.put(clazz, prototype);
    		} catch(InvocationTargetException ex) {
    			String msg = TAG;
    		} catch(InstantiationException ex) {
    			String msg = TAG;
    		} catch(IllegalAccessException ex) {
    			String msg = TAG;
    		} catch(SecurityException ex) {
    			String msg = TAG;
    		} catch(NoSuchMethodException ex) {
    			String msg = TAG;
    		}
    	} return (T)instance;
    }
        
    /**
     * After this, the next request for each class runs its constructor again.
     */
    public static void clear() {
      XmlBinding.prototypes.clear();
    }
        
    public final Element getQualifiedChild( QName query ) {
          return this.node.element( query );
    }

    @Override
    public void bind(Element dom4JElement) {
        this.node = dom4JElement;
    }

    @Override
    public final void unbind() {
        this.node = null;
    }
    
    public final String getText() {
          Element element = this.node;
          return this.node.getText();
    }

    /**
     * Children are built by XmlObjectFactory.createFromNode. Unregistered names come back as
     * ShapeTypeElement, and failed constructions come back as null entries.
     */
    public final XmlBinding[] getChildElements() {
        Element element = this.node;
        Element[] nodes = this.node.elements().toArray(new Element[0]);
        int n = nodes.length;
        XmlBinding[] result = new XmlBinding[n];
        for (int i = 0; i < n; ++i) {
            result[i] = 
                   XmlObjectFactory.createFromNode(
                    nodes[i]);
        }
        return result;
    }
    
    @Deprecated
    public final <T> T getChild(String localName, 
            Class<T> clazz) {
        Element childNode = 
            this.node.element( localName );
        return childNode == null ? null :
                instantiate( childNode, clazz );
    }
    
  /**
   * Object.clone makes a shallow copy, so the copy shares the document and node references until
   * bind or unbind replaces them.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

    /**
     * One entry per matching child, in the order returned. Entries come from the prototype cache
     * and are null where construction failed.
     */
    public final <T> List<T> getChildren(String tagName, 
                Class<T> clazz) {
        List<Element> elementNodes = 
                    this.node.elements( tagName );
        List<T> result = 
                new ArrayList<T>(
                     elementNodes.size());
        for (Element element : elementNodes) {
            result.add(instantiate(
                    element, clazz));
        }
        return result;
    }
    
    public final Element
                getChildNode(String localName) {
        return this.node.element(localName);
    }
    
    public final Element[]
                getChildNodes(String localName) {
        return this.node.elements(localName).toArray(new Element[0]);
    }

}

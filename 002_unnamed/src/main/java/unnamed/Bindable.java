package unnamed;

import org.dom4j.Element;

/**
 * <h2>Class Summary
 * <i>Bindable</i><br>
 * interface <br>
 * An interface
 * used to mark Xml-bindable classes.
 * </h2>
 */
interface Bindable extends Cloneable {
    public void bind(Element dom4JElement);
    public void unbind();
    /**
     * Declared here so XmlBinding can copy prototypes through this interface. Implementations must
     * make it public.
     */
    Object clone() throws CloneNotSupportedException;
}

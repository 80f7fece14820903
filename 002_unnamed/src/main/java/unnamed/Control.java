/*
 * Wraps a control element by keeping the given dom4j node with a null document, and defines no
 * accessors of its own.
 */
package unnamed;

public class Control extends XmlBinding {

    private static final String[] tagNames = new String[] {
            "control",
    };

    public static final Class<?> elementClass = Control.class;

    public Control(final org.dom4j.Element node) {
        this.document = null;
        this.node = node;
    }

}

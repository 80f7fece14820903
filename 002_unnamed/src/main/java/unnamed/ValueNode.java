package unnamed;

import org.dom4j.Element;

/**
 * An XML binding whose element also has a value of its own as text (the revision marks).
 */
public abstract class ValueNode extends XmlBinding {
    protected ValueNode() {
    }

    protected ValueNode(Element node) {
        this.node = node;
    }

    public abstract String getValue();
}

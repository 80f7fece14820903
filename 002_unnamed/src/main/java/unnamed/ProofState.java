/*
 * Wraps a proofState element as an XmlBinding with a null document and no accessors of its own.
 */
package unnamed;

import org.dom4j.Element;

public class ProofState extends XmlBinding {

    private static final String[] names = new String[]{
            "proofState"
    };
    public static final Class<?> type = ProofState.class;

    public ProofState(Element element) {
        this.document = null;
        this.node = element;
    }
}

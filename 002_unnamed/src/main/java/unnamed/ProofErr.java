/*
 * Wraps a proofErr element as an XmlBinding with a null document and no accessors of its own.
 */
package unnamed;

import org.dom4j.Element;

public final class ProofErr extends XmlBinding {

    private static final String[] names = new String[]{
            "proofErr"
    };
    public static final Class<?> type = ProofErr.class;

    public ProofErr(Element element) {
        this.document = null;
        this.node = element;
    }

}

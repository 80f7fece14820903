/*
 * Time group node whose element type is fixed to P2006_SET.
 */
package unnamed;

public final class SetNode extends TimeGroupNode {
    public SetNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_SET);
    }
}

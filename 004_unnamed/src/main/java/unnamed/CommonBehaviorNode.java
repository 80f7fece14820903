/*
 * Element node whose type is fixed to P2006_CBHVR.
 */
package unnamed;

public final class CommonBehaviorNode extends ElementNode {
    public CommonBehaviorNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_CBHVR);
    }
    
}

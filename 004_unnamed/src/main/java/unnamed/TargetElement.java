/*
 * Element node whose type is fixed to P2006_TGTEL.
 */
package unnamed;

public final class TargetElement extends ElementNode {
    public TargetElement(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_TGTEL);
    }    
}

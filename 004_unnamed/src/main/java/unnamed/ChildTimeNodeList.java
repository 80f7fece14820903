/*
 * Time node list whose element type is fixed to P2006_CHILDTNLST.
 */
package unnamed;

public final class ChildTimeNodeList extends TimeNodeList {
    public ChildTimeNodeList(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_CHILDTNLST);
    }
    
}

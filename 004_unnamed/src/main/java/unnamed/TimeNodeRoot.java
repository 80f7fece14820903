/*
 * Time node list whose element type is fixed to P2006_TNLST.
 */
package unnamed;

public final class TimeNodeRoot extends TimeNodeList {
    public TimeNodeRoot(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_TNLST);
    }
    
}

/*
 * Time node container whose element type is fixed to P2006_PAR.
 */
package unnamed;

public final class ParallelTimeNode extends TimeNodeContainer {
    public ParallelTimeNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_PAR);
    }
    
}

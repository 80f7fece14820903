/*
 * Time node container whose element type is fixed to P2006_SEQ.
 */
package unnamed;

public final class SequenceTimeNode extends TimeNodeContainer {
    public SequenceTimeNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_SEQ);
    }
    
}

/*
 * Time node container that takes its element type from the caller.
 */
package unnamed;

public class TimeGroupNode extends TimeNodeContainer {
    public TimeGroupNode(NodeIndex from, OfficeXmlElement type) {
        super(from, type);
    }
    
}

/*
 * Element node base for time containers, typed by the caller.
 */
package unnamed;

public class TimeNodeContainer extends ElementNode {
    public TimeNodeContainer(NodeIndex from, OfficeXmlElement type) {
        super(from, type);
    }
}

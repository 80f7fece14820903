/*
 * Element node base for time node lists; its private flag starts false.
 */
package unnamed;

public class TimeNodeList extends ElementNode {
    private boolean flag;

    public TimeNodeList(NodeIndex from, OfficeXmlElement type) {
        super(from, type);

        flag = false;
    }
}

/*
 * Reads the ins and del children of an element as revision marks, giving null for whichever child
 * the lookup does not find; each call builds a new wrapper.
 */
package unnamed;

class RevisionMarks extends XmlBinding {

    RevisionMarks(org.dom4j.Element node) {
        this.node = node;
    }


    public final RevisionMark getInsertion() {
        final org.dom4j.Element ins = getChildNode("ins");
        return (ins != null) ? new RevisionMark(ins) : null;
    }

    public final RevisionMark getDeletion() {
        final org.dom4j.Element del = getChildNode("del");
        return (del != null) ? new RevisionMark(del) : null;
    }

    public static final Class<?> elementClass = RevisionMarks.class;
}

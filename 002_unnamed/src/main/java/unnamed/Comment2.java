/*
 * Binds a comment element as a RevisionMark and adds a getter that returns the raw initials
 * string, or null when the attribute is absent; the static block registers Paragraph2.TYPE under
 * comment-p.
 */
package unnamed;

public class Comment2 extends RevisionMark {

    static {
        XmlObjectFactory.register(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "comment-p", Paragraph2.TYPE);
    }

    public static final Class<?> elementClass = Comment2.class;

    public Comment2() {
    }

    public Comment2(final org.dom4j.Element element) {
        super(element);

    }

    public final String getInitials() {
        final org.dom4j.Element element = node;
        final org.dom4j.Attribute attr = node.attribute("initials");
        return (attr != null ? attr.getValue() : null);
    }


    /**
     * Marked final so no subclass can replace binding; it only defers to RevisionMark.bind.
     */
    @Override
    public final void bind(org.dom4j.Element element) {
        super.bind(element);
    }

}

/*
 * Adapts a Paragraph2 element to RunBase. getFirstPart exposes its paragraph properties through a
 * cached TablePropertiesWrapper, and getChildren wraps the supported child elements once and
 * caches the array. getChar picks the paragraph's terminating character, and getSecondPart copies
 * five rsid attributes into a fresh SpacingValues. The Part given at construction is passed on to
 * the child wrappers that accept one.
 */
package unnamed;

import java.util.ArrayList;

public final class ParagraphWrapper3 extends RunBase {
    private Paragraph2 source;

    private TextBody[] children;

    private FormatProperties style;

    private Styled[] childWrappers;

    @Deprecated
    private Part context;

    public ParagraphWrapper3(Paragraph2 source, Part context) {
        this.source = source;
        this.children = null;
        this.style = null;
        this.childWrappers = null;
        this.context = context;
    }

    @Override
    public final FormatProperties getFirstPart() {
        if (this.style != null) { return this.style; }

        Paragraph2 pThis = source;
        ParagraphProperties3 orig = pThis.getPPr();
        if (orig == null) { return null; }
        else { return this.style = new TablePropertiesWrapper(orig); }
    }

    /**
     * Returns character code 12 when the paragraph properties carry a text frame. It returns '\r'
     * otherwise, including when there are no paragraph properties at all.
     */
    @Override
    public final char getChar() {
        Paragraph2 pThis = source;
        ParagraphProperties3 ppr = pThis.getPPr();
        if (ppr != null) {
            if (ppr.getTextFrame() != null) { return (char) 12; }
            else { return '\r'; }
        }
        else { return '\r'; }
    }

    @Override
    public final Styled[] getChildren() {
        if (this.childWrappers != null) { return this.childWrappers; }

        // The result keeps the order in which getChildElements returns the children, minus any
        // skipped ones.
        XmlBinding[] children = source.getChildElements();
        int length = children.length;
        ArrayList<Styled> HaR = new ArrayList<>(length);
        XmlBinding node;
        // wrap each supported child element; other element kinds are skipped
        for (int i = 0; i < length; i++) {
            node = children[i];
            // The first matching instanceof test wins, so a node that matches several of these
            // types gets the earliest wrapper. The bookmark and marker wrappers take no context.
            // For example, seven children of which two match nothing give an array of five.
            if (node instanceof Run2) {
                HaR.add(new SectionFactory((Run2) node, context));
            }
            else if (node instanceof Hyperlink2) {
                HaR.add(new HyperlinkField3((Hyperlink2) node, context));
            }
            else if (node instanceof SimpleField) {
                HaR.add(new NodeAdapter((SimpleField) node, context));
            }
            else if (node instanceof TrackedChange) {
                HaR.add(new DocumentInfoAdapter((TrackedChange) node, context));
            }
            else if (node instanceof BookmarkStart) {
                HaR.add(new TextRunFormat((BookmarkStart) node));
            }
            else if (node instanceof CommentOrBookmarkMarker) {
                HaR.add(new ContentAdapter((CommentOrBookmarkMarker) node));
            }
        }

        // Copies into an exact-size array and caches it, so later calls return the same array
        // instance and do not reflect later changes to the source.
        this.childWrappers = new Styled[HaR.size()];
        HaR.toArray(this.childWrappers);

        return this.childWrappers;
    }

    @Override
    public final PageMargins getSecondPart() {
        Paragraph2 pThis = source;
        // Builds a new SpacingValues on each call. rsidR, rsidP, rsidDel, rsidRPr and rsidRDefault
        // fill top, bottom, left, right and gutter in that order, each null when its attribute is
        // missing.
        return new SpacingValues(
                pThis.getRsidR() != null ? pThis.getRsidR().getInteger() : null,
                pThis.getRsidP() != null ? pThis.getRsidP().getInteger() : null,
                pThis.getRsidDel() != null ? pThis.getRsidDel().getInteger() : null,
                pThis.getRsidRPr() != null ? pThis.getRsidRPr().getInteger() : null,
                pThis.getRsidRDefault() != null ? pThis.getRsidRDefault().getInteger() : null);
    }
}

/*
 * Paragraph property node with a fill and six LineFormat2 slots. Each slot is created empty on
 * first get and then reused, so callers can edit the returned object in place.
 */
package unnamed;

public final class ParagraphProperties extends StyleNode {
    private Fill fill;
    private LineFormat2 spacingBefore;
    private LineFormat2 spacingAfter;
    private LineFormat2 indent;
    private LineFormat2 margin;
    private LineFormat2 tabStops;
    private LineFormat2 bulletProps;

    /**
     * Each border getter owns one field, in declaration order: left uses spacingBefore, right
     * spacingAfter, top indent, bottom margin, inside horizontal tabStops, inside vertical
     * bulletProps.
     */
    public final LineFormat2 getLeftBorder() {
        if( spacingBefore == null ) {
            spacingBefore = new LineFormat2();
        }
        return spacingBefore;
    }

    public final LineFormat2 getRightBorder() {
        if( spacingAfter == null ) {
            spacingAfter = new LineFormat2();
        }
        return spacingAfter;
    }

    public final LineFormat2 getTopBorder() {
        if( this.indent == null ) {
            indent = new LineFormat2();
        }
        return indent;
    }

    public final LineFormat2 getBottomBorder() {
        if( margin == null ) {
            margin = new LineFormat2();
        }
        return margin;
    }

    public final LineFormat2 getInsideHBorder() {
        if( tabStops == null ) {
            tabStops = new LineFormat2();
        }
        return tabStops;
    }

    public final LineFormat2 getInsideVBorder() {
        if( bulletProps == null ) {
            bulletProps = new LineFormat2();
        }
        return bulletProps;
    }

    /**
     * Unlike the border slots, fill has no lazy default and stays null until setFill.
     */
    public final Fill getFill() {
        return fill;
    }

    public final void setFill( Fill fill ) {
        this.fill = fill;
    }
}

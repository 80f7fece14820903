/*
 * Presents a ParagraphBorders element as an EdgeSet. Each edge getter reads one border child and
 * wraps it in a new BorderStyleFormat, or returns null when that child is absent. Nothing is
 * cached, so repeated calls give distinct wrappers over the same element. A null ParagraphBorders
 * makes every getter throw NullPointerException.
 */
package unnamed;

public final class BorderWrapper extends EdgeSet {
    private ParagraphBorders borders;

    public BorderWrapper(ParagraphBorders borders){
        this.borders  =  borders;
    }

    @Override
    public final BorderEdge getTopEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getTop();
        return b == null ? null : new BorderStyleFormat(b);
    }

    @Override
    public final BorderEdge getBottomEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getBottom();
        return b == null ? null : new BorderStyleFormat(b);
    }

    @Override
    public final BorderEdge getLeftEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getLeft();
        return b == null ? null : new BorderStyleFormat(b);
    }

    @Override
    public final BorderEdge getRightEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getRight();
        return b == null ? null : new BorderStyleFormat(b);
    }

    /**
     * The inner edge comes from the bar border, and the outer edge below comes from the between
     * border.
     */
    @Override
    public final BorderEdge getInnerEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getBar();
        return b == null ? null : new BorderStyleFormat(b);
    }

    @Override
    public final BorderEdge getOuterEdge() {
        ParagraphBorders pThis = borders;
        Borders b = pThis.getBetween();
        return b == null ? null : new BorderStyleFormat(b);
    }
}

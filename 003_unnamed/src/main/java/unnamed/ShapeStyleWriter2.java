/*
 * Turns style elements into RecordStream records and registers them with a WorkbookStyles store
 * and a ContextRegistry, in one of two modes chosen by init, which must be called first since
 * nested starts false. In nested mode, each element after the first becomes a new record whose
 * font, fill, border and number-format parts come from the context by index; it is stored in both
 * the context and the style book. In the other mode, an element names a stored record by index,
 * and a copy is adjusted and added to the style book in onEnd. The first element of either mode
 * only seeds a default record.
 */
package unnamed;

public class ShapeStyleWriter2 extends NoOpElementHandler{
    private RecordStream record;
    private boolean nested;
    private WorkbookStyles styleBook;
    private ContextRegistry context;
    private AlignmentParser2 shapeContainer;
    StyleListener styleListener;
    /**
     * firstCall and firstBlock each mark the first element of their mode. firstCall is cleared in
     * onElement, while firstBlock is cleared only in onEnd.
     */
    private boolean firstCall;
    private boolean firstBlock;

    public ShapeStyleWriter2(Workbook2 workbook, ContextRegistry context){
        this.styleBook = workbook.getFormatStore();
        this.context = context;
        this.shapeContainer = new AlignmentParser2();
        this.styleListener = new StyleListener();
        this.firstCall = true;
        this.firstBlock = true;
    }

    /**
     * Sets the record's font id, taken from the context's index for this value and cast to short,
     * along with its font-applied flag.
     */
    private void applyFill(int index, boolean visible) {
        this.record.setFontId((short) this.context.getIndex(index));
        this.record.setFontApplied(visible);
    }

    /**
     * Copies the fill pattern and colors from the context's fill style for index. If there is
     * none, the record is left unchanged, including its fill-applied flag.
     */
    private void applyLine(int index, boolean visible){
        Color3 fillColor = this.context.getFillStyle(index);
        if (fillColor != null) {
            this.record.setFillPattern((short) fillColor.getPattern());
            int tintA = fillColor.getForegroundColor();
            // A color value of 127 is skipped, so the record keeps whatever color it already had,
            // for example the 64 and 0 set just before in the non-nested path.
            if (tintA != 127){
                this.record.setFillForegroundColor(tintA);
            }
            int tintB = fillColor.getBackgroundColor();
            if (tintB != 127){
                this.record.setFillBackgroundColor(tintB);
            }
            this.record.setFillApplied(visible);
        }
    }

    /**
     * Copies each border side whose style is non-zero after the cast to short. Sides with style 0
     * keep the record's current values.
     */
    private void applyEffects(int index, boolean visible){
        BorderData borderData = this.context.getParagraphStyle(index);
        assert borderData != null;
        byte flags;
        if ((short) borderData.getTopStyle() != 0) {
            this.record.setTopBorderColor(borderData.getTopColor());
            this.record.setTopBorderStyle((short) borderData.getTopStyle());
        }
        if ((short) borderData.getLeftStyle() != 0) {
            this.record.setLeftBorderColor(borderData.getLeftColor());
            this.record.setLeftBorderStyle((short) borderData.getLeftStyle());
        }
        if ((short) borderData.getRightStyle() != 0) {
            this.record.setRightBorderColor(borderData.getRightColor());
            this.record.setRightBorderStyle((short) borderData.getRightStyle());
        }
        if ((short) borderData.getBottomStyle() != 0) {
            this.record.setBottomBorderColor(borderData.getBottomColor());
            this.record.setBottomBorderStyle((short) borderData.getBottomStyle());
        }
        if (borderData.isDiagonalDown()) {
            // Diagonal directions are OR-ed into the existing bits, down as 1 and up as 2;
            // starting from 0 with both set, the direction becomes 3.
            flags = (byte) (this.record.getDiagonalDirection() | 1);
            this.record.setDiagonalDirection(flags);
        }
        if (borderData.isDiagonalUp()) {
            flags = (byte) (this.record.getDiagonalDirection() | 2);
            this.record.setDiagonalDirection(flags);
        }
        if ((short) borderData.getDiagonalStyle() != 0) {
            this.record.setDiagonalBorderColor(borderData.getDiagonalColor());
            this.record.setDiagonalBorderStyle((short) borderData.getDiagonalStyle());
        }
        this.record.setBorderApplied(visible);
    }

    private void applyTypeface(short index, boolean visible){
        this.record.setNumFmtId(this.context.mapShort(index));
        this.record.setFormatApplied(visible);
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        boolean flag = false;
        int index;
        // In nested mode, the presence flags default to true, so a missing flag attribute means
        // the part counts as applied.
        if (nested) {
            // The first element only registers the default format.
            if (this.firstCall) {
                this.firstCall = false;
                this.record = new RecordStream();
                this.styleBook.getXf(0).writeTo(this.record);
                this.context.addShapeNode(this.record);
                this.context.addValue(0);
                return;
            }
            this.record = new RecordStream();
            this.record.setParentXfId((short) 0x0fff);
            this.record.setXfType((short) 1);
            XmlNode child = node.getChild(0x1431);
            boolean visible = child == null || child.toBoolean();
            this.applyFill(node.getChild(0x123B).toInt(), visible);
            child = node.getChild(0x1432);
            visible = (child == null || child.toBoolean());
            this.applyLine(node.getChild(0x142C).toInt(), visible);
            child = node.getChild(0x1433);
            visible = (child == null || child.toBoolean());
            this.applyEffects(node.getChild(0x142D).toInt(), visible);
            child = node.getChild(0x1430);
            // flag is always false here, so this gives the same result as the three checks above.
            visible = (child == null || child.toBoolean() ? true : flag);
            this.applyTypeface(node.getChild(0x10DF).toShort(), visible);
            child = node.getChild(0x1434);
            if (child == null || child.toBoolean()) {
                this.record.setAlignmentApplied(true);
                this.record.setVerticalAlign((short) 2);
            }
            // The node and its style-book index are added together here and in the first-call
            // branch (with index 0). The non-nested path later reads both back with one index
            // through getShapeNode and getValue.
            this.context.addShapeNode(this.record);
            index = this.styleBook.addXf(this.record);
            this.context.addValue(index);
        }
        else {
            // For the first non-nested element, the record is seeded from style-book entry 15 and
            // the method stops. onEnd then registers 15 instead of adding a new entry.
            if (this.firstBlock) {
                this.record = new RecordStream();
                this.styleBook.getXf(15).writeTo(this.record);
                return;
            }
            // This index refers to a record registered in nested mode, so that pass must have run
            // first.
            index = node.getChild(0x142E).toInt();
            this.record = this.context.getShapeNode(index);
            int layout = this.context.getValue(index);
            RecordStream copy = new RecordStream();
            // Later setters act on this new object rather than the one held by the context. The
            // copy gets type 0 and the stored style-book index as its parent.
            copy.copyFrom(this.record);
            copy.setXfType((short) 0);
            this.record = copy;
            this.record.setParentXfId((short) layout);
            XmlNode child = node.getChild(0x1431);
            // Here the presence flags default to false: a part counts as applied only when its
            // attribute is present and true.
            boolean visible = child != null && child.toBoolean();
            this.applyFill(node.getChild(0x123B).toInt(), visible);
            child = node.getChild(0x1432);
            visible = (child != null && child.toBoolean());
            // The fill colors are reset before applyLine, which overwrites them only with values
            // other than 127.
            this.record.setFillForegroundColor(64);
            this.record.setFillBackgroundColor(0);
            this.applyLine(node.getChild(0x142C).toInt(), visible);
            child = node.getChild(0x1433);
            visible = (child != null && child.toBoolean());
            this.applyEffects(node.getChild(0x142D).toInt(), visible);
            child = node.getChild(0x1430);
            visible = (child != null && child.toBoolean());
            this.applyTypeface(node.getChild(0x10DF).toShort(), visible);
            child = node.getChild(0x1434);
            if (child != null && child.toBoolean()) {
                this.record.setAlignmentApplied(true);
            }
            this.record.setAlignmentId((short) 0);
            this.record.setWrapFlag(0);
            this.record.setVerticalAlign((short) 2);
            this.record.setIndentLevel((short) 0);
            this.record.setRotation((short) 0);
            // When this attribute is present, its value is ignored: the record becomes locked and
            // not hidden.
            child = node.getChild(0x1435);
            if (child != null){
                this.record.setLocked(true);
                this.record.setHidden(false);
            }
        }
        // This is reached by every element except the first of either mode. Because
        // setLocked(true) runs last, onElement always leaves the record locked; StyleListener can
        // change that when its child element is handled.
        XmlNode child = node.getChild(0x127A);
        if (child != null) {
            this.record.setQuotePrefix(child.toBoolean());
        }
        this.record.setLocked(true);
    }

    public final void init(boolean nested) {
        this.nested = nested;
    }

    @Override
    public final void onEnd(int id) {
        if (!this.nested) {
            if (this.firstBlock) {
                this.firstBlock = false;
                this.context.addCount(15);
            } else {
                int index = this.styleBook.addXf(this.record);
                this.context.addCount(index);
            }
        }
    }

    /**
     * The alignment handler and the style listener are single instances reused for every element.
     * The alignment handler is pointed at the current record each time it is requested.
     */
    @Override
    public final ElementListener onChild(int id) {
        NoOpElementHandler child;
        if (id == 0x123c) {
            this.shapeContainer.setStyle(this.record);
            child = this.shapeContainer;
        } else {
            child = id == 0x142b ? this.styleListener : null;
        }
        return child;
    }

    /**
     * Overrides locked and hidden on whichever record is current when its element arrives, and
     * only for attributes that are present.
     */
    private final class StyleListener extends NoOpElementHandler {
        private StyleListener() {
        }

        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x1048);
            if (child != null) {
                ShapeStyleWriter2.this.record.setLocked(child.toBoolean());
            }
            child = node.getChild(0x1137);
            if (child != null) {
                ShapeStyleWriter2.this.record.setHidden(child.toBoolean());
            }
        }
    }


}

package unnamed;

/**
 * The SETUP record (sid 0xA1): how a sheet is printed. Paper size, scale in percent, first page
 * number, pages to fit across and down, options, print resolutions, header and footer margins in
 * inches, and copies. The option bits: 0x01 over then down, 0x02 portrait, 0x04 printer settings
 * not valid (fit to page disabled), 0x08 black and white, 0x10 draft, 0x20 print comments, 0x40
 * orientation not valid (fit to page), 0x80 first page number used, 0x200 comments at the end,
 * 0xC00 how errors are printed.
 */
public final class PageSetup2 extends BiffRecord {
    public static final short sid = 0xA1;

    private static final int OVER_THEN_DOWN = 0x01;
    private static final int PORTRAIT = 0x02;
    private static final int NO_PRINTER_SETTINGS = 0x04;
    private static final int BLACK_AND_WHITE = 0x08;
    private static final int DRAFT = 0x10;
    private static final int COMMENTS = 0x20;
    private static final int NO_ORIENTATION = 0x40;
    private static final int COMMENTS_AT_END = 0x200;
    private static final BitField ERRORS = new BitField(0xC00);

    private short paperSize;
    private short scale;
    private short pageStart;
    private short fitWidth;
    private short fitHeight;
    private short options;
    private short horizontalResolution;
    private short verticalResolution;
    private double headerMargin;
    private double footerMargin;
    private short copies;

    public PageSetup2() {
    }

    public PageSetup2(LittleEndianInput in) {
        this.paperSize = in.readShort();
        this.scale = in.readShort();
        this.pageStart = in.readShort();
        this.fitWidth = in.readShort();
        this.fitHeight = in.readShort();
        this.options = in.readShort();
        this.horizontalResolution = in.readShort();
        this.verticalResolution = in.readShort();
        this.headerMargin = in.readDouble();
        this.footerMargin = in.readDouble();
        this.copies = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 34;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.paperSize);
        out.writeShort(this.scale);
        out.writeShort(this.pageStart);
        out.writeShort(this.fitWidth);
        out.writeShort(this.fitHeight);
        out.writeShort(this.options);
        out.writeShort(this.horizontalResolution);
        out.writeShort(this.verticalResolution);
        out.writeDouble(this.headerMargin);
        out.writeDouble(this.footerMargin);
        out.writeShort(this.copies);
    }

    private boolean isOption(int option) {
        return (this.options & option) != 0;
    }

    private void setOption(int option, boolean set) {
        this.options = (short) (set ? this.options | option : this.options & ~option);
    }

    public final short getPaperSize() {
        return this.paperSize;
    }

    public final void setPaperSize(short paperSize) {
        this.paperSize = paperSize;
    }

    public final short getScale() {
        return this.scale;
    }

    public final void setScale(short scale) {
        this.scale = scale;
    }

    public final short getPageStart() {
        return this.pageStart;
    }

    public final void setPageStart(short pageStart) {
        this.pageStart = pageStart;
    }

    public final short getFitWidth() {
        return this.fitWidth;
    }

    public final void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
    }

    public final short getFitHeight() {
        return this.fitHeight;
    }

    public final void setFitHeight(short fitHeight) {
        this.fitHeight = fitHeight;
    }

    public final short getOptions() {
        return this.options;
    }

    public final void setOptions(short options) {
        this.options = options;
    }

    public final boolean isOverThenDown() {
        return isOption(OVER_THEN_DOWN);
    }

    public final void setOverThenDown(boolean overThenDown) {
        setOption(OVER_THEN_DOWN, overThenDown);
    }

    public final boolean isPagesDownFirst() {
        return !isOption(OVER_THEN_DOWN);
    }

    public final boolean isPortrait() {
        return isOption(PORTRAIT);
    }

    public final void setPortrait(boolean portrait) {
        setOption(PORTRAIT, portrait);
    }

    public final boolean isFitToPageDisabled() {
        return isOption(NO_PRINTER_SETTINGS);
    }

    public final void setFitToPageDisabled(boolean disabled) {
        setOption(NO_PRINTER_SETTINGS, disabled);
    }

    public final boolean isFitToPage() {
        return isOption(NO_ORIENTATION);
    }

    public final boolean isBlackAndWhite() {
        return isOption(BLACK_AND_WHITE);
    }

    public final void setBlackAndWhite(boolean blackAndWhite) {
        setOption(BLACK_AND_WHITE, blackAndWhite);
    }

    public final boolean isDraft() {
        return isOption(DRAFT);
    }

    public final void setDraft(boolean draft) {
        setOption(DRAFT, draft);
    }

    public final boolean isPrintCellComments() {
        return isOption(COMMENTS);
    }

    public final void setPrintCellComments(boolean print) {
        setOption(COMMENTS, print);
    }

    public final boolean isCommentsAtEnd() {
        return isOption(COMMENTS_AT_END);
    }

    public final void setCommentsAtEnd(boolean atEnd) {
        setOption(COMMENTS_AT_END, atEnd);
    }

    /**
     * 0 as displayed, 1 blank, 2 as dashes, 3 as #N/A.
     */
    public final int getErrorPrintMode() {
        return ERRORS.getValue(this.options);
    }

    public final void setErrorPrintMode(int mode) {
        this.options = (short) ERRORS.setValue(this.options, mode);
    }

    public final short getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public final void setHorizontalResolution(short resolution) {
        this.horizontalResolution = resolution;
    }

    public final short getVerticalResolution() {
        return this.verticalResolution;
    }

    public final void setVerticalResolution(short resolution) {
        this.verticalResolution = resolution;
    }

    public final double getHeaderMargin() {
        return this.headerMargin;
    }

    public final void setHeaderMargin(double margin) {
        this.headerMargin = margin;
    }

    public final double getFooterMargin() {
        return this.footerMargin;
    }

    public final void setFooterMargin(double margin) {
        this.footerMargin = margin;
    }

    public final short getCopies() {
        return this.copies;
    }

    public final void setCopies(short copies) {
        this.copies = copies;
    }
}

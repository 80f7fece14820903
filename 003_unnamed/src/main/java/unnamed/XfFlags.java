/*
 * Holds a selection mask for mergeXf in two int words: flagsPrimary picks cell-record properties
 * and flagsSecondary picks font attributes. Each single-bit getter tests one BitField against its
 * word. hasProtection, hasAlignment, hasBorder, hasFont and hasAnyFlagB combine bits to decide
 * which groups mergeXf visits. Setters change one bit, while setBasic, setCore, setExtended,
 * setStyleGroup, setCellGroup and setAll set whole groups. Some masks reuse the same value, which
 * works because each is applied to a different word.
 */
package unnamed;

public final class XfFlags {
    /**
     * Masks 1 through 16777216 are applied to flagsPrimary only.
     */
    static BitField lockedBit = new BitField(1);
    static BitField hiddenBit = new BitField(2);
    static BitField fontBit = new BitField(4);
    static BitField fillBit = new BitField(8);
    static BitField alignBit = new BitField(16);
    static BitField borderBit = new BitField(32);
    static BitField numFmtBit = new BitField(64);
    static BitField groupBit = new BitField(128);
    static BitField protectionBit = new BitField(256);
    static BitField rotationBit = new BitField(512);
    static BitField indentBit = new BitField(1024);
    static BitField wrapBit = new BitField(2048);
    static BitField shrinkBit = new BitField(4096);
    static BitField cellBitA = new BitField(8192);
    static BitField cellBitB = new BitField(16384);
    static BitField styleBitA = new BitField(32768);
    static BitField styleBitB = new BitField(65536);
    static BitField verticalBit = new BitField(131072);
    static BitField quoteBit = new BitField(262144);
    /**
     * Read by hasVertical by comparing its getValue result to 1 instead of isSet; written by
     * setBorderFlagA.
     */
    static BitField pivotValue = new BitField(524288);
    static BitField xfBit = new BitField(1048576);
    static BitField appliedBit = new BitField(2097152);
    static BitField appliedBitB = new BitField(4194304);
    static BitField borderBitB = new BitField(8388608);
    static BitField hasXfBit = new BitField(16777216);
    /**
     * The masks from here on apply to flagsSecondary. The values 4194304, 8388608 and 16777216
     * repeat primary masks, but they test the other word.
     */
    static BitField numFmtBitB = new BitField(4194304);
    static BitField fontBitB = new BitField(8388608);
    static BitField fontStyleBit = new BitField(16777216);
    static BitField fillBitB = new BitField(33554432);
    static BitField borderBitC = new BitField(67108864);
    static BitField fontIdBitB = new BitField(134217728);
    static BitField alignBitB = new BitField(268435456);
    static BitField indentBitB = new BitField(0x20000000);
    static BitField protectionBitB = new BitField(0x40000000);
    /**
     * The int's top bit, so flagsSecondary turns negative when it is set; hasAnyFlagB still sees
     * it because it compares against zero.
     */
    static BitField extraBit = new BitField(-2147483648);
    /**
     * Both words start clear, so a new XfFlags selects nothing and mergeXf would only copy dst and
     * look for an equal record.
     */
    private int flagsPrimary = 0;
    private int flagsSecondary = 0;

    private void setBorderBit(boolean bl) {
        this.flagsPrimary = borderBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setNumFmtBit(boolean bl) {
        this.flagsPrimary = numFmtBit.setBoolean(this.flagsPrimary, bl);
    }

    private void setGroupBit(boolean bl) {
        this.flagsPrimary = groupBit.setBoolean(this.flagsPrimary, bl);
    }

    private void setProtectionBit(boolean bl) {
        this.flagsPrimary = protectionBit.setBoolean(this.flagsPrimary, bl);
    }

    private void setBorderBitB(boolean bl) {
        this.flagsPrimary = borderBitB.setBoolean(this.flagsPrimary, bl);
    }

    private void setFontBitB(boolean bl) {
        this.flagsSecondary = fontBitB.setBoolean(this.flagsSecondary, bl);
    }

    private void setFontStyleFlag(boolean bl) {
        this.flagsSecondary = fontStyleBit.setBoolean(this.flagsSecondary, bl);
    }

    private void setHiddenFlag(boolean bl) {
        this.flagsPrimary = hiddenBit.setBoolean(this.flagsPrimary, bl);
    }

    private void setFontIdBitB(boolean bl) {
        this.flagsSecondary = fontIdBitB.setBoolean(this.flagsSecondary, bl);
    }

    private void setIndentBitB(boolean bl) {
        this.flagsSecondary = indentBitB.setBoolean(this.flagsSecondary, bl);
    }

    private void setExtraBit(boolean bl) {
        this.flagsSecondary = extraBit.setBoolean(this.flagsSecondary, bl);
    }

    /**
     * Either locked or hidden is enough for mergeXf to visit the protection group.
     */
    public final boolean hasProtection() {
        return this.isHidden() || this.hasLocked();
    }

    /**
     * Includes groupBit, which no single getter exposes; setting only that bit marks alignment
     * applied without copying any field.
     */
    public final boolean hasAlignment() {
        return this.hasFontId() || this.hasFillId() || this.hasNumFormat() || this.hasAlignmentFlag() || this.hasBorderId() || groupBit.isSet(this.flagsPrimary) || this.hasProtectionFlag();
    }

    /**
     * Tests appliedBit, appliedBitB and borderBitB through hasBorderA, hasBorderB and hasBorderC;
     * mergeXf uses it for the fill group.
     */
    public final boolean hasBorder() {
        return this.hasBorderA() || this.hasBorderC() || this.hasBorderB();
    }

    /**
     * Tests twelve bits, including cellBitA and cellBitB directly; in this class those two bits
     * feed no other getter.
     */
    public final boolean hasFont() {
        return this.hasStyleB() || this.hasQuote() || this.hasVertical() || this.hasCellA() || this.hasCellB() || this.hasStyleA() || this.hasShrink() || cellBitB.isSet(this.flagsPrimary) || cellBitA.isSet(this.flagsPrimary) || this.hasRotation() || this.hasIndent() || this.hasWrap();
    }

    public final boolean hasLocked() {
        return lockedBit.isSet(this.flagsPrimary);
    }

    public final boolean hasFontId() {
        return fontBit.isSet(this.flagsPrimary);
    }

    public final boolean hasFillId() {
        return fillBit.isSet(this.flagsPrimary);
    }

    public final boolean hasBorderId() {
        return borderBit.isSet(this.flagsPrimary);
    }

    public final boolean hasNumFormat() {
        return numFmtBit.isSet(this.flagsPrimary);
    }

    public final boolean hasProtectionFlag() {
        return protectionBit.isSet(this.flagsPrimary);
    }

    public final boolean hasRotation() {
        return rotationBit.isSet(this.flagsPrimary);
    }

    public final boolean hasIndent() {
        return indentBit.isSet(this.flagsPrimary);
    }

    public final boolean hasWrap() {
        return wrapBit.isSet(this.flagsPrimary);
    }

    public final boolean hasShrink() {
        return shrinkBit.isSet(this.flagsPrimary);
    }

    /**
     * Reads styleBitA, which setStyleFlagA writes; setCellFlagA writes cellBitA instead.
     */
    public final boolean hasCellA() {
        return styleBitA.isSet(this.flagsPrimary);
    }

    /**
     * Reads styleBitB, which setStyleFlagB writes.
     */
    public final boolean hasCellB() {
        return styleBitB.isSet(this.flagsPrimary);
    }

    /**
     * Reads verticalBit, which setVerticalFlag writes.
     */
    public final boolean hasStyleA() {
        return verticalBit.isSet(this.flagsPrimary);
    }

    /**
     * Reads quoteBit, which setQuoteFlag writes.
     */
    public final boolean hasStyleB() {
        return quoteBit.isSet(this.flagsPrimary);
    }

    public final boolean hasVertical() {
        return pivotValue.getValue(this.flagsPrimary) == 1;
    }

    /**
     * Reads xfBit, which setBorderFlagB writes.
     */
    public final boolean hasQuote() {
        return xfBit.isSet(this.flagsPrimary);
    }

    /**
     * Reads appliedBit, which setXfFlag writes.
     */
    public final boolean hasBorderA() {
        return appliedBit.isSet(this.flagsPrimary);
    }

    /**
     * Reads appliedBitB, which setStyleFlagD writes.
     */
    public final boolean hasBorderB() {
        return appliedBitB.isSet(this.flagsPrimary);
    }

    public final boolean hasAlignmentFlag() {
        return alignBit.isSet(this.flagsPrimary);
    }

    /**
     * Reads borderBitB, written only through setStyleGroup and setAll.
     */
    public final boolean hasBorderC() {
        return borderBitB.isSet(this.flagsPrimary);
    }

    /**
     * Reads hasXfBit, which setHasXf writes; it selects the number format copy in mergeXf.
     */
    public final boolean hasXf() {
        return hasXfBit.isSet(this.flagsPrimary);
    }

    public final boolean hasNumFmtB() {
        return numFmtBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasFontB() {
        return fontBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasFontStyle() {
        return fontStyleBit.isSet(this.flagsSecondary);
    }

    public final boolean hasFillB() {
        return fillBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasBorderD() {
        return borderBitC.isSet(this.flagsSecondary);
    }

    public final boolean hasFontIdB() {
        return fontIdBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasAlignB() {
        return alignBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasIndentB() {
        return indentBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasProtectionB() {
        return protectionBitB.isSet(this.flagsSecondary);
    }

    public final boolean hasExtra() {
        return extraBit.isSet(this.flagsSecondary);
    }

    /**
     * True when any secondary bit is set; mergeXf then builds a new font even if only one
     * attribute is selected.
     */
    public final boolean hasAnyFlagB() {
        return this.flagsSecondary != 0;
    }

    public final boolean isHidden() {
        return hiddenBit.isSet(this.flagsPrimary);
    }

    public final void setFontIdFlag(boolean bl) {
        this.flagsPrimary = fontBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setFillIdFlag(boolean bl) {
        this.flagsPrimary = fillBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setAlignFlag(boolean bl) {
        this.flagsPrimary = alignBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setRotationBit(boolean bl) {
        this.flagsPrimary = rotationBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setIndentFlag(boolean bl) {
        this.flagsPrimary = indentBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setWrapFlag(boolean bl) {
        this.flagsPrimary = wrapBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setShrinkFlag(boolean bl) {
        this.flagsPrimary = shrinkBit.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * cellBitA only counts toward hasFont and selects no copy on its own.
     */
    public final void setCellFlagA(boolean bl) {
        this.flagsPrimary = cellBitA.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * cellBitB only counts toward hasFont and selects no copy on its own.
     */
    public final void setCellFlagB(boolean bl) {
        this.flagsPrimary = cellBitB.setBoolean(this.flagsPrimary, bl);
    }

    public final void setStyleFlagA(boolean bl) {
        this.flagsPrimary = styleBitA.setBoolean(this.flagsPrimary, bl);
    }

    public final void setStyleFlagB(boolean bl) {
        this.flagsPrimary = styleBitB.setBoolean(this.flagsPrimary, bl);
    }

    public final void setVerticalFlag(boolean bl) {
        this.flagsPrimary = verticalBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setQuoteFlag(boolean bl) {
        this.flagsPrimary = quoteBit.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * Writes pivotValue, the bit hasVertical reads.
     */
    public final void setBorderFlagA(boolean bl) {
        this.flagsPrimary = pivotValue.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * Writes xfBit, the bit hasQuote reads.
     */
    public final void setBorderFlagB(boolean bl) {
        this.flagsPrimary = xfBit.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * Writes appliedBit, the bit hasBorderA reads.
     */
    public final void setXfFlag(boolean bl) {
        this.flagsPrimary = appliedBit.setBoolean(this.flagsPrimary, bl);
    }

    /**
     * Writes appliedBitB, the bit hasBorderB reads.
     */
    public final void setStyleFlagD(boolean bl) {
        this.flagsPrimary = appliedBitB.setBoolean(this.flagsPrimary, bl);
    }

    public final void setHasXf(boolean bl) {
        this.flagsPrimary = hasXfBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setNumFmtFlagB(boolean bl) {
        this.flagsSecondary = numFmtBitB.setBoolean(this.flagsSecondary, bl);
    }

    /**
     * Sets or clears every mask in both words: 25 primary bits and 10 secondary bits.
     */
    public final void setAll(boolean bl) {
        this.setLockedFlag(bl);
        this.setHiddenFlag(bl);
        this.setFontIdFlag(bl);
        this.setFillIdFlag(bl);
        this.setAlignFlag(bl);
        this.setProtectionBit(bl);
        this.setBorderBit(bl);
        this.setGroupBit(bl);
        this.setNumFmtBit(bl);
        this.setQuoteFlag(bl);
        this.setBorderFlagB(bl);
        this.setBorderFlagA(bl);
        this.setStyleFlagA(bl);
        this.setStyleFlagB(bl);
        this.setVerticalFlag(bl);
        this.setShrinkFlag(bl);
        this.setCellFlagB(bl);
        this.setCellFlagA(bl);
        this.setRotationBit(bl);
        this.setIndentFlag(bl);
        this.setWrapFlag(bl);
        this.setBorderBitB(bl);
        this.setStyleFlagD(bl);
        this.setXfFlag(bl);
        this.setFillFlagB(bl);
        this.setFontStyleFlag(bl);
        this.setFontBitB(bl);
        this.setNumFmtFlagB(bl);
        this.setProtectionBitB(bl);
        this.setBorderFlagC(bl);
        this.setExtraBit(bl);
        this.setIndentBitB(bl);
        this.setFontIdBitB(bl);
        this.setAlignBitB(bl);
        this.setHasXf(bl);
    }

    /**
     * Covers the two bits hasProtection tests.
     */
    public final void setBasic(boolean bl) {
        this.setLockedFlag(bl);
        this.setHiddenFlag(bl);
    }

    /**
     * Covers all seven bits hasAlignment tests, so setCore(true) makes mergeXf copy every
     * alignment property.
     */
    public final void setCore(boolean bl) {
        this.setFontIdFlag(bl);
        this.setFillIdFlag(bl);
        this.setNumFmtBit(bl);
        this.setAlignFlag(bl);
        this.setBorderBit(bl);
        this.setGroupBit(bl);
        this.setProtectionBit(bl);
    }

    /**
     * Covers all ten secondary bits, so after setExtended(true) mergeXf copies every font
     * attribute; getStyle uses it this way.
     */
    public final void setExtended(boolean bl) {
        this.setFillFlagB(bl);
        this.setFontStyleFlag(bl);
        this.setFontBitB(bl);
        this.setNumFmtFlagB(bl);
        this.setProtectionBitB(bl);
        this.setBorderFlagC(bl);
        this.setExtraBit(bl);
        this.setIndentBitB(bl);
        this.setFontIdBitB(bl);
        this.setAlignBitB(bl);
    }

    /**
     * Exactly the three bits hasBorder tests, so this selects the whole fill group in mergeXf.
     */
    public final void setStyleGroup(boolean bl) {
        this.setXfFlag(bl);
        this.setBorderBitB(bl);
        this.setStyleFlagD(bl);
    }

    /**
     * Sets the twelve bits behind hasFont, so setCellGroup(true) makes mergeXf copy every border
     * side's style and color.
     */
    public final void setCellGroup(boolean bl) {
        this.setQuoteFlag(bl);
        this.setBorderFlagB(bl);
        this.setBorderFlagA(bl);
        this.setStyleFlagA(bl);
        this.setStyleFlagB(bl);
        this.setVerticalFlag(bl);
        this.setShrinkFlag(bl);
        this.setCellFlagB(bl);
        this.setCellFlagA(bl);
        this.setRotationBit(bl);
        this.setIndentFlag(bl);
        this.setWrapFlag(bl);
    }

    public final void setLockedFlag(boolean bl) {
        this.flagsPrimary = lockedBit.setBoolean(this.flagsPrimary, bl);
    }

    public final void setFillFlagB(boolean bl) {
        this.flagsSecondary = fillBitB.setBoolean(this.flagsSecondary, bl);
    }

    public final void setBorderFlagC(boolean bl) {
        this.flagsSecondary = borderBitC.setBoolean(this.flagsSecondary, bl);
    }

    public final void setAlignBitB(boolean bl) {
        this.flagsSecondary = alignBitB.setBoolean(this.flagsSecondary, bl);
    }

    public final void setProtectionBitB(boolean bl) {
        this.flagsSecondary = protectionBitB.setBoolean(this.flagsSecondary, bl);
    }
}

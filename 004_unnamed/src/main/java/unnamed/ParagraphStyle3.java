package unnamed;

/**
 * The extended paragraph formatting of one outline level of a master text style
 * (TextPFException9): whether the bullet is an automatic number, the numbering scheme and the
 * number it starts at (0 when the level has no numbering scheme). The styles of a text's paragraphs
 * are filled from those of the master (applyTo) and carry the indent level they were taken for.
 */
public final class ParagraphStyle3 {
    /** Numbering schemes in the order of their values in the record. */
    private static final NumberingType[] SCHEMES = {
        NumberingType.alphaLcPeriod, NumberingType.alphaUcPeriod, NumberingType.arabicParenR,
        NumberingType.arabicPeriod, NumberingType.romanLcParenBoth, NumberingType.romanLcParenR,
        NumberingType.romanLcPeriod, NumberingType.romanUcPeriod, NumberingType.alphaLcParenBoth,
        NumberingType.alphaLcParenR, NumberingType.alphaUcParenBoth, NumberingType.alphaUcParenR,
        NumberingType.arabicParenBoth, NumberingType.arabicPlain, NumberingType.romanUcParenBoth,
        NumberingType.romanUcParenR, NumberingType.ea1ChsPlain, NumberingType.ea1ChsPeriod,
        NumberingType.circleNumDbPlain, NumberingType.circleNumWdBlackPlain,
        NumberingType.circleNumWdWhitePlain, NumberingType.arabicDbPeriod,
        NumberingType.arabicDbPlain, NumberingType.ea1ChtPlain, NumberingType.ea1ChtPeriod,
        NumberingType.arabic1Minus, NumberingType.arabic2Minus, NumberingType.hebrew2Minus,
        NumberingType.ea1JpnKorPlain, NumberingType.ea1JpnKorPeriod, NumberingType.thaiAlphaPeriod,
        NumberingType.thaiAlphaParenR, NumberingType.thaiAlphaParenBoth, NumberingType.thaiNumPeriod,
        NumberingType.thaiNumParenR, NumberingType.thaiNumParenBoth, NumberingType.hindiAlphaPeriod,
        NumberingType.hindiNumPeriod, NumberingType.ea1JpnChsDbPeriod, NumberingType.hindiNumParenR,
        NumberingType.hindiAlpha1Period
    };

    private int numberingFlag;
    private int scheme = -1;
    private int startIndex;
    private boolean defined;
    private int indentLevel;

    /**
     * Reads the exception at pos (mask, bullet picture index, auto-number flag, scheme and start)
     * and returns the bytes read.
     */
    public final int parse(byte[] data, int pos) {
        int start = pos;
        int mask = ByteUtil.readInt(data, pos);
        pos += 4;
        if ((mask & 0x800000) != 0) {
            pos += 2;
        }
        if ((mask & 0x2000000) != 0) {
            numberingFlag = ByteUtil.readShort(data, pos);
            pos += 2;
        }
        if ((mask & 0x1000000) != 0) {
            scheme = ByteUtil.readShort(data, pos);
            startIndex = ByteUtil.readShort(data, pos + 2);
            pos += 4;
        }
        defined = true;
        return pos - start;
    }

    /**
     * True once the style was read or another style was applied to it.
     */
    public final boolean isDefined() {
        return defined;
    }

    /**
     * Copies this style's numbering into target.
     */
    public final void applyTo(ParagraphStyle3 target) {
        target.numberingFlag = numberingFlag;
        target.scheme = scheme;
        target.startIndex = startIndex;
        target.defined = true;
    }

    public final void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

    public final int getNumberingFlag() {
        return numberingFlag;
    }

    /**
     * The numbering scheme, arabic with a period when the record has none or an unknown one.
     */
    public final NumberingType getNumberingType() {
        if (scheme >= 0 && scheme < SCHEMES.length) {
            return SCHEMES[scheme];
        }
        return NumberingType.arabicPeriod;
    }

    public final int getStartIndex() {
        return startIndex;
    }
}

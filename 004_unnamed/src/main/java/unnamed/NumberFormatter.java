/*
 * Turns numbers into display text. The first format hands a value and a format string to a
 * date-format callback under the default language. The second builds list numbering: it maps the
 * NumberingType to a numeral code through formatTable, has NumeralFormatter write the numeral into
 * dst, and then adds the punctuation that the type's name ends with.
 */
package unnamed;

public final class NumberFormatter {
	
    /**
     * Synchronized on the class, so calls run one at a time. A null format string falls back to
     * Java's double text, so 3 gives "3.0". Otherwise the language formats are applied again on
     * each call and the callback's text is returned.
     */
    public static synchronized String format(String formatString, double value, boolean is1904Date) {
        String result;
        if (formatString == null) {
            result = value + "";
        } else {
            DateFormatCallback callback = DateFormatCallbacks.getInstance(LanguageId.DEFAULT, true);
            BuiltinNumberFormats.applyLanguageFormats(LanguageId.DEFAULT);
            FormatResult formatResult = new FormatResult();
            callback.onDateFormatted(value, Integer.MAX_VALUE, 165, formatString, is1904Date, formatResult);
            result = formatResult.text;
        }
        return result;
    }

    /**
     * Each row pairs a NumberingType ordinal with the code handed to NumeralFormatter. Ordinals
     * are read when the class initializes, so the rows follow any reordering of the enum. Lookup
     * is linear and stops at the first match.
     */
    protected static final int[][] formatTable = new int[][]{{NumberingType.alphaLcParenBoth.ordinal(), 7}, {NumberingType.alphaLcParenR.ordinal(), 7}, {NumberingType.alphaLcPeriod.ordinal(), 7}, {NumberingType.alphaUcParenBoth.ordinal(), 6}, {NumberingType.alphaUcParenR.ordinal(), 6}, {NumberingType.alphaUcPeriod.ordinal(), 6}, {NumberingType.arabic1Minus.ordinal(), 0}, {NumberingType.arabic2Minus.ordinal(), 0}, {NumberingType.arabicDbPeriod.ordinal(), 0}, {NumberingType.arabicDbPlain.ordinal(), 0}, {NumberingType.arabicParenBoth.ordinal(), 0}, {NumberingType.arabicParenR.ordinal(), 0}, {NumberingType.arabicPeriod.ordinal(), 0}, {NumberingType.arabicPlain.ordinal(), 0}, {NumberingType.circleNumDbPlain.ordinal(), 16}, {NumberingType.circleNumWdBlackPlain.ordinal(), 16}, {NumberingType.circleNumWdWhitePlain.ordinal(), 16}, {NumberingType.ea1ChsPeriod.ordinal(), 0}, {NumberingType.ea1ChsPlain.ordinal(), 0}, {NumberingType.ea1ChtPlain.ordinal(), 0}, {NumberingType.ea1ChtPeriod.ordinal(), 0}, {NumberingType.ea1JpnChsDbPeriod.ordinal(), 1}, {NumberingType.ea1JpnKorPeriod.ordinal(), 24}, {NumberingType.ea1JpnKorPlain.ordinal(), 25}, {NumberingType.hebrew2Minus.ordinal(), 0}, {NumberingType.hindiAlpha1Period.ordinal(), 0}, {NumberingType.hindiAlphaPeriod.ordinal(), 0}, {NumberingType.hindiNumParenR.ordinal(), 0}, {NumberingType.hindiNumPeriod.ordinal(), 0}, {NumberingType.romanLcParenBoth.ordinal(), 5}, {NumberingType.romanLcParenR.ordinal(), 5}, {NumberingType.romanLcPeriod.ordinal(), 5}, {NumberingType.romanUcParenBoth.ordinal(), 4}, {NumberingType.romanUcParenR.ordinal(), 4}, {NumberingType.romanUcPeriod.ordinal(), 4}, {NumberingType.thaiAlphaParenBoth.ordinal(), 0}, {NumberingType.thaiAlphaParenR.ordinal(), 0}, {NumberingType.thaiAlphaPeriod.ordinal(), 0}, {NumberingType.thaiNumParenBoth.ordinal(), 0}, {NumberingType.thaiNumParenR.ordinal(), 0}, {NumberingType.thaiNumPeriod.ordinal(), 0}};

    /**
     * Returns false only for a null dst, which is left untouched; otherwise dst is cleared first,
     * then filled, and true is returned.
     */
    public static boolean format(int value, NumberingType type, StringBuffer dst) {
        boolean b = false;
        if(dst != null) {
            dst.setLength(0);
            // Code 0 is used for any type missing from the table.
            int formatCode = 0;
            int typeId = type.ordinal();
            // Ordinal 255 bypasses the table and uses a fixed code.
            if(255 == typeId) {
                formatCode = 61439;
            } else {
                for(int i = 0; i < formatTable.length; ++i) {
                    if(formatTable[i][0] == typeId) {
                        formatCode = formatTable[i][1];
                        break;
                    }
                }
            }

            NumeralFormatter.getInstance().format(value, formatCode, dst);
            boolean bAppendDot = false;
            // The three switches have no default, and each type appears in at most one, checked in
            // order, so a type gets one punctuation style or none. With numeral text T, Period
            // types give T. and ParenR types give T). ParenBoth types give (T), and the table's
            // Minus and Plain types get nothing added.
            switch(type) {
            case alphaLcPeriod:
            case alphaUcPeriod:
            case arabicDbPeriod:
            case arabicPeriod:
            case ea1ChsPeriod:
            case ea1ChtPeriod:
            case ea1JpnChsDbPeriod:
            case ea1JpnKorPeriod:
            case hindiAlpha1Period:
            case hindiAlphaPeriod:
            case hindiNumPeriod:
            case romanLcPeriod:
            case romanUcPeriod:
            case thaiAlphaPeriod:
            case thaiNumPeriod:
                bAppendDot = true;
            }

            if(bAppendDot) {
                dst.append('.');
            } else {
                boolean bAppendRPar = false;
                switch(type) {
                case alphaLcParenR:
                case alphaUcParenR:
                case arabicParenR:
                case hindiNumParenR:
                case romanLcParenR:
                case romanUcParenR:
                case thaiAlphaParenR:
                case thaiNumParenR:
                    bAppendRPar = true;
                }

                if(bAppendRPar) {
                    dst.append(')');
                } else {
                    boolean bAppendLParRPar = false;
                    switch(type) {
                    case alphaLcParenBoth:
                    case alphaUcParenBoth:
                    case arabicParenBoth:
                    case romanLcParenBoth:
                    case romanUcParenBoth:
                    case thaiAlphaParenBoth:
                    case thaiNumParenBoth:
                        bAppendLParRPar = true;
                    }

                    if(bAppendLParRPar) {
                        dst.insert(0, '(');
                        dst.append(')');
                    }
                }
            }

            b = true;
        }

        return b;
    }
}

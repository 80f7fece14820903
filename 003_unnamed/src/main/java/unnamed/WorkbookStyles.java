/*
 * Keeps a workbook's cell formatting tables: xf records, fonts, number formats and named style
 * references, all addressed by index. Records enter through addXf, addFont and addFormat. getXf
 * later fills in a record's font and format string from those tables and stores them on the
 * record. mergeXf derives a new xf by copying the properties an XfFlags mask selects from one
 * record onto a copy of another, reusing an equal font or xf when one is stored. Font indices skip
 * 4, and getFont, addFont and mergeXf all follow that offset. getStyle finds or builds the record
 * for a style level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WorkbookStyles {
    /**
     * Shared by all instances and built once by the static initializer, where entry i has format
     * index i, so getFormat can fall back to it by array position.
     */
    private static NumFormatRecord[] builtinFormats;
    /**
     * Public and also set through setScale; nothing in this class reads it.
     */
    public float scale;
    /**
     * Xf records in id order; an xf's id is its list position, and this class only ever appends to
     * the list.
     */
    private List<Cell3> xfs;
    /**
     * Fonts in list order; as addFont and mergeXf hand out indices, positions 0 to 3 keep their
     * own index and from position 4 on the index is position plus one.
     */
    private List<CharStyle> fonts;
    /**
     * Workbook-specific number formats, looked up by their own index field, not by list position.
     */
    private List<NumFormatRecord> formats;
    private List<StyleRef> styles;
    /**
     * Id for the next custom format; starts at 164 and addFormat keeps it above any imported
     * index.
     */
    private int nextFormatId;

    /**
     * The returned list position is the id used to refer to the style.
     */
    public final int addStyle(StyleRef styleRef) {
        this.styles.add(styleRef);
        return this.styles.size() - 1;
    }

    /**
     * Returns the xf index for dst overlaid with the parts of src that flags select. Each group
     * marks itself applied on the result when any of its bits is set. That holds even when only a
     * bit that drives no copy is set, such as groupBit for the alignment group.
     */
    public final int mergeXf(Cell3 dst, Cell3 src, XfFlags flags) {
        Cell3 mergeXf = Cell3.copy(dst);
        if (flags.hasProtection()) {
            if (flags.hasLocked()) {
                mergeXf.setLocked(src.isLocked());
            }
            if (flags.isHidden()) {
                mergeXf.setHidden(src.isHidden());
            }
            mergeXf.setProtectionApplied(true);
        }
        // Each alignment property has its own bit; e.g. with only hasFontId set, just horizontal
        // alignment is taken from src.
        if (flags.hasAlignment()) {
            if (flags.hasFontId()) {
                mergeXf.setHorizontalAlignment(src.getHorizontalAlignment());
            }
            if (flags.hasFillId()) {
                mergeXf.setVerticalAlignment(src.getVerticalAlignment());
            }
            if (flags.hasNumFormat()) {
                mergeXf.setIndent(src.getIndent());
            }
            if (flags.hasAlignmentFlag()) {
                mergeXf.setWrapText(src.isWrapText());
            }
            if (flags.hasBorderId()) {
                mergeXf.setShrinkToFit(src.isShrinkToFit());
            }
            if (flags.hasProtectionFlag()) {
                mergeXf.setRotation(src.getRotation());
            }
            mergeXf.setAlignmentApplied(true);
        }
        // The hasFont group copies border sides, with style and color of each side chosen
        // independently.
        if (flags.hasFont()) {
            if (flags.hasCellA()) {
                mergeXf.setLeftBorderStyle(src.getLeftBorderStyle());
            }
            if (flags.hasRotation()) {
                mergeXf.setLeftBorderColor(src.getLeftBorderColor());
            }
            if (flags.hasStyleB()) {
                mergeXf.setBottomBorderStyle(src.getBottomBorderStyle());
            }
            if (flags.hasShrink()) {
                mergeXf.setBottomBorderColor(src.getBottomBorderColor());
            }
            if (flags.hasCellB()) {
                mergeXf.setRightBorderStyle(src.getRightBorderStyle());
            }
            if (flags.hasIndent()) {
                mergeXf.setRightBorderColor(src.getRightBorderColor());
            }
            if (flags.hasStyleA()) {
                mergeXf.setTopBorderStyle(src.getTopBorderStyle());
            }
            if (flags.hasWrap()) {
                mergeXf.setTopBorderColor(src.getTopBorderColor());
            }
            // Diagonal: with both bits, direction 3 and src's style, unless dst's diagonal style
            // is 0, which clears it to direction 0 and style 0. With hasQuote alone the direction
            // is 1, and with hasVertical alone it is 2. With neither, the diagonal from dst stays.
            if (flags.hasQuote() && flags.hasVertical()) {
                if (dst.getDiagonalStyle() == 0) {
                    mergeXf.setDiagonalDirection((byte)0);
                    mergeXf.setDiagonalStyle((short)0);
                } else {
                    mergeXf.setDiagonalDirection((byte)3);
                    mergeXf.setDiagonalStyle(src.getDiagonalStyle());
                }
            } else if (flags.hasQuote()) {
                mergeXf.setDiagonalDirection((byte)1);
                mergeXf.setDiagonalStyle(src.getDiagonalStyle());
            } else if (flags.hasVertical()) {
                mergeXf.setDiagonalDirection((byte)2);
                mergeXf.setDiagonalStyle(src.getDiagonalStyle());
            }
            mergeXf.setBorderApplied(true);
        }
        // The hasBorder group copies the fill pattern and its two colors.
        if (flags.hasBorder()) {
            if (flags.hasBorderA()) {
                mergeXf.setFillPattern(src.getFillPattern());
            }
            if (flags.hasBorderB()) {
                mergeXf.setFillForegroundColor(src.getFillForegroundColor());
            }
            if (flags.hasBorderC()) {
                mergeXf.setFillBackgroundColor(src.getFillBackgroundColor());
            }
            mergeXf.setFillApplied(true);
        }
        // The format index comes from getOrAddFormatId, so it names a workbook or built-in format
        // and adds the string to the workbook table if it is unknown.
        if (flags.hasXf()) {
            mergeXf.setFormatIndex((short)this.getOrAddFormatId(src.getFormatString()));
            mergeXf.setFormatString(src.getFormatString());
            mergeXf.setFormatApplied(true);
        }
        // Any set bit in the secondary word triggers the font step; the new font starts from the
        // copy's font and takes only the selected attributes from src's font.
        if (flags.hasAnyFlagB()) {
            CharStyle srcFont = src.getFont();
            CharStyle newFont = new CharStyle(mergeXf.getFont());
            if (flags.hasFillB()) {
                newFont.setBoldWeight(srcFont.getBoldWeight());
            }
            if (flags.hasFontStyle()) {
                newFont.setCharset(srcFont.getCharset());
            }
            if (flags.hasFontB()) {
                newFont.setFamily(srcFont.getFamily());
            }
            if (flags.hasNumFmtB()) {
                newFont.setFontHeight(srcFont.getFontHeight());
            }
            if (flags.hasProtectionB()) {
                newFont.setColor(srcFont.getColor());
            }
            if (flags.hasBorderD()) {
                newFont.setItalic(srcFont.isItalic());
            }
            if (flags.hasExtra()) {
                newFont.setFontName(srcFont.getFontName());
            }
            if (flags.hasIndentB()) {
                newFont.setEscapement(srcFont.getEscapement());
            }
            if (flags.hasFontIdB()) {
                newFont.setStrikeout(srcFont.isStrikeout());
            }
            if (flags.hasAlignB()) {
                newFont.setUnderline(srcFont.getUnderline());
            }
            // indexOf finds an equal font already in the table, so the table does not grow for a
            // repeated font.
            int fontIndex = this.fonts.indexOf(newFont);
            // font index 4 is never used, so list positions from 4 on are shifted by one
            if (fontIndex >= 4) {
                ++fontIndex;
            }
            // A new font's index is the new list size, minus one up to 4, e.g. the third font gets
            // 2 and the sixth gets 6.
            if (fontIndex == -1) {
                this.fonts.add(newFont);
                fontIndex = this.fonts.size();
                if (fontIndex <= 4) {
                    --fontIndex;
                }
            }
            // Both the index and the object are set, so getXf has no font left to resolve for this
            // record.
            mergeXf.setFontIndex((short)fontIndex);
            mergeXf.setFont(newFont);
            mergeXf.setFontApplied(true);
        }
        // An equal record already stored returns its id; otherwise the merged record is appended
        // and its new position returned.
        int resultIndex = this.xfs.indexOf(mergeXf);
        if (resultIndex == -1) {
            this.xfs.add(mergeXf);
            resultIndex = this.xfs.size() - 1;
        }
        return resultIndex;
    }

    public final int getFontCount() {
        return this.fonts.size();
    }

    /**
     * Returns the live list, so changes made through it are seen by getFormat and
     * getOrAddFormatId.
     */
    public final List<NumFormatRecord> getFormats() {
        return this.formats;
    }

    /**
     * Returns the live list that addStyle and getStyle append to.
     */
    public final List<StyleRef> getStyles() {
        return this.styles;
    }

    /**
     * The default xf is the record for style level 0, found or created by getStyle.
     */
    public final Cell3 getDefaultXf() {
        return this.getStyle(0);
    }

    public final int getXfCount() {
        return this.xfs.size();
    }

    /**
     * Returns the new font's index: the first four get 0 to 3, the fifth gets 5, the sixth 6,
     * matching the index getFont shifts down.
     */
    public final int addFont(ChartNode chartNode) {
        this.fonts.add(new CharStyle(chartNode));
        int count = this.fonts.size();
        return count <= 4 ? count - 1 : count;
    }

    /**
     * Keeps nextFormatId above every imported index; e.g. importing index 170 makes it 171, while
     * index 100 leaves it at 164.
     */
    public final void addFormat(FormatInput formatInput) {
        this.formats.add(new NumFormatRecord(formatInput));
        if (formatInput.getIndex() >= this.nextFormatId) {
            this.nextFormatId = formatInput.getIndex() + 1;
        }
    }

    /**
     * Record type 0 becomes a StyleSnapshot and any other type an ExtendedXfRecord; the returned
     * id is the new list position.
     */
    public final int addXf(RecordStream recordStream) {
        if (recordStream.getXfType() == 0) {
            this.xfs.add(new StyleSnapshot(recordStream));
        } else {
            this.xfs.add(new ExtendedXfRecord(recordStream));
        }
        return this.xfs.size() - 1;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Exact String.equals match against workbook formats first, then built-ins, returning the
     * stored index. An unknown string is added under nextFormatId, so on a fresh instance the
     * first gets 164 and the next 165.
     */
    public final int getOrAddFormatId(String string) {
        int n = this.formats.size();
        for (int i = 0; i < n; ++i) {
            NumFormatRecord numFmtRecord = this.formats.get(i);
            String value = numFmtRecord.getFormatString();
            if (!value.equals(string)) continue;
            return numFmtRecord.getIndex();
        }
        n = WorkbookStyles.builtinFormats.length;
        for (int j = 0; j < n; ++j) {
            if (!WorkbookStyles.builtinFormats[j].getFormatString().equals(string)) continue;
            return WorkbookStyles.builtinFormats[j].getIndex();
        }
        this.formats.add(new NumFormatRecord(this.nextFormatId, string));
        ++this.nextFormatId;
        return this.nextFormatId - 1;
    }

    /**
     * Returns null for an index outside the list. A missing font or format string is resolved from
     * the record's indices and stored on the record itself, so later calls find it already filled.
     */
    public final Cell3 getXf(int n) {
        CharStyle font;
        NumFormatRecord numFmtRecord2;
        Cell3 xfRecord = null;
        if (n < 0 || n >= this.xfs.size()) {
            return null;
        }
        xfRecord = this.xfs.get(n);
        if (xfRecord.getFont() == null && (font = this.getFont(xfRecord.getFontIndex())) != null) {
            xfRecord.setFont(font);
        }
        if (xfRecord.getFormatString() == null && (numFmtRecord2 = this.getFormat(xfRecord.getFormatIndex())) != null) {
            xfRecord.setFormatString(numFmtRecord2.getFormatString());
        }
        return xfRecord;
    }

    /**
     * Appends a StyleSnapshot made from the record at xfIndex and returns its id, or -1 when
     * xfIndex is past the end. Records that are not ExtendedXfRecord are cast to StyleSnapshot.
     */
    public final int copyXf(int xfIndex) {
        if (xfIndex >= this.xfs.size()) {
            return -1;
        }
        Cell3 xf = this.xfs.get(xfIndex);
        if (xf instanceof ExtendedXfRecord)
            this.xfs.add(StyleSnapshot.fromSource((ExtendedXfRecord)xf));
        else
            this.xfs.add(StyleSnapshot.copyOf((StyleSnapshot)xf));
        return this.xfs.size() - 1;
    }

    /**
     * Indices above 4 are shifted down by one before use, e.g. 6 reads position 5; 4 and below
     * read their own position. An index outside the list returns the first font.
     */
    public final CharStyle getFont(int fontIndex) {
        return fontIndex > 4 ? (--fontIndex >= 0 && fontIndex < this.fonts.size() ? this.fonts.get(fontIndex) : this.fonts.get(0)) : (fontIndex >= 0 && fontIndex < this.fonts.size() ? this.fonts.get(fontIndex) : this.fonts.get(0));
    }

    /**
     * Workbook formats are searched first, so a workbook entry overrides a built-in with the same
     * index. Otherwise n is used as a position in the built-in table, or null is returned past its
     * end.
     */
    public final NumFormatRecord getFormat(int n) {
        Iterator<NumFormatRecord> iterator = this.formats.iterator();
        while (iterator.hasNext()) {
            NumFormatRecord numFmtRecord;
            if ((numFmtRecord = iterator.next()).getIndex() != n) continue;
            return numFmtRecord;
        }
        if (n < WorkbookStyles.builtinFormats.length) {
            return WorkbookStyles.builtinFormats[n];
        }
        return null;
    }

    /**
     * Returns the xf of the first style reference that has a name and matches styleLevel. If none
     * matches, one is created. Levels 8 and 9 merge an underlined copy of font 0, with color 4 or
     * 20, into a type-1 copy of xf 0. Other levels add a built-in style record and register a
     * StyleRef for it.
     */
    public final Cell3 getStyle(int styleLevel) {
        int xfId = 0;
        assert (styleLevel >= 0 && styleLevel <= 9);
        int ii = 0;
        int styleCount = this.styles.size();
        do {
            if (ii >= styleCount) {
                // Only the font group is marked applied on the base copy, and setExtended selects
                // every font attribute for the merge.
                if (styleLevel == 8) {
                    CharStyle chartNode2 = new CharStyle(this.getFont(0));
                    chartNode2.setUnderline((byte)1);
                    chartNode2.setColor(4);
                    Cell3 xfRecord2 = Cell3.createDefault();
                    xfRecord2.setFont(chartNode2);
                    XfFlags xfFlags2 = new XfFlags();
                    xfFlags2.setExtended(true);
                    Cell3 styleXf = Cell3.copy(this.getXf(0));
                    styleXf.setXfType((short)1);
                    styleXf.setAlignmentApplied(false);
                    styleXf.setBorderApplied(false);
                    styleXf.setProtectionApplied(false);
                    styleXf.setFontApplied(true);
                    styleXf.setFormatApplied(false);
                    styleXf.setFillApplied(false);
                    xfId = this.mergeXf(styleXf, xfRecord2, xfFlags2);
                } else if (styleLevel == 9) {
                    CharStyle chartNode2 = new CharStyle(this.getFont(0));
                    chartNode2.setUnderline((byte)1);
                    chartNode2.setColor(20);
                    Cell3 xfRecord2 = Cell3.createDefault();
                    xfRecord2.setFont(chartNode2);
                    XfFlags xfFlags2 = new XfFlags();
                    xfFlags2.setExtended(true);
                    Cell3 styleXf = Cell3.copy(this.getXf(0));
                    styleXf.setXfType((short)1);
                    styleXf.setAlignmentApplied(false);
                    styleXf.setBorderApplied(false);
                    styleXf.setProtectionApplied(false);
                    styleXf.setFontApplied(true);
                    styleXf.setFormatApplied(false);
                    styleXf.setFillApplied(false);
                    xfId = this.mergeXf(styleXf, xfRecord2, xfFlags2);
                } else {
                    // Indexed by level, with levels 0 to 2 sharing one entry; the table covers 0
                    // to 7, since 8 and 9 are handled above.
                    int[] n = new int[]{0, 0, 0, 16, 18, 20, 17, 19};
                    RecordStream styleRecord = Cell3.builtinStyleRecord(n[styleLevel]);
                    xfId = this.addXf(styleRecord);
                    // Only these levels add a StyleRef; the branches for 8 and 9 do not.
                    this.styles.add(new StyleRef(xfId, styleLevel, -1));
                }
                return this.getXf(xfId);
            }
            StyleRef styleRef = this.styles.get(ii);
            if (styleRef.hasName() && styleRef.level == styleLevel) {
                xfId = styleRef.getStyleIndex();
                break;
            }
            ++ii;
        } while (true);
        return this.getXf(xfId);
    }

    @Override
    public final String toString() {
        return "xf-count" + this.xfs.size() + " style-count" + this.styles.size();
    }

    /**
     * Starts with empty tables and custom format ids from 164.
     */
    public WorkbookStyles() {
        this.xfs = new ArrayList<Cell3>();
        this.fonts = new ArrayList<CharStyle>();
        this.formats = new ArrayList<NumFormatRecord>();
        this.styles = new ArrayList<StyleRef>();
        this.nextFormatId = 164;
    }

    static {
        // Built once per class load, after applyLanguageFormats runs on OfficeApp2.defaultFormat;
        // entry i gets format index i.
        int i;
        BuiltinNumberFormats.applyLanguageFormats(OfficeApp2.defaultFormat);
        String[] builtinFormats = BuiltinNumberFormats.getBuiltinFormats();
        WorkbookStyles.builtinFormats = new NumFormatRecord[builtinFormats.length];
        for (i = 0; i < builtinFormats.length; ++i) {
            WorkbookStyles.builtinFormats[i] = new NumFormatRecord(i, builtinFormats[i]);
        }
    }
}

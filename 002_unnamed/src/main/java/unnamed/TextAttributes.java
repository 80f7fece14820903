/*
 * Mutable attribute record copied field by field: copyFrom and the copy constructor copy every
 * field and share the fill and border objects by reference, and dispose drops the references. Four
 * multi-bit fields and four single flags are packed into flags through BitFields, while
 * layoutFlags is a separate word copied as it is.
 */
package unnamed;

// Text formatting attributes: fonts, margins, spacing, borders and packed flag bits
public final class TextAttributes
{
    /**
     * Masks built by BitFields.pack from the pairs (0,4), (5,8), (11,12) and (13,15); each getter
     * and setter pairs one of them with flags.
     */
    static final int kindMask = BitFields.pack(0, 4);
    static final int spacingMask = BitFields.pack(5, 8);
    static final int anchorMask = BitFields.pack(11, 12);
    static final int offsetMask = BitFields.pack(13, 15);
    public String fontName = "";
    public String fontFamily = "";
    public float marginLeft = 0.0F;
    public float marginTop = 0.0F;
    public float marginRight = 0.0F;
    public float marginBottom = 0.0F;
    public float spacingBefore = 0.0F;
    public float spacingAfter = 0.0F;
    public float lineSpacing = 0.0F;
    public float indent = 0.0F;
    public int alignment = 0;
    public int tabStop = 0;
    /**
     * It has no initializer, so it starts at Java's default of 0 like the other ints.
     */
    public int layoutFlags;
    /**
     * Also holds the single flags at bits 9 (bold), 10 (italic), 16 (underline) and 17
     * (strikethrough).
     */
    protected int flags = 0;
    public CellPlacement fill = null;
    public BorderLine borderTop = null;
    public BorderLine borderLeft = null;
    public BorderLine borderRight = null;
    public BorderLine borderBottom = null;

    public TextAttributes()
    {
    }

    public TextAttributes(TextAttributes other)
    {
        this.copyFrom(other);
    }

    public final void copyFrom(TextAttributes other)
    {
        // A null source leaves every field unchanged instead of throwing.
        if (other != null)
        {
            this.fontName = other.fontName;
            this.fontFamily = other.fontFamily;
            this.marginLeft = other.marginLeft;
            this.marginTop = other.marginTop;
            this.marginRight = other.marginRight;
            this.marginBottom = other.marginBottom;
            this.spacingBefore = other.spacingBefore;
            this.spacingAfter = other.spacingAfter;
            this.lineSpacing = other.lineSpacing;
            this.indent = other.indent;
            this.alignment = other.alignment;
            this.tabStop = other.tabStop;
            this.layoutFlags = other.layoutFlags;
            this.flags = other.flags;
            // Fill and borders are copied as references, so both records then hold the same
            // instances, and a change to one shared border shows in both.
            this.fill = other.fill;
            this.borderTop = other.borderTop;
            this.borderLeft = other.borderLeft;
            this.borderRight = other.borderRight;
            this.borderBottom = other.borderBottom;
        }

    }

    public final int getKind()
    {
        return BitFields.getField(this.flags, kindMask);
    }

    public final int getSpacingMode()
    {
        return BitFields.getField(this.flags, spacingMask);
    }

    public final int getAnchor()
    {
        return BitFields.getField(this.flags, anchorMask);
    }

    public final int getOffset()
    {
        return BitFields.getField(this.flags, offsetMask);
    }

    public final boolean isStrikethrough()
    {
        return BitFields.getFlag(this.flags, 17);
    }

    public final boolean isUnderline()
    {
        return BitFields.getFlag(this.flags, 16);
    }

    /**
     * Only references are cleared: flags and the numeric fields keep their values, while fontName
     * and fontFamily become null, so any later use of them needs a null check.
     */
    public final void dispose()
    {
        this.fill = null;
        this.borderTop = null;
        this.borderBottom = null;
        this.borderLeft = null;
        this.borderRight = null;
        this.fontName = null;
        this.fontFamily = null;
    }

    public final void setUnderline(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 16, value);
    }

    public final boolean getBold()
    {
        return BitFields.getFlag(this.flags, 9);
    }

    public final boolean getItalic()
    {
        return BitFields.getFlag(this.flags, 10);
    }

    public final void setStrikethrough(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 17, value);
    }

    public final void setKind(int value)
    {
        this.flags = BitFields.setField(this.flags, kindMask, value);
    }

    public final void setSpacingMode(int value)
    {
        this.flags = BitFields.setField(this.flags, spacingMask, value);
    }

    public final void setAnchor(int value)
    {
        this.flags = BitFields.setField(this.flags, anchorMask, value);
    }

    public final void setOffset(int value)
    {
        this.flags = BitFields.setField(this.flags, offsetMask, value);
    }

    public final void setBold(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 9, value);
    }

    public final void setItalic(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 10, value);
    }
}

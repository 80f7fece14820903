package unnamed;

/**
 * The default character formatting of a Word binary document: the stylesheet's default fonts and
 * the character properties of its Normal style (index 0), with the font names from the font table.
 */
public final class CharacterDefaults
{
    private int asciiFont;
    private int otherFont;
    private int halfPoints = 20;
    private boolean bold;
    private int underline;
    private int colorIndex;
    private int highlight;
    private boolean hidden;
    private boolean strike;
    private boolean doubleStrike;
    private boolean smallCaps;
    private int spacing;
    private int position;
    private final CharacterProperties2 fonts;

    public CharacterDefaults( FontLookup styles, CharacterProperties2 fonts )
    {
        this.fonts = fonts;
        if ( styles == null )
        {
            return;
        }
        int[] defaults = styles.getDefaultFontIndices();
        this.asciiFont = defaults[0];
        this.otherFont = defaults[2];
        WordStyleRegistry.StyleEntry normal = styles.getStyle( 0 );
        if ( normal == null || normal.getCharacterData() == null )
        {
            return;
        }
        SprmIterator iterator = new SprmIterator( normal.getCharacterData(), 0 );
        while ( iterator.hasNext() )
        {
            Sprm sprm = iterator.nextSprm();
            if ( sprm.getSizeCode() == 6 )
            {
                continue;
            }
            int operand = sprm.getOperand();
            switch ( ByteUtil.readUnsignedShort( sprm.getData(), sprm.getOperandOffset() - 2 ) )
            {
                case 0x0835:
                    this.bold = isOn( operand );
                    break;
                case 0x4A43:
                    this.halfPoints = operand;
                    break;
                case 0x2A3E:
                    this.underline = operand;
                    break;
                case 0x2A42:
                    this.colorIndex = operand;
                    break;
                case 0x2A0C:
                    this.highlight = operand;
                    break;
                case 0x083C:
                    this.hidden = isOn( operand );
                    break;
                case 0x0837:
                    this.strike = isOn( operand );
                    break;
                case 0x2A53:
                    this.doubleStrike = isOn( operand );
                    break;
                case 0x083A:
                    this.smallCaps = isOn( operand );
                    break;
                case 0x8840:
                    this.spacing = (short) operand;
                    break;
                case 0x4845:
                    this.position = (short) operand;
                    break;
                case 0x4A4F:
                    this.asciiFont = operand;
                    break;
                case 0x4A51:
                    this.otherFont = operand;
                    break;
                default:
                    break;
            }
        }
    }

    /** A toggle operand: 1 on, 0 off; 0x80 and 0x81 (the style's own value and its opposite) count as off. */
    private static boolean isOn( int operand )
    {
        return ( operand & 0xFF ) == 1;
    }

    /** The character set of the default font. */
    public byte getCharset()
    {
        DocFontEntry[] entries = this.fonts == null ? new DocFontEntry[0] : this.fonts.getFonts();
        return this.asciiFont >= 0 && this.asciiFont < entries.length ? entries[this.asciiFont].getCharset() : 0;
    }

    /** The font size in twentieths of a point. */
    public int getFontSize()
    {
        return this.halfPoints * 10;
    }

    public String getFontNameAscii()
    {
        return this.fonts == null ? null : this.fonts.getString( this.asciiFont );
    }

    public String getFontNameOther()
    {
        return this.fonts == null ? null : this.fonts.getString( this.otherFont );
    }

    /** The index of the default font in the font table. */
    public int getFontFamilyIndex()
    {
        return this.asciiFont;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public int getUnderline()
    {
        return this.underline;
    }

    public int getColorIndex()
    {
        return this.colorIndex;
    }

    public int getHighlight()
    {
        return this.highlight;
    }

    public boolean isHidden()
    {
        return this.hidden;
    }

    public boolean isStrike()
    {
        return this.strike;
    }

    public boolean isDoubleStrike()
    {
        return this.doubleStrike;
    }

    public boolean isSmallCaps()
    {
        return this.smallCaps;
    }

    /** The character spacing in twips. */
    public int getSpacing()
    {
        return this.spacing;
    }

    /** The raised or lowered position in half-points. */
    public int getPosition()
    {
        return this.position;
    }
}

package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One level of a Word binary document's list (an LVL): the number format and start, the flags, the
 * places of level numbers in the label, the paragraph and character property operations and the
 * label text.
 */
public final class AutoNumLevel
{
    private final byte[] lvlf;
    private final byte[] paragraphData;
    private final byte[] characterData;
    private final String label;
    private final int ordinal;
    /** The size of the level in its table. */
    final int size;

    /** Reads the level at offset of data; ordinal is its level number in the list. */
    AutoNumLevel( byte[] data, int offset, int ordinal ) throws UnsupportedEncodingException
    {
        this.ordinal = ordinal;
        this.lvlf = ByteUtil.copyRange( data, offset, 28 );
        int cbChpx = this.lvlf[24] & 0xFF;
        int cbPapx = this.lvlf[25] & 0xFF;
        int pos = offset + 28;
        this.paragraphData = ByteUtil.copyRange( data, pos, cbPapx );
        pos += cbPapx;
        this.characterData = ByteUtil.copyRange( data, pos, cbChpx );
        pos += cbChpx;
        int cch = ByteUtil.readUnsignedShort( data, pos );
        this.label = new String( data, pos + 2, cch * 2, "UTF-16LE" );
        pos += 2 + cch * 2;
        this.size = pos - offset;
    }

    /** iStartAt: the first number. */
    public int getValueCount()
    {
        return ByteUtil.readInt( this.lvlf, 0 );
    }

    /** nfc: the number format. */
    public byte getTypeCode()
    {
        return this.lvlf[4];
    }

    /** jc: the alignment of the number. */
    public byte getLevelByte()
    {
        return (byte) ( this.lvlf[5] & 0x03 );
    }

    /** fLegal: numbers of higher levels shown in Arabic numerals. */
    public boolean getBold()
    {
        return ( this.lvlf[5] & 0x04 ) != 0;
    }

    /** fNoRestart. */
    public boolean getItalic()
    {
        return ( this.lvlf[5] & 0x08 ) != 0;
    }

    /** fIndentSav. */
    public boolean getUnderlined()
    {
        return ( this.lvlf[5] & 0x10 ) != 0;
    }

    /** fConverted. */
    public boolean getStrike()
    {
        return ( this.lvlf[5] & 0x20 ) != 0;
    }

    /** fTentative. */
    public boolean getFixed()
    {
        return ( this.lvlf[5] & 0x80 ) != 0;
    }

    /** rgbxchNums: where the level numbers stand in the label. */
    public byte[] getData()
    {
        return ByteUtil.copyRange( this.lvlf, 6, 9 );
    }

    /** ixchFollow: what follows the number (tab, space, nothing). */
    public byte getShortCode()
    {
        return this.lvlf[15];
    }

    public int getOrdinal()
    {
        return this.ordinal;
    }

    /** dxaSpace. */
    public short getWidthHint()
    {
        return (short) ByteUtil.readInt( this.lvlf, 16 );
    }

    /** dxaIndent. */
    public short getHeightHint()
    {
        return (short) ByteUtil.readInt( this.lvlf, 20 );
    }

    /** ilvlRestartLim. */
    public byte getAlignByte()
    {
        return this.lvlf[26];
    }

    /** grfhic. */
    public byte getKind()
    {
        return this.lvlf[27];
    }

    /** The paragraph property operations. */
    public byte[] getFirstPropertyData()
    {
        return this.paragraphData;
    }

    /** The character property operations. */
    public byte[] getSecondPropertyData()
    {
        return this.characterData;
    }

    /** The label: text with the places of level numbers. */
    public String getLabel()
    {
        return this.label;
    }
}

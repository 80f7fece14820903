package unnamed;

/**
 * A list of a Word binary document (an LSTF with its levels): its id, template, the styles linked
 * to its levels, its flags and its one or nine levels.
 */
public final class AutoNumDefinition
{
    private final byte[] lstf;
    AutoNumLevel[] levels;

    AutoNumDefinition( byte[] data, int offset )
    {
        this.lstf = ByteUtil.copyRange( data, offset, 28 );
    }

    /** Whether the list has one level instead of nine. */
    boolean isSimple()
    {
        return ( this.lstf[26] & 0x01 ) != 0;
    }

    /** lsid. */
    public int getListId()
    {
        return ByteUtil.readInt( this.lstf, 0 );
    }

    /** tplc: the template code. */
    public int getMaxLevel()
    {
        return ByteUtil.readInt( this.lstf, 4 );
    }

    public int getStyleIdCount()
    {
        return 9;
    }

    /** The style linked to level index, 0xFFF for none. */
    public int getStyleId( int index )
    {
        return ByteUtil.readUnsignedShort( this.lstf, 8 + index * 2 );
    }

    /** fSimpleList. */
    public boolean getVisible()
    {
        return isSimple();
    }

    /** fRestartHdn. */
    public boolean getEnabled()
    {
        return ( this.lstf[26] & 0x02 ) != 0;
    }

    /** fAutoNum. */
    public boolean getHidden()
    {
        return ( this.lstf[26] & 0x04 ) != 0;
    }

    /** fPreRTF. */
    public boolean getLocked()
    {
        return ( this.lstf[26] & 0x08 ) != 0;
    }

    /** grfhic. */
    public byte getKind()
    {
        return this.lstf[27];
    }

    public AutoNumLevel[] getLevels()
    {
        return this.levels;
    }
}

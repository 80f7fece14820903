package unnamed;

/**
 * One level override of a list override (an LFOLVL): a new start number and/or a whole new level.
 */
public final class AutoNumOverrideLevel
{
    private final int startAt;
    private final int flags;
    AutoNumLevel level;

    AutoNumOverrideLevel( byte[] data, int offset )
    {
        this.startAt = ByteUtil.readInt( data, offset );
        this.flags = ByteUtil.readInt( data, offset + 4 );
    }

    /** iStartAt. */
    public int getRepeatCount()
    {
        return this.startAt;
    }

    /** fStartAt: the start number is overridden. */
    public boolean getHasCount()
    {
        return ( this.flags & 0x10 ) != 0;
    }

    /** iLvl: the level overridden. */
    public int getIndex()
    {
        return this.flags & 0x0F;
    }

    /** fFormatting: a whole level follows. */
    public boolean getUsesOwnStyle()
    {
        return ( this.flags & 0x20 ) != 0;
    }

    /** The new level, or null. */
    public AutoNumLevel getLevel()
    {
        return this.level;
    }
}

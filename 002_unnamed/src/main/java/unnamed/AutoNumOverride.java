package unnamed;

/**
 * A list override of a Word binary document (an LFO): the list it applies to and its level
 * overrides.
 */
public final class AutoNumOverride
{
    private final byte[] lfo;
    AutoNumOverrideLevel[] levels = new AutoNumOverrideLevel[0];

    AutoNumOverride( byte[] data, int offset )
    {
        this.lfo = ByteUtil.copyRange( data, offset, 16 );
    }

    /** lsid. */
    public int getListId()
    {
        return ByteUtil.readInt( this.lfo, 0 );
    }

    /** clfolvl: the number of level overrides. */
    public byte getStyleByte()
    {
        return this.lfo[12];
    }

    /** ibstFltAutoNum. */
    public byte getModeByte()
    {
        return this.lfo[13];
    }

    /** grfhic. */
    public byte getKind()
    {
        return this.lfo[14];
    }

    public AutoNumOverrideLevel[] getLevels()
    {
        return this.levels;
    }
}

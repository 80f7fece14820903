package unnamed;

/**
 * The instance a new drawing record of each type starts with, by record type less 0xF000: 0 for
 * all but the split menu colors record (0xF11E), which holds its 4 colors.
 */
public final class RecordTypeTable
{
    public final int[] recordSizes = new int[0x123];

    public RecordTypeTable()
    {
        this.recordSizes[0x11E] = 4;
    }
}

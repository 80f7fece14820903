package unnamed;

/**
 * Common base class for the directory tree and storages
 */
class CompoundBase
{
    protected static void copyStat(final DirectoryEntry stat,
        final DirEntry directoryEntry)
    {
        stat.name = directoryEntry.getName();
        stat.size = directoryEntry.size;
        stat.type = directoryEntry.mType;
    }
    protected final void init(final CompoundFileImpl document)
    {
        /* Must have valid document */
        assert document != null;
        this.document = document;
        /* log2 of the sector size, like 9 for 2^9 = 512 bytes */
        this.sectorShift = document.getSectorShift();
        /*
         * Get the sector size in shift
         */
        this.sectorSize = 1 << this.sectorShift;
        /*
         * The power 2-based log of the mini sector size
         */
        this.miniSectorShift = document.getMiniSectorShift();
        this.miniSectorSize = (1 << this.miniSectorShift);
        this.intBits = (this.sectorShift - 2);
        this.intsPerSector = (1 << this.intBits);
    }
    public CompoundFileImpl getDocument()
    {
    return document;
  }
    protected final int sectorIndexOf(int fatIndex)
    {
        return fatIndex >> intBits;
    }
    protected final int offsetInSector(int fatIndex)
    {
    return fatIndex & (intsPerSector - 1);
  }
    /* members  */
    /**
     * The compound document for this data
     */
    protected CompoundFileImpl document;
    /**
     * The size of the sector (block)
     */
    protected int sectorSize;
    /**
     * The log2(SectorSize)
     */
    protected int sectorShift;
    /**
     * The size of mini sector
     */
    protected int miniSectorSize;
    protected int miniSectorShift;
    /**
     * The log2 of the number of 32-bit values in one sector
     */
    protected int intBits;
    /**
     * The number of 32-bit values in one sector
     */
    protected int intsPerSector;
};

package unnamed;

import java.io.IOException;

/**
 * Represents the Compound Directory Sectors
 * <p>This is a workspace for parsing/writing directory tree</p>
 */
final class DirectoryTree extends CompoundBase
{
    /**
     * The block store which holds the sectors containing directory entries
     */
    BlockStore2 sectors;

    /**
     * A cache of loaded directory entries, indexed by directory index
     */
    DirEntry[] entryCache;

    /**
     * The FAT (File Allocation Table) for directory sectors.
     */
    BlockList2 fat;

    /**
     * Constructor
     * <p>Create a directory tree controller</p>
     *
     * @param document The document
     */
    public DirectoryTree(final CompoundFileImpl document)
    {
        /* initialize common properties */
        init(document);
        this.sectors = document.getSectors();
        this.fat = document.getFat();
        this.entryCache = null;
    }

    /**
     * Grow the directory entry cache
     *
     * @param entryCount How many entries to be cache
     */
    private final void ensureCapacity(final int entryCount)
    {
        int size = (entryCache != null) ? entryCache.length : 0;
        /* trace if there is a real resize required */
        if (size < entryCount)
        {
            /* expect growth by half of the current size */
            int growth = size + (size >> 1);
            /* may be grow faster? */
            if (growth < entryCount) growth = entryCount;
            /* at least 32 elements */
            if (growth < 32) growth = 32;
            /* expand the size for a new allocation */
            size = growth;
            /* create an new array */
            DirEntry[] newCache = new DirEntry[size];
            /* assign null every things */
            for (int i = 0; i < size; i++) newCache[i] = null;
            /* move the objects */
            if (entryCache != null) System.arraycopy(entryCache, 0, newCache, 0, entryCache.length);
            /* assign the new array */
            entryCache = newCache;
        }
    }

    /**
     * Find an inactive directory entry and clear it
     *
     * @return The cleared entry
     * @throws IOException Thrown if there is any IO operation failure
     */
    public final DirEntry allocateEntry() throws IOException
    {
        DirEntry entry;
        final int sectorSize = this.sectorSize;
        final int entrySize = 128;
        final int perSector = sectorSize / entrySize;
        IntList sectors = new IntList();
        document.getFat().collect(document.getFirstDirSector(), sectors);
        int sector;
        Block2 block;
        for (int index = 0; index < sectors.size(); ++index)
        {
            sector = sectors.get(index);
            block = this.sectors.getSector(sector);
            final byte[] source = block.content;
            for (int offset = 0, fill = 0; fill < perSector; ++fill, offset += entrySize)
            {
                /*
                 * If there is unused entry, then we got it
                 */
                if (EntryBytes.getEntryType(source, offset) == DirEntry.STGTY_INVALID)
                {
                    entry = new DirEntry(this, (index * perSector) + fill, block, offset);
                    entry.reset();
                    return entry;
                }
            }
            block.unlock();
        }

        /*
         * OK, we have to allocate another sector
         */
        sector = this.fat.allocate();

        /*
         * Which creates some new directory entry
         */
        block = this.sectors.getSector(sector);
        final byte[] buf = block.content;
        for (int fill = 0; fill < perSector; ++fill)
        {
            EntryBytes.setEntryType(buf, fill << 7, DirEntry.STGTY_INVALID);
            EntryBytes.setName(buf, fill << 7, "XX");
        }

        /*
         * Link the new sector into the directory chain and return its first entry
         */
        if (sectors.empty()) this.document.setFirstDirSector(sector);
        else this.fat.setNext(sectors.last(), sector);
        sectors.add(sector);
        this.fat.setNext(sector, -2);
        entry = new DirEntry(this, (sectors.size() - 1) * perSector, block, 0);
        entry.reset();
        return entry;
    }

    /**
     * Get the directory entry of the given index, loading and caching it on demand.
     *
     * @param dirIndex The index of the directory entry, -1 for none
     * @return The directory entry, or null for index -1
     * @throws IOException Thrown if the index is invalid or there is any IO operation failure
     */
    public final DirEntry getEntry(final int dirIndex) throws IOException
    {
        if (dirIndex < 0)
        {
            if (dirIndex != -1) throw new DamagedFileException("Invalid directory index: " + dirIndex);
            return null;
        }
        if ((entryCache != null) && (entryCache.length > dirIndex) && (entryCache[dirIndex] != null))
            return entryCache[dirIndex];
        IntList sectorChain = new IntList();

        /* the whole directory view chain any way */
        document.getFat().collect(document.getFirstDirSector(), sectorChain);
        /* check the index range */
        if ((dirIndex + 1) << DirEntry.SHIFT_DIR_ENTRY > sectorChain.size() << this.sectorShift)
            throw new DamagedFileException("Invalid directory index: " + dirIndex);
        /* the cache may resize on demand now */
        if ((entryCache == null) || (entryCache.length <= dirIndex)) ensureCapacity(dirIndex + 1);
        /* assume OK now, try load directory entry from file */
        if (entryCache[dirIndex] == null)
        {
            /* specify which directory entry to find */
            long result = locateEntry(dirIndex);
            /* Target found, construct from file data */
            Block2 sector = sectors.getSector((int) (result >> 32));
            sectors.touch(sector);
            final DirEntry entry = new DirEntry(this, dirIndex, sector, (int) (result & 0xFFFFFFFFL));
            /* load the entry fields from the sector data */
            entry.loadFields();
            /* put it into the cache */
            entryCache[dirIndex] = entry;
        }
        /* return the dir entry found */
        return entryCache[dirIndex];
    }

    /**
     * Locate the sector content that contains a directory entry of the specified index
     * <p>Returns the sector and offset combined to long,</p>
     * <p>and there is always an offset less then one sector</p>
     *
     * @return The position of the entry, for HI: the sector id, and LO: the offset bytes to start of that sector
     */
    private long locateEntry(final int dirIndex) throws IOException
    {
        final int sectorShift = this.sectorShift;
        /* here is where to find this entry */
        final int byteOffset = (dirIndex << DirEntry.SHIFT_DIR_ENTRY);
        /* get the directory chain */
        IntList sectorChain = new IntList();

        /* the whole directory view chain any way */
        document.getFat().collect(document.getFirstDirSector(), sectorChain);
        /* which block has the entry inside ? */
        int sectorForEntry = sectorChain.get(byteOffset >> sectorShift);
        /* compute the overall position of the directory entry */
        int sectorOffset = byteOffset & ((1 << sectorShift) - 1);
        return ((long) sectorForEntry << 32) + sectorOffset;
    }

}

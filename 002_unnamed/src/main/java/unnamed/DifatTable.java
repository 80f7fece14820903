package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * DIFAT (Double-Indirect File Allocation Table) - Secondary FAT indirection. DIFAT sectors
 * form a linked chain to extend the 109-entry limit in the header. Each DIFAT sector contains
 * (sectorSize/4 - 1) FAT entries plus a pointer to the next DIFAT sector.
 */
final class DifatTable extends CompoundBase
{
    ArrayList<Block2> sectors;
    BlockStore2 sectorCache;

    DifatTable( final CompoundFileImpl document )
    {
        sectors = new ArrayList<Block2>();
        init( document );
        sectorCache = document.getSectors();
    }

    /**
     * Load DIFAT sectors following the header's 109 entries. Walks the linked chain of DIFAT
     * sectors, each containing pointers to FAT sectors.
     */
    final void loadSectorChain() throws IOException
    {
        final int sectorSize = document.getSectorSize();
        final int fatEntriesPerDifat = sectorSize / 4;

        final int difatCount = document.getDifatCount();

        for( int index = document.getDifatStart(); index != -2; )
        {
            if( sectors.size() >= difatCount )
                throw new DamagedFileException( "File is damaged" );

            final Block2 block = sectorCache.getSector( index );
            sectors.add( block );
            sectorCache.touch( block );
            final int offset = fatEntriesPerDifat - 1 << 2;
            index = ByteCodec.readInt( block.content, offset );
        }

        if( sectors.size() != difatCount )
            throw new DamagedFileException( "File is damaged" );
    }

    /**
     * Append a new DIFAT sector to the chain. Initializes with all FAT entries as FREE and next
     * pointer as END_OF_CHAIN.
     */
    final Block2 appendSector( final Block2 ref )
    {
        final int fatEntriesPerDifat = document.getSectorSize() / 4
                - 1; // Reserve last entry for next pointer

        if( sectors.isEmpty() == false )
        {
            final Block2 lastSector = sectors
                    .get( sectors.size() - 1 );
            SectorBytes.writeIntAt( lastSector.content, fatEntriesPerDifat,
                    ref.index );
            lastSector.dirty = true;
        }
        else
        {
            document.setDifatStart( ref.index );
        }

        SectorBytes.writeIntsRepeated( ref.content, 0, fatEntriesPerDifat + 1,
                -1 );
        SectorBytes.writeIntAt( ref.content, fatEntriesPerDifat, -2 );
        ref.dirty = true;
        sectors.add( ref );
        sectorCache.touch( ref );
        document.setDifatCount( sectors.size() );
        return ref;
    }

    final void setEntry( final int index, final int entry )
    {
        if( index < 109 )
        {
            document.setDifatEntry( index, entry );
            document.setDirty( true );
        }
        else
        {
            final int offset = index - 109;
            final int entriesPerSector = intsPerSector - 1;
            final Block2 block = sectors
                    .get( offset / entriesPerSector );
            block.dirty = true;
            SectorBytes.writeIntAt( block.content, offset % entriesPerSector,
                    entry );
        }
    }

    public final int getCapacity()
    {
        final int explicitCapacity = ( document.getSectorSize() / 4 - 1 )
                * sectors.size();
        return 109 + explicitCapacity;// Total: header + DIFAT capacity
    }

    /**
     * Get DIFAT entry by index. Retrieves explicit DIFAT entries (sector IDs) from either the
     * header's 109-entry array or from DIFAT chain sectors. Indices 0-108: header DIFAT array
     * Indices 109+: entries from DIFAT chain sectors
     */
    final int getEntry( final int index )
    {
        if( index < 109 )
        {
            // Get from header's Difat array (first 109 entries)
            return document.getDifatEntry( index );
        }

        // Explicit DIFAT entry from DIFAT chain sector
        // Each DIFAT sector contains (sectorSize/4 - 1) entries (last is next pointer)
        final int offset = index - 109;
        final int entriesPerSector = intsPerSector - 1;
        final Block2 block = sectors.get( offset / entriesPerSector );
        final int entryIndex = offset % entriesPerSector;
        return ByteCodec.readInt( block.content, entryIndex << 2 );
    }
}

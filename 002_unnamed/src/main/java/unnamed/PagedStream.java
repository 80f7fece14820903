/*
 * Provides a positioned byte stream over one directory entry's data, held either as a chain of
 * regular sectors tracked by the FAT or as a chain of mini sectors whose locations are looked up
 * through the map from the document's getDirectory. The constructor turns the entry's chain into
 * an in-memory list of indices. Each read and write maps the current position to one link of that
 * list and an offset inside it, then fetches the block from the shared sector cache. Writes extend
 * the chain on demand and raise the entry's size. On close, the data is moved between mini and
 * regular storage according to the document's mini stream cutoff. Primitive and string methods sit
 * on the single-byte and bulk paths, using little-endian order and a length-prefixed modified
 * UTF-8 encoding.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.UTFDataFormatException;

final class PagedStream extends CompoundBase implements CfStream, Cloneable
{
    /**
     * Storage the stream was opened from; clone reuses it to build a new stream over the same
     * entry.
     */
    StorageImpl  header;
    BlockStore2  sectorCache;
    BlockList2   fat;
    /**
     * Next-pointer table for mini sectors, used to walk, allocate and free mini-stream chains.
     */
    DirectBlockList  chainTable;
    /**
     * Maps a mini-sector index to an IndexEntry whose value is the sector holding it and whose
     * offset is its byte offset inside that sector.
     */
    EntryIndex blockMap;
    DirEntry entry;
    /**
     * Current byte offset; truncate can move it past entry.size, after which reads report the end
     * and writes grow the chain to reach it.
     */
    int         position;
    /**
     * Sector or mini-sector indices in stream order; link k covers the bytes from k << shift up to
     * the next boundary.
     */
    IntList        chain;

    /**
     * Binds the stream to entry and loads the whole chain at once; position starts at 0.
     */
    public PagedStream( StorageImpl header, DirEntry entry ) throws IOException
    {
        init( header.getDocument() );
        this.header = header;
        sectorCache = document.getSectors();
        fat = document.getFat();
        chainTable = document.getMiniStream();
        blockMap = document.getDirectory();
        this.entry = entry;
        position = 0;
        chain = new IntList();

        // Mini chains are followed link by link until the end marker -2; size >> shift rounds
        // down, so size 100 with 64-byte mini sectors reserves 1 though the chain has 2 links.
        if( this.entry.isMini )
        {
            chain.reserve( this.entry.size >> miniSectorShift );
            final DirectBlockList chainTable = this.chainTable;
            int index = this.entry.startSector;
            final IntList chain = this.chain;

            while( index != -2 )
            {
                chain.add( index );
                index = chainTable.getNext( index );
            }
        }
        else
        {
            chain.reserve( this.entry.size >> sectorShift );
            // Regular chains are gathered from the FAT in one call, starting at the entry's start
            // sector.
            fat.collect( this.entry.startSector, chain );
        }
    }

    /**
     * Appends sectors until the chain covers desired bytes, keeping the existing links. For an
     * empty chain, the first sector allocated becomes the entry's start sector; each later one is
     * linked after the current last link.
     */
    private final void growChain( final int desired ) throws IOException
    {
        final DirEntry entry = this.entry;

        if( this.entry.isMini )
        {
            final DirectBlockList chainTable = this.chainTable;
            // Addition binds tighter than the shift, so this is a ceiling division: with 512-byte
            // sectors, desired 1000 gives (1000 + 511) >> 9 = 2.
            final int blocks = desired + miniSectorSize - 1 >> miniSectorShift;
            chain.reserve( blocks );

            while( chain.size() < blocks )
            {
                int index = chainTable.allocate();

                if( chain.empty() )
                {
                    entry.setStartSector( index );
                }
                else
                {
                    chainTable.setNext( chain.last(), index );
                }

                chain.add( index );
            }
        }
        else
        {
            final BlockList2 fat = this.fat;
            final int blocks = desired + sectorSize - 1 >> sectorShift;
            chain.reserve( blocks );

            while( chain.size() < blocks )
            {
                int index = fat.allocate();
                // Each new FAT sector is marked end of chain (-2) before it is linked, so the
                // chain is terminated after every step.
                fat.setNext( index, -2 );

                if( chain.empty() )
                    entry.setStartSector( index );
                else
                    fat.setNext( chain.last(), index );

                chain.add( index );
            }
        }
    }

    /**
     * True when the document mode is not 1 and size does not exceed the entry's current size.
     */
    private final boolean canExtendTo( int size )
    {
        return document.getMode() != 1 && size <= entry.size;
    }

    /**
     * Reads one byte at position and advances; returns 0 to 255, or -1 without moving once
     * position reaches entry.size.
     */
    private final int read() throws IOException
    {
        final int size = entry.size;
        final int result;

        if( position >= size )
        {
            result = -1;
        }
        else if( entry.isMini )
        {
            // Mini-stream data has two levels indirection.
            int index = chain.get( position >> miniSectorShift );
            // Subtraction binds tighter than &, so this is position modulo a power-of-two mini
            // sector size; with 64-byte mini sectors, position 130 is link 2, offset 2.
            final int sectorPos = position & miniSectorSize - 1;

            final IndexEntry chainEntry = blockMap.getEntry( index );
            final Block2 block = sectorCache.getSector( chainEntry.value );
            // Each getSector here is paired with unlock, which runs before the byte is taken from
            // content.
            block.unlock();
            index = chainEntry.offset + sectorPos;
            ++position;
            result = block.content[index] & 255;
        }
        else
        {
            int index = chain.get( position >> sectorShift );
            final int sectorPos = position & sectorSize - 1;
            final Block2 block = sectorCache.getSector( index );
            block.unlock();
            ++position;
            result = block.content[sectorPos] & 255;
        }

        return result;
    }

    /**
     * Copies left bytes from buffer at base to the current position, one sector-bounded chunk at a
     * time. The chain is grown first when chain.size() << shift bytes cannot hold position + left.
     * With 512-byte sectors, position 500 and left 30, the chunks are 12 bytes at offset 500 and
     * 18 bytes at offset 0 of the next link. The method leaves position after the data and raises
     * entry.size if it was passed; size never shrinks here.
     */
    private final void writeSectors( final byte[] buffer, final int base,
                                     int left ) throws IOException
    {
        int pos = 0;

        if( entry.isMini )
        {
            final int miniSectorShift = this.miniSectorShift;
            final int miniSectorSize = this.miniSectorSize;

            if( chain.size() << miniSectorShift < position + left )
                growChain( position + left );

            while( left > 0 )
            {
                final int miniPos = position >> miniSectorShift;
                int index = chain.get( miniPos );
                final int sectorPos = position & miniSectorSize - 1;
                final int count = Math.min( miniSectorSize - sectorPos, left );
                final IndexEntry chainEntry = blockMap.getEntry( index );
                final BlockStore2 sectorCache = this.sectorCache;
                final int itemIndex = chainEntry.value;
                canExtendTo( position + count );
                final Block2 block = sectorCache.getSector( itemIndex );
                index = chainEntry.offset + sectorPos;
                System.arraycopy( buffer, base + pos, block.content, index,
                                  count );
                // The block is flagged dirty after each copy and unlocked only once the copy into
                // content is done.
                block.dirty = true;
                block.unlock();
                left -= count;
                position += count;
                pos += count;
            }

            if( position > entry.size )
                entry.setSize( position );

            return;
        }

        final int sectorShift = this.sectorShift;
        final int sectorSize = this.sectorSize;

        if( chain.size() << sectorShift < position + left )
            growChain( position + left );

        while( left > 0 )
        {
            final int sectorPos = position >> sectorShift;
            final int index = chain.get( sectorPos );
            final int sectorOffset = position & sectorSize - 1;
            final int count = Math.min( sectorSize - sectorOffset, left );
            final BlockStore2 sectorTable = sectorCache;
            final int startSector = position;
            canExtendTo( position + count );
            final Block2 block = sectorTable.getSector( index );
            System.arraycopy( buffer, base + pos, block.content, sectorOffset,
                              count );
            block.dirty = true;
            block.unlock();
            pos += count;
            left -= count;
            position += count;
        }

        if( position > entry.size )
            entry.setSize( position );
    }

    /**
     * A null stat is ignored; otherwise copyStat fills it from the entry.
     */
    @Override
    public final void fillStat( final DirectoryEntry stat )
    {
        if( stat != null )
            copyStat( stat, entry );
    }

    @Override
    public final int getSize() throws IOException
    {
        return entry.size;
    }

    /**
     * Builds a new stream over the same header and entry instead of copying fields, so the clone
     * shares the entry object, reloads the chain and starts at position 0. If the constructor
     * throws IOException, null is returned.
     */
    @Override
    public final Object clone()
    {
        PagedStream clone = null;

        try
        {
            clone = new PagedStream( header, entry );
        }
        catch( IOException ignore )
        {
        }

        return clone;
    }

    /**
     * Moves the data between regular and mini storage by the document's cutoff. At most one branch
     * acts per call, since the first sets isMini and leaves size below the cutoff.
     */
    @Override
    public final void close() throws IOException
    {
        final int miniStreamCutoff = document.getMiniStreamCutoff();

        // A regular stream below the cutoff is copied into newly allocated mini sectors and its
        // FAT sectors are freed; chainSize rounds up, so size 100 with 64-byte mini sectors gives
        // (100 + 63) >> 6 = 2.
        if( entry.isMini == false && entry.size < miniStreamCutoff )
        {
            final int chainSize = entry.size + miniSectorSize - 1
                    >> miniSectorShift;
            int sectorIndex = entry.startSector;
            int startSector = -2;
            int previous = -2;
            int pos = 0;

            while( sectorIndex != -2 )
            {
                final Block2 block = sectorCache.getSector( sectorIndex );
                // A regular sector holds sectorSize >> miniSectorShift mini sectors (512 >> 6 =
                // 8), capped at what is still needed; with chainSize 2 only two come from the
                // first sector and none from later ones.
                int sectorCount = sectorSize >> miniSectorShift;

                if( sectorCount > chainSize - pos )
                    sectorCount = chainSize - pos;

                for( int index = 0; index < sectorCount; ++index )
                {
                    final int sectorPos2 = index << miniSectorShift;
                    final int chainEntry = chainTable.allocate();

                    // The first allocated mini sector becomes the new start; each later one is
                    // linked after previous.
                    if( startSector != -2 )
                        chainTable.setNext( previous, chainEntry );
                    else
                        startSector = chainEntry;

                    final IndexEntry blockEntry = blockMap
                            .getEntry( chainEntry );
                    final Block2 block2 = sectorCache
                            .getSector( blockEntry.value );
                    // Whole mini sectors are copied, so bytes past size in the last one are
                    // carried along too.
                    System.arraycopy( block.content, sectorPos2,
                                      block2.content, blockEntry.offset,
                                      miniSectorSize );
                    block2.dirty = true;
                    block2.unlock();
                    previous = chainEntry;
                }

                block.unlock();

                final BlockList2 fat = this.fat;
                // The next link is read before setNext overwrites it with -1, which frees this
                // sector.
                final int nextIndex = fat.getNext( sectorIndex );
                fat.setNext( sectorIndex, -1 );
                // If the freed sector is cached, its dirty flag is cleared.
                final Block2 fatSector = fat.blockStore.slots[sectorIndex];

                if( fatSector != null )
                    fatSector.dirty = false;

                sectorIndex = nextIndex;
                pos += sectorCount;
            }

            // Setting the start sector and isMini together makes the entry describe the new mini
            // chain.
            entry.setStartSector( startSector );
            entry.isMini = true;
        }

        // A mini stream at or above the cutoff is rewritten into regular sectors. The entry is
        // emptied and isMini cleared first, so writeSectors takes the regular path and growChain
        // starts a new FAT chain with its own start sector.
        if( entry.isMini && entry.size >= miniStreamCutoff )
        {
            final int size = entry.size;
            final IntList chain = this.chain;
            entry.setStartSector( -2 );
            entry.setSize( 0 );
            this.chain = new IntList();
            entry.isMini = false;
            position = 0;
            final int count = chain.size();

            for( int index = 0; index < count; ++index )
            {
                final int chainEntry = chain.get( index );
                final IndexEntry blockEntry = blockMap.getEntry( chainEntry );
                final Block2 block = sectorCache.getSector( blockEntry.value );
                // Whole mini sectors are appended, and each is freed with -1 once its bytes are
                // copied.
                writeSectors( block.content, blockEntry.offset, miniSectorSize );
                block.unlock();
                chainTable.setNext( chainEntry, -1 );
            }

            // Restores the saved size to drop the padding: 4100 bytes is 65 mini links of 64, so
            // 4160 bytes are written, then size is set back to 4100 and position left at the end.
            entry.setSize( size );
            position = size;
        }
    }

    /**
     * Copies up to len bytes from position into buffer at off, clamped to the bytes before
     * entry.size. Returns the count copied, which is 0 rather than -1 at the end. Chunks stop at
     * sector boundaries, as in writeSectors.
     */
    @Override
    public final int read( final byte[] buffer, final int off, final int len )
            throws IOException
    {
        int pos = 0;

        int size = entry.size;
        int left = len;

        // If position is already past size, left turns negative and neither loop runs.
        if( position + left > size )
            left = size - position;

        if( entry.isMini )
        {
            final int miniSectorShift = this.miniSectorShift;
            final int miniSectorSize = this.miniSectorSize;

            while( left > 0 )
            {
                final int miniPos = position >> miniSectorShift;
                int chainEntry = chain.get( miniPos );
                final int miniOffset = position & miniSectorSize - 1;
                int count = Math.min( miniSectorSize - miniOffset, left );
                final IndexEntry blockEntry = blockMap.getEntry( chainEntry );
                final Block2 block = sectorCache.getSector( blockEntry.value );
                block.unlock();
                // chainEntry is reused to hold the byte offset inside the holding sector.
                chainEntry = blockEntry.offset + miniOffset;
                System.arraycopy( block.content, chainEntry, buffer, off + pos,
                                  count );
                left -= count;
                position += count;
                pos += count;
            }
        }
        else
        {
            final int sectorShift = this.sectorShift;
            final int sectorSize = this.sectorSize;

            while( left > 0 )
            {
                final int sectorPos = position >> sectorShift;
                int sector = chain.get( sectorPos );
                final int item = position & sectorSize - 1;
                int count = Math.min( sectorSize - item, left );
                final Block2 block = sectorCache.getSector( sector );
                block.unlock();
                sector = item;
                System.arraycopy( block.content, sector, buffer, off + pos,
                                  count );
                left -= count;
                position += count;
                pos += count;
            }
        }

        return pos;
    }

    /**
     * Any nonzero byte is true; end of stream throws EOFException.
     */
    @Override
    public final boolean readBoolean() throws IOException
    {
        final int data = read();

        if( data < 0 )
            throw new EOFException();

        return data != 0;
    }

    @Override
    public final byte readByte() throws IOException
    {
        final int data = read();

        if( data < 0 )
            throw new EOFException();

        return (byte)data;
    }

    /**
     * Two bytes, low byte first: 0x41 then 0x00 give 'A'. Both reads run before the check, so a
     * single remaining byte is consumed before EOFException.
     */
    @Override
    public final char readChar() throws IOException
    {
        final int l8 = read();
        final int h8 = read();

        // read gives -1 only at the end and 0 to 255 otherwise, so the OR is negative exactly when
        // a byte was missing.
        if( ( l8 | h8 ) < 0 )
            throw new EOFException();

        return (char)( ( l8 << 0 ) + ( h8 << 8 ) );
    }

    @Override
    public final double readDouble() throws IOException
    {
        return Double.longBitsToDouble( readLong() );
    }

    @Override
    public final float readFloat() throws IOException
    {
        return Float.intBitsToFloat( readInt() );
    }

    @Override
    public final void readFully( final byte[] buffer ) throws IOException
    {
        readFully( buffer, 0, buffer.length );
    }

    /**
     * Throws EOFException when fewer than len bytes remain; the available bytes are still copied
     * and position moves past them.
     */
    @Override
    public final void readFully( final byte[] buffer, final int off,
                                 final int len ) throws IOException
    {
        if( read( buffer, off, len ) < len )
            throw new EOFException();
    }

    /**
     * Little-endian: bytes 1, 2, 3, 4 give 1 + (2 << 8) + (3 << 16) + (4 << 24) = 67305985.
     */
    @Override
    public final int readInt() throws IOException
    {
        final int b1 = read();
        final int b2 = read();
        final int b3 = read();
        final int b4 = read();

        if( ( b1 | b2 | b3 | b4 ) < 0 )
            throw new EOFException();

        return ( b1 << 0 ) + ( ( b2 << 8 ) + ( ( b3 << 16 ) + ( b4 << 24 ) ) );
    }

    /**
     * Reads bytes as characters 0 to 255 up to a line feed, a carriage return or the end, leaving
     * out the terminator. Returns null only when the end comes before any character; an empty line
     * yields an empty string.
     */
    @Override
    public final String readLine() throws IOException
    {
        final StringBuffer sb = new StringBuffer();
        boolean eol = false;
        int data = -1;

        while( eol == false )
        {
            data = read();

            switch( data )
            {
            default:
                sb.append( (char)data );
                break;

            case -1:
            case '\n':
                eol = true;
                break;

            case '\r':
                eol = true;

                // Step back unless the carriage return is followed by a line feed.
                final int nextPos = position;

                // At the end read returns -1 without moving, so the seek back leaves position
                // where it was.
                if( read() != '\n' )
                    truncate( nextPos );

                break;
            }
        }

        return data == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Low int first. l32 is masked because a low int of -1 sign-extends to -1L; masking makes it
     * 4294967295, so adding h32 << 32 keeps the high half intact.
     */
    @Override
    public final long readLong() throws IOException
    {
        final long l32 = readInt();
        final long h32 = readInt();
        return ( h32 << 32 ) + ( l32 & 4294967295L );
    }

    @Override
    public final short readShort() throws IOException
    {
        final int l8 = read();
        final int h8 = read();

        if( ( l8 | h8 ) < 0 )
            throw new EOFException();

        return (short)( ( l8 << 0 ) + ( h8 << 8 ) );
    }

    /**
     * Reads a two-byte little-endian length, at most 65535, then that many bytes of modified UTF-8
     * in one, two or three byte forms. Bytes whose top bits are 10 or 1111 throw
     * UTFDataFormatException.
     */
    @Override
    public final String readUTF() throws IOException
    {
        final int length = readUnsignedShort();

        final byte[] buffer = new byte[length];
        final char[] data = new char[length];
        readFully( buffer, 0, length );
        int pos = 0;

        // Leading ASCII bytes are copied directly; the general loop takes over at the first byte
        // above 127, with count equal to pos.
        while( pos < length )
        {
            final int value = buffer[pos] & 255;

            if( value > 127 )
                break;

            data[pos++] = (char)value;
        }

        int count = pos;

        while( pos < length )
        {
            final int value = buffer[pos] & 255;

            switch( value >> 4 )
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                ++pos;
                data[count++] = (char)value;
                break;

            // Two-byte form 110xxxxx 10xxxxxx: bytes 195, 169 give (3 << 6) | 41 = 233.
            case 12:
            case 13:
                pos += 2;

                if( pos > length )
                    throw new UTFDataFormatException(
                            "malformed input: partial character at end" );

                final byte v2 = buffer[pos - 1];

                if( ( v2 & 192 ) != 128 )
                    throw new UTFDataFormatException(
                            "malformed input around byte " + pos );

                data[count++] = (char)( ( value & 31 ) << 6 | v2 & 63 );
                break;

            // Three-byte form 1110xxxx 10xxxxxx 10xxxxxx, covering all 16 bits of a char.
            case 14:
                pos += 3;

                if( pos > length )
                {
                    throw new UTFDataFormatException(
                            "malformed input: partial character at end" );
                }

                final byte v3 = buffer[pos - 2];
                final byte v4 = buffer[pos - 1];

                if( ( v3 & 192 ) != 128 || ( v4 & 192 ) != 128 )
                    throw new UTFDataFormatException(
                            "malformed input around byte " + --pos );

                data[count++] = (char)( ( value & 15 ) << 12 | ( v3 & 63 ) << 6
                        | ( v4 & 63 ) << 0 );
                break;

            default:
                throw new UTFDataFormatException(
                        "malformed input around byte " + pos );
            }
        }

        return new String( data, 0, count );
    }

    @Override
    public final int readUnsignedByte() throws IOException
    {
        final int data = read();

        if( data < 0 )
            throw new EOFException();

        return data;
    }

    /**
     * Low byte first, giving 0 to 65535: bytes 0x34, 0x12 give 0x1234.
     */
    @Override
    public final int readUnsignedShort() throws IOException
    {
        final int l8 = read();
        final int h8 = read();

        if( ( l8 | h8 ) < 0 )
            throw new EOFException();

        return ( l8 << 0 ) + ( h8 << 8 );
    }

    /**
     * Moves position forward by n, stopping at entry.size, and returns the distance moved; n of
     * zero or less does nothing. Position 10, size 15, n 20 moves to 15 and returns 5.
     */
    @Override
    public final int skipBytes( final int n ) throws IOException
    {
        final int result;

        if( n <= 0 )
        {
            result = 0;
        }
        else
        {
            final int start = position;
            final int size = entry.size;
            final int target = start + n;
            final int end = target <= size ? target : size;
            truncate( end );
            result = end - start;
        }

        return result;
    }

    /**
     * Writes the low 8 bits of data at position. The chain is grown when it does not reach that
     * byte, and entry.size is raised once position passes it.
     */
    @Override
    public final void write( final int data ) throws IOException
    {
        if( entry.isMini )
        {
            if( chain.size() << miniSectorShift < position + 1 )
                growChain( position + 1 );

            final int miniPos = position >> miniSectorShift;
            int chainIndex = chain.get( miniPos );
            final int miniOffset = position & miniSectorSize - 1;
            final IndexEntry chainEntry = blockMap.getEntry( chainIndex );
            final BlockStore2 sectorCache = this.sectorCache;
            final int sectorIndex = chainEntry.value;
            final int sectorPos = position;
            canExtendTo( position + 1 );
            final Block2 block = sectorCache.getSector( sectorIndex );
            chainIndex = chainEntry.offset + miniOffset;
            block.content[chainIndex] = (byte)data;
            block.dirty = true;
            block.unlock();
            ++position;

            if( position > entry.size )
                entry.setSize( position );
        }
        else
        {
            if( chain.size() << sectorShift < position + 1 )
                growChain( position + 1 );

            final int sectorShift = this.sectorShift;
            final int sectorPos = position >> sectorShift;
            int index = chain.get( sectorPos );
            final int offset = position & sectorSize - 1;
            canExtendTo( position + 1 );
            final BlockStore2 sectorCache = this.sectorCache;
            final int sectorPos2 = position;
            final Block2 block = sectorCache.getSector( index );
            block.content[offset] = (byte)data;
            block.dirty = true;
            block.unlock();
            ++position;

            if( position > entry.size )
                entry.setSize( position );
        }
    }

    @Override
    public final void write( final byte[] buffer ) throws IOException
    {
        writeSectors( buffer, 0, buffer.length );
    }

    @Override
    public final void write( final byte[] buffer, final int off, final int len )
            throws IOException
    {
        writeSectors( buffer, off, len );
    }

    @Override
    public final void writeBoolean( final boolean data ) throws IOException
    {
        write( data ? 1 : 0 );
    }

    @Override
    public final void writeByte( final int data ) throws IOException
    {
        write( data );
    }

    /**
     * Keeps only the low byte of each char, so characters above 255 lose their high bits; all
     * bytes go out in one writeSectors call.
     */
    @Override
    public final void writeBytes( final String s ) throws IOException
    {
        final byte[] buffer = new byte[s.length()];

        for( int i = 0; i < buffer.length; ++i )
            buffer[i] = (byte)s.charAt( i );

        writeSectors( buffer, 0, buffer.length );
    }

    /**
     * Low byte first, matching readChar.
     */
    @Override
    public final void writeChar( final int data ) throws IOException
    {
        write( data >>> 0 & 255 );
        write( data >>> 8 & 255 );
    }

    /**
     * Each char becomes two bytes, low byte first, written in one call; the byte cast keeps the
     * low 8 bits of each shift.
     */
    @Override
    public final void writeChars( final String s ) throws IOException
    {
        final int sLength = s.length();
        final int length = sLength * 2;
        final byte[] buffer = new byte[length];
        final char[] data = new char[sLength];
        s.getChars( 0, sLength, data, 0 );
        int pos = 0;

        for( int i = 0; i < sLength; ++i )
        {
            buffer[pos++] = (byte)( data[i] >>> 0 );
            buffer[pos++] = (byte)( data[i] >>> 8 );
        }

        writeSectors( buffer, 0, length );
    }

    @Override
    public final void writeDouble( final double data ) throws IOException
    {
        writeLong( Double.doubleToLongBits( data ) );
    }

    @Override
    public final void writeFloat( final float data ) throws IOException
    {
        writeInt( Float.floatToIntBits( data ) );
    }

    /**
     * Four single-byte writes, least significant first, matching readInt.
     */
    @Override
    public final void writeInt( final int data ) throws IOException
    {
        write( data >>> 0 & 255 );
        write( data >>> 8 & 255 );
        write( data >>> 16 & 255 );
        write( data >>> 24 & 255 );
    }

    /**
     * Eight bytes, least significant first; the first four form the int that readLong reads as
     * l32.
     */
    @Override
    public final void writeLong( final long data ) throws IOException
    {
        write( (int)( data >>> 0 ) & 255 );
        write( (int)( data >>> 8 ) & 255 );
        write( (int)( data >>> 16 ) & 255 );
        write( (int)( data >>> 24 ) & 255 );
        write( (int)( data >>> 32 ) & 255 );
        write( (int)( data >>> 40 ) & 255 );
        write( (int)( data >>> 48 ) & 255 );
        write( (int)( data >>> 56 ) & 255 );
    }

    @Override
    public final void writeShort( final int data ) throws IOException
    {
        write( data >>> 0 & 255 );
        write( data >>> 8 & 255 );
    }

    /**
     * Encodes as modified UTF-8 behind a two-byte little-endian length that readUTF reads back.
     * Chars 1 to 127 take one byte, 0 and 128 to 2047 take two, and the rest take three. For 'A'
     * then 233 this gives length 3 and bytes 3, 0, 65, 195, 169. Lengths above 65535 throw before
     * anything is written.
     */
    @Override
    public final void writeUTF( final String s ) throws IOException
    {
        final int sLength = s.length();
        int data = 0;

        for( int pos = 0; pos < sLength; ++pos )
        {
            final char c = s.charAt( pos );

            if( c > 0 && c <= 127 )
                ++data;
            else if( c > 2047 )
                data += 3;
            else
                data += 2;
        }

        if( data > 65535 )
            throw new UTFDataFormatException(
                    "encoded string too long: " + data + " bytes" );

        final byte[] buffer = new byte[data + 2];
        buffer[0] = (byte)( data >>> 0 & 255 );
        buffer[1] = (byte)( data >>> 8 & 255 );
        int pos = 0;
        int srcindex = 2;

        while( pos < sLength )
        {
            final char c = s.charAt( pos );

            // The fast loop stops at the first char that is 0 or above 127; chars are unsigned, so
            // c <= 0 matches only 0.
            if( c <= 0 || c > 127 )
                break;

            buffer[srcindex] = (byte)c;
            ++pos;
            ++srcindex;
        }

        while( pos < sLength )
        {
            final char c = s.charAt( pos );

            if( c > 0 && c <= 127 )
            {
                buffer[srcindex++] = (byte)c;
            }
            else if( c > 2047 )
            {
                buffer[srcindex++] = (byte)( 224 | c >> 12 & 15 );
                buffer[srcindex++] = (byte)( 128 | c >> 6 & 63 );
                buffer[srcindex++] = (byte)( 128 | c >> 0 & 63 );
            }
            else
            {
                // Char 0 lands here too and is written as 192, 128.
                buffer[srcindex++] = (byte)( 192 | c >> 6 & 31 );
                buffer[srcindex++] = (byte)( 128 | c >> 0 & 63 );
            }

            ++pos;
        }

        // The length prefix and body go out in one write.
        write( buffer, 0, data + 2 );
    }

    /**
     * Sets position without touching entry.size or the chain; readLine and skipBytes use it to
     * seek. Negative offsets throw, as does going past the end in document mode 0; otherwise a
     * later write grows the chain to reach the new position.
     */
    @Override
    public final void truncate( final int bytes ) throws IOException
    {
        if( bytes < 0 )
            throw new EOFException( "Seek underflows: " + bytes );

        if( bytes > entry.size && document.getMode() == 0 )
        {
            throw new EOFException(
                    "Seek past stream end but in read-only mode: " + bytes );
        }

        position = bytes;
    }
}

package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lists of a Word binary document: the list definitions (PlfLst, followed by the levels of
 * each list) and the list overrides (PlfLfo) that paragraphs name by number from 1.
 */
public final class AutoNumTable
{
    private final LinkedHashMap<Integer, AutoNumDefinition> definitions = new LinkedHashMap<Integer, AutoNumDefinition>();
    private final ArrayList<AutoNumOverride> overrides = new ArrayList<AutoNumOverride>();
    private byte[] listData = new byte[0];
    /** The size of the PlfLst (the count and the LSTFs); the levels follow it. */
    private int definitionsSize;
    /** The PlfLfo with its LFOData as written on save; none for a table read. */
    private byte[] overrideData = new byte[0];

    /** An empty table, given its bytes with setData when a document is saved. */
    public AutoNumTable()
    {
    }

    /** Reads the list definitions of size bytes at offset of the table stream and their levels. */
    public AutoNumTable( DataReader tableStream, int offset, int size ) throws IOException
    {
        tableStream.seek( offset );
        byte[] head = new byte[size];
        tableStream.readFully( head );
        int count = ByteUtil.readUnsignedShort( head, 0 );
        List<AutoNumDefinition> ordered = new ArrayList<AutoNumDefinition>();
        for ( int i = 0; i < count && 2 + ( i + 1 ) * 28 <= size; i++ )
        {
            AutoNumDefinition definition = new AutoNumDefinition( head, 2 + i * 28 );
            ordered.add( definition );
            this.definitions.put( definition.getListId(), definition );
        }
        byte[] levels = new byte[Math.max( 0, tableStream.available() )];
        tableStream.readFully( levels );
        int pos = 0;
        for ( AutoNumDefinition definition : ordered )
        {
            definition.levels = new AutoNumLevel[definition.isSimple() ? 1 : 9];
            for ( int i = 0; i < definition.levels.length && pos + 28 <= levels.length; i++ )
            {
                definition.levels[i] = new AutoNumLevel( levels, pos, i );
                pos += definition.levels[i].size;
            }
        }
        this.definitionsSize = size;
        this.listData = new byte[size + pos];
        System.arraycopy( head, 0, this.listData, 0, size );
        System.arraycopy( levels, 0, this.listData, size, pos );
    }

    /**
     * Reads the list overrides of size bytes at offset of the table stream: the LFOs, then for each
     * its character position and level overrides.
     */
    public void readOverrides( DataReader tableStream, int offset, int size ) throws IOException
    {
        if ( size < 4 )
        {
            return;
        }
        tableStream.seek( offset );
        byte[] head = new byte[size];
        tableStream.readFully( head );
        int count = ByteUtil.readInt( head, 0 );
        for ( int i = 0; i < count && 4 + ( i + 1 ) * 16 <= size; i++ )
        {
            this.overrides.add( new AutoNumOverride( head, 4 + i * 16 ) );
        }
        byte[] data = new byte[Math.max( 0, tableStream.available() )];
        tableStream.readFully( data );
        int pos = 0;
        for ( AutoNumOverride override : this.overrides )
        {
            pos += 4;
            override.levels = new AutoNumOverrideLevel[override.getStyleByte() & 0xFF];
            for ( int i = 0; i < override.levels.length && pos + 8 <= data.length; i++ )
            {
                AutoNumOverrideLevel level = new AutoNumOverrideLevel( data, pos );
                pos += 8;
                if ( level.getUsesOwnStyle() )
                {
                    level.level = new AutoNumLevel( data, pos, level.getIndex() );
                    pos += level.level.size;
                }
                override.levels[i] = level;
            }
        }
    }

    /** The list overrides, numbered from 1 in this order. */
    public List<AutoNumOverride> getOverrides()
    {
        return this.overrides;
    }

    public int getOverrideCount()
    {
        return this.overrides.size();
    }

    /** Override number index, counted from 1. */
    public AutoNumOverride getOverride( int index )
    {
        return this.overrides.get( index - 1 );
    }

    /** The ids of the lists, in table order. */
    public List<Integer> getDefinitionIds()
    {
        return new ArrayList<Integer>( this.definitions.keySet() );
    }

    public AutoNumDefinition getDefinition( int listId )
    {
        return this.definitions.get( listId );
    }

    /** Writes the list definitions and their levels as read. */
    public void write( DocStream out ) throws IOException
    {
        out.write( this.listData );
    }

    /**
     * Sets the tables to write: the PlfLst (definitions), the levels that follow it and the PlfLfo
     * with its LFOData (overrides).
     */
    public void setData( byte[] definitions, byte[] levels, byte[] overrides )
    {
        this.definitionsSize = definitions.length;
        this.listData = new byte[definitions.length + levels.length];
        System.arraycopy( definitions, 0, this.listData, 0, definitions.length );
        System.arraycopy( levels, 0, this.listData, definitions.length, levels.length );
        this.overrideData = overrides;
    }

    /** The size of the PlfLst without the levels after it. */
    public int getDefinitionsSize()
    {
        return this.definitionsSize;
    }

    /** Writes the list overrides set with setData. */
    public void writeOverrides( DocStream out ) throws IOException
    {
        out.write( this.overrideData );
    }

    public int getOverridesSize()
    {
        return this.overrideData.length;
    }
}

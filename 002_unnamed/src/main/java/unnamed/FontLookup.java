package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The stylesheet of a Word binary document (STSH): the default fonts of the document and its
 * styles (each a WordStyleRegistry.StyleEntry: type, built-in id, linked styles, name and the
 * paragraph, character and table property operations).
 */
public final class FontLookup
{
    private static final int STYLE_PARAGRAPH = 1;
    private static final int STYLE_CHARACTER = 2;
    private static final int STYLE_TABLE = 3;

    private final java.util.ArrayList<WordStyleRegistry.StyleEntry> styles = new java.util.ArrayList<WordStyleRegistry.StyleEntry>();
    private final int[] defaultFonts = new int[3];

    public FontLookup()
    {
    }

    /** Reads the stylesheet at offset of the table stream. */
    public FontLookup( DataReader tableStream, int offset )
    {
        tableStream.seek( offset );
        int cbStshi = tableStream.readUnsignedShort();
        byte[] stshi = new byte[cbStshi];
        tableStream.readFully( stshi );
        int count = ByteUtil.readUnsignedShort( stshi, 0 );
        int baseSize = ByteUtil.readUnsignedShort( stshi, 2 );
        for ( int i = 0; i < 3 && 12 + i * 2 + 2 <= cbStshi; i++ )
        {
            this.defaultFonts[i] = ByteUtil.readUnsignedShort( stshi, 12 + i * 2 );
        }
        for ( int i = 0; i < count; i++ )
        {
            int cbStd = tableStream.readUnsignedShort();
            if ( cbStd == 0 )
            {
                this.styles.add( null );
                continue;
            }
            byte[] std = new byte[cbStd];
            tableStream.readFully( std );
            this.styles.add( readStyle( std, baseSize ) );
        }
    }

    private static WordStyleRegistry.StyleEntry readStyle( byte[] std, int baseSize )
    {
        int sti = ByteUtil.readUnsignedShort( std, 0 ) & 0x0FFF;
        int word2 = ByteUtil.readUnsignedShort( std, 2 );
        int word4 = ByteUtil.readUnsignedShort( std, 4 );
        WordStyleRegistry.StyleEntry style = new WordStyleRegistry.StyleEntry( word2 & 0x0F, sti );
        style.baseIndex = word2 >> 4;
        style.nextIndex = word4 >> 4;
        int cupx = word4 & 0x0F;
        if ( baseSize >= 12 && baseSize <= std.length )
        {
            style.outlineIndex = ByteUtil.readUnsignedShort( std, 10 ) & 0x0FFF;
        }
        int pos = baseSize;
        int cch = ByteUtil.readUnsignedShort( std, pos );
        try
        {
            style.name = new String( std, pos + 2, Math.min( cch * 2, std.length - pos - 2 ), "UTF-16LE" );
        }
        catch ( UnsupportedEncodingException e )
        {
            style.name = "";
        }
        pos += 2 + cch * 2 + 2;
        int[] kinds;
        switch ( style.type )
        {
            case STYLE_PARAGRAPH:
                kinds = new int[] { 'p', 'c' };
                break;
            case STYLE_CHARACTER:
                kinds = new int[] { 'c' };
                break;
            case STYLE_TABLE:
                kinds = new int[] { 't', 'p', 'c' };
                break;
            default:
                kinds = new int[] { 'p' };
        }
        for ( int k = 0; k < kinds.length && k < cupx && pos + 2 <= std.length; k++ )
        {
            int cbUpx = ByteUtil.readUnsignedShort( std, pos );
            byte[] upx = ByteUtil.copyRange( std, pos + 2, Math.min( cbUpx, std.length - pos - 2 ) );
            if ( kinds[k] == 'p' )
            {
                style.paragraphData = upx;
            }
            else if ( kinds[k] == 'c' )
            {
                style.characterData = upx;
            }
            else
            {
                style.additionalData = upx;
            }
            pos += 2 + cbUpx + ( cbUpx & 1 );
        }
        return style;
    }

    public int getStyleCount()
    {
        return this.styles.size();
    }

    /** The style at index, or null for an empty slot or an index outside the sheet. */
    public WordStyleRegistry.StyleEntry getStyle( int index )
    {
        return index >= 0 && index < this.styles.size() ? this.styles.get( index ) : null;
    }

    /** Makes room for count styles, keeping those that fit. */
    public void setCount( int count )
    {
        while ( this.styles.size() > count )
        {
            this.styles.remove( this.styles.size() - 1 );
        }
        while ( this.styles.size() < count )
        {
            this.styles.add( null );
        }
    }

    public void setEntry( int index, WordStyleRegistry.StyleEntry style )
    {
        this.styles.set( index, style );
    }

    /** The styles, by index; a null entry is an empty slot. */
    public java.util.List<WordStyleRegistry.StyleEntry> getItems()
    {
        return this.styles;
    }

    /** The font indexes of ASCII, East Asian and other text in the document defaults. */
    public int[] getDefaultFontIndices()
    {
        return this.defaultFonts;
    }

    /** Writes the stylesheet with 10-byte style bases. */
    public void write( DocStream out ) throws IOException
    {
        byte[] stshi = new byte[18];
        ByteUtil.putShort( stshi, 0, this.styles.size() );
        ByteUtil.putShort( stshi, 2, 10 );
        ByteUtil.putShort( stshi, 4, 1 );
        ByteUtil.putShort( stshi, 6, 0x5B );
        ByteUtil.putShort( stshi, 8, 15 );
        for ( int i = 0; i < 3; i++ )
        {
            ByteUtil.putShort( stshi, 12 + i * 2, this.defaultFonts[i] );
        }
        byte[] size = new byte[2];
        ByteUtil.putShort( size, 0, stshi.length );
        out.write( size );
        out.write( stshi );
        for ( WordStyleRegistry.StyleEntry style : this.styles )
        {
            byte[] std = style == null ? new byte[0] : toBytes( style );
            ByteUtil.putShort( size, 0, std.length );
            out.write( size );
            out.write( std );
        }
    }

    private static byte[] toBytes( WordStyleRegistry.StyleEntry style ) throws UnsupportedEncodingException
    {
        byte[][] upxs;
        switch ( style.type )
        {
            case STYLE_PARAGRAPH:
                upxs = new byte[][] { style.paragraphData, style.characterData };
                break;
            case STYLE_CHARACTER:
                upxs = new byte[][] { style.characterData };
                break;
            case STYLE_TABLE:
                upxs = new byte[][] { style.additionalData, style.paragraphData, style.characterData };
                break;
            default:
                upxs = new byte[][] { style.paragraphData };
        }
        byte[] name = ( style.name == null ? "" : style.name ).getBytes( "UTF-16LE" );
        int size = 10 + 2 + name.length + 2;
        for ( byte[] upx : upxs )
        {
            int len = upx == null ? 0 : upx.length;
            size += 2 + len + ( len & 1 );
        }
        byte[] std = new byte[size];
        ByteUtil.putShort( std, 0, style.styleId & 0x0FFF );
        ByteUtil.putShort( std, 2, ( style.type & 0x0F ) | ( style.baseIndex << 4 ) );
        ByteUtil.putShort( std, 4, upxs.length | ( style.nextIndex << 4 ) );
        ByteUtil.putShort( std, 6, size );
        ByteUtil.putShort( std, 10, name.length / 2 );
        System.arraycopy( name, 0, std, 12, name.length );
        int pos = 12 + name.length + 2;
        for ( byte[] upx : upxs )
        {
            int len = upx == null ? 0 : upx.length;
            ByteUtil.putShort( std, pos, len );
            if ( len > 0 )
            {
                System.arraycopy( upx, 0, std, pos + 2, len );
            }
            pos += 2 + len + ( len & 1 );
        }
        return std;
    }
}

package unnamed;

/**
 * The font table of a Word binary document (SttbfFfn): a count, a 0 extra-data size and the fonts
 * (DocFontEntry), which character properties name by their index.
 */
public final class CharacterProperties2
{
    private DocFontEntry[] fonts = new DocFontEntry[0];
    private short count;
    private int size = 4;

    public CharacterProperties2()
    {
    }

    /** Reads the table of size bytes at offset of the table stream. */
    public CharacterProperties2( DataReader tableStream, int offset, int size )
    {
        byte[] data = new byte[size];
        tableStream.seek( offset );
        tableStream.readFully( data );
        this.size = size;
        this.count = size >= 2 ? ByteUtil.readShort( data, 0 ) : 0;
        this.fonts = new DocFontEntry[Math.max( 0, this.count )];
        int pos = 4;
        int i = 0;
        for ( ; i < this.fonts.length && pos < size; i++ )
        {
            this.fonts[i] = new DocFontEntry( data, pos );
            pos += this.fonts[i].getSize();
        }
        if ( i < this.fonts.length )
        {
            this.fonts = java.util.Arrays.copyOf( this.fonts, i );
        }
    }

    public DocFontEntry[] getFonts()
    {
        return this.fonts;
    }

    public void setFonts( DocFontEntry[] fonts )
    {
        this.fonts = fonts;
    }

    public void setCount( short count )
    {
        this.count = count;
    }

    /** The size of the table in bytes. */
    public int getSize()
    {
        return this.size;
    }

    public void setSize( int size )
    {
        this.size = size;
    }

    /** The name of font index, or null when there is no such font. */
    public String getString( int index )
    {
        return index >= 0 && index < this.fonts.length ? this.fonts[index].getName() : null;
    }

    /** Writes the table into buffer from offset. */
    public void serialize( byte[] buffer, int offset )
    {
        ByteUtil.putShort( buffer, offset, this.count );
        ByteUtil.putShort( buffer, offset + 2, 0 );
        int pos = offset + 4;
        for ( DocFontEntry font : this.fonts )
        {
            byte[] bytes = font.toByteArray();
            System.arraycopy( bytes, 0, buffer, pos, bytes.length );
            pos += bytes.length;
        }
    }

    /** Appends the table to the file's table stream. */
    public void write( DocFile2 file ) throws java.io.IOException
    {
        byte[] buffer = new byte[this.size];
        serialize( buffer, 0 );
        file.getStream( "0Table" ).write( buffer );
    }
}

package unnamed;

/**
 * A date and time as Word binary documents store it (DTTM, 4 bytes): minute (6 bits), hour (5),
 * day of month (5), month (4), years since 1900 (9) and day of week (3).
 */
public final class DttmRecord
{
    private int value;

    public DttmRecord()
    {
    }

    public DttmRecord( byte[] data, int offset )
    {
        this.value = ByteUtil.readInt( data, offset );
    }

    /** Reads the 4 bytes at offset of the stream. */
    public DttmRecord( DataReader stream, int offset )
    {
        stream.seek( offset );
        this.value = stream.readInt();
    }

    public DttmRecord( int minute, int hour, int day, int month, int year, int weekday )
    {
        this.value = ( minute & 0x3F ) | ( hour & 0x1F ) << 6 | ( day & 0x1F ) << 11 | ( month & 0x0F ) << 16
                | ( year & 0x1FF ) << 20 | ( weekday & 0x07 ) << 29;
    }

    public int getMinute()
    {
        return this.value & 0x3F;
    }

    public int getHour()
    {
        return ( this.value >> 6 ) & 0x1F;
    }

    public int getDay()
    {
        return ( this.value >> 11 ) & 0x1F;
    }

    public int getMonth()
    {
        return ( this.value >> 16 ) & 0x0F;
    }

    /** Years since 1900. */
    public int getYear()
    {
        return ( this.value >> 20 ) & 0x1FF;
    }

    public int getWeekday()
    {
        return ( this.value >>> 29 ) & 0x07;
    }

    public void serialize( byte[] data, int offset )
    {
        ByteUtil.putInt( data, offset, this.value );
    }

    public void copyTo( byte[] data, int offset )
    {
        serialize( data, offset );
    }

    @Override
    public boolean equals( Object other )
    {
        return other instanceof DttmRecord && ( (DttmRecord) other ).value == this.value;
    }

    @Override
    public int hashCode()
    {
        return this.value;
    }
}

package unnamed;

public final class ShortPair2
{
  short first;
  
  short second;


  public ShortPair2()
  {
  }

  /**
   * Reads the pair from a buffer.
   */
  public ShortPair2(byte[] data, int offset)
  {
    // A 3-byte record: first comes from a single byte at +0 and second from a 16-bit value at +1.
    this.first = ByteUtil.readByte(data, offset+0);
    this.second = ByteUtil.readShort(data, offset+1);
  }


  /**
   * Method sets the first property.
   * 
   * @param first
   *    the first to set
   */
  public final void setFirst(short first)
  {
    this.first = first;
  }

  /**
   * Method sets the second property.
   * 
   * @param second
   *    the second to set
   */
  public final void setSecond(short second)
  {
    this.second = second;
  }
  
  
  public final int toInt()
  {
    byte[] data = new byte[4];
    
    ByteUtil.writeShort(data, 0, this.first);
    ByteUtil.writeShort(data, 1, this.second);
    
    return ByteUtil.readInt(data, 0);
  }
}

package unnamed;

/**
 * A 10-byte record: two 32-bit values at +0 and +4, each passed through reverse, then a 16-bit
 * flag word at +8.
 */
public final class SpanRecord implements Cloneable
{
  private int firstValue;
  private int lastValue;
  private short flags;


  public SpanRecord()
  {
  }


  /**
   * Creates a data object from the specified stream.
   * 
   * @param data
   *    the serialized data object stream
   * @param offset
   *    the offset to the start of the serialized data object 
   */
  public SpanRecord(byte[] data, int offset)
  {
    int firstValue = ByteUtil.readInt(data, offset+0);
    int lastValue = ByteUtil.readInt(data, offset+4);
    
    // The fields keep the rearranged form, so the getters return the output of reverse and not the
    // raw stored bytes.
    this.firstValue = reverse(firstValue);
    this.lastValue = reverse(lastValue);
    this.flags = ByteUtil.readShort(data, offset+8);
  }
  
  
  // Rearranges the bytes of a stored value; a lone 0xFF in the top byte maps to 0xFF000000
  public static int reverse(int in)
  {
    // buf[0] receives the highest byte of the input and buf[3] the lowest.
    byte buf[] = new byte[4];
    for (int i=0; i<4; i++)
    {
      buf[i] = (byte)(in >>> ((3-i) * 8));
    }
    int mask1 = 0xFF;
    // Worked example: 0x11223344 gives buf {0x11,0x22,0x33,0x44} and the value 0x11443322.
    int value = ((buf[3]&mask1)<<16) +
                ((buf[2]&mask1)<<8) +
                ((buf[1]&mask1)<<0) +
                ((buf[0]&mask1)<<24);
    // 0xFF000000 is kept as 0xFF000000.
    if ((buf[0] == (byte)0xFF) && (buf[3] == 0x00) && (buf[2] == 0x00) && (buf[1] == 0x00))
    {
      value = 0xFF000000;  
    }
    return value;
  }


  /**
   * Returns the flags.
   * 
   * @return
   *    the flags.
   */
  public final short getFlags()
  {
    return this.flags;
  }

  /**
   * Returns the firstValue.
   * 
   * @return
   *    the firstValue.
   */
  public final int getFirstValue()
  {
    return this.firstValue;
  }

  /**
   * Returns the lastValue.
   * 
   * @return
   *    the lastValue.
   */
  public final int getLastValue()
  {
    return this.lastValue;
  }


  /**
   * Creates and returns a copy of this object. The precise meaning of &quot;copy&quot; 
   * may depend on the class of the object. The general intent is that for any object x, 
   * the expression <code>x.clone() != x</code> will be true, and that the 
   * expression <code>x.clone().getClass() == x.getClass()</code> will be true, but 
   * these are not absolute requirements. While it is typically the case that 
   * <code>x.clone().equals(x)</code> will be true, this is not an absolute requirement.
   * 
   * By convention, the returned object should be obtained by calling 
   * <code>super.clone</code>. If a class and all of its superclasses (except Object) 
   * obey this convention, it will be the case that <code>x.clone().getClass() == x.getClass()</code>.
   * 
   * By convention, the object returned by this method should be independent of this 
   * object (which is being cloned). To achieve this independence, it may be necessary 
   * to modify one or more fields of the object returned by <code>super.clone</code> 
   * before returning it. Typically, this means copying any mutable objects that comprise 
   * the internal &quot;deep structure&quot; of the object being cloned and replacing the 
   * references to these objects with references to the copies. If a class contains only 
   * primitive fields or references to immutable objects, then it is usually the case that 
   * no fields in the object returned by <code>super.clone</code> need to be modified.
   * The method <code>clone</code> for class <code>Object</code> performs a specific 
   * cloning operation. First, if the class of this object does not implement the interface Cloneable,
   * then a <code>CloneNotSupportedException</code> is thrown. Note that all arrays are 
   * considered to implement the interface Cloneable. Otherwise, this method creates a 
   * new instance of the class of this object and initializes all its fields with exactly 
   * the contents of the corresponding fields of this object, as if by assignment; 
   * the contents of the fields are not themselves cloned. Thus, this method performs 
   * a &quot;shallow copy&quot; of this object, not a &quot;deep copy&quot; operation.
   * 
   * @return
   *    a clone of this instance.
   *    
   * @throws CloneNotSupportedException
   *    if the object's class does not support the <code>Cloneable</code> interface. 
   *    Subclasses that override the <code>clone</code> method can also throw this exception 
   *    to indicate that an instance cannot be cloned.
   *    
   * @see java.lang.Cloneable
   */
  @Override
  public final Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof SpanRecord))
    {
      return false;
    }
    SpanRecord other = (SpanRecord)obj;
    
    // A null argument returns false; otherwise all three fields must match exactly.
    return((other != null) &&
           (this.firstValue == other.firstValue) &&
           (this.lastValue == other.lastValue) &&
           (this.flags == other.flags));
  }
}

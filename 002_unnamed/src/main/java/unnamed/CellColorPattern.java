package unnamed;

/**
 * A packed 16-bit value with the foreground palette index in bits 0-4, the background index in
 * bits 5-9 and a pattern in bits 10-15.
 */
public final class CellColorPattern implements Cloneable
{
  private short bits;
  
  private static final BitField FOREGROUND_MASK = new BitField(0x001F);
  private static final BitField BACKGROUND_MASK = new BitField(0x03E0);
  private static final BitField PATTERN_MASK = new BitField(0xFC00);


  public CellColorPattern()
  {
  }


  /**
   * Creates a data object from the specified stream.
   * 
   * @param data
   *    the byte stream to read
   */
  public CellColorPattern(short data)
  {
    this.bits = data;
  }
  
  /**
   * Creates a data object from the specified stream.
   * 
   * @param data
   *    the byte stream to read
   * @param offset
   *    the offset to the start of the data object 
   */
  public CellColorPattern(byte[] data, int offset)
  {
    // Reads the packed 16-bit value at offset, in the byte order ByteUtil.readShort uses.
    this(ByteUtil.readShort(data, offset));
  }


  /**
   * Maps a palette index to an RGB value, -1 for an unknown index.
   * 
   * @param color
   *    the palette index
   * 
   * @return
   *    the RGB value
   */
  private static int indexToRgb(short color)
  {
    // Starts as 0xFFFFFFFF, which is -1 as an int, so any index outside 0x00 to 0x10 returns -1.
    int rgb = 0xFFFFFFFF;
    
    switch (color)
    {
      // Index 0x00 maps to 0xFF000000 and index 0x01 to 0, so the two stay distinct even though
      // their low 24 bits match.
      case 0x00: rgb = 0xFF000000; break;
      case 0x01: rgb = 0x00000000; break;
      case 0x02: rgb = 0x000000FF; break;
      case 0x03: rgb = 0x0000FFFF; break;
      case 0x04: rgb = 0x0000FF00; break;
      case 0x05: rgb = 0x00FF00FF; break;
      case 0x06: rgb = 0x00FF0000; break;
      case 0x07: rgb = 0x00FFFF00; break;
      case 0x08: rgb = 0x00FFFFFF; break;
      case 0x09: rgb = 0x00000080; break;
      case 0x0A: rgb = 0x00008080; break;
      case 0x0B: rgb = 0x00008000; break;
      case 0x0C: rgb = 0x00800080; break;
      case 0x0D: rgb = 0x00800000; break;
      case 0x0E: rgb = 0x00808000; break;
      case 0x0F: rgb = 0x00808080; break;
      case 0x10: rgb = 0x00C0C0C0; break;
    }
    
    return rgb;
  }


  /**
   * Returns the foreground color.
   * 
   * @return
   *    the foreground color.
   */
  public final int getForegroundColor()
  {
    // The mask spans five bits, so 32 index values are possible, but only 0x00 to 0x10 map to a
    // color and 0x11 and above give -1.
    return indexToRgb(FOREGROUND_MASK.getShortValue(this.bits));
  }
  
  /**
   * Returns the background color.
   * 
   * @return
   *    the background color.
   */
  public final int getBackgroundColor()
  {
    return indexToRgb(BACKGROUND_MASK.getShortValue(this.bits));
  }
  
  public final short getPattern()
  {
    // The pattern bits are returned as they are, with no table lookup.
    return PATTERN_MASK.getShortValue(this.bits);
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
    // The only field is a primitive, so the shallow copy is fully independent of the original.
    return super.clone();
  }
}

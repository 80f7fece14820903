package unnamed;

/**
 * Two 16-bit words stored as 4 bytes. Only bits 5 to 10 of the second word have accessors; every
 * other bit is kept as read and written back as it was.
 */
public final class ShapeFlags implements Cloneable
{
  private static final BitField BIT_1 = new BitField(1<<0);
  private static final BitField BIT_2 = new BitField(1<<1);
  private static final BitField BIT_4 = new BitField(1<<2);
  private static final BitField BIT_8 = new BitField(1<<3);
  private static final BitField BIT_16 = new BitField(1<<4);
  private static final BitField BIT_32 = new BitField(1<<5);
  private static final BitField BIT_64 = new BitField(1<<6);
  private static final BitField BIT_128 = new BitField(1<<7);
  private static final BitField BIT_256 = new BitField(1<<8);
  private static final BitField BIT_512 = new BitField(1<<9);
  private static final BitField BIT_1024 = new BitField(1<<10);

  private static final BitField HIGH_BITS_MASK = new BitField(0xF800);

  private short word0;

  private short word1;


  public ShapeFlags()
  {
  }

  
  /**
   * Creates a data object from the specified buffer.
   * 
   * @param data
   *    the buffer to read
   * @param offset
   *    the offset to the start of the data object
   */
  public ShapeFlags(byte[] data, int offset)
  {
    // word0 sits at +0 and word1 at +2. serialize writes them back to the same places, so a read
    // followed by serialize round-trips all 32 bits.
    this.word0 = ByteUtil.readShort(data, offset+0);
    this.word1 = ByteUtil.readShort(data, offset+2);
  }


  /**
   * Serialize to the specified position in a buffer.
   * 
   * @param data
   *    the buffer to write to
   * @param offset
   *    the buffer offset where the structure will be serialized to
   */
  public final void serialize(byte[] data, int offset)
  {
    ByteUtil.writeShort(data, offset, this.word0);
    ByteUtil.writeShort(data, offset+2, this.word1);
  }


  /**
   * Method sets the bit32 property.
   * 
   * @param bit32
   *    the bit32 to set
   */
  public final void setBit32(short bit32)
  {
    // Each setter changes only its own bit of word1; word0 and the other bits of word1 are left as
    // they were.
    this.word1 = BIT_32.setShortValue(this.word1, bit32);
  }

  /**
   * Method sets the bit64 property.
   * 
   * @param bit64
   *    the bit64 to set
   */
  public final void setBit64(short bit64)
  {
    this.word1 = BIT_64.setShortValue(this.word1, bit64);
  }

  /**
   * Method sets the bit128 property.
   * 
   * @param bit128
   *    the bit128 to set
   */
  public final void setBit128(short bit128)
  {
    this.word1 = BIT_128.setShortValue(this.word1, bit128);
  }

  /**
   * Method sets the bit256 property.
   * 
   * @param bit256
   *    the bit256 to set
   */
  public final void setBit256(short bit256)
  {
    this.word1 = BIT_256.setShortValue(this.word1, bit256);
  }

  /**
   * Method sets the bit512 property.
   * 
   * @param bit512
   *    the bit512 to set
   */
  public final void setBit512(short bit512)
  {
    this.word1 = BIT_512.setShortValue(this.word1, bit512);
  }

  /**
   * Method sets the bit1024 property.
   * 
   * @param bit1024
   *    the bit1024 to set
   */
  public final void setBit1024(short bit1024)
  {
    this.word1 = BIT_1024.setShortValue(this.word1, bit1024);
  }


  public final short getBit32()
  {
    // The getters read word1 only; word0 has no accessor and is reached only through serialize and
    // equals.
    return BIT_32.getShortValue(this.word1);
  }

  public final short getBit64()
  {
    return BIT_64.getShortValue(this.word1);
  }

  public final short getBit128()
  {
    return BIT_128.getShortValue(this.word1);
  }

  public final short getBit256()
  {
    return BIT_256.getShortValue(this.word1);
  }

  public final short getBit512()
  {
    return BIT_512.getShortValue(this.word1);
  }

  public final short getBit1024()
  {
    return BIT_1024.getShortValue(this.word1);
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
    // Both fields are primitives, so the shallow copy is independent of the original.
    return super.clone();
  }

  @Override
  public final boolean equals(Object obj)
  {
    boolean equal = false;
    
    if (!(obj instanceof ShapeFlags))
    {
      return(equal);
    }
    ShapeFlags other = (ShapeFlags)obj;

    // Both whole words are compared, so bits without accessors also count toward equality.
    if ((this.word0 == other.word0) &&
        (this.word1 == other.word1))
    {
      equal = true;
    }

    return(equal);
  }
}

package unnamed;

/**
 * A record made of a 16-bit packed word at +0, a level byte at +2 and a border record starting at
 * +3.
 */
public final class LevelNode implements Cloneable
{
  /**
   * LOW_MASK covers bits 0-7 (0x00FF) and HIGH_MASK covers bits 8-15 (0xFF00), splitting the
   * packed word into two halves.
   */
  private static final BitField LOW_MASK = new BitField(255);
  private static final BitField HIGH_MASK = new BitField(65280);

  private short packed;

  private BorderCode child;

  private byte level;

  public LevelNode()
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
  public LevelNode(byte[] data, int offset)
  {
    this.packed = ByteUtil.readShort(data, offset+0);
    this.level = ByteUtil.readByte(data, offset+2);
    
    // The child starts right after the fixed 3-byte header; serialize writes it back to the same
    // position.
    this.child = new BorderCode(data, offset+3); 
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
    ByteUtil.writeShort(data, offset, this.packed);

    data[offset+2] = (byte)this.level;
    
    // The child must be set before serializing, because after the default constructor it is null.
    this.child.serialize(data, offset+3);
  }


  /**
   * Method sets the low property.
   * 
   * @param low
   *    the low to set
   */
  public final void setLow(int low)
  {
    // low is narrowed to 16 bits before it is merged into the packed word.
    this.packed = LOW_MASK.setShortValue(this.packed, (short)low);
  }

  /**
   * Method sets the high property.
   * 
   * @param high
   *    the high to set
   */
  public final void setHigh(int high)
  {
    this.packed = HIGH_MASK.setShortValue(this.packed, (short)high);
  }

  /**
   * Method sets the child property.
   * 
   * @param child
   *    the child to set
   */
  public final void setChild(BorderCode child)
  {
    this.child = child;
  }

  /**
   * Method sets the level property.
   * 
   * @param level
   *    the level to set
   */
  public final void setLevel(int level)
  {
    // The level is stored in one byte: setLevel(200) makes getLevel return -56 because the byte is
    // sign-extended.
    this.level = (byte)level;
  }


  /**
   * Returns the level.
   * 
   * @return
   *    the level.
   */
  public final int getLevel()
  {
    return this.level;
  }

  /**
   * Returns the child.
   * 
   * @return
   *    the child.
   */
  public final BorderCode getChild()
  {
    return this.child;
  }

  /**
   * Returns the low.
   * 
   * @return
   *    the low.
   */
  public final int getLow()
  {
    return LOW_MASK.getShortValue(this.packed);
  }

  /**
   * Returns the high.
   * 
   * @return
   *    the high.
   */
  public final int getHigh()
  {
    return HIGH_MASK.getShortValue(this.packed);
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
    // This is a shallow copy: the clone and the original share the same child record.
    return super.clone();
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof LevelNode))
    {
      return false;
    }
    LevelNode other = (LevelNode)obj;
    
    // Needs a non-null child on this object; the children are compared
    // through their own equals.
    return((this.packed == other.packed) &&
           (this.level == other.level) &&
           (this.child.equals(other.child)));
  }
}

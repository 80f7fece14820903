package unnamed;

/**
 * Cell options held as a 7-byte record: a flag byte at +0, a 16-bit indent at +1 and a 4-byte
 * border record at +3.
 */
public final class CellFormat2 implements Cloneable
{
  private boolean wrapped;

  /**
   * The indent level of the cell contents.
   */
  private short indent;

  /**
   * Border options.
   */
  private DttmRecord border = new DttmRecord();

  public CellFormat2()
  {
  }

  /**
   * Creates a data object from the specified stream.
   * 
   * @param rdr
   *    the stream to read
   * @param offset
   *    the position offset to start reading from
   */
  public CellFormat2(DataReader rdr, int offset)
  {
    // The reader is placed at an absolute position, so the border is read from the absolute
    // position offset+3 and not from wherever the reader stops.
    rdr.seek(offset);

    // Only the exact byte 0x01 means wrapped; 0x00, 0x02 or 0xFF all read as false.
    this.wrapped = (rdr.readByte() == 0x01);
    this.indent = rdr.readShort();

    this.border = new DttmRecord(rdr, offset+1+2);
  }
    
  /**
   * Creates a data object from the specified stream.
   * 
   * @param data
   *    the data buffer to read from
   * @param offset
   *    the position offset to start reading from
   */
  public CellFormat2(byte[] data, int offset)
  {
    this.wrapped = (0xFF & data[offset]) == 0x01;
    // The pre-increment moves offset to the indent, so offset+2 below is the original offset+3,
    // where the border starts.
    this.indent = ByteUtil.readShort(data, ++offset);

    this.border = new DttmRecord(data, offset+2);
  }

  /**
   * Serializes the data structure to the specified position in a buffer.
   * 
   * @param data
   *     the buffer to write to
   * @param offset
   *    the buffer offset where the structure will be serialized to
   */
  public final void serialize(byte[] data, int offset)
  {
    // The border goes into a 4-byte scratch buffer and is then copied to offset+3, so exactly four
    // border bytes reach the output.
    byte[] border = new byte[4];
    this.border.serialize(border, 0);

    // Writes 0x01 for wrapped and 0x00 otherwise, the same values the readers accept.
    data[offset] = (byte)(!this.wrapped ? 0x00 : 0x01);

    ByteUtil.writeShort(data, offset+1, this.indent);

    System.arraycopy(border, 0, data, offset+3, 4);
  }

  /**
   * Sets the wrapped.
   * 
   * @param wrapped
   *    the wrapped to set.
   */
  public final void setWrapped(boolean wrapped)
  {
    this.wrapped = wrapped;
  }

  /**
   * Sets the indent.
   * 
   * @param indent
   *    the indent to set.
   */
  public final void setIndent(int indent)
  {
    // The indent is kept in 16 bits. For example, 70000 is stored as 4464, and values above 32767
    // come back negative from getIndent.
    this.indent = (short)indent;
  }

  /**
   * Sets the border.
   * 
   * @param border
   *    the border to set.
   */
  public final void setBorder(DttmRecord border)
  {
    // The reference is kept, not copied, so later changes to the passed record show up here.
    this.border = border;
  }

  /**
   * Returns the indent.
   * 
   * @return
   *    the indent.
   */
  public final int getIndent()
  {
    return this.indent;
  }

  /**
   * Returns the border.
   * 
   * @return
   *    the border.
   */
  public final DttmRecord getBorder()
  {
    return this.border;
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
    // This is a shallow copy: the clone and this object share the same border record.
    return super.clone();
  }

  @Override
  public final boolean equals(Object obj)
  {
    // A null argument returns false. The border on this object must be non-null, since its equals
    // is called.
    CellFormat2 other = (obj instanceof CellFormat2) ? (CellFormat2)obj : null;

    return((other != null) &&
           (this.wrapped == other.wrapped) &&
           (this.indent == other.indent) &&
           (this.border.equals(other.border)));
  }
}

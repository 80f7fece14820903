package unnamed;

/**
 * A table read as one count byte, then count+1 16-bit offsets, then up to count entries of 20
 * bytes each.
 */
public final class OffsetTable implements Cloneable
{
  private short[] offsets = null;

  /**
   * Entries of the table.
   */
  private BorderSet[] entries = null;
  
  /**
   * Number of entries; the offset list holds one more.
   */
  private byte count;


  public OffsetTable()
  {
  }


  /**
   * Reads the table from a buffer.
   * 
   * @param encoded
   *    the buffer to read from
   * @param offset
   *    the offset to the start of the table
   * @param maxLength
   *    the maximum length of the table
   */
  public OffsetTable(byte[] encoded, int offset, int maxLength)
  {
    int start = offset;

    // The count is read as a signed byte.
    this.count = ByteUtil.readByte(encoded, offset++);

    offset += readOffsets(encoded, offset);
    // The length passed on is maxLength minus the bytes already consumed. Example: count 3 uses 1
    // + 4*2 = 9 bytes, so a maxLength of 50 leaves 41 for the entries.
    readEntries(encoded, offset, maxLength-(offset-start));
  }


  /**
   * Reads the offset list.
   * 
   * @param encoded
   * @param offset
   * 
   * @return
   *    the number of bytes read
   */
  private int readOffsets(byte[] encoded, int offset)
  {
    // There is one more offset than there are entries, so count 3 reads four offsets (8 bytes).
    this.offsets = new short[this.count+1];

    int start = offset;

    for (int i=0; i<offsets.length; i++)
    {
      this.offsets[i] = ByteUtil.readShort(encoded, offset);

      offset += 2;
    }
    
    return offset-start;
  }


  /**
   * Reads the entries; entries beyond the buffer are left empty.
   * 
   * @param encoded
   * @param offset
   * @param maxLength
   * 
   * @return
   *    the number of bytes read
   */
  private int readEntries(byte[] encoded, int offset, int maxLength)
  {
    int expectEntrySize = 20;

    // The entry count is capped by both count and the room left: 41 bytes fits 41/20 = 2 entries,
    // and min(2, 3) gives 2.
    this.entries = new BorderSet[Math.min(maxLength/expectEntrySize,this.count)];

    int start = offset;

    for (int i=0; i<this.entries.length; i++)
    {
      // An entry is parsed only when its 20 bytes lie inside the buffer. Otherwise an empty
      // BorderSet takes its place and offset stops advancing.
      if ((offset < encoded.length) && ((offset+expectEntrySize) <= encoded.length))
      {
        this.entries[i] = BorderSet.parse(encoded, offset);

        offset += expectEntrySize;
      }
      else
      {
        this.entries[i] = new BorderSet();
      }
    }

    return offset-start;
  }


  public final short[] getOffsets()
  {
    return this.offsets;
  }

  public final BorderSet[] getEntries()
  {
    return this.entries;
  }


  /**
   * Creates and returns a copy of this object. The precise meaning of "copy" 
   * may depend on the class of the object. The general intent is that for any object x, 
   * the expression x.clone() != x will be true, and that the expression x.clone().getClass() == x.getClass()
   * will be true, but these are not absolute requirements. While it is typically the case 
   * that x.clone().equals(x) will be true, this is not an absolute requirement.
   * By convention, the returned object should be obtained by calling super.clone. If a class 
   * and all of its superclasses (except Object) obey this convention, it will be the case 
   * that x.clone().getClass() == x.getClass().
   * By convention, the object returned by this method should be independent of this object
   * (which is being cloned). To achieve this independence, it may be necessary to modify 
   * one or more fields of the object returned by super.clone before returning it. Typically, 
   * this means copying any mutable objects that comprise the internal "deep structure" 
   * of the object being cloned and replacing the references to these objects with 
   * references to the copies. If a class contains only primitive fields or references 
   * to immutable objects, then it is usually the case that no fields in the object 
   * returned by super.clone need to be modified.
   * The method clone for class Object performs a specific cloning operation. First, if 
   * the class of this object does not implement the interface Cloneable, then a CloneNotSupportedException 
   * is thrown. Note that all arrays are considered to implement the interface Cloneable 
   * and that the return type of the clone method of an array type T[] is T[] where 
   * T is any reference or primitive type. Otherwise, this method creates a new instance 
   * of the class of this object and initializes all its fields with exactly the contents 
   * of the corresponding fields of this object, as if by assignment; the contents of 
   * the fields are not themselves cloned. Thus, this method performs a "shallow copy" 
   * of this object, not a "deep copy" operation.
   * The class Object does not itself implement the interface Cloneable, so calling the 
   * clone method on an object whose class is Object will result in throwing an exception 
   * at run time.
   * 
   * @return
   *    a clone of this instance. 
   *    
   * @throws CloneNotSupportedException
   *    if the object's class does not support the <strong>Cloneable</strong> interface.
   */
  @Override
  public final Object clone() throws CloneNotSupportedException
  {
    // This is a shallow copy: the offsets and entries arrays are shared with the original.
    return super.clone();
  }
}

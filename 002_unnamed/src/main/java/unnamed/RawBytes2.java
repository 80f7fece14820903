package unnamed;

/**
 * Holds a run of bytes that is copied in on read and written back unchanged.
 */
public final class RawBytes2
{
  private byte[] bytes;
  

  public RawBytes2()
  {
  }

  /**
   * Reads the given number of bytes from a buffer.
   * 
   * @param data
   *    the data buffer to deserialize from
   * @param offset
   *    the position offset to start deserializing from
   * @param count
   *    the number of bytes that are in the buffer, that can be read
   */
  public RawBytes2(byte[] data, int offset, int count)
  {
    // Reads count bytes from offset, so data must hold offset+count bytes. A count of 0 gives an
    // empty array, and a negative count throws NegativeArraySizeException.
    this.bytes = new byte[count];
    
    for (int i=0; i<count; i++)
    {
      this.bytes[i] = ByteUtil.readByte(data, offset++);
    }
  }


  /**
   * Writes the bytes to a buffer.
   * 
   * @param data
   *    the byte array to serialize to
   * @param offset
   *    the offset can serialize to
   */
  public final void serialize(byte[] data, int offset)
  {
    // Writes exactly bytes.length bytes, so the target needs that much room from offset. After the
    // default constructor, bytes must be set before this or size() is called.
    int size = this.bytes.length;
    
    for (int i=0; i<size; i++)
    {
      data[offset++] = this.bytes[i];
    }
  }
  
  /**
   * Sets the bytes.
   * 
   * @param data
   *    the bytes to set
   */
  public final void setBytes(byte[] data)
  {
    // The array is kept by reference, so later changes the caller makes show up here.
    this.bytes = data;
  }

  /**
   * Returns the bytes.
   * 
   * @return
   *    the bytes.
   */
  public final byte[] getBytes()
  {
    // Returns the internal array itself, not a copy.
    return this.bytes;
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
   * The class <code>RawBytes2</code> does not implement the interface Cloneable, 
   * so calling the method <code>clone</code> on an object whose class is <code>RawBytes2</code>
   * will result in throwing an exception at run time.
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
    boolean equal = false;

    if (!(obj instanceof RawBytes2))
    {
      return false;
    }

    RawBytes2 other = (RawBytes2)obj;
    
    // Equal only when both arrays have the same length and the same bytes in the same order; two
    // empty arrays are equal.
    int size = other.bytes.length;
    
    if (this.bytes.length == size)
    {
      equal = true;
      
      for (int i=0; i<size; i++)
      {
        if (this.bytes[i] != other.bytes[i])
        {
          equal = false;
          break;
        }
      }
    }

    return(equal);
  }

  @Override
  public final int hashCode()
  {
    return java.util.Arrays.hashCode(this.bytes);
  }


  /**
   * Returns the number of bytes.
   * 
   * @return
   *    the number of bytes
   */
  public final int size()
  {
    return this.bytes.length;
  }
}

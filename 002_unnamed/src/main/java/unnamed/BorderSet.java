package unnamed;

/**
 * A set of four border records.
 */
public final class BorderSet extends BorderSetBase
{

  /**
   * Reads a border set from a buffer.
   */
  public static BorderSet parse(byte[] encoded, int offset)
  {
    // Starts from the four empty records the constructor makes, then fills them from the buffer at
    // offset through the base class's read.
    BorderSet bs = new BorderSet();
    
    bs.read(encoded, offset);

    return(bs);
  }


  public BorderSet()
  {
    // All four records are created here, so read and clone always find them non-null. An unread
    // set, such as a placeholder in OffsetTable, still holds four records.
    this.firstBorder = new BorderCode();
    this.secondBorder = new BorderCode();
    this.thirdBorder = new BorderCode();
    this.fourthBorder = new BorderCode();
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
    BorderSet clone = (BorderSet)super.clone();
    
    // Each record is cloned so that changing a border on the copy leaves the original alone;
    // super.clone by itself would share them.
    clone.firstBorder = (BorderCode)this.firstBorder.clone();
    clone.secondBorder = (BorderCode)this.secondBorder.clone();
    clone.thirdBorder = (BorderCode)this.thirdBorder.clone();
    clone.fourthBorder = (BorderCode)this.fourthBorder.clone();

    return(clone);
  }
}

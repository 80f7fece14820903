/*
 * Synchronized stack of elements in an Object array that starts with 10 slots; push appends and
 * grows the array, and clear resets the count.
 */
package cn.norvavio.moffice.writer.pagesetting;

public final class ObjectStack<E>
{
  private final int initialCapacity = 10;
  private final int growthStep = 10;
  private Object[] elements = new Object[10];
  private int elementCount;
  
  public final synchronized void clear()
  {
    this.elementCount = 0;
  }
  
  public final synchronized void push(E element)
  {
    if (this.elementCount == this.elements.length)
    {
      // When the array is full, copy the live elements into one 10 slots longer, so 10 slots
      // become 20.
      Object[] grown = new Object[this.elements.length + 10];
      System.arraycopy(this.elements, 0, grown, 0, this.elementCount);
      this.elements = grown;
    }
    this.elements[this.elementCount++] = element;
  }
}

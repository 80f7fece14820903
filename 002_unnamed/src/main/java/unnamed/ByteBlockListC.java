/*
 * Places byte blocks in a document using MarkLayer edit handling. Each ByteBlockC holds an offset
 * and its tracked byte array.
 */
package unnamed;

public final class ByteBlockListC extends MarkLayer
{
 public ByteBlockListC(DocumentView doc) { super(doc); }

 public final static class ByteBlockC extends CharPosition
 {
     @Tracked byte[] data;
     ByteBlockC(int o, byte[] d) { offset = o; data = d;  }
     public final byte[] getData() { return data; }
 }
}

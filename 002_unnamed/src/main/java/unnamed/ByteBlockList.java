/*
 * Places byte blocks in a document using SpanLayer edit handling. Each ByteBlock holds an offset
 * and its tracked byte array.
 */
package unnamed;

public final class ByteBlockList extends SpanLayer
{
 public ByteBlockList (DocumentView doc) { super(doc); }

 public final static class ByteBlock extends CharPosition
 {
     @Tracked byte[] data;
     ByteBlock(int o, byte[] d) { super(); offset = o; data = d;  }
     public final byte[] getData() { return data; }
 }
}

/*
 * Places byte blocks in a document using FieldBaseLayer edit handling. Each ByteBlockB holds an
 * offset and its tracked byte array.
 */
package unnamed;

public final class ByteBlockListB extends FieldBaseLayer
{
 public ByteBlockListB(DocumentView doc) { super(doc); }

 public final static class ByteBlockB extends CharPosition
 {
     @Tracked byte[] data;
     ByteBlockB(int o, byte[] d) { offset = o; data = d;  }
     public final byte[] getData() { return data; }
 }
}

/*
 * Interface exposing an image's file extension and its raw bytes.
 */
package unnamed;

public interface ImageBlob
{
  String getExtension();
  
  byte[] getData();
}

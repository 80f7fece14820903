package unnamed;

/**
 * The preview is a separate ImageBlob with its own extension and data.
 */
public interface ImageData
{
  String getMimeType();
  
  String getExtension();
  
  byte[] getData();

  /**
   * Returns the preview image.
   * 
   * @return the preview image
   */
  ImageBlob getPreview();
}

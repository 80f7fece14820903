package unnamed;

public final class JpegImage extends ImageObject {
  public JpegImage(PdfImageFile image) {
	  super(image);
	  PdfTextBuilder result = new PdfTextBuilder(content);
	  result.appendLine("/BitsPerComponent 8");
	  result.appendLine("/ColorSpace/DeviceRGB");
	  // DCTDecode lets the JPEG bytes be embedded as they are, without re-encoding.
	  result.appendLine("/Filter/DCTDecode");
	  this.content = result.toString();
	  this.data = image.getData();
	  compressed = false;
  }
}

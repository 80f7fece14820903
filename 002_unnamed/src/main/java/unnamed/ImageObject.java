/*
 * Turns a PdfImageFile into an image XObject stream whose dictionary gives width and height and
 * whose data is the image bytes.
 */
package unnamed;

public class ImageObject extends PdfStream {
	/**
	 * Static, so it holds the image of the most recently constructed ImageObject.
	 */
	protected static PdfImageFile imageData = null;

	protected ImageObject(PdfImageFile image) {
		super("");
		imageData = image;
		PdfTextBuilder result = new PdfTextBuilder();
		result.appendLine("<</Subtype/Image");
		result.appendLine("/Type/XObject");
		result.appendLine("/Width " + image.getWidth());
		result.appendLine("/Height " + image.getHeight());
		this.content = result.toString();
		this.data = image.getData();
	}

	protected static PdfImageFile getImageData() {
		return imageData;
	}
}

/*
 * Builds drawing bytes that scale the unit square to the image size with cm and paint XObject /I0
 * inside saved graphics states.
 */
package unnamed;

public final class PageContentStream extends PdfStream {
	public PageContentStream(PdfImageFile image) {
		super("", new byte[] {});
		PdfTextBuilder content = new PdfTextBuilder();
		content.appendLine("q");
		content.appendLine("q " + image.getWidth() + " 0 0 " + image.getHeight() + " 0 0 cm /I0 Do Q");
		content.append("Q");
		this.data = content.toString().getBytes();
		this.content = new PdfTextBuilder("<<").toString();
	}
}

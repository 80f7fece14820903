/*
 * Describes one PDF page showing one image. The image constructors write, in order, the image
 * object, a PNG mask if present, and a content stream drawing it, recording each offset in the
 * shared xref map and keeping the ids. write() later emits the page dictionary that references the
 * parent, those content streams and the image ids.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public final class PageObject extends PdfObject {
	PdfObject parent;
	int left;
	int top;
	int right;
	int bottom;
	PdfTextBuilder contents = new PdfTextBuilder();
	private List<Integer> contentIds = new LinkedList<Integer>();
	private List<Integer> imageIds = new LinkedList<Integer>();
	/**
	 * Set by write() so the page dictionary is written at most once.
	 */
	boolean written = false;
	CountingOutputStream writer;
	TreeMap<Integer, Long> xref;

	public PageObject(CountingOutputStream writer, TreeMap<Integer, Long> xref, PdfObject parent) {
		super("");
		this.writer = writer;
		this.xref = xref;
		this.parent = parent;
	}

	public PageObject(CountingOutputStream writer, TreeMap<Integer, Long> xref, PdfObject parent, ImageObject img) {
		super("");
		this.writer = writer;
		this.xref = xref;
		this.parent = parent;
		// Size comes from the static image set by the most recent ImageObject constructor; the
		// bounds become the MediaBox.
		setBounds(0, 0, ImageObject.getImageData().getWidth(), ImageObject.getImageData().getHeight());

		// 写入图片到PDF
		PdfUtils.writeObject(writer, xref, img);

		// 写入到mask到PDF
		if (img.getClass() == PngImage.class) {
			PngImage pngImg = (PngImage) img;
			PngImage mask = pngImg.getMask();
			if (mask != null) {
				PdfUtils.writeObject(writer, xref, mask);
			}
		}
		
		this.imageIds.add(img.getId());
		// 写入PDF图片内容流到PDF
		PageContentStream stream = new PageContentStream(ImageObject.getImageData());
		PdfUtils.writeObject(writer, xref, stream);
		this.contentIds.add(stream.getId());
	}

	public PageObject(CountingOutputStream writer, TreeMap<Integer, Long> xref, PdfObject parent, String path) throws IOException {
		super("");
		this.writer = writer;
		this.xref = xref;
		this.parent = parent;
		PdfImageFile sourceImg = new PdfImageFile(path);
		String ext = sourceImg.getFormat();
	
		ImageObject img = null;
		// Format names are compared case-sensitively: only "png" and "JPEG" are accepted, and
		// anything else throws before any object is written.
		if (ext.equals("png")) {
			img = new PngImage(sourceImg);
		} else if (ext.equals("JPEG")) {
			img = new JpegImage(sourceImg);
		} else {
			System.out.println("暂不支持其他格式。");
			throw new IOException("Unsupported image format: " + ext);
		}
		setBounds(0, 0, ImageObject.getImageData().getWidth(), ImageObject.getImageData().getHeight());

		// 写入图片到PDF
		PdfUtils.writeObject(writer, xref, img);

		// 写入到mask到PDF
		if (img.getClass() == PngImage.class) {
			PngImage pngImg = (PngImage) img;
			PngImage mask = pngImg.getMask();
			if (mask != null) {
				PdfUtils.writeObject(writer, xref, mask);
			}
		}

		this.imageIds.add(img.getId());
		// 写入PDF图片内容流到PDF
		PageContentStream stream = new PageContentStream(ImageObject.getImageData());
		PdfUtils.writeObject(writer, xref, stream);
		this.contentIds.add(stream.getId());
	}

	private void setBounds(int startX, int startY, int endX, int endY) {
		this.left = startX;
		this.top = startY;
		this.right = endX;
		this.bottom = endY;
	}

	/**
	 * A page built without an image has no content ids and gets an empty /Contents entry and a [ 0
	 * 0 0 0 ] MediaBox.
	 */
	public final void write() {
		if (!written) {
			PdfTextBuilder content = new PdfTextBuilder();
			content.appendLine("<</Type/Page");
			content.appendLine("/Parent " + parent.getId() + " 0 R");

			content.appendLine("/Contents ");
			int numContents = contentIds.size();
			// One reference is written bare; two or more are wrapped in an array.
			if (numContents > 1) {
				content.appendLine("[ ");
			}

			for (int i = 0; i < numContents; ++i) {
				content.appendLine(contentIds.get(i) + " 0 R ");
			}

			if (numContents > 1) {
				content.appendLine("]");
			}
			// 加入procset
			content.appendLine("/Resources<</ProcSet[/PDF/ImageB]");
			// 加入图片列表
			content.appendLine("/XObject<</I0 ");
			int numImgRes = imageIds.size();
			if (numImgRes > 1) {
				content.appendLine("[ ");
			}

			for (int i = 0; i < numImgRes; ++i) {
				content.appendLine(imageIds.get(i) + " 0 R ");
			}

			if (numImgRes > 1) {
				content.appendLine(" ]");
			}

			content.appendLine(">>");
			content.appendLine(">>");
			// With image bounds this is [ 0 0 width height ], for example [ 0 0 640 480 ] for a
			// 640x480 image.
			content.appendLine("/MediaBox[ " + left + " " + top + " " + right + " " + bottom + " ]");
			content.appendLine(">>");
			setContent(content.toString());
			PdfUtils.writeObject(writer, xref, this);
			written = true;
		}
	}

}

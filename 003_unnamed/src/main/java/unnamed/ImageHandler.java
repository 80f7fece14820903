/*
 * Loads a picture from the package and adds it to the sheet's editor at the current anchor. Child
 * id 12307 leads to the handler that records the image name, and 12296 to the one that records a
 * scale. When the element ends, onEnd looks the name up in the resource entry map, reads the whole
 * part into a byte array, derives a type code from the file extension and calls addImage with the
 * anchor, bytes, code and scale.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ImageHandler extends NoOpElementHandler {
    private ClientAnchor target;
    private Editor editor;
    private ImageContainerHandler imageContainerHandler;
    private ImageNameHandler imageNameHandler;
    private ImageShapeHandler imageShapeHandler;
    private ImageScaleHandler imageScaleHandler;
    
    private PresentationResources resources;

    private String imageName;

	private Sheet worksheet;
	private int imageScale;
    

    final class ImageScaleHandler extends NoOpElementHandler {
        public final void onElement(int id, XmlNode node) {
            XmlNode scale = node.getChild(16473);
            if (scale != null) {
                // Multiplies the raw value by 1.09225 and truncates: 100 gives 109.
                imageScale = (int) (scale.toInt()*1.09225);
            }
        }
    }

    final class ImageShapeHandler extends NoOpElementHandler {
        public final ElementListener onChild(int id) {
            Object handler = null;

            switch (id) {
                case 16543:
                    handler = imageScaleHandler;
                    break;
            }

            return (ElementListener) handler;
        }
    }

    final class ImageNameHandler extends NoOpElementHandler {
        public final void onElement(int id, XmlNode node) {
            XmlNode image = node.getChild(8194);
            if (image != null) {
                imageName = image.toString();
            }
        }
    }

    final class ImageContainerHandler extends NoOpElementHandler {
        public final ElementListener onChild(int id) {
            Object handler = null;

            switch (id) {
                case 16637:
                    handler = imageNameHandler;
                    break;
            }

            return (ElementListener) handler;
        }
    }

    public ImageHandler(Sheet worksheet, PresentationResources resources) {
        this.editor = worksheet.getHyperlinkMap();
        this.worksheet = worksheet;
        this.resources = resources;
        imageContainerHandler = new ImageContainerHandler();
        imageNameHandler = new ImageNameHandler();
        imageShapeHandler = new ImageShapeHandler();
        imageScaleHandler = new ImageScaleHandler();
    }

    public final void setTarget(ClientAnchor target) {
        this.target = target;
    }

    public final void onEnd(int id) {
        // imageName and imageScale are never reset, so a later element lacking them reuses the
        // earlier values.
        if (imageName != null) {
            HashMap entries = resources.getEntryMap();
            PackageEntry entry = (PackageEntry) entries.get(imageName);
            byte[] data;
            String extension = entry.getUri().getPath();
            // Takes the text after the last dot: "/media/pic.PNG" gives "PNG", while a path with
            // no dot yields the whole path, which later maps to code 1.
            extension = extension.substring(extension.lastIndexOf(".") + 1);
			try {
				PackagePart2 part = resources.getReader().loadPart(entry);
				InputStream is = part.getInputStream();
				// The loaded part must implement PartSize; a zip size of -1 means unknown, and the
				// stream's available() count is used instead.
				int count = (int) ((PartSize) part).getZipEntry().getSize();
				if (count == -1) {
					count = is.available();
				}
				data = new byte[count];
				int read = 0;
				int readSum = read;
				// Reads until count bytes are in or read returns 0 or -1; if the stream ends
				// early, the rest of the array stays zero.
				while ((readSum < count) && (read = is.read(data, readSum, count - readSum)) > 0) {
					readSum+=read;
				}

				int dataType;
				// Lowercased first, so "PNG" maps to 6; unlisted extensions such as "gif" or "tif"
				// fall to 1.
				extension = extension.toLowerCase();
				if (extension.equals("emf")) {
					dataType = 2;
				} else if (extension.equals("wmf")) {
					dataType = 3;
				} else if (extension.equals("pict")) {
					dataType = 4;
				} else if (extension.equals("jpg") || extension.equals("jpeg")) {
					dataType = 5;
				} else if (extension.equals("png")) {
					dataType = 6;
				} else if (extension.equals("dib")) {
					dataType = 7;
				} else if (extension.equals("tiff")) {
					dataType = 17;
				} else {
					dataType = 1;
				}

				editor.addImage(target, data, dataType, imageScale);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    public final ElementListener onChild(int id) {
        Object handler = null;

        switch (id) {
            case 12296:
                handler = imageShapeHandler;
                break;
            case 12307:
                handler = imageContainerHandler;
                break;
        }

        return (ElementListener) handler;
    }

}

/*
 * An element node that carries a binary part to copy into an output stream. The part comes either
 * from an attached image object or, failing that, from a file path read in chunks. I/O errors are
 * printed rather than thrown, so writeTo never reports failure to the caller.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalPartNode extends ElementNode {
    private ImageFile part;
    private String filePath = null;

    public ExternalPartNode(String description, NodeIndex nodeIndex) {
        super(nodeIndex);
    }

    public ExternalPartNode(String description, NodeIndex nodeIndex,
            OfficeXmlElement type) {
        super(nodeIndex, type);
    }

    public final ImageFile getPart() {
        return part;
    }

    public final void setPart(ImageFile part) {
        this.part = part;
    }

    /**
     * An attached part is used only if it has a path; otherwise the file path is tried. With
     * neither set, nothing is written. The caller's stream is never closed here.
     */
    public final void writeTo(OutputStream stream) {
        if (part != null && part.getPath() != null) {
            part.save(stream);
        }
        else if (filePath != null) {
            InputStream is = null;

            try {
                is = new FileInputStream(filePath);
            }
            catch (FileNotFoundException e) {
                // A missing file leaves is null, so the copy below is skipped and nothing is
                // written.
                e.printStackTrace();
            }
            if (is != null) {
                int len = -1;
                // Copies in 4 KB chunks, writing only len bytes each pass so a short last read
                // adds no stale bytes.
                byte[] buffer = new byte[4 * 1024];

                try {
                    while (-1 != (len = is.read(buffer))) {
                        stream.write(buffer, 0, len);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        is.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void setFilePath(String path) {
        this.filePath = path;
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * One part of a ZipPackage: its entry, its name, its content type and the relationships it is the
 * source of.
 */
public final class ZipPart {
    private final ZipPackage pkg;
    private final ZipEntry entry;
    private final String contentType;

    /**
     * A null content type is looked up in the package's [Content_Types].xml.
     */
    public ZipPart(ZipPackage pkg, ZipEntry entry, String contentType) {
        this.pkg = pkg;
        this.entry = entry;
        this.contentType = contentType;
    }

    public final ZipEntry getZipEntry() {
        return entry;
    }

    /**
     * The absolute part name, such as "/ppt/slides/slide1.xml".
     */
    public final String getPartName() {
        return "/" + entry.getName();
    }

    public final String getContentType() {
        return contentType != null ? contentType : pkg.getContentType(getPartName());
    }

    public final List<ZipRelationship> getRelationships() {
        return pkg.getRelationships(getPartName());
    }

    /**
     * Null when the archive cannot be read.
     */
    public final InputStream getInputStream() {
        try {
            return pkg.getArchive().getInputStream(entry);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

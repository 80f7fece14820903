/*
 * Holds three strings describing an embedded file, its content type, file name and extension, set
 * by the constructor and read through final getters; subclasses can still reassign the protected
 * fields.
 */
package unnamed;

/**
 * Describes an embedded file by content type, file name and extension
 *
 */
public abstract class EmbeddedFileInfo {

    protected String contentType;
    protected String fileName;
    protected String fileExtension;

    public EmbeddedFileInfo(String contentType, String filename, String extension) {
        this.contentType = contentType;
        fileName = filename;
        fileExtension = extension;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getFileExtension() {
        return fileExtension;
    }

    public final String getContentType() {
        return contentType;
    }


}

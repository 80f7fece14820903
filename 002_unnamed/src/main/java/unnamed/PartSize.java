package unnamed;

import java.util.zip.ZipEntry;

/**
 * A package part that can tell its stored size as a zip entry (name and size of its bytes), so
 * readers can size their buffers before reading it.
 */
public interface PartSize {
    ZipEntry getZipEntry();
}

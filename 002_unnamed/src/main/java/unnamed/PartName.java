package unnamed;

import java.net.URI;
import java.util.Locale;

/**
 * The name of a part of an OPC package: an absolute path such as /word/document.xml. Names compare
 * without regard to case.
 */
public final class PartName {
    private final URI name;

    PartName(URI name) {
        this.name = name;
    }

    public URI getName() {
        return name;
    }

    /** The extension without its dot, "" when there is none. */
    public String getFileExtension() {
        String path = name.getPath();
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** The path without its leading slash, as the zip entry is named. */
    String getEntryName() {
        String path = name.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PartName && ((PartName) o).name.getPath().equalsIgnoreCase(name.getPath());
    }

    @Override
    public int hashCode() {
        return name.getPath().toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return name.getPath();
    }
}

package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A relationship of an OPC package or part: its id, type and target. An internal target is the
 * name of another part; an external one is any URI, such as a hyperlink.
 */
public final class PackageEntry {
    private final PackagePart2 source;
    private final String id;
    private final String type;
    private final String target;
    private final TargetMode mode;

    PackageEntry(PackagePart2 source, String id, String type, String target, TargetMode mode) {
        this.source = source;
        this.id = id;
        this.type = type;
        this.target = target;
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getRelationshipType() {
        return type;
    }

    public String getRelationType() {
        return type;
    }

    /** EXTERNAL for targets outside the package, else INTERNAL. */
    public TargetMode getTargetMode() {
        return mode;
    }

    /** The target as written in the relationships part (relative to the source's folder). */
    public URI getUri() {
        try {
            return new URI(target.replace(" ", "%20"));
        } catch (URISyntaxException e) {
            return URI.create(target.replaceAll("[^\\x21-\\x7e]", "_"));
        }
    }

    /** The target resolved to an absolute part name path for internal targets. */
    public URI getTargetUri() {
        if (mode == TargetMode.EXTERNAL) {
            return getUri();
        }
        return PartNames.resolve(source == null ? null : source.getPartName(), target).getName();
    }

    PackagePart2 getSource() {
        return source;
    }

    String getTarget() {
        return target;
    }
}

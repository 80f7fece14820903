package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Makes part names of OPC packages and resolves relationship targets against their source part.
 */
public final class PartNames {
    private PartNames() {
    }

    /** A part name from an absolute or relative path; a leading slash is added when missing. */
    public static PartName create(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        try {
            return new PartName(new URI(null, null, p, null));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("bad part name: " + path, e);
        }
    }

    /** DocReadException for a name that cannot be a part: empty, or a folder. */
    public static PartName toPartName(String path) throws DocReadException {
        if (path == null || path.isEmpty() || path.endsWith("/")) {
            throw new DocReadException("not a part name: " + path);
        }
        return create(path);
    }

    public static PartName toPartName(URI uri) throws DocReadException {
        return toPartName(uri.getPath());
    }

    public static PartName fromTemplate(String path) throws DocReadException {
        return toPartName(path);
    }

    /** The name of the relationships part of source (/_rels/.rels for the package itself). */
    static PartName relationshipsOf(PartName source) {
        if (source == null) {
            return create("/_rels/.rels");
        }
        String path = source.toString();
        int slash = path.lastIndexOf('/');
        return create(path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + ".rels");
    }

    /** Resolves target (relative to the folder of source, or absolute) to a part name. */
    static PartName resolve(PartName source, String target) {
        String base = source == null ? "/" : source.toString().substring(0, source.toString().lastIndexOf('/') + 1);
        String path = target.startsWith("/") ? target : base + target;
        String[] segments = path.split("/");
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        for (String s : segments) {
            if (s.isEmpty() || s.equals(".")) {
                continue;
            }
            if (s.equals("..")) {
                if (!out.isEmpty()) {
                    out.remove(out.size() - 1);
                }
            } else {
                out.add(s);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String s : out) {
            sb.append('/').append(s);
        }
        return create(java.net.URLDecoder.decode(sb.toString().replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** target written relative to the folder of source, as a relationship stores it. */
    static String relativize(PartName source, PartName target) {
        String[] from = (source == null ? "/" : source.toString()).split("/");
        String[] to = target.toString().split("/");
        int common = 0;
        while (common < from.length - 1 && common < to.length - 1 && from[common].equals(to[common])) {
            common++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < from.length - 1; i++) {
            sb.append("../");
        }
        for (int i = common; i < to.length; i++) {
            sb.append(to[i]).append(i < to.length - 1 ? "/" : "");
        }
        return sb.toString();
    }
}

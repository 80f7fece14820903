package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

/**
 * A package read from a zip archive (Open Packaging Conventions): its parts, their content types
 * from [Content_Types].xml and their relationships from the .rels parts. Part names are absolute,
 * such as "/ppt/presentation.xml"; the package's own relationships belong to the part name "/".
 */
public final class ZipPackage {
    private static final String CONTENT_TYPES = "[Content_Types].xml";

    private final String path;
    private ZipFile archive;
    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> overrides = new HashMap<String, String>();
    private final Map<String, List<ZipRelationship>> relationships = new HashMap<String, List<ZipRelationship>>();

    private ZipPackage(String path, ZipFile archive) {
        this.path = path;
        this.archive = archive;
    }

    /**
     * Returns null when the file is no zip archive or has no [Content_Types].xml.
     */
    public static ZipPackage open(String path) {
        ZipFile zip;
        try {
            zip = new ZipFile(path);
        } catch (IOException e) {
            return null;
        }
        ZipPackage pkg = new ZipPackage(path, zip);
        if (!pkg.readContentTypes()) {
            pkg.clearCache();
            return null;
        }
        return pkg;
    }

    public final String getPath() {
        return path;
    }

    public final ZipFile getArchive() {
        return archive;
    }

    /**
     * Closes the archive and forgets what was read from it; the package cannot be read afterwards.
     */
    public final void clearCache() {
        if (archive != null) {
            try {
                archive.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            archive = null;
        }
        defaults.clear();
        overrides.clear();
        relationships.clear();
    }

    /**
     * The zip entry of a part name, or null.
     */
    public final ZipEntry getEntry(String partName) {
        return archive.getEntry(toEntryName(partName));
    }

    /**
     * The part of a part name, or null when the archive has no such entry.
     */
    public final ZipPart getPart(String partName) {
        ZipEntry entry = getEntry(partName);
        return entry == null ? null : new ZipPart(this, entry, null);
    }

    /**
     * The names of all parts, in archive order, without [Content_Types].xml.
     */
    public final List<String> getPartNames() {
        List<String> names = new ArrayList<String>();
        Enumeration<? extends ZipEntry> entries = archive.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory() && !entry.getName().equals(CONTENT_TYPES)) {
                names.add(toPartName(entry.getName()));
            }
        }
        return names;
    }

    /**
     * An Override for the part name wins over the Default for its extension; null when neither
     * exists.
     */
    public final String getContentType(String partName) {
        String type = overrides.get(partName.toLowerCase());
        if (type == null) {
            int dot = partName.lastIndexOf('.');
            if (dot >= 0) {
                type = defaults.get(partName.substring(dot + 1).toLowerCase());
            }
        }
        return type;
    }

    /**
     * The relationships whose source is the given part ("/" for the package). Read once, then
     * kept; a part without a .rels part has none.
     */
    public final List<ZipRelationship> getRelationships(String partName) {
        List<ZipRelationship> list = relationships.get(partName);
        if (list == null) {
            list = readRelationships(partName);
            relationships.put(partName, list);
        }
        return list;
    }

    /**
     * The target of the first relationship of the given type whose source is partName, or null.
     */
    public final String findTarget(String partName, String relationshipType) {
        for (ZipRelationship rel : getRelationships(partName)) {
            if (rel.type.equals(relationshipType)) {
                return rel.target;
            }
        }
        return null;
    }

    /**
     * "/ppt/slides/slide1.xml" has its relationships in "/ppt/slides/_rels/slide1.xml.rels", and
     * the package in "/_rels/.rels".
     */
    public static String relationshipsPartName(String partName) {
        int slash = partName.lastIndexOf('/');
        return partName.substring(0, slash + 1) + "_rels/" + partName.substring(slash + 1) + ".rels";
    }

    /**
     * Resolves a relationship target against the folder of its source part: "../slideLayouts/a.xml"
     * from "/ppt/slides/slide1.xml" gives "/ppt/slideLayouts/a.xml".
     */
    public static String resolve(String sourcePartName, String target) {
        String base;
        if (target.startsWith("/")) {
            base = "";
        } else {
            base = sourcePartName.substring(0, sourcePartName.lastIndexOf('/') + 1);
        }
        List<String> segments = new ArrayList<String>();
        for (String s : (base + target).split("/")) {
            if (s.length() == 0 || s.equals(".")) {
                continue;
            }
            if (s.equals("..")) {
                if (!segments.isEmpty()) {
                    segments.remove(segments.size() - 1);
                }
            } else {
                segments.add(s);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String s : segments) {
            sb.append('/').append(s);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    private static String toEntryName(String partName) {
        return partName.startsWith("/") ? partName.substring(1) : partName;
    }

    private static String toPartName(String entryName) {
        return entryName.startsWith("/") ? entryName : "/" + entryName;
    }

    private boolean readContentTypes() {
        ZipEntry entry = archive.getEntry(CONTENT_TYPES);
        if (entry == null) {
            return false;
        }
        return parse(entry, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                String name = localName.length() > 0 ? localName : qName;
                if (name.equals("Default")) {
                    String ext = atts.getValue("Extension");
                    String type = atts.getValue("ContentType");
                    if (ext != null && type != null) {
                        defaults.put(ext.toLowerCase(), type);
                    }
                } else if (name.equals("Override")) {
                    String part = atts.getValue("PartName");
                    String type = atts.getValue("ContentType");
                    if (part != null && type != null) {
                        overrides.put(toPartName(part).toLowerCase(), type);
                    }
                }
            }
        });
    }

    private List<ZipRelationship> readRelationships(final String partName) {
        final List<ZipRelationship> list = new ArrayList<ZipRelationship>();
        ZipEntry entry = getEntry(relationshipsPartName(partName));
        if (entry == null) {
            return Collections.emptyList();
        }
        parse(entry, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                String name = localName.length() > 0 ? localName : qName;
                if (!name.equals("Relationship")) {
                    return;
                }
                String target = atts.getValue("Target");
                if (target == null) {
                    return;
                }
                ExternalTarget mode = "External".equalsIgnoreCase(atts.getValue("TargetMode"))
                        ? ExternalTarget.EXTERNAL : ExternalTarget.INTERNAL;
                if (mode == ExternalTarget.INTERNAL) {
                    target = resolve(partName, target);
                }
                list.add(new ZipRelationship(atts.getValue("Id"), atts.getValue("Type"), target, mode));
            }
        });
        return list;
    }

    private boolean parse(ZipEntry entry, DefaultHandler handler) {
        InputStream in = null;
        try {
            in = archive.getInputStream(entry);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

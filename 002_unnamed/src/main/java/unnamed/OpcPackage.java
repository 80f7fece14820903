package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An OPC package (the zip container of .docx and .xlsx files) held in memory: its parts with their
 * content types ([Content_Types].xml) and the relationships of the package and of each part
 * (_rels/*.rels). A package made with create is written to its file when it is closed.
 */
public final class OpcPackage {
    static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";
    private static final String CONTENT_TYPES = "[Content_Types].xml";

    private final LinkedHashMap<PartName, PackagePart2> parts = new LinkedHashMap<PartName, PackagePart2>();
    private final HashMap<String, String> defaults = new HashMap<String, String>();
    private final HashMap<PartName, String> overrides = new HashMap<PartName, String>();
    private RelationshipList relationships;
    private File file;
    private File tempFile;
    private PackageProperties properties;

    private OpcPackage() {
    }

    /** Reads the package at path; DocReadException when it is not a zip package. */
    public static OpcPackage open(String path, PackageAccess access) throws DocReadException, IOException {
        InputStream in = new FileInputStream(path);
        try {
            OpcPackage pkg = read(in);
            if (access == PackageAccess.READ_WRITE) {
                pkg.file = new File(path);
            }
            return pkg;
        } finally {
            in.close();
        }
    }

    /** Reads a whole package from a stream. */
    public static OpcPackage read(InputStream in) throws DocReadException, IOException {
        OpcPackage pkg = new OpcPackage();
        LinkedHashMap<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry e;
        while ((e = zip.getNextEntry()) != null) {
            if (!e.isDirectory()) {
                entries.put(e.getName(), StreamUtils.readFully(zip));
            }
        }
        byte[] types = entries.remove(CONTENT_TYPES);
        if (types == null) {
            throw new DocReadException("not an OPC package: no " + CONTENT_TYPES);
        }
        pkg.readContentTypes(types);
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            PartName name = PartNames.create(entry.getKey());
            pkg.parts.put(name, new PackagePart2(pkg, name, pkg.contentTypeOf(name), entry.getValue()));
        }
        return pkg;
    }

    /** An empty package that close() writes to file. */
    public static OpcPackage create(File file) {
        OpcPackage pkg = new OpcPackage();
        pkg.file = file;
        pkg.relationships = new RelationshipList();
        pkg.defaults.put("rels", RELATIONSHIPS_TYPE);
        pkg.defaults.put("xml", "application/xml");
        return pkg;
    }

    private void readContentTypes(byte[] xml) throws DocReadException {
        parse(xml, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                String name = localName.isEmpty() ? qName : localName;
                if (name.equals("Default")) {
                    defaults.put(atts.getValue("Extension").toLowerCase(Locale.ROOT), atts.getValue("ContentType"));
                } else if (name.equals("Override")) {
                    overrides.put(PartNames.create(atts.getValue("PartName")), atts.getValue("ContentType"));
                }
            }
        });
    }

    private String contentTypeOf(PartName name) {
        String type = overrides.get(name);
        return type != null ? type : defaults.get(name.getFileExtension().toLowerCase(Locale.ROOT));
    }

    private static void parse(byte[] xml, DefaultHandler handler) throws DocReadException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new java.io.ByteArrayInputStream(xml), handler);
        } catch (Exception e) {
            throw new DocReadException("unreadable package XML: " + e.getMessage());
        }
    }

    /** The relationships of source (of the package itself for null), read from its .rels part. */
    RelationshipList readRelationships(final PackagePart2 source) throws DocReadException {
        final RelationshipList list = new RelationshipList();
        PackagePart2 rels = parts.get(PartNames.relationshipsOf(source == null ? null : source.getPartName()));
        if (rels != null && rels.data != null) {
            parse(rels.data, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    String name = localName.isEmpty() ? qName : localName;
                    if (name.equals("Relationship")) {
                        TargetMode mode = "External".equalsIgnoreCase(atts.getValue("TargetMode"))
                                ? TargetMode.EXTERNAL : TargetMode.INTERNAL;
                        list.add(new PackageEntry(source, atts.getValue("Id"), atts.getValue("Type"),
                                atts.getValue("Target"), mode));
                    }
                }
            });
        }
        return list;
    }

    /** The package's own relationships. */
    public RelationshipList getRelationships() throws DocReadException {
        if (relationships == null) {
            relationships = readRelationships(null);
        }
        return relationships;
    }

    /** The package relationships of that type (empty when there are none). */
    public RelationshipList findRelationships(String type) throws DocReadException {
        return getRelationships().ofType(type);
    }

    /** Adds a package relationship to target. */
    public PackageEntry addRelationship(PartName target, TargetMode mode, String type) throws DocReadException {
        RelationshipList list = getRelationships();
        PackageEntry entry = new PackageEntry(null, list.nextId(), type, PartNames.relativize(null, target), mode);
        list.add(entry);
        return entry;
    }

    public PackagePart2 getPart(PartName name) {
        return parts.get(name);
    }

    /** The part an internal relationship points to, or null. */
    public PackagePart2 getPart(PackageEntry relationship) {
        if (relationship == null || relationship.getTargetMode() == TargetMode.EXTERNAL) {
            return null;
        }
        return parts.get(PartNames.create(relationship.getTargetUri().getPath()));
    }

    public List<PackagePart2> getParts() {
        return new ArrayList<PackagePart2>(parts.values());
    }

    /** Adds (or replaces) a part; its content is written through its output stream. */
    public PackagePart2 createPart(PartName name, String contentType) {
        PackagePart2 part = new PackagePart2(this, name, contentType, new byte[0]);
        parts.put(name, part);
        overrides.put(name, contentType);
        return part;
    }

    public void removePart(PartName name) {
        parts.remove(name);
        overrides.remove(name);
    }

    /** The core properties of the package (docProps/core.xml), read on first use; null without them. */
    public PackageProperties getPackageProperties() {
        if (properties == null) {
            try {
                RelationshipList core = findRelationships(PackageProperties.RELATIONSHIP_TYPE);
                PackagePart2 part = core.size() > 0 ? getPart(core.getEntry(0)) : null;
                if (part != null) {
                    properties = PackageProperties.read(part.getInputStream());
                }
            } catch (DocReadException e) {
                properties = null;
            } catch (IOException e) {
                properties = null;
            }
        }
        return properties;
    }

    /** The core properties to write on save: the package's own, or new ones when it has none. */
    public PackageProperties getCoreProperties() {
        if (getPackageProperties() == null) {
            properties = new PackageProperties();
        }
        return properties;
    }

    /** Puts changed core properties into docProps/core.xml, adding the part where it is missing. */
    private void writeCoreProperties() throws IOException {
        try {
            RelationshipList core = findRelationships(PackageProperties.RELATIONSHIP_TYPE);
            PackagePart2 part = core.size() > 0 ? getPart(core.getEntry(0)) : null;
            if (part == null) {
                PartName name = PartNames.create("/docProps/core.xml");
                part = createPart(name, PackageProperties.CONTENT_TYPE);
                addRelationship(name, TargetMode.INTERNAL, PackageProperties.RELATIONSHIP_TYPE);
            }
            OutputStream out = part.getOutputStream();
            out.write(properties.toXml());
            out.close();
        } catch (DocReadException e) {
            throw new IOException(e);
        }
    }

    /** Writes the package as a zip: content types, parts and the relationships changed or read. */
    public void save(OutputStream out) throws IOException {
        if (properties != null && properties.isModified()) {
            writeCoreProperties();
        }
        ZipOutputStream zip = new ZipOutputStream(out);
        StringBuilder types = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        Map<PartName, byte[]> rels = new LinkedHashMap<PartName, byte[]>();
        if (relationships != null) {
            rels.put(PartNames.relationshipsOf(null), relationshipsXml(relationships));
        }
        for (PackagePart2 part : parts.values()) {
            if (part.loadedRelationships() != null) {
                rels.put(PartNames.relationshipsOf(part.getPartName()), relationshipsXml(part.loadedRelationships()));
            }
        }
        defaults.put("rels", RELATIONSHIPS_TYPE);
        for (Map.Entry<String, String> d : defaults.entrySet()) {
            types.append("<Default Extension=\"").append(escape(d.getKey())).append("\" ContentType=\"")
                    .append(escape(d.getValue())).append("\"/>");
        }
        for (PackagePart2 part : parts.values()) {
            String ext = part.getPartName().getFileExtension().toLowerCase(Locale.ROOT);
            if (part.getContentType() != null && !part.getContentType().equals(defaults.get(ext))) {
                types.append("<Override PartName=\"").append(escape(part.getPartName().toString()))
                        .append("\" ContentType=\"").append(escape(part.getContentType())).append("\"/>");
            }
        }
        types.append("</Types>");
        put(zip, CONTENT_TYPES, types.toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<PartName, byte[]> r : rels.entrySet()) {
            put(zip, r.getKey().getEntryName(), r.getValue());
        }
        for (PackagePart2 part : parts.values()) {
            if (!rels.containsKey(part.getPartName())) {
                put(zip, part.getPartName().getEntryName(), part.content() == null ? new byte[0] : part.content());
            }
        }
        zip.finish();
        zip.flush();
    }

    /**
     * Writes a package made by create (or opened for writing) to its file: first into the temp
     * file, which then replaces it.
     */
    public void close() throws IOException {
        if (file != null) {
            tempFile = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(tempFile);
            try {
                save(out);
            } finally {
                out.close();
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
            file = null;
        }
    }

    /** The file close() writes into before it replaces the package's file; null before close. */
    public File getTempFile() {
        return tempFile;
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] relationshipsXml(RelationshipList list) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (PackageEntry e : list) {
            sb.append("<Relationship Id=\"").append(escape(e.getId())).append("\" Type=\"").append(escape(e.getType()))
                    .append("\" Target=\"").append(escape(e.getTarget())).append('"');
            if (e.getTargetMode() == TargetMode.EXTERNAL) {
                sb.append(" TargetMode=\"External\"");
            }
            sb.append("/>");
        }
        sb.append("</Relationships>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A .docx package opened for reading: the main document part (this part) with its properties
 * (getResult), and accept, which reads the settings, font table, styles, numbering, comments and
 * then the body into a ContentVisitor through the element handlers.
 */
public final class ArchiveReader extends Part {
    static final String OFFICE_DOCUMENT =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String[] NO_PATHS = new String[0];

    private static final String MAIN_TYPE =
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";

    private OpcPackage pkg;
    private ParseResult result;
    private final java.util.ArrayList<Part> pictures = new java.util.ArrayList<Part>();
    private int dataParts;
    private int layoutParts;
    private int styleParts;
    private StatisticsProps statistics;
    private CustomPropertiesPart customProperties;

    private ArchiveReader() {
    }

    /** A new, empty package with its main document part, that save() writes to file. */
    public static ArchiveReader create(File file) throws DocReadException {
        ArchiveReader reader = new ArchiveReader();
        reader.pkg = OpcPackage.create(file);
        PartName name = PartNames.create("/word/document.xml");
        PackagePart2 main = reader.pkg.createPart(name, MAIN_TYPE);
        reader.attach(null, main, reader.pkg.addRelationship(name, TargetMode.INTERNAL, OFFICE_DOCUMENT));
        return reader;
    }

    /**
     * Opens the package at file; DocReadException when it is no package or has no main document.
     * With writable set, close() writes the package back.
     */
    public ArchiveReader(File file, boolean writable) throws IOException, DocReadException {
        pkg = OpcPackage.open(file.getPath(), writable ? PackageAccess.READ_WRITE : PackageAccess.READ_ONLY);
        RelationshipList main = pkg.findRelationships(OFFICE_DOCUMENT);
        PackagePart2 mainPart = main.size() > 0 ? pkg.getPart(main.getEntry(0)) : null;
        if (mainPart == null) {
            throw new DocReadException("no main document part in " + file);
        }
        attach(null, mainPart, main.getEntry(0));
        result = readProperties();
    }

    private ParseResult readProperties() throws IOException, DocReadException {
        ParseResult.Metadata extended = new ParseResult.Metadata();
        PackagePart2 app = rootPart(ParseResult.APP_TYPE);
        if (app != null) {
            extended.read(app.getInputStream());
        }
        final ParseResult.Metadata ext = extended;
        PackagePart2 settings = documentPart("settings");
        if (settings != null) {
            new ParseResult.ElementReader() {
                @Override
                void start(String name, org.xml.sax.Attributes atts) {
                    String percent = name.equals("zoom") ? atts.getValue(
                            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "percent") : null;
                    if (percent != null) {
                        try {
                            ext.zoom = Integer.valueOf(percent.replace("%", ""));
                        } catch (NumberFormatException e) {
                            ext.zoom = null;
                        }
                    }
                }

                @Override
                void element(String name, org.xml.sax.Attributes atts, String value) {
                }
            }.parse(settings.getInputStream());
        }
        ParseResult.Attributes2 custom = null;
        PackagePart2 customPart = rootPart(ParseResult.CUSTOM_TYPE);
        if (customPart != null) {
            custom = new ParseResult.Attributes2();
            custom.read(customPart.getInputStream());
        }
        return new ParseResult(pkg.getPackageProperties(), extended, custom);
    }

    private PackagePart2 rootPart(String type) throws DocReadException {
        RelationshipList rels = pkg.findRelationships(type);
        return rels.size() > 0 ? pkg.getPart(rels.getEntry(0)) : null;
    }

    /** The part related from the main document by a relationship of type REL + name, or null. */
    private PackagePart2 documentPart(String name) throws DocReadException {
        RelationshipList rels = getPackagePart().getRelationshipList().ofType(REL + name);
        return rels.size() > 0 ? pkg.getPart(rels.getEntry(0)) : null;
    }

    private Part documentPartAsPart(String name) throws DocReadException {
        RelationshipList rels = getPackagePart().getRelationshipList().ofType(REL + name);
        return rels.size() > 0 ? getRelatedPart(rels.getEntry(0).getId()) : null;
    }

    public ParseResult getResult() {
        return result;
    }

    /** Reads the document into visitor: settings, fonts, styles, numbering, comments, body. */
    public void accept(ContentVisitor visitor) throws IOException, DocReadException {
        setContent(visitor);
        PackagePart2 part = documentPart("settings");
        if (part != null) {
            DocumentReader3.parseDocument(part, new ElementHandler2[] {new SettingsEndHandler(visitor)}, true, NO_PATHS);
        }
        part = documentPart("fontTable");
        if (part != null) {
            DocumentReader3.parseDocument(part, new ElementHandler2[] {new FontTableHandler(visitor)}, true, NO_PATHS);
        }
        part = documentPart("styles");
        if (part != null) {
            DocumentReader3.parseDocument(part, new ElementHandler2[] {new StylesEndHandler(visitor)}, true, NO_PATHS);
        }
        Part related = documentPartAsPart("numbering");
        if (related != null) {
            DocumentReader3.parseDocument(related.getPackagePart(),
                    new ElementHandler2[] {new NumberingHandler(visitor, related)}, true, NO_PATHS);
        }
        related = documentPartAsPart("comments");
        if (related != null) {
            DocumentReader3.parseDocument(related.getPackagePart(),
                    new ElementHandler2[] {new CommentsHandler(visitor, related)}, true, NO_PATHS);
        }
        DocumentReader3.parseDocument(getPackagePart(),
                new ElementHandler2[] {new DocumentBodyHandler(visitor, this)}, true, NO_PATHS);
    }

    /** Writes the package to its file, with the extended and custom properties set for it. */
    public void save() throws IOException {
        try {
            if (statistics != null) {
                writeRootPart("/docProps/app.xml", StatisticsProps.CONTENT_TYPE, ParseResult.APP_TYPE, statistics.toXml());
            }
            if (customProperties != null && !customProperties.isEmpty()) {
                writeRootPart("/docProps/custom.xml", CustomPropertiesPart.CONTENT_TYPE, ParseResult.CUSTOM_TYPE,
                        customProperties.toXml());
            }
        } catch (DocReadException e) {
            throw new IOException(e);
        }
        pkg.close();
    }

    /** Puts data into the package part that the relationship type names, made where missing. */
    private void writeRootPart(String path, String contentType, String relationshipType, byte[] data)
            throws DocReadException, IOException {
        PackagePart2 part = rootPart(relationshipType);
        if (part == null) {
            PartName name = PartNames.create(path);
            part = pkg.createPart(name, contentType);
            pkg.addRelationship(name, TargetMode.INTERNAL, relationshipType);
        }
        java.io.OutputStream out = part.getOutputStream();
        out.write(data);
        out.close();
    }

    /** The core properties (docProps/core.xml) that save writes; new ones when there are none. */
    public PackageProperties getCoreProperties() {
        return pkg.getCoreProperties();
    }

    /** The extended properties (docProps/app.xml) that save writes. */
    public Object getStatistics() {
        if (statistics == null) {
            statistics = new StatisticsProps();
        }
        return statistics;
    }

    /** The custom properties (docProps/custom.xml) that save writes when there are any. */
    public CustomPropertySource getCustomProperties() {
        if (customProperties == null) {
            customProperties = new CustomPropertiesPart();
        }
        return customProperties;
    }

    /**
     * The number the next picture part of the package gets; pictures of every format group share
     * one series, so their names never clash.
     */
    public int resolveFormat(int group) {
        return pictures.size() + 1;
    }

    /** Counts picture as one of the package's pictures. */
    public void register(Part picture) {
        pictures.add(picture);
    }

    /** The number of the next diagram data part of the package. */
    public int dataPartNumber() {
        return ++dataParts;
    }

    /** The number of the next diagram layout part of the package. */
    public int layoutPartNumber() {
        return ++layoutParts;
    }

    /** The number of the next diagram style or colors part of the package. */
    public int stylePartNumber() {
        return ++styleParts;
    }

    public OpcPackage getContainer() {
        return pkg;
    }

    /** Lets the package go; one opened as writable is written back first. */
    public void close() throws IOException {
        if (pkg != null) {
            pkg.close();
            pkg = null;
        }
    }
}

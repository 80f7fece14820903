package unnamed;

/**
 * The kinds of parts of a .docx package: the relationship type that points to a part of that
 * kind, its content type, the name of a new part (# stands for its number) and the Part class
 * that reads and writes it.
 */
public enum PartTypes {
    STYLES("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml",
            "/word/styles.xml", StylesPart.class),
    HEADER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/header",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml",
            "/word/header#.xml", HeaderPart.class),
    FOOTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml",
            "/word/footer#.xml", FooterPart.class),
    WORKBOOK("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "/word/embeddings/Microsoft_Excel_Worksheet#.xlsx", PictureDataPart.class),
    PICTURE_DATA("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
            null, "/word/media/image#", PictureDataPart.class),
    CHART("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart",
            "application/vnd.openxmlformats-officedocument.drawingml.chart+xml",
            "/word/charts/chart#.xml", EmbeddedPackagePart.class),
    EMBEDDED_PACKAGE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "/word/embeddings/Microsoft_Excel_Worksheet#.xlsx", EmbeddedPackagePart.class),
    DIAGRAM_DATA("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml",
            "/word/diagrams/data#.xml", DiagramDataPart.class),
    DIAGRAM_LAYOUT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml",
            "/word/diagrams/layout#.xml", DiagramLayoutPart.class),
    DIAGRAM_STYLE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml",
            "/word/diagrams/quickStyle#.xml", DiagramStylePart.class),
    DIAGRAM_COLORS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors",
            "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml",
            "/word/diagrams/colors#.xml", DiagramColorsPart.class),
    DIAGRAM_DRAWING("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing",
            "application/vnd.ms-office.drawingml.diagramDrawing+xml",
            "/word/diagrams/drawing#.xml", DiagramDrawingPart.class),
    FONT_TABLE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml",
            "/word/fontTable.xml", Part.class),
    SETTINGS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml",
            "/word/settings.xml", Part.class),
    NUMBERING("http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml",
            "/word/numbering.xml", Part.class),
    COMMENTS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml",
            "/word/comments.xml", Part.class),
    THEME("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme",
            "application/vnd.openxmlformats-officedocument.theme+xml",
            "/word/theme/theme#.xml", Part.class);

    private final String relationshipType;
    private final String contentType;
    private final String partName;
    private final Class<? extends Part> partClass;

    PartTypes(String relationshipType, String contentType, String partName, Class<? extends Part> partClass) {
        this.relationshipType = relationshipType;
        this.contentType = contentType;
        this.partName = partName;
        this.partClass = partClass;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    /** The content type of a new part; null where it follows the name's extension (pictures). */
    public String getContentType() {
        return contentType;
    }

    /** The name of new part number index; a name given for the part replaces the pattern's file name. */
    public String getPartName(int index, String name) {
        String base = partName.replace("#", Integer.toString(index));
        if (name == null) {
            return base;
        }
        return base.substring(0, base.lastIndexOf('/') + 1) + name;
    }

    public Class<? extends Part> getPartClass() {
        return partClass;
    }

    /** The kind a relationship of that type leads to, or null for the kinds that have no class. */
    public static PartTypes forRelationship(String type) {
        for (PartTypes t : values()) {
            if (t.relationshipType.equals(type)) {
                return t;
            }
        }
        return null;
    }
}

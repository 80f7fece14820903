package unnamed;

/**
 * The kinds of parts of an .xlsx package that the reader looks for and the writer creates: the
 * name of a new part (the first "#" stands for its number), its content type and the type of the
 * relationship that points to it.
 */
public final class Settings2 {
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String SML = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
    private static final String DML = "application/vnd.openxmlformats-officedocument.drawingml.";

    /** The workbook part of an ordinary workbook. */
    public static final Settings2 MAIN_DOCUMENT = new Settings2("/xl/workbook.xml", SML + "sheet.main+xml", REL + "officeDocument");
    /** The workbook part of a template (the book's template flag). */
    public static final Settings2 MAIN_DOCUMENT_ALTERNATE = new Settings2("/xl/workbook.xml", SML + "template.main+xml", REL + "officeDocument");
    public static final Settings2 WORKSHEET = new Settings2("/xl/worksheets/sheet#.xml", SML + "worksheet+xml", REL + "worksheet");
    public static final Settings2 CHARTSHEET = new Settings2("/xl/chartsheets/sheet#.xml", SML + "chartsheet+xml", REL + "chartsheet");
    public static final Settings2 STYLES = new Settings2("/xl/styles.xml", SML + "styles+xml", REL + "styles");
    public static final Settings2 SHARED_STRINGS = new Settings2("/xl/sharedStrings.xml", SML + "sharedStrings+xml", REL + "sharedStrings");
    public static final Settings2 THEME = new Settings2("/xl/theme/theme#.xml", "application/vnd.openxmlformats-officedocument.theme+xml", REL + "theme");
    public static final Settings2 TABLE = new Settings2("/xl/tables/table#.xml", SML + "table+xml", REL + "table");
    public static final Settings2 DRAWING = new Settings2("/xl/drawings/drawing#.xml", "application/vnd.openxmlformats-officedocument.drawing+xml", REL + "drawing");
    public static final Settings2 VML_DRAWING = new Settings2("/xl/drawings/vmlDrawing#.vml", "application/vnd.openxmlformats-officedocument.vmlDrawing", REL + "vmlDrawing");
    public static final Settings2 CHART = new Settings2("/xl/charts/chart#.xml", DML + "chart+xml", REL + "chart");
    public static final Settings2 EXTERNAL_LINK = new Settings2("/xl/externalLinks/externalLink#.xml", SML + "externalLink+xml", REL + "externalLink");
    /** The relationship from an external link part to the other workbook's file. */
    public static final Settings2 EXTERNAL_LINK_PATH = new Settings2(null, null, REL + "externalLinkPath");
    public static final Settings2 HYPERLINK = new Settings2(null, null, REL + "hyperlink");
    public static final Settings2 PIVOT_TABLE = new Settings2("/xl/pivotTables/pivotTable#.xml", SML + "pivotTable+xml", REL + "pivotTable");
    public static final Settings2 PIVOT_CACHE = new Settings2("/xl/pivotCache/pivotCacheDefinition#.xml", SML + "pivotCacheDefinition+xml", REL + "pivotCacheDefinition");
    public static final Settings2 CUSTOM_PART = new Settings2("/customXml/item#.xml", "application/xml", REL + "customXml");
    public static final Settings2 THUMBNAIL = new Settings2("/docProps/thumbnail.jpeg", "image/jpeg", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
    /** Relationship type of any picture; the IMAGE_* kinds below name the part by its format. */
    public static final Settings2 IMAGE = new Settings2("/xl/media/image#", null, REL + "image");
    public static final Settings2 IMAGE_EMF = new Settings2("/xl/media/image#.emf", "image/x-emf", REL + "image");
    public static final Settings2 IMAGE_WMF = new Settings2("/xl/media/image#.wmf", "image/x-wmf", REL + "image");
    public static final Settings2 IMAGE_PICT = new Settings2("/xl/media/image#.pict", "image/pict", REL + "image");
    public static final Settings2 IMAGE_JPEG = new Settings2("/xl/media/image#.jpeg", "image/jpeg", REL + "image");
    public static final Settings2 IMAGE_PNG = new Settings2("/xl/media/image#.png", "image/png", REL + "image");
    public static final Settings2 IMAGE_DIB = new Settings2("/xl/media/image#.bmp", "image/bmp", REL + "image");
    public static final Settings2 DIAGRAM_DATA = new Settings2("/xl/diagrams/data#.xml", DML + "diagramData+xml", REL + "diagramData");
    public static final Settings2 DIAGRAM_LAYOUT = new Settings2("/xl/diagrams/layout#.xml", DML + "diagramLayout+xml", REL + "diagramLayout");
    public static final Settings2 DIAGRAM_STYLE = new Settings2("/xl/diagrams/quickStyle#.xml", DML + "diagramStyle+xml", REL + "diagramQuickStyle");
    public static final Settings2 DIAGRAM_COLORS = new Settings2("/xl/diagrams/colors#.xml", DML + "diagramColors+xml", REL + "diagramColors");
    public static final Settings2 DIAGRAM_DRAWING = new Settings2("/xl/diagrams/drawing#.xml", "application/vnd.ms-office.drawingml.diagramDrawing+xml", "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");

    private final String partName;
    private final String contentType;
    private final String relationshipType;

    private Settings2(String partName, String contentType, String relationshipType) {
        this.partName = partName;
        this.contentType = contentType;
        this.relationshipType = relationshipType;
    }

    /** The name of a new part of this kind; "#" stands for its number. */
    public String getPartName() {
        return partName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRelationshipType() {
        return relationshipType;
    }
}

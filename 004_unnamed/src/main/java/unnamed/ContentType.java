/*
 * Maps the string identifiers found in an Office Open XML package to named constants, and maps a
 * string back to its constant through a lookup table built once when the enum loads. The constants
 * mix two kinds of identifier: MIME-style content types for package parts, and relationship-type
 * URIs. Unrecognised strings fall back to UNKNOWN rather than null.
 */
package unnamed;

import java.util.HashMap;

public enum ContentType {
    /**
     * Same string as RELATIONSHIPS_OFFICEDOCUMENT, so fromValue on this string returns
     * RELATIONSHIPS_OFFICEDOCUMENT, the later-declared constant.
     */
    OFFICE_DOCUMENT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"),
    PRESENTATION("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"),
    PRESENTATION_POTX("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml"),
    PRESENTATION_PPSX("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"),
    SLIDE_MASTER("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml"),
    SLIDE("application/vnd.openxmlformats-officedocument.presentationml.slide+xml"),
    SLIDE_LAYOUT("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml"),
    PACKAGE_CORE("application/vnd.openxmlformats-package.core-properties+xml"),
    OFFICEDOCUMENT_EXTENDED("application/vnd.openxmlformats-officedocument.extended-properties+xml"),
    TABLESYLES("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml"),
    VIEWPROPS("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml"),
    PRESPROPS("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml"),
    THEME("application/vnd.openxmlformats-officedocument.theme+xml"),
    XML("application/xml"),
    CHART("application/vnd.openxmlformats-officedocument.drawingml.chart+xml"),
    NOTESLD("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml"),
    NOTEMASTER("application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml"),
    DIAGRAM_COLOR("application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml"),
    DIAGRAM_QUICKSTYLE("application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml"),
    DIAGRAM_LAYOUT("application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml"),
    DIAGRAM_DATA("application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml"),
    /**
     * Same string as DIAGRAMDRAWIN, which is the constant fromValue returns for it.
     */
    DIAGRAM_DRAWING("application/vnd.ms-office.drawingml.diagramDrawing+xml"),
    RELS("application/vnd.openxmlformats-package.relationships+xml"),
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WMF("image/x-wmf"),
    EMF("image/x-emf"),
    BMP("image/bmp"),
    TIF("image/tiff"),
    /**
     * Has no slash, so it is matched only by the exact word "media".
     */
    MEDIA("media"),
    VML("application/vnd.openxmlformats-officedocument.vmlDrawing"),
    /**
     * Duplicates the value of DIAGRAM_DRAWING; being declared later, it wins the lookup slot for
     * this string.
     */
    DIAGRAMDRAWIN("application/vnd.ms-office.drawingml.diagramDrawing+xml"),
    /**
     * Duplicates the value of DIAGRAM_DATA and replaces it in the lookup table for the same
     * reason.
     */
    DIAGRAMDATA("application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml"),
    /**
     * From here the values are relationship-type URIs rather than content types.
     */
    RELATIONSHIPS_PRESPROPS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps"),
    RELATIONSHIPS_SLIDE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"),
    RELATIONSHIPS_SLIDEMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"),
    RELATIONSHIPS_TABLESTYLES("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles"),
    RELATIONSHIPS_THEME("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"),
    RELATIONSHIPS_VIEWPROPS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps"),
    RELATIONSHIPS_IMAGE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"),
    RELATIONSHIPS_CORE_PROPERTIES("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"),
    RELATIONSHIPS_THUMBNAIL("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail"),
    RELATIONSHIPS_OFFICEDOCUMENT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"),
    RELATIONSHIPS_EXTENDED_PROPERTIES("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"),
    RELATIONSHIPS_NOTESMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster"),
    RELATIONSHIPS_SLIDELAYOUT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"),
    RELATIONSHIPS_VMLDRAWING("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"),
    RELATIONSHIPS_HYPERLINK("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"),
    RELATIONSHIPS_CHART("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart"),
    RELATIONSHIPS_DIAGRAMDRAWING("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing"),
    RELATIONSHIPS_DIAGRAMDATA("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData"),
    RELATIONSHIPS_DIAGRAMCOLORS("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors"),
    RELATIONSHIPS_NOTESSLIDE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"),
    /**
     * Fallback returned by fromValue for any string that has no match, including null.
     */
    UNKNOWN("ContentType_UNKNOWN")
    ;


    /**
     * Keyed by the exact, case-sensitive value string; it can only be filled in the static block,
     * because enum constructors run before static fields are initialised.
     */
    private static HashMap<String, ContentType> byValue = new HashMap<String, ContentType>();

    static {
        // values() follows declaration order, so when two constants share a string, put leaves the
        // later one in the map.
        for (ContentType e : values()) {
            byValue.put(e.value, e);
        }
    }

    /**
     * The content-type or relationship string used both as the map key and in getValue.
     */
    private String value;

    ContentType(String value) {
        this.value = value;
    }

    /**
     * A HashMap lookup, where a null key is simply absent, so both null and unmatched input return
     * UNKNOWN; no exception is thrown.
     */
    public static ContentType fromValue(String value) {
        ContentType type = byValue.get(value);
        if (null == type) {
            type = UNKNOWN;
        }

        return type;
    }

    public final String getValue() {
        return value;
    }
}

/*
 * Maps each supported part content type to the handler that loads it, all built once in the
 * constructor. Slides get SlidePartHandler, images get MediaPartHandler, and extended, view and
 * presentation properties plus VML get UnknownPartLoader; the other XML parts get
 * GenericPartHandler. Every part of a type is handled by that type's single shared instance, which
 * depends on each handler resetting its state per part.
 */
package unnamed;

import java.util.HashMap;

public final class HandlerRegistry
{
    HashMap<ContentType, PartHandler> list;

    public HandlerRegistry()
    {
        this.list = new HashMap<>();

        this.list.put(ContentType.SLIDE_MASTER, new GenericPartHandler(ContentType.SLIDE_MASTER));
        this.list.put(ContentType.PRESENTATION, new GenericPartHandler(ContentType.PRESENTATION));
        // Template and slideshow presentations use a handler typed PRESENTATION, so their parts
        // are registered as ordinary presentation parts.
        this.list.put(ContentType.PRESENTATION_POTX, new GenericPartHandler(ContentType.PRESENTATION));
        this.list.put(ContentType.PRESENTATION_PPSX, new GenericPartHandler(ContentType.PRESENTATION));

        this.list.put(ContentType.SLIDE, new SlidePartHandler(ContentType.SLIDE));

        this.list.put(ContentType.OFFICE_DOCUMENT, new GenericPartHandler(ContentType.OFFICE_DOCUMENT));
        this.list.put(ContentType.SLIDE_LAYOUT, new GenericPartHandler(ContentType.SLIDE_LAYOUT));
        this.list.put(ContentType.THEME, new GenericPartHandler(ContentType.THEME));
        this.list.put(ContentType.TABLESYLES, new GenericPartHandler(ContentType.TABLESYLES));

        this.list.put(ContentType.OFFICEDOCUMENT_EXTENDED, new UnknownPartLoader(ContentType.OFFICEDOCUMENT_EXTENDED));
        this.list.put(ContentType.VIEWPROPS, new UnknownPartLoader(ContentType.VIEWPROPS));
        this.list.put(ContentType.PRESPROPS, new UnknownPartLoader(ContentType.PRESPROPS));

        this.list.put(ContentType.JPEG, new MediaPartHandler(ContentType.JPEG));
        this.list.put(ContentType.PNG, new MediaPartHandler(ContentType.PNG));
        this.list.put(ContentType.GIF, new MediaPartHandler(ContentType.GIF));
        this.list.put(ContentType.WMF, new MediaPartHandler(ContentType.WMF));
        this.list.put(ContentType.EMF, new MediaPartHandler(ContentType.EMF));
        this.list.put(ContentType.BMP, new MediaPartHandler(ContentType.BMP));
        this.list.put(ContentType.TIF, new MediaPartHandler(ContentType.TIF));

        // VML parts are loaded with the UNKNOWN type rather than VML.
        this.list.put(ContentType.VML, new UnknownPartLoader(ContentType.UNKNOWN));
        this.list.put(ContentType.CHART, new GenericPartHandler(ContentType.CHART));
        this.list.put(ContentType.DIAGRAMDRAWIN, new GenericPartHandler(ContentType.DIAGRAMDRAWIN));
        this.list.put(ContentType.DIAGRAMDATA, new GenericPartHandler(ContentType.DIAGRAMDATA));
        this.list.put(ContentType.DIAGRAM_COLOR, new GenericPartHandler(ContentType.DIAGRAM_COLOR));

        // Notes slide and notes master
        this.list.put(ContentType.NOTESLD, new GenericPartHandler(ContentType.NOTESLD));
        this.list.put(ContentType.NOTEMASTER, new GenericPartHandler(ContentType.NOTEMASTER));
    }

    /**
     * HashMap.get returns null for any type not registered above, so callers must handle
     * unsupported parts themselves.
     */
    public final PartHandler getHandler(ContentType type)
    {
        return list.get(type);
    }
}

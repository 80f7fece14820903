/*
 * Static helper that registers handlers for run-level content on a dom4j element path: bookmarks,
 * properties, hyperlinks, simple fields, the shared trailers, deleted and inserted runs, bdo and
 * dir. Every call builds fresh handler objects bound to the given writer, relations and part type.
 * Calling it more than once on one path therefore creates new instances each time.
 */
package unnamed;

import org.dom4j.ElementPath;

public final class RunHandlerRegistry{

    public static void registerRunHandlers(
                                           ContentVisitor writer,
                                           Part relations,
                                           DocumentPartType docType,
                                           ElementPath element) {
        // Each handler is registered under its own reported tag name; only bdo and dir use literal
        // tags.
        final ParagraphSectionHandler runBookmarkHandler = new ParagraphSectionHandler(writer,
                                                                                       relations);
        element.addHandler(runBookmarkHandler.getTagName(),
                                         runBookmarkHandler);

        final BodyHandler runPropertiesHandler = new BodyHandler(writer, relations, docType);
        element.addHandler(runPropertiesHandler.getTagName(),
                                         runPropertiesHandler);

        final HyperlinkHandler2 runHyperlinkHandler = new HyperlinkHandler2(writer, relations, docType);
        element.addHandler(runHyperlinkHandler.getTagName(),
                                         runHyperlinkHandler);

        final SimpleFieldHandler runSimpleFieldHandler = new SimpleFieldHandler(writer, relations, docType);
        element.addHandler(runSimpleFieldHandler.getTagName(),
                                         runSimpleFieldHandler);

        TableTrailerHandlers.addTrailers(writer,
                                              element,
                                              docType);

        final DeletedRunHandler delHandler = new DeletedRunHandler(writer, relations, docType);

        element.addHandler(delHandler.getTagName(),
                                         delHandler);

        final InsertedRunHandler insHandler = new InsertedRunHandler(writer, relations, docType);

        element.addHandler(insHandler.getTagName(),
                                         insHandler);

        element.addHandler("bdo",
                                         new BdoHandler(writer, relations, docType));
        // A "dir" element gets a BidiOverrideHandler, which calls this method on its own first
        // start, so nested dir content registers the same set again.
        element.addHandler("dir",
                                         new BidiOverrideHandler(writer, relations, docType));
    }
}

/*
 * Parses each custom part of the reader with CellsetHandler into an external book keyed by the
 * part id. assignMedia later orders those books by a given id list into the link table. open must
 * run first, because assignMedia only reads the map that open fills.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the custom parts of the reader and hands their results to the book's link table
 */
public final class MediaRelationMapper {

    private PresentationLoader3 loader;
    private Map<String, ExternalBookData.ExternalBook> mediaMap;

    public MediaRelationMapper(PresentationLoader3 target) {
        loader = target;
        mediaMap = new HashMap<>();
    }

    public final void assignMedia(List<String> ids) {
        // One slot more than there are ids: slots 0 to n-1 follow the id order, an id with no
        // parsed part gives null, and the last slot gets a book built from the sheet count. E.g.
        // ids [a, b] give [book a, book b, new book].
        ExternalBookData.ExternalBook[] array = new ExternalBookData.ExternalBook[ids.size() + 1];
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            String id = ids.get(i);
            ExternalBookData.ExternalBook book = mediaMap.get(id);
            array[i] = book;
        }

        int sheetCount = loader.getBook().getSheetCount();
        array[ids.size()] = new ExternalBookData.ExternalBook(sheetCount);
        loader.getBook().getLinkTable().setExternalBooks(array);
    }

    public final void open() throws IOException {
        PackagePart2 partItem;
        for (String mediaId : loader.getReader().getCustomPartIds()) {
            partItem = loader.getReader().getCustomPart(mediaId);
            if (partItem != null) {
                // The target of relationship rId1 becomes the book path, with %20 turned back into
                // spaces and no other escapes decoded.
                String mediaPath = partItem.getRelationship("rId1").getTargetUri().toString().replaceAll("%20", " ");
                InputStream inputStream = partItem.getInputStream();
                CellsetHandler reader = new CellsetHandler(mediaPath);
                XmlReader parser = new XmlReader(inputStream, reader, NamespaceResolver.getInstance());
                parser.run();
                mediaMap.put(mediaId, reader.getResult());
            }
        }
    }
}

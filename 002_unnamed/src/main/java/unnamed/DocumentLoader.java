/*
 * Loads a document file into a WriterDocument in two phases. read() opens the path with an
 * ArchiveReader and sets the main story's page flags from the style zoom. It then lets the
 * event-handler visitor walk the content and applies metadata, styles and text attributes to the
 * document's legacy state. After parsing, it refreshes the base layout of each existing story,
 * clears stale item tags in stories 0 and 2, and numbers the item chains reached from the row
 * markers of stories 5 and 6. CacheRegistry is reset before parsing and again after it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public final class DocumentLoader {

    private static final String TAG = null;

    private WriterDocument context;
    private String path;
    private ArchiveReader reader;

    private ContentVisitor listener;

    /**
     * The caller's progress listener is wrapped in a DocumentEventHandler bound to the same
     * document; read() passes that wrapper to the reader as its visitor.
     */
    public DocumentLoader(
        WriterDocument document, String path, ProgressListener listener) {
        context = document;
        this.path = path;
        this.listener = new DocumentEventHandler(context, listener);
    }

    /**
     * Walks a chain of items by following each renderer's tag to the next item in the same
     * container, and stamps every renderer with a packed value. Depth grows by one per step, and
     * the walk ends at the first renderer with a null tag. Adding one to the slot keeps the high
     * half nonzero even for slot 0. Example: slot 1 at depth 2 packs to (2 << 16) | 2 = 131074.
     */
    private static void assignChainIds(Item container, int slotIdx, int depth) {
        while (true) {
            ViewProps renderState = container.getRenderer();
            // slot number in the high half, chain depth in the low half
            int packed = (slotIdx + 1) << 16;
            packed |= (depth & 0xffff);
            renderState.setDepth(packed);
            Integer nextIndex = renderState.getTag();
            if (nextIndex == null) {
                return;
            }
            container = container.getContainer().getItem(nextIndex);
            depth++;
        }
    }

    /**
     * Starts one chain for each marker except the last, using the marker's cell index as the first
     * item and the loop counter as the slot number. The item is taken from the sub-document's
     * layout when the view type is 5, and from story 2 otherwise. A list of zero or one markers
     * starts no chain.
     */
    private static void linkSequence(RowMarkerList acc) {
        int n = acc.size();
        for (int i = 0; i < n - 1; ++i) {
            int alignment = ((RowMarkerList.RowMarker) acc.nodeAt(i)).getCellIndex();
            int type;
            DocumentView baseView;
            DocumentView activeView;
            WriterDocument document;
            Container layoutRef;
            Item item;

            baseView = acc.getDocument();
            type = baseView.getType();
            if (5 != type) {
                type = baseView.getType();
            }
            document = baseView.getDocumentLock();
            activeView = 5 == baseView.getType()
                ? baseView.getSubDocument()
                : document.getStory(2);
            layoutRef = activeView.getBaseLayout();
            item = layoutRef.getItem(alignment);
            assignChainIds(item, i, 0);
        }
    }

    /**
     * Calls getOrCreateStory for slots 0 through 6 and refreshes the base layout of each story
     * that comes back non-null.
     */
    private void resetAllLayers() {
        WriterDocument document = context;
        Container layoutRef;
        for (int i = 0; i < 7; ++i) {
            DocumentView baseView = context.getOrCreateStory(i);
            if (baseView != null) {
                layoutRef = baseView.getBaseLayout();
                layoutRef.refresh();
            }
        }
    }

    /**
     * Clears a selected item's renderer index when its tag no longer names an item in the
     * container, or when the tag equals the item's own alignment. Items whose tag is null are left
     * alone.
     */
    private static void clearStaleIds(Container container) {
        Vector<Item> selection = container.getSelectedItems();
        int count = selection.size();
        for (int i = 0; i < count; ++i) {
            Item item = selection.get(i);
            ViewProps renderState = item.getRenderer();
            Integer currentTag = renderState.getTag();
            if (currentTag != null && (container.getItem(currentTag) == null
            || item.getAlignment() == currentTag.intValue())) {
                renderState.clearIndex();
            }
        }
    }

    /**
     * Used on the failure paths, so an error while closing cannot replace the false result.
     */
    private void closeReaderQuietly() {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ignored) {
                // nothing more can be done here
            }
        }
    }

    /**
     * Drops every reference and clears the static XmlBinding state. A later read() would then
     * build a File from a null path, which throws NullPointerException.
     */
    public final void dispose() {
        context = null;
        path = null;
        reader = null;
        listener = null;

        XmlBinding.clear();
    }

    /**
     * Returns false when the file does not exist, or when parsing throws DocReadException or
     * IOException. Other runtime exceptions propagate to the caller. The post-processing after the
     * try block runs only when parsing succeeded.
     */
    public final boolean read() {
        CacheRegistry.reset();
        PackageProperties metadata;
        MetadataWriter metadataWriter;
        ParseResult.Metadata styleSheet;
        StylePropertiesApplier stylesApplier;
        ParseResult.Attributes2 textAttributes;
        PropertyWriter propWriter;
        PriorityList priorityList;
        Integer scale;
        int scaleValue;

        try {
            File fileRef = new File(path);
            if (!fileRef.exists()) {
                return false;
            }
            reader = new ArchiveReader(fileRef, false);
            DocumentView mainStory = context.getMainStory();
            AttributeEditor pageModel = mainStory.getPageModel();

            styleSheet = reader.getResult().getStyles();
            // A missing style sheet or a missing zoom falls back to 100; a zoom of 150 sets the
            // flags to 150.
            scale = styleSheet == null ? null : styleSheet.getZoom();
            scaleValue = scale == null ? 100 : scale.intValue();
            pageModel.setFlags(scaleValue);
            // The visitor runs after the page flags are set and before metadata, styles and
            // attributes are written to the legacy state.
            reader.accept(listener);

            metadata = reader.getResult().getMetadata();
            if (metadata != null) {
                PropertyHolder metaState = context.getLegacyState();
                // When the document carries a password, the metadata writer receives it as well.
                String passwordValue = context.getPassword();
                if (passwordValue != null) {
                    metadataWriter = new MetadataWriter(
                        metaState, metadata, passwordValue);
                } else {
                    metadataWriter = new MetadataWriter(metaState, metadata);
                }
                metadataWriter.apply();
            }
            styleSheet = reader.getResult().getStyles();
            if (styleSheet != null) {
                PropertyHolder styleState = context.getLegacyState();
                stylesApplier = new StylePropertiesApplier(styleState, styleSheet);
                stylesApplier.apply();
            }
            textAttributes = reader.getResult().getAttributes();
            if (textAttributes != null) {
                priorityList = context.getLegacyState().getPriorityList();
                propWriter = new PropertyWriter(priorityList, textAttributes);
                propWriter.addAttributeProperties();
            }
            reader.close();

        } catch (DocReadException e) {
            closeReaderQuietly();
            return false;
        } catch (IOException e) {
            closeReaderQuietly();
            return false;
        }

        // The id cache is cleared again here, so no ids gathered during parsing remain once read()
        // returns.
        resetAllLayers();
        CacheRegistry.reset();

        WriterDocument document = context;
        DocumentView mainView;

        DocumentView headerView;

        DocumentView endnoteView;

        DocumentView footnoteView;

        mainView = context.getStory(0);
        headerView = context.getStory(2);
        // Only stories 0 and 2 are scanned for stale tags, and this happens before the chains of
        // stories 5 and 6 are numbered.
        clearStaleIds(mainView.getBaseLayout());
        clearStaleIds(headerView.getBaseLayout());

        footnoteView = context.getStory(5);
        endnoteView = context.getStory(6);
        RowMarkerList markers;
        RowMarkerList endnoteMarkers;
        // Either marker list may be null, in which case that story gets no chain numbering.
        markers = footnoteView.getHyperlinkModel();
        if (markers != null) {
            linkSequence(markers);
        }
        endnoteMarkers = endnoteView.getHyperlinkModel();
        if (endnoteMarkers != null) {
            linkSequence(endnoteMarkers);
        }
        return true;
    }
}

/*
 * Builds linked hyperlink, paragraph, style and bookmark nodes across two TextDocuments for each
 * span id. recordStart and recordEnd store, per span id taken from a style's getIndentRight, the
 * position where that span began or ended. renderPlacement later reads those positions to place
 * the paragraph and style nodes, then wires the four new nodes to one another. Both position maps
 * persist across calls, so a span's start and end must be recorded before the placement that uses
 * them; dispose empties the maps.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class FrameSync {

    private TextDocument styleSource;
    private TextDocument layoutSource;
    private HashMap<Long, Override> startOverrides;
    private HashMap<Long, Override> endOverrides;

    /**
     * The first argument becomes styleSource, which receives the hyperlink, paragraph and style
     * nodes; the second becomes layoutSource, whose image model receives the bookmarks.
     */
    FrameSync(TextDocument layout, TextDocument style) {
        styleSource = layout;
        layoutSource = style;
        startOverrides = new HashMap<Long, Override>();
        endOverrides = new HashMap<Long, Override>();
    }

    /**
     * Copies the page info's date, title and author onto the hyperlink, skipping any that are
     * null, then attaches the given nodes and the linked id. java.util.Date counts months from 0
     * and years from 1900, hence the +1 and +1900. The values are passed as minutes, hours, day of
     * month, month, year and weekday.
     */
    private static void fillPageInfo(
        HyperlinkLayer.HyperlinkNode hyperlink,
        DocumentInfo pageInfo,
        BookmarkLayer.BookmarkNode bookmarkNode,
        ParagraphLayer.ParagraphNode paragraphNode,
        StyleLayer.StyleNode styleNode,
        int linkedId) {
        Date creationDate;

        creationDate = pageInfo.getDate();
        if (creationDate != null) {
            hyperlink.setInfo(new DateTimeValue(
                creationDate.getMinutes(),
                creationDate.getHours(),
                creationDate.getDate(),
                creationDate.getMonth() + 1,
                creationDate.getYear() + 1900,
                creationDate.getDay()));
        }
        String linkedItem;
        linkedItem = pageInfo.getTitle();
        if (linkedItem != null) {
            hyperlink.setUrl(linkedItem);
        }
        linkedItem = pageInfo.getAuthor();
        if (linkedItem != null) {
            hyperlink.setTarget(linkedItem);
        }
        hyperlink.setBookmark(bookmarkNode);
        hyperlink.setParagraph(styleNode);
        hyperlink.setParagraph(paragraphNode);
        hyperlink.setTag(linkedId);
    }

    /**
     * Does nothing unless the style carries a span id and the history has an entry for it.
     * Otherwise it adds a hyperlink at placementIndex, a paragraph node at the recorded end and a
     * style node at the recorded start. It then links the paragraph and style nodes to each other
     * and to the hyperlink.
     */
    public final void renderPlacement(
        int placementIndex, RecordCache history, LegacyStyle styleData) {
        ParagraphLayer.ParagraphNode paragraphNode;
        StyleLayer.StyleNode styleNode;
        ParagraphLayer paragraphLayer;
        BookmarkLayer bookmarkModel;
        HashMap<Long, Override> endIndex;
        HashMap<Long, Override> startIndex;
        Long historyId;
        RecordCache.Entry entry;
        Override endEntry;
        Override startEntry;
        int endIdx;
        int startIdx;
        int entryIdx;
        int bookmarkIdx;
        DocumentInfo entryInfo;
        BookmarkLayer.BookmarkNode bookmarkNode;
        StyleLayer styleLayer;
        HyperlinkLayer.HyperlinkNode hyperlink;
        historyId = styleData.getIndentRight();
        if (historyId != null) {
            entry = history.getEntry(historyId);
            if (entry != null) {
                hyperlink = styleSource.getBookmarkModel()
                    .addHyperlinkAt(placementIndex);
                styleLayer = styleSource.getShapeModel();
                paragraphLayer = styleSource.getRangeModel();
                endIndex = endOverrides;
                startIndex = startOverrides;
                endEntry = endOverrides.get(historyId);
                startEntry = startOverrides.get(historyId);
                // positions fall back to the placement index when no start or end was recorded
                endIdx = endEntry != null ? endEntry.position : placementIndex;
                startIdx = startEntry != null ? startEntry.position : placementIndex;
                // Example: with a start recorded at 4 and no end, a placement at 9 puts the style
                // node at 4 and the paragraph node at 9.
                paragraphNode = paragraphLayer.addNodeAt(endIdx);
                styleNode = styleLayer.addStyleAt(startIdx);
                paragraphNode.setStyle(styleNode);
                paragraphNode.setHyperlink(hyperlink);
                styleNode.setParagraph(paragraphNode);
                styleNode.setHyperlink(hyperlink);
                entryIdx = entry.getSlot();
                bookmarkModel = layoutSource.getImageModel();
                // If a bookmark already sits at the entry's slot, a fresh index comes from
                // history.resetSelection() and the hyperlink gets an empty DocumentInfo. Otherwise
                // the bookmark goes at the entry's own slot and the entry's sample supplies the
                // info.
                if (bookmarkModel.findBookmarkAt(entryIdx) != null) {
                    bookmarkIdx = history.resetSelection();
                    entryInfo = new DocumentInfo("", null, "");
                    bookmarkNode = bookmarkModel.addBookmarkAt(bookmarkIdx);
                    fillPageInfo(hyperlink, entryInfo, bookmarkNode, paragraphNode,
                        styleNode, historyId.intValue());
                    bookmarkNode.setHyperlink(hyperlink);
                } else {
                    entryInfo = entry.getSample();
                    bookmarkNode = bookmarkModel.addBookmarkAt(entryIdx);
                    fillPageInfo(hyperlink, entryInfo, bookmarkNode, paragraphNode,
                        styleNode, historyId.intValue());
                    bookmarkNode.setHyperlink(hyperlink);
                }
            }
        }
    }

    /**
     * A later call with the same span id replaces the earlier position; a null id records nothing.
     */
    public final void recordStart(int idx, FlagStyle styleData) {
        Override measure;
        HashMap<Long, Override> localOverrides = startOverrides;
        Long spanId = styleData.getIndentRight();
        if (spanId != null) {
            measure = new Override();
            measure.position = idx;
            startOverrides.put(spanId, measure);
        }
    }

    /**
     * Same rule as recordStart, but for end positions; renderPlacement places the paragraph node
     * at this position.
     */
    public final void recordEnd(int idx, FlagStyle styleData) {
        Override measure;
        Long spanId = styleData.getIndentRight();
        if (spanId != null) {
            measure = new Override();
            measure.position = idx;
            endOverrides.put(spanId, measure);
        }
    }

    /**
     * Only the position maps are cleared. Both sources stay set, so the instance can keep
     * recording and placing.
     */
    public final void dispose() {
        endOverrides.clear();
        startOverrides.clear();
    }

    /**
     * A mutable holder for one recorded position; each record call creates a new one.
     */
    static final class Override {

        int position;
    }
}

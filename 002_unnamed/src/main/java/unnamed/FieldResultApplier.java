package unnamed;

import java.util.Map;

/**
 * Creates the nodes for the field entries of a document and links them to their ranges.
 */
public final class FieldResultApplier
{

    /**
     * Creates a node for every field entry of the document, links it to its start and end nodes
     * and copies the optional date and revision information.
     *
     * @param document The Word document.
     * @param context The converting service.
     */
    public static void applyFieldResults (
        final WordDocumentFile document,
        final DocumentView context)
    {
        // Get things that we will need to determine resulting values
        ListTable lfoLvl = document.getLists();
        ListOverrideTable stylePropertyLfoLvl = document.getListOverrides();
        PropertyExceptionTable charPropsLvl = document
                .getPropertyExceptions();
        EndnoteTable fields = document.getEndnotes();
        StyleTable locations = document.getStyles();

        CharsetFields filePositions = document
                .getCharsetFields();
        FontFamilyTable paraPositions = document
                .getFontFamilies();

        TextDocument docSvc = (TextDocument) context
                .getSubDocument();

        HyperlinkLayer hyperlinks = docSvc
                .getBookmarkModel();
        ParagraphLayer fieldRanges = docSvc
                .getRangeModel();
        StyleLayer fieldSeps = docSvc.getShapeModel();
        BookmarkLayer bookmarkLayer = context.getImageModel();

        int fieldRefIndex = 0; // Index of the current entry

        // fieldRefIndex follows the map's iteration order and indexes locations and charPropsLvl.
        // That order must match those tables.
        for (Map.Entry<Integer, FieldEntry> fieldEntry : fields
                .getEntries().entrySet())
        {
            int offset = fieldEntry.getKey().intValue();
            FieldEntry field = fieldEntry.getValue();
            int tagIx = field.getTagIndex();

            HyperlinkLayer.HyperlinkNode fieldRefNode = hyperlinks.addHyperlinkAt(offset);
            BookmarkLayer.BookmarkNode fod = bookmarkLayer.addBookmarkAt(locations.getPosition(fieldRefIndex));

            String hint = null;
            PrefixedString url1 = lfoLvl
                    .getEntry(field.getUrlIndex());

            // A missing entry leaves the URL null.
            if (url1 != null)
            {
                hint = url1.getString();
            }

            fieldRefNode.setUrl(hint);
            fieldRefNode.setBookmark(fod);
            fieldRefNode.setTag(tagIx);
            fod.setHyperlink(fieldRefNode);

            // Attach node to ranges
            StyleLayer.StyleNode fieldSep;
            ParagraphLayer.ParagraphNode fieldEnd;

            // As an int literal, 0xFFFFFFFF equals -1, so this matches a tag index of -1.
            if (tagIx == 0xFFFFFFFF)
            {
                // No tag: both nodes are placed at the entry's own offset
                int end = fieldRefNode.getOffset();
                fieldSep = fieldSeps.addStyleAt(end);
                fieldEnd = fieldRanges.addNodeAt(end);
            }
            else
            {
                // Tagged: start and end are taken from the position tables
                CharsetFields.Entry charOffset = filePositions
                        .getEntry(stylePropertyLfoLvl.resolveIndex(tagIx));
                int formulaIx = charOffset.position;
                int end = paraPositions.getPosition(charOffset.link
                        .getIndex());

                fieldSep = fieldSeps.addStyleAt(formulaIx);
                fieldEnd = fieldRanges.addNodeAt(end);
            }

            // Attach both nodes
            fieldSep.setHyperlink(fieldRefNode);
            fieldEnd.setHyperlink(fieldRefNode);
            fieldSep.setParagraph(fieldEnd);
            fieldEnd.setStyle(fieldSep);
            fieldRefNode.setParagraph(fieldSep);
            fieldRefNode.setParagraph(fieldEnd);

            PrefixedString url0 = field.getTarget();

            if (url0 != null)
            {
                fieldRefNode.setTarget(url0.getString());
            }

            // Optional date and revision information
            EntryDetails override = charPropsLvl
                    .getEntry(fieldRefIndex);

            // Details are optional. Without them no date, depth, index or visited state is set.
            if (override != null)
            {
                DttmRecord record = override.getDateTime();

                // The stored year is an offset from 1900.
                fieldRefNode.setInfo(
                        new DateTimeValue(
                                record.getMinute(),
                                record.getHour(),
                                record.getDay(),
                                record.getMonth(),
                                record.getYear() + 1900,
                                record.getWeekday()));
                fieldRefNode.setDepth(override.getDepth());
                fieldRefNode.setIndex(override.getOffset());
                fieldRefNode.setVisited(override.isVisited());
            }

            fieldRefIndex++;
        }
    }
}

/*
 * Appends an nvPr element under the given parent. When the record has type 3011, it also adds a ph
 * child whose type, idx and sz properties are decoded from the record's bytes. The placement byte
 * picks a PlaceholderType through a fixed table, and the size byte picks full, half or quarter.
 * The chosen type is pushed into the shared PptContext. From there it may fill a header/footer
 * set, and for slide layout documents it is also added to the layout's placeholder list.
 * ShapeApplier calls this with its nvSpPr node as the parent.
 */
package unnamed;

/// Converts a placeholder record into OOXML placeholder attributes
public final class PlaceholderApplier extends PresetShapeBase {
    public PlaceholderApplier(NodeTree context) {
        super(context);
    }

    /**
     * applyPlaceholder reads and updates geometry, so callers that apply placeholders use this
     * constructor, as ShapeApplier does.
     */
    public PlaceholderApplier(NodeTree context, PptContext geometry) {
        super(context);
        this.geometry = geometry;
    }

    public final void applyPlaceholder(BlipRecord record, EndNode parent) {
        NodeIndex cursor = new NodeIndex(parent);
        // nvPr is appended before the record is checked, so a null or non-3011 record still leaves
        // an empty nvPr under the parent.
        EndNode nvPr = this.shape.appendElement(cursor, OfficeXmlElement.P2006_NVPR).getEndNode();
        if (record != null && record.getType() == 3011) {
            // index at offset 0, placement id at offset 4, size at offset 5
            byte[] data = ((RawRecord)record).getData();
            byte placementId = data[4];
            long placeholderIndex = (long)ByteUtil.readInt(data, 0);
            byte sizeCode = data[5];
            // The index is read as a signed int, so a stored value that reads as -1 is stored here
            // as 4294967295 and idx is never written as negative.
            if (placeholderIndex < 0L) {
                placeholderIndex = 4294967295L;
            }

            NodeIndex phCursor = new NodeIndex(nvPr);
            ElementNode ph = this.shape.appendElement(phCursor, OfficeXmlElement.P2006_PH);
            PlaceholderType type = null;
            // Several placement ids share a type: 2, 6, 12, 14 and 18 give body; 1, 13 and 17 give
            // title; 5 and 11 give sldImg; 19 and 25 give obj. Any id outside 1 to 26 leaves type
            // null, so no type property is written, but idx and sz still are.
            switch(placementId) {
                case 1:
                    type = PlaceholderType.title;
                    break;
                case 2:
                    type = PlaceholderType.body;
                    break;
                case 3:
                    type = PlaceholderType.ctrTitle;
                    break;
                case 4:
                    type = PlaceholderType.subTitle;
                    break;
                case 5:
                    type = PlaceholderType.sldImg;
                    break;
                case 6:
                    type = PlaceholderType.body;
                    break;
                case 7:
                    type = PlaceholderType.dt;
                    break;
                case 8:
                    type = PlaceholderType.sldNum;
                    break;
                case 9:
                    type = PlaceholderType.ftr;
                    break;
                case 10:
                    type = PlaceholderType.hdr;
                    break;
                case 11:
                    type = PlaceholderType.sldImg;
                    break;
                case 12:
                    type = PlaceholderType.body;
                    break;
                case 13:
                    type = PlaceholderType.title;
                    break;
                case 14:
                    type = PlaceholderType.body;
                    break;
                case 15:
                    type = PlaceholderType.ctrTitle;
                    break;
                case 16:
                    type = PlaceholderType.subTitle;
                    break;
                case 17:
                    type = PlaceholderType.title;
                    break;
                case 18:
                    type = PlaceholderType.body;
                    break;
                case 19:
                    type = PlaceholderType.obj;
                    break;
                case 20:
                    type = PlaceholderType.chart;
                    break;
                case 21:
                    type = PlaceholderType.tbl;
                    break;
                case 22:
                    type = PlaceholderType.clipArt;
                    break;
                case 23:
                    type = PlaceholderType.dgm;
                    break;
                case 24:
                    type = PlaceholderType.media;
                    break;
                case 25:
                    type = PlaceholderType.obj;
                    break;
                case 26:
                    type = PlaceholderType.pic;
            }

            if (type != null) {
                ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, type);
            }

            ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, new Long(placeholderIndex));
            // Size code 1 gives half and 2 gives quarter; 0 and every other value fall back to
            // full.
            String sizeName = "full";
            if (sizeCode != 0) {
                if (sizeCode == 1) {
                    sizeName = "half";
                } else if (sizeCode == 2) {
                    sizeName = "quarter";
                }
            }

            ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, sizeName);
            // This runs even when type is null, so the context always holds the type of the last
            // placeholder processed.
            this.geometry.setPlaceholderType(type);
            int setIndex;
            if (this.geometry.getHeaderFooterCount() != 0 && HeaderFooterSet.isHeaderFooterType(type)) {
                // Only the low 16 bits of the current id select the set; for example, 0x00010005
                // selects set 5.
                setIndex = this.geometry.getCurrentId() & '\uffff';
                HeaderFooterSet headerFooterSet = this.geometry.getHeaderFooterSet(setIndex);
                // The entry holds the placeholder index. It replaces any earlier entry in its
                // slot: dt fills dateEntry, ftr fills footerEntry, and any other type accepted by
                // isHeaderFooterType fills slideNumEntry.
                HeaderFooterSet.HeaderFooterEntry entry = headerFooterSet.new HeaderFooterEntry(type);
                entry.setValue(placeholderIndex);
                if (type == PlaceholderType.dt) {
                    headerFooterSet.dateEntry = entry;
                } else if (type == PlaceholderType.ftr) {
                    headerFooterSet.footerEntry = entry;
                } else {
                    headerFooterSet.slideNumEntry = entry;
                }
            }

            PackagePart document = this.shape.getDocument();
            // The placeholder is recorded only when the document's source target is a slide
            // layout. It goes into the list parsed for the document's content type, with the same
            // type, idx and size written above.
            if (document.getSourceTarget().getNodeType() == OfficeXmlElement.P2006_SLDLAYOUT) {
                String contentType = document.getContentType();
                PlaceholderList layoutPart = ((AbstractPresentation)this.geometry.getPresentation()).parseXmlPart(contentType);
                layoutPart.addEntry(type, placeholderIndex, sizeName);
            }

        }
    }
}

/*
 * Turns a PropertySet2 of numeric keys into a list of sprm byte records and returns the total byte
 * count that the builder calls report. encodeAttributes runs encodeFormatRecords first. It then
 * re-encodes up to twelve nested StyleHolder styles through wrapRecord, emitting each under one
 * shared opcode. encodeFormatRecords checks its keys in a fixed order and hands tables, edge
 * borders, border codes, reference lists and int arrays to private helpers. Static writer objects
 * are shared across all calls, and rangeTable holds a Line looked up from the DocumentView during
 * one encodeFormatRecords call, set back to null when that call finishes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Encodes property sets into sprm byte records.
 */
public final class StyleRecordEncoder
{
    /**
     * Shared writer for the single border lines of keys 287, 288 and 306 to 311; each of those
     * blocks sets its fields and serializes it into the record buffer. encodeEdgeBorders replaces
     * this instance with a fresh one for every edge slot it writes.
     */
    static BorderWriter borderWriter = new BorderWriter();
    /**
     * Replaced by a new BorderSet for every cell in encodeTableCells, so no cell inherits settings
     * from the cell before it.
     */
    static  BorderSet cellWriter = new BorderSet();
    /**
     * Shared by the SpacingRule and SizeRule blocks; every use sets start, end, flags, type and
     * spacing before serializing 6 bytes at offset 1.
     */
    static  PairRaw textRunWriter = new PairRaw();
    /**
     * Used only for the CellLocation entries under key 271; every entry sets all four fields
     * before serializing 7 bytes.
     */
    static  LevelNode dataWriter = new LevelNode();
    // cached per call of encodeFormatRecords, cleared at its end
    static  Line rangeTable = null;

    /**
     * Builds one table record from the TableDefinition under key 266, adds it to bytes and returns
     * its length, or 0 when the key is absent. The payload has a count byte, one 2-byte center per
     * edge and a 20-byte BorderSet per cell. When isSheet is set, the edge borders come from the
     * cached rangeTable. Otherwise they come from the cell's own borders.
     */
    private static int encodeTableCells(DocumentView documentView,PropertySet2 pie, int index, ArrayList<byte[]> bytes ,boolean isSheet )
    {
        // Stays 0 unless key 266 holds a table, so a caller can add the result to its total
        // unconditionally.
        int length = 0;
        Object tableObj = pie.get(266);
        if(tableObj != null)
        {
            TableDefinition tableDef = (TableDefinition)tableObj;
            // off starts at 1 because byte 0 of nfo holds the edge count.
            int off = 1, size = tableDef.getCellCount();
            int numEdges = tableDef.getCenterCount();
            // Sized exactly: 1 count byte, 2 bytes per center and 20 bytes per cell. With 3 edges
            // and 2 cells this is 1+6+40 = 47 bytes.
            byte[] nfo = new byte[1+2*numEdges + 20*size];
            // Stores the edge count minus one, so 3 edges write 2. A table with no edges would
            // store -1 here.
            nfo[0] = (byte)(numEdges-1);
            for(int i=0; i<numEdges; i++)
            {
                // Scales by 20 and truncates toward zero, so a center of 1.5 is written as 30.
                short center = (short)(tableDef.getCenter(i)*20.0f);
                ByteUtil.putShort(nfo, off, center);
                off+=2;
            }
            for(int i=0; i<size; i++)
            {
                TableCell4 cell = tableDef.getCell(i);
                // A new instance per cell keeps merge, flow, width and border settings from
                // carrying over between cells.
                cellWriter = new BorderSet();
                cellWriter.setHorizontalMerge(cell.getHorizontalMerge());
                cellWriter.setTextFlow(cell.getTextFlow());
                cellWriter.setVerticalMerge(cell.getVerticalMerge());
                cellWriter.setPreferredWidth(cell.getPreferredWidth());
                cellWriter.setFitText(cell.isFitText());
                cellWriter.setNoWrap(cell.isNoWrap());
                BorderCode[] brs = new BorderCode[4];
                // Sheet borders are used only when the caller passes true (the style-sheet check
                // in encodeFormatRecords) and a view is available. Any other combination falls
                // back to the cell's own borders.
                if( isSheet && documentView != null )
                {
                    // The Line is looked up once per encodeFormatRecords call and reused for every
                    // cell. The range-reference block later in that call reads the same cached
                    // value.
                    if( rangeTable == null )
                    {
                        // Finds the Line at index through the view's field set; index must point
                        // at an existing parent and line there.
                        rangeTable = documentView.getFieldSet().findParent(index,index).findLineAt(index);
                    }
                    // Cell i is paired with run i of the Line, so the Line needs at least as many
                    // runs as the table has cells.
                    TableCell3 cell2 = rangeTable.getRun(i);
                    brs = new BorderCode[4];
                    // A missing edge on any side is replaced by a BorderLine(1.0f, 0), so all four
                    // slots are filled before the BorderSet is written. The other three sides
                    // follow the same rule.
                    BorderLine topLine = cell2.getTopBorder();
                    if (topLine != null)
                        brs[0] = toBorderRecord(topLine);
                    else
                        brs[0] = toBorderRecord( new BorderLine( 1.0f, 0 ) );
                    // The left edge goes into slot 1, matching the top, left, bottom, right order
                    // that the setters below expect.
                    BorderLine leftLine = cell2.getLeftBorder();
                    if (leftLine != null)
                        brs[1] = toBorderRecord(leftLine);
                    else
                        brs[1] = toBorderRecord( new BorderLine( 1.0f, 0 ) );
                    BorderLine bottomLine = cell2.getBottomBorder();
                    if (bottomLine != null)
                        brs[2] = toBorderRecord(bottomLine);
                    else
                        brs[2] = toBorderRecord( new BorderLine( 1.0f, 0 ) );
                    BorderLine rightLine = cell2.getRightBorder();
                    if (rightLine != null)
                        brs[3] = toBorderRecord(rightLine);
                    else
                        brs[3] = toBorderRecord( new BorderLine( 1.0f, 0 ) );
                }
                else
                {
                    // getBorders must return at least four entries in top, left, bottom, right
                    // order. A null entry becomes an empty BorderCode.
                    BorderLine[] edges = cell.getBorders();
                    // Exactly four edges are read; any extra entries in the array are ignored.
                    for (int j = 0; j < 4; j++)
                    {
                        brs[j] = toBorderRecord(edges[j]);
                    }
                }
                // write edges
                cellWriter.setTopBorder(brs[0]);
                cellWriter.setLeftBorder(brs[1]);
                cellWriter.setBottomBorder(brs[2]);
                cellWriter.setRightBorder(brs[3]);
                // Writes this cell's 20 bytes right after the centers or after the previous cell,
                // which keeps the layout matching the size computed for nfo.
                cellWriter.serialize(nfo, off);
                off+=20;
            }
            // Prepends a 4-byte header to the payload: a fixed opcode short at offset 0 and a
            // length short at offset 2.
            byte[] area = new byte[4+nfo.length];
            System.arraycopy(nfo, 0, area, 4, nfo.length);
            ByteUtil.putShort(area, 0, (short)(-10744));
            // The length field is the payload size plus one. For the 47-byte example above it
            // holds 48, and the whole record is 51 bytes.
            ByteUtil.putShort(area, 2, (short)(1+nfo.length));
            bytes.add(area);
            length += area.length;
        }
        return length;
    }

    /**
     * Encodes the plain properties of pie and then each nested style held under keys 0x0122 to
     * 0x012d. Each nested style is wrapped by wrapRecord with its own single-bit kind value and
     * emitted as a length-prefixed payload under opcode 0xD66A. Returns the sum of all record
     * lengths appended to bytes.
     */
    public static int encodeAttributes(DocumentView documentView, StyleSheet2 ss,
                                       PropertySet2 pie, int index, ArrayList<String> textArray, ArrayList<byte[]> bytes )
    {
    	int length = 0;
        // Runs first, so the plain property records come before any nested-style records in bytes.
        length += encodeFormatRecords(documentView, ss, pie, index, textArray, bytes);
        // Each of the twelve blocks below follows the same pattern and differs only in key and
        // kind bit. For example, key 0x0124 uses kind 0x40 and key 0x012d uses 0x800.
        if (pie.get(0x0122) != null)
        {
            // The nested style is encoded with no view or style sheet, so table-cell and
            // range-reference lookups are skipped for it.
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0122), (short)0x01);
            // One extra leading byte holds the buffer size, and the serialized buffer starts at
            // offset 1.
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0123) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0123), (short)0x02);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0124) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0124), (short)0x40);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0125) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0125), (short)0x80);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0126) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0126), (short)0x04);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0127) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0127), (short)0x08);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0128) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0128), (short)0x10);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x0129) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x0129), (short)0x20);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x012a) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x012a), (short)0x100);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x012b) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x012b), (short)0x200);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x012c) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x012c), (short)0x400);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        if (pie.get(0x012d) != null)
        {
            RecordBuffer rdata = wrapRecord((StyleHolder)pie.get(0x012d), (short)0x800);
            byte[] prl = new byte[rdata.size()+1];
            prl[0] = (byte)rdata.size();
            rdata.serialize(prl, 1);
            length += SprmBuilder.buildSprmWithBytes((short)0xD66A, prl, bytes);
        }
        return length;
    }
    /**
     * Encodes six edge borders as 8-byte BorderWriter blocks in one 48-byte payload under opcode
     * 0xD613. Nothing is added when pie has no borders or when all 48 bytes come out zero.
     */
    private static int encodeEdgeBorders( CellBorders3 borders, ArrayList<byte[]> bytes )
    {
        int length = 0;
        if(borders != null && borders != null)
        {
            // Six slots of 8 bytes each give 48 bytes, indexed in the order borders.getBorder
            // returns them.
            byte[] nfo = new byte[6*8];
            int off = 0;
            for(int i=0; i<6; i++)
            {
                BorderLine cur = borders.getBorder(i);
                // A fresh writer for each slot means a null edge serializes the writer's defaults
                // instead of the previous edge's values.
                borderWriter = new BorderWriter();
                if(cur != null)
                {
                    // Width is scaled by 8 and offset by 20, each truncated, so a width of 0.75
                    // becomes 6 and an offset of 1.5 becomes 30.
                    borderWriter.setWidth((int)(8.0f*cur.getWidth()));
                    borderWriter.setSpacing(cur.getSpacing());
                    borderWriter.setOffset((int)(20.0f*cur.getOffset()));
                    borderWriter.setSelected(cur.isSelected());
                    borderWriter.setHidden(cur.isHidden());
                    // The value 0xff000000 is passed through unchanged. Every other color first
                    // goes through ColorUtils.normalizeColor.
                    if(cur.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                    {
                        borderWriter.setColor(ColorUtils.normalizeColor(cur.getColor()));
                    }
                }
                borderWriter.serialize(nfo, off);
                off+=8;
            }
            // Compares against a fresh all-zero array, so the record is skipped exactly when every
            // serialized byte is zero.
            if(!Arrays.equals(nfo, new byte[6*8]))
                length = SprmBuilder.buildSprm((short)0xD613, 0, nfo, bytes);
        }
        return length;
    }
    /**
     * Writes an int array as one length-prefixed record under cmd, or returns 0 without writing
     * when the array is null.
     */
    private static int encodeIntArray(short cmd, int[] nArray, ArrayList<byte[]> buff)
    {
        int length = 0;
        if(nArray != null)
        {
            IndexListRaw writer = new IndexListRaw();
            writer.setValues(nArray);
            int size = writer.size();
            // The leading byte holds the writer's serialized size, and the data follows from
            // offset 1.
            byte[] data = new byte[size+1];
            data[0] = (byte)size;
            writer.serialize(data, 1);
            length = SprmBuilder.buildSprmWithBytes(cmd, data, buff);
        }
        return length;
    }
    /**
     * Re-encodes a nested style into a standalone RecordBuffer tagged with sid. Each byte array
     * produced by encodeFormatRecords becomes one Sprm read from offset 0.
     */
    private static RecordBuffer wrapRecord( StyleHolder sh, short sid)
    {
        PropertySet2 pie = sh.getStyle();
        ArrayList<byte[]> prls = new ArrayList<byte[]>();
        // Passing null for view and style sheet makes hasStyle false, so only the style's own
        // properties and table cell borders are encoded. index -1 is never used on that path.
        encodeFormatRecords(null, null, pie, -1, null, prls);
        Sprm[] props = new Sprm[prls.size()];
        int len = props.length;
        for(int i=0; i<len; i++)
            props[i] = new Sprm(prls.get(i), 0);
        RecordBuffer rdata = new RecordBuffer();
        rdata.setKind(sid);
        rdata.setSprms(props);
        return rdata;
    }
    /**
     * Writes a 10-byte cell reference at off: 4 bytes of row, 4 bytes of column and 2 bytes of
     * sheet truncated to short.
     */
    private static void writeCellRef(CellPlacement ref, byte[] d, int off)
    {
    	System.arraycopy(DocUtils.intToBytes(ref.getRow()), 0, d, off, 4);
    	System.arraycopy(DocUtils.intToBytes(ref.getColumn()), 0, d, off+4, 4);
    	System.arraycopy(DocUtils.shortToBytes((short)ref.getSheet()), 0, d, off+8, 2);
    }
    /**
     * Builds a length-prefixed list of count 10-byte cell references from the runs of range,
     * starting at run offset. Runs without a reference are written as row -1, column -1, sheet 0.
     */
    private static byte[] encodeRangeRefs( Line range, int count, int offset )
    {
        byte[] dst = new byte[1+10*count];
        // The length byte is 10 times count, so the largest chunk of 22 entries records 220.
        dst[0] = (byte)(10*count);
        for(int i=0; i<count; i++)
        {
            int cOff = 1+i*10;
	        CellPlacement ref = range.getRun(i+offset).getBackgroundColor();
	        // Placeholder for runs without a reference, so every slot still takes exactly 10
	        // bytes.
	        if(ref == null)
	        	ref = new CellPlacement(-1, -1, 0);
	        writeCellRef(ref, dst, cOff);
        }
        return dst;
    }
    /**
     * Same layout as encodeRangeRefs, but the references come from a ShadingSet by index instead
     * of from Line runs.
     */
    private static byte[] encodeRefList( ShadingSet refs, int count, int offset )
    {
        byte[] dst = new byte[1+10*count];
        dst[0] = (byte)(10*count);
        for(int i=0; i<count; i++)
        {
            int cOff = 1+i*10;
            CellPlacement ref = refs.getShading(i+offset);
	        if(ref == null)
	        	ref = new CellPlacement(-1, -1, 0);
	        writeCellRef(ref, dst, cOff);
        }
        return dst;
    }
    /**
     * The main encoder. It checks keys of pie in a fixed order, appends one or more sprm byte
     * records to bytes for each one present, and returns the summed lengths. It may call itself
     * for a bookmark's kind properties, and it clears the shared rangeTable cache at the end of
     * every call that has a non-empty pie.
     */
    @SuppressWarnings( "unchecked" )
	static int encodeFormatRecords( DocumentView documentView, StyleSheet2 ss, PropertySet2 pie, int index, ArrayList<String> textArray, ArrayList<byte[]> bytes )
    {
        int length = 0;
        // A null or empty pie writes nothing and returns 0, and rangeTable is left as it was.
        if(pie != null && !pie.isEmpty())
        {
        	// With no list supplied, records go to a local list that is then dropped, but their
        	// lengths are still counted in the result.
        	if(bytes == null){
                bytes = new ArrayList<byte[]>();
            }
            Object obj;
            // The single integer under key 263 is written twice, under opcodes 0x5400 and 0x548A.
            if((obj = pie.get(263)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x5400, ((Integer)obj).intValue(), null, bytes);
                length += SprmBuilder.buildSprm((short)0x548A, ((Integer)obj).intValue(), null, bytes);
            }
            if((obj = pie.get(282)) != null)
            {
                // Float values are scaled by 20 and truncated, so 12.5 is written as 250. The
                // other float keys below use the same rule.
                length += SprmBuilder.buildSprm((short)0x9601, (int)(20.0f*((Float)obj).floatValue()), null, bytes);
            }
            if((obj = pie.get(281)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x9602, (int)(20.0f*((Float)obj).floatValue()), null, bytes);
            }
            if((obj = pie.get(264)) != null)
            {
                // A Boolean becomes 1 or 0 and is written under two opcodes, 0x3403 and 0x3466.
                length += SprmBuilder.buildSprm((short)0x3403, ((Boolean)obj).booleanValue() ? 1 : 0, null, bytes);
                length += SprmBuilder.buildSprm((short)0x3466, ((Boolean)obj).booleanValue() ? 1 : 0, null, bytes);
            }
            if((obj = pie.get(280)) != null)
                length += SprmBuilder.buildSprm((short)0x3404, ((Boolean)obj).booleanValue() ? 1 : 0, null, bytes);
            // borders
            length += encodeEdgeBorders( (CellBorders3)pie.get(270), bytes );
            if((obj = pie.get(265)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x9407, (int)(20.0f*((Float)obj).floatValue()), null, bytes);
            }
            if((obj = pie.get(303)) != null)
            {
                 length += SprmBuilder.buildSprm((short)0x560B, DocUtils.booleanToFlag(((Boolean)obj).booleanValue()), null, bytes);
            }

            // True only when key 252 holds a style id, a style sheet is given, and the style it
            // resolves to has properties. This also re-assigns obj to the value under key 252.
            boolean hasStyle = (obj = pie.get(252)) != null &&
                    ss != null && ss.getStyleByIdOrDefault((Integer) obj).getProperties() != null;
            // hasStyle decides whether table cell borders come from the view's rangeTable or from
            // each cell.
            length += encodeTableCells(documentView, pie, index, bytes, hasStyle);
            if((obj = pie.get(272)) != null)
            {
                BytePair pair = (BytePair)obj;
                int val = 0;
                // The pair is packed into one byte with first at bit 4 and second at bit 6. For
                // first=1 and second=2 this gives 0x10 | 0x80 = 0x90.
                val |= pair.first<<4;
                val |= pair.second<<6;
                length += SprmBuilder.buildSprm((short)0x360D, (byte)val, null, bytes);
            }
            if((obj = pie.get(273)) != null){
                int tw = ((Integer)obj).intValue();
                length += SprmBuilder.buildSprm((short)0x940E, tw, null, bytes);
            }
            if((obj = pie.get(274)) != null){
                int tw = ((Integer)obj).intValue();
                length += SprmBuilder.buildSprm((short)0x940F, tw, null, bytes);
            }
            if((obj = pie.get(275)) != null){
                int tw = (int)(20.0f*((Float)obj).floatValue());
                length += SprmBuilder.buildSprm((short)0x9410, tw, null, bytes);
            }
            if((obj = pie.get(276)) != null){
                int tw = (int)(20.0f*((Float)obj).floatValue());
                length += SprmBuilder.buildSprm((short)0x941E, tw, null, bytes);
            }
            if((obj = pie.get(277)) != null){
                int tw = (int)(20.0f*((Float)obj).floatValue());
                length += SprmBuilder.buildSprm((short)0x9411, tw, null, bytes);
            }
            if((obj = pie.get(278)) != null){
                int tw = (int)(20.0f*((Float)obj).floatValue());
                length += SprmBuilder.buildSprm((short)0x941F, tw, null, bytes);
            }
            // range references
            if( documentView != null )
            {
                // With a resolved style, references come from the rangeTable runs. Otherwise they
                // come from the ShadingSet under key 268, if present.
                if( hasStyle )
                {
                    // This reuses the Line cached by encodeTableCells when that method has already
                    // looked it up in this call.
                    if( rangeTable == null )
                    {
                        rangeTable = documentView.getFieldSet().findParent(index,index).findLineAt(index);
                    }
                    int size = rangeTable.size();
                    // references are split into records of at most 22 entries
                    if( size <= 22 )
                    {
                        // With 22 or fewer entries, the same bytes are written under both 0xD612
                        // and 0xD670.
                        byte[] rng = encodeRangeRefs(rangeTable, size, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD612, rng, bytes);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                    }
                    else if( size > 22 && size <= 44 )
                    {
                        // For 23 to 44 entries, the first 22 go under 0xD670 and the rest start at
                        // entry 22 under 0xD671. For example, 30 entries split as 22 and 8.
                        byte[] rng = encodeRangeRefs(rangeTable, 22, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                        rng = encodeRangeRefs(rangeTable, size - 22, 22);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD671, rng, bytes);
                    }
                    else
                    {
                        // Above 44 entries, three records are written: 22 entries, 22 more from
                        // entry 22, and all the rest from entry 44 under 0xD672.
                        byte[] rng = encodeRangeRefs(rangeTable, 22, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                        rng = encodeRangeRefs(rangeTable, 22, 22);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD671, rng, bytes);
                        rng = encodeRangeRefs(rangeTable, size - 44, 44);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD672, rng, bytes);
                    }
                }
                else if((obj = pie.get(268)) != null)
                {
                    // Split into chunks by the same rules as the rangeTable branch above, with the
                    // same opcodes.
                    ShadingSet refs = (ShadingSet)obj;
                    int size = refs.getCount();
                    if(size <= 22)
                    {
                        byte[] rng = encodeRefList(refs, size, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD612, rng, bytes);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                    }
                    else if(size > 22 && size <= 44)
                    {
                        byte[] rng = encodeRefList(refs, 22, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                        rng = encodeRefList(refs, size-22, 22);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD671, rng, bytes);
                    }
                    else
                    {
                        byte[] rng = encodeRefList(refs, 22, 0);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD670, rng, bytes);
                        rng = encodeRefList(refs, 22, 22);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD671, rng, bytes);
                        rng = encodeRefList(refs, size-44, 44);
                        length += SprmBuilder.buildSprmWithBytes((short)0xD672, rng, bytes);
                    }
                }
            }
            if((obj = pie.get(255)) != null){
                // The Measure2 type and value are each cut to a short by toTypedValue before being
                // packed into an int.
                length += SprmBuilder.buildSprm((short)0xF614, toTypedValue((Measure2)obj).toInt(), null, bytes);
            }
            if((obj = pie.get(256)) != null){
                length += SprmBuilder.buildSprm((short)0xF617, toTypedValue((Measure2)obj).toInt(), null, bytes);
            }
            if((obj = pie.get(257)) != null){
                length += SprmBuilder.buildSprm((short)0xF618, toTypedValue((Measure2)obj).toInt(), null, bytes);
            }
            if((obj = pie.get(260)) != null){
                SpacingRule[] rules = (SpacingRule[])obj;
                // The 7-byte buffer holds a length byte of 6 and then the 6-byte writer output.
                // One buffer is rewritten and passed on for each rule in turn.
                byte[] prl = new byte[7];
                for(int i=0; i<rules.length; i++)
                {
                    prl[0] = 6;
                    textRunWriter.setStart(rules[i].getStart());
                    textRunWriter.setEnd(rules[i].getEnd());
                    textRunWriter.setFlags(rules[i].getFlags());
                    textRunWriter.setType(rules[i].getValue().getType());
                    textRunWriter.setSpacing(rules[i].getValue().getValue());
                    textRunWriter.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD632, prl, bytes);
                }
            }
            if((obj = pie.get(259)) != null){
                // A single size rule is written with fixed start 0, end 1 and flags 0x0f. Only its
                // type and value come from the rule.
                SizeRule rule = (SizeRule)obj;
                byte[] prl = new byte[7];
                prl[0] = 6;
                textRunWriter.setStart(0);
                textRunWriter.setEnd(1);
                textRunWriter.setFlags(0x0f);
                textRunWriter.setType(rule.getValue().getType());
                textRunWriter.setSpacing(rule.getValue().getValue());
                textRunWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD633, prl, bytes);
            }
            // Same per-rule layout as key 260, emitted under 0xD634.
            if((obj = pie.get(261)) != null){
                SpacingRule[] rules = (SpacingRule[])obj;
                byte[] prl = new byte[7];
                for(int i=0; i<rules.length; i++)
                {
                    prl[0] = 6;
                    textRunWriter.setStart(rules[i].getStart());
                    textRunWriter.setEnd(rules[i].getEnd());
                    textRunWriter.setFlags(rules[i].getFlags());
                    textRunWriter.setType(rules[i].getValue().getType());
                    textRunWriter.setSpacing(rules[i].getValue().getValue());
                    textRunWriter.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD634, prl, bytes);
                }
            }
            if(pie.get(269) != null)
            {
                CellPlacement ref = (CellPlacement)pie.get(269);
                // Same row, column and sheet layout as writeCellRef, passed as the payload
                // argument with value 0.
                byte[] prl = new byte[10]; // 4+4+2
                System.arraycopy(DocUtils.intToBytes(ref.getRow()), 0, prl, 0, 4);
                System.arraycopy(DocUtils.intToBytes(ref.getColumn()), 0, prl, 4, 4);
                System.arraycopy(DocUtils.shortToBytes((short)ref.getSheet()), 0, prl, 8, 2);
                length += SprmBuilder.buildSprm((short)0xD660, 0, prl, bytes);
            }
            if((obj = pie.get(258)) != null)
            {
                length += SprmBuilder.buildSprm((short)0xF661, toTypedValue((Measure2)obj).toInt(), null, bytes);
            }
            if((obj = pie.get(279)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x3465, ((Boolean)obj).booleanValue() ? 1 : 0, null, bytes);
            }
            if((obj = pie.get(262)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x3615, ((Boolean)obj).booleanValue() ? 1 : 0, null, bytes);
            }
            // One 0xD620 record per CellLocation. Row, column and span fill the writer, and the
            // border is converted through toBorderRecord.
            if((obj = pie.get(271)) != null)
            {
                CellLocation[] nfo = (CellLocation[])obj;
                byte[] prl = new byte[8];
                for(int i=0; i<nfo.length; i++)
                {
                    prl[0] = 7;
                    dataWriter.setLow(nfo[i].getRow());
                    dataWriter.setHigh(nfo[i].getColumn());
                    dataWriter.setLevel(nfo[i].getSpan());
                    dataWriter.setChild(toBorderRecord(nfo[i].getBorder()));
                    dataWriter.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD620, prl, bytes);
                }
            }
            if((obj = pie.get(287)) != null)
            {
                    // These single-border blocks, for keys 287, 288 and 306 to 311, share one
                    // layout: a length byte of 8 and then the shared borderWriter's 8 bytes. Only
                    // the opcode differs between them.
                    byte[] prl = new byte[9];
                    prl[0] = 8; // borderRecord size
                    BorderLine border = (BorderLine)obj;
                    if(border != null)
                    {
                        borderWriter.setWidth((int)(8.0f*border.getWidth()));
                        borderWriter.setSpacing(border.getSpacing());
                        borderWriter.setOffset((int)(20.0f*border.getOffset()));
                        borderWriter.setSelected(border.isSelected());
                        borderWriter.setHidden(border.isHidden());
                        // color
                        if(border.getColor() == 0xff000000)
                            borderWriter.setColor(0xff000000);
                        else
                            borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                    }
                    borderWriter.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD685, prl, bytes);
            }
            if((obj = pie.get(288)) != null)
            {
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD686, prl, bytes);
            }
            if((obj = pie.get(304)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x347C, ((Integer)obj).intValue(), null, bytes);
            }
            if((obj = pie.get(302)) != null){
                TableLook2 ti = (TableLook2)obj;
                ShapeFlags sf = new ShapeFlags();
                // Each TableLook2 flag becomes 1 or 0 in its own ShapeFlags bit, and the result is
                // serialized into 4 bytes under opcode 0x740A.
                sf.setBit32(boolToShort(ti.getFirstRow()));
                sf.setBit64(boolToShort(ti.getLastRow()));
                sf.setBit128(boolToShort(ti.isFirstColumn()));
                sf.setBit256(boolToShort(ti.isLastColumn()));
                sf.setBit512(boolToShort(ti.isBandedRows()));
                sf.setBit1024(boolToShort(ti.isBandedColumns()));
                byte[] prl = new byte[4];
                sf.serialize(prl, 0);
                length += SprmBuilder.buildSprmWithBytes((short)0x740A, prl, bytes);
            }
            
            if(pie.get(305) != null)
            {
                CellPlacement ref = (CellPlacement)pie.get(305);
                byte[] prl = new byte[10]; // 4+4+2
                System.arraycopy(DocUtils.intToBytes(ref.getRow()), 0, prl, 0, 4);
                System.arraycopy(DocUtils.intToBytes(ref.getColumn()), 0, prl, 4, 4);
                System.arraycopy(DocUtils.shortToBytes((short)ref.getSheet()), 0, prl, 8, 2);
                length += SprmBuilder.buildSprm((short)0xD687, 0, prl, bytes);
            }
            
            if((obj = pie.get(306)) != null){
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD47F, prl, bytes);
            }
            if((obj = pie.get(307)) != null){
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD681, prl, bytes);
            }
            if((obj = pie.get(308)) != null){
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD680, prl, bytes);
            }
            if((obj = pie.get(309)) != null)
            {
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD682, prl, bytes);
            }
            if((obj = pie.get(310)) != null)
            {
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD683, prl, bytes);
            }
            if((obj = pie.get(311)) != null)
            {
                byte[] prl = new byte[9];
                prl[0] = 8; // borderRecord size
                BorderLine border = (BorderLine)obj;
                if(border != null)
                {
                    borderWriter.setWidth((int)(8.0f*border.getWidth()));
                    borderWriter.setSpacing(border.getSpacing());
                    borderWriter.setOffset((int)(20.0f*border.getOffset()));
                    borderWriter.setSelected(border.isSelected());
                    borderWriter.setHidden(border.isHidden());
                    // color
                    if(border.getColor() == 0xff000000)
                        borderWriter.setColor(0xff000000);
                    else
                        borderWriter.setColor(ColorUtils.normalizeColor(border.getColor()));
                }
                borderWriter.serialize(prl, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD684, prl, bytes);
            }

            // Same per-rule layout as key 260, emitted under 0xD63E.
            if((obj = pie.get(315)) != null){
                SpacingRule[] rules = (SpacingRule[])obj;
                byte[] prl = new byte[7];
                for(int i=0; i<rules.length; i++)
                {
                    prl[0] = 6;
                    textRunWriter.setStart(rules[i].getStart());
                    textRunWriter.setEnd(rules[i].getEnd());
                    textRunWriter.setFlags(rules[i].getFlags());
                    textRunWriter.setType(rules[i].getValue().getType());
                    textRunWriter.setSpacing(rules[i].getValue().getValue());
                    textRunWriter.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD63E, prl, bytes);
                }
            }
            
            if((obj = pie.get(316)) != null){
                length += SprmBuilder.buildSprm((short)0x347D, DocUtils.booleanToFlag(((Boolean)obj).booleanValue()), null, bytes);
            }
            if((obj = pie.get(318)) != null){
                length += SprmBuilder.buildSprm((short)0x3489, ((Integer)obj).intValue(), null, bytes);
            }
            if((obj = pie.get(317)) != null){
                length += SprmBuilder.buildSprm((short)0x3488, ((Integer)obj).intValue(), null, bytes);
            }
            
            if((obj = pie.get(323)) != null){
                Bookmark2 bookmark = (Bookmark2)obj;
                byte[] prl = new byte[7];
                // The 7-byte record is built from the bookmark and textArray by
                // DocUtils.buildFileInfo.
                DocUtils.buildFileInfo( bookmark, textArray ).serialize(prl, 0);
                length += SprmBuilder.buildSprm((short)0xD667, 0, prl, bytes);
                // The optional flag under key 324 is written only together with a bookmark. Its
                // absence adds 0.
                Object val = pie.get(324);
                length += val == null ? 0 : SprmBuilder.buildSprm((short)0x3668, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, bytes);
                // The bookmark's kind properties are encoded recursively into the same list, with
                // no view or style sheet, and their lengths are added. When that inner pie is
                // non-empty, the recursive call also sets rangeTable to null.
                length += encodeFormatRecords(null, null, bookmark.getKind(), -1, textArray, bytes);
            }
            
            if((obj = pie.get(325)) != null)
            {
                length += SprmBuilder.buildSprm((short)0x7479, ((Integer)obj).intValue(), null, bytes);
            }
            
            // One 4-byte record per LineRange: a length byte of 3 and then start, end and an
            // enabled byte of 1 or 0.
            if((obj = pie.get(327)) != null){
                LineRange[] rng = (LineRange[])obj;
                IndexWriter iw = new IndexWriter();
                byte[] prl = new byte[4];
                for(int i=0; i<rng.length; i++){
                    prl[0] = 3;
                    iw.setStart(rng[i].getStart());
                    iw.setEnd(rng[i].getEnd());
                    iw.setEnabled(rng[i].isEnabled() ? (byte)1 : (byte)0);
                    iw.serialize(prl, 1);
                    length += SprmBuilder.buildSprmWithBytes((short)0xD642, prl, bytes);
                }
            }
            
            // Each of keys 283 to 286 may hold an int array and gets its own opcode. Absent keys
            // add 0.
            length += encodeIntArray((short)0xD61A, (int[])pie.get(283), bytes);
            length += encodeIntArray((short)0xD61B, (int[])pie.get(284), bytes);
            length += encodeIntArray((short)0xD61C, (int[])pie.get(285), bytes);
            length += encodeIntArray((short)0xD61D, (int[])pie.get(286), bytes);
            // Raw bytes are copied into a record prefixed with their serialized size byte.
            if((obj = pie.get(328)) != null){
                RawBytes2 prl = new RawBytes2();
                prl.setBytes((byte[])obj);
                byte[] d = new byte[prl.size()+1];
                d[0] = (byte)prl.size();
                prl.serialize(d, 1);
                length += SprmBuilder.buildSprmWithBytes((short)0xD662, d, bytes);
            }
            // reset caches
            rangeTable = null;
        }
        // The sum of lengths from every builder call. It is 0 when pie is null or empty.
        return length;
    }
    /**
     * Converts a BorderLine into a BorderCode. A null line gives an unmodified new BorderCode. A
     * spacing of 0xFF marks the code as none, and every other line gets scaled width and offset, a
     * color index and its flags.
     */
    private static BorderCode toBorderRecord(BorderLine top) {
        BorderCode rc = new BorderCode();
        if(top != null){
            // The none marker is checked before any other field, so a line with spacing 0xFF keeps
            // none of its width, color or offset.
            if(top.getSpacing() == 0xFF)
                rc.setNone();
            else{
                rc.setWidth((int)(8.0f*top.getWidth()));
                rc.setSpacing(top.getSpacing());
                // color
                int color = 0;
                // Exactly sixteen RGB values map to the indexes 1 to 16. Any other color, for
                // example 0x123456, leaves the index at 0, while 0x808080 gives 15.
                switch(top.getColor()){
                    case 0x000000: color = 1; break;
                    case 0x0000FF: color = 2; break;
                    case 0x00FFFF: color = 3; break;
                    case 0x00FF00: color = 4; break;
                    case 0xFF00FF: color = 5; break;
                    case 0xFF0000: color = 6; break;
                    case 0xFFFF00: color = 7; break;
                    case 0xFFFFFF: color = 8; break;
                    case 0x000080: color = 9; break;
                    case 0x008080: color = 10; break;
                    case 0x008000: color = 11; break;
                    case 0x800080: color = 12; break;
                    case 0x800000: color = 13; break;
                    case 0x808000: color = 14; break;
                    case 0x808080: color = 15; break;
                    case 0xC0C0C0: color = 16; break;
                }
                rc.setColor(color);
                rc.setOffset((int)(20.0f*top.getOffset()));
                rc.setSelected(top.isSelected());  
                rc.setHidden(top.isHidden());
            }
        }
        return rc;
    }
    /**
     * Copies a Measure2 into a ShortPair2, with type first and value second, each truncated to a
     * short.
     */
    private static ShortPair2 toTypedValue( Measure2 m)
    {
    	ShortPair2 sp = new ShortPair2();
    	sp.setFirst((short)m.getType());
    	sp.setSecond((short)m.getValue());
    	return sp;
    }
    /**
     * Maps true to 1 and false to 0 for the ShapeFlags setters.
     */
    private static short boolToShort( boolean v)
    {
    	return v?(short)1:(short)0;
    }
}

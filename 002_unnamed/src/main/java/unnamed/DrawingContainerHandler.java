package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the lists of a document being saved as a Word binary document, the reverse of
 * AutoNumTableBuilder.loadAutoNums: the list definitions (LSTF, its levels as LVLs) from the
 * document's face registry and the list overrides (LFO with its level overrides) from its class
 * registry, numbered from 1 in the order of their keys as paragraphs name them.
 */
final class DrawingContainerHandler
{
    public void writeLists( DocumentWriter writer )
    {
        StyleSheets registry = writer.getDocument().getHeaderFooterStore();
        Map<Integer, FaceEntry> faces = new TreeMap<Integer, FaceEntry>( registry.faces.getFaces() );
        Map<Integer, CodeGroup> classes = new TreeMap<Integer, CodeGroup>( registry.classes.getClasses() );
        if ( faces.isEmpty() && classes.isEmpty() )
        {
            return;
        }
        Map<Integer, Integer> styleMap = writer.getSharedMap();

        // PlfLst: the count and the LSTFs, then the levels of each list
        ArrayList<byte[]> head = new ArrayList<byte[]>();
        ArrayList<byte[]> levels = new ArrayList<byte[]>();
        byte[] count = new byte[2];
        ByteUtil.putShort( count, 0, faces.size() );
        head.add( count );
        for ( FaceEntry face : faces.values() )
        {
            FormatInfo info = face.getDescriptor();
            byte[] lstf = new byte[28];
            ByteUtil.putInt( lstf, 0, info.fontId );
            ByteUtil.putInt( lstf, 4, info.maxLevel );
            for ( int i = 0; i < 9; i++ )
            {
                int code = info.codes != null && i < info.codes.length ? info.codes[i] & 0xFFFF : 0xfff;
                // the document's style ids become the written style indexes; 0xfff (none) stays
                Integer istd = code == 0xfff ? null : styleMap.get( code );
                ByteUtil.putShort( lstf, 8 + i * 2, istd == null ? 0xfff : istd.intValue() );
            }
            lstf[26] = (byte) ( ( info.visible ? 0x01 : 0 ) | ( info.enabled ? 0x02 : 0 )
                    | ( info.hidden ? 0x04 : 0 ) | ( info.locked ? 0x08 : 0 ) );
            lstf[27] = info.kind;
            head.add( lstf );
            StyleItem[] items = face.getLevels();
            int levelCount = info.visible ? 1 : 9;
            for ( int i = 0; i < levelCount; i++ )
            {
                levels.add( encodeLevel( writer, items != null && i < items.length ? items[i] : null ) );
            }
        }

        // PlfLfo: the count and the LFOs, then for each its position and level overrides
        ArrayList<byte[]> lfos = new ArrayList<byte[]>();
        ArrayList<byte[]> lfoData = new ArrayList<byte[]>();
        byte[] lfoCount = new byte[4];
        ByteUtil.putInt( lfoCount, 0, classes.size() );
        lfos.add( lfoCount );
        for ( CodeGroup group : classes.values() )
        {
            byte[] lfo = new byte[16];
            ByteUtil.putInt( lfo, 0, group.info.classId );
            lfo[12] = (byte) group.entries.size();
            lfo[13] = group.info.modeByte;
            lfo[14] = group.info.kind;
            lfos.add( lfo );
            lfoData.add( new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF } );
            for ( CodeEntry entry : group.entries )
            {
                boolean ownLevel = entry.info.usesOwnStyle && entry.style != null;
                byte[] lfolvl = new byte[8];
                ByteUtil.putInt( lfolvl, 0, entry.info.repeatCount );
                ByteUtil.putInt( lfolvl, 4, ( entry.info.index & 0x0F ) | ( entry.info.hasCount ? 0x10 : 0 )
                        | ( ownLevel ? 0x20 : 0 ) );
                lfoData.add( lfolvl );
                if ( ownLevel )
                {
                    lfoData.add( encodeLevel( writer, entry.style ) );
                }
            }
        }
        lfos.addAll( lfoData );

        byte[] definitions = join( head );
        AutoNumTable table = new AutoNumTable();
        table.setData( definitions, join( levels ), join( lfos ) );
        writer.getWordDoc().setAutoNumTable( table );
    }

    /**
     * One LVL: the LVLF from the level's record, the paragraph and character property operations
     * of its two property sets (left out when they do not fit their one-byte size) and the label.
     * A missing level is written with no number format and an empty label.
     */
    private static byte[] encodeLevel( DocumentWriter writer, StyleItem item )
    {
        byte[] lvlf = new byte[28];
        byte[] papx = new byte[0];
        byte[] chpx = new byte[0];
        String label = "";
        if ( item != null && item.getRecord() != null )
        {
            StyleRecord record = item.getRecord();
            ByteUtil.putInt( lvlf, 0, record.valueCount );
            lvlf[4] = record.typeCode;
            lvlf[5] = (byte) ( ( record.levelByte & 0x03 ) | ( record.bold ? 0x04 : 0 ) | ( record.italic ? 0x08 : 0 )
                    | ( record.underlined ? 0x10 : 0 ) | ( record.strike ? 0x20 : 0 ) | ( record.fixed ? 0x80 : 0 ) );
            if ( record.data != null )
            {
                System.arraycopy( record.data, 0, lvlf, 6, Math.min( 9, record.data.length ) );
            }
            lvlf[15] = record.shortCode;
            ByteUtil.putInt( lvlf, 16, record.widthHint );
            ByteUtil.putInt( lvlf, 20, record.heightHint );
            lvlf[26] = record.alignByte;
            lvlf[27] = record.kind;
            ArrayList<byte[]> sprms = new ArrayList<byte[]>();
            int size = ShapeRecordEncoder.encodeProperties( item.getValueA(), writer.getSharedMap(), sprms );
            papx = size <= 0xFF ? SprmBuilder.concat( sprms, size ) : papx;
            sprms = new ArrayList<byte[]>();
            size = SprmWriter.writeProperties( item.getValueB(), writer.getFonts(), writer.getSharedMap(), null, sprms );
            chpx = size <= 0xFF ? SprmBuilder.concat( sprms, size ) : chpx;
            label = item.getLabel() == null ? "" : item.getLabel();
        }
        else
        {
            lvlf[4] = (byte) 0xFF;
        }
        lvlf[24] = (byte) chpx.length;
        lvlf[25] = (byte) papx.length;
        byte[] out = new byte[28 + papx.length + chpx.length + 2 + label.length() * 2];
        System.arraycopy( lvlf, 0, out, 0, 28 );
        System.arraycopy( papx, 0, out, 28, papx.length );
        System.arraycopy( chpx, 0, out, 28 + papx.length, chpx.length );
        int pos = 28 + papx.length + chpx.length;
        ByteUtil.putShort( out, pos, label.length() );
        for ( int i = 0; i < label.length(); i++ )
        {
            ByteUtil.putShort( out, pos + 2 + i * 2, label.charAt( i ) );
        }
        return out;
    }

    private static byte[] join( ArrayList<byte[]> parts )
    {
        int size = 0;
        for ( byte[] part : parts )
        {
            size += part.length;
        }
        byte[] out = new byte[size];
        int pos = 0;
        for ( byte[] part : parts )
        {
            System.arraycopy( part, 0, out, pos, part.length );
            pos += part.length;
        }
        return out;
    }
}

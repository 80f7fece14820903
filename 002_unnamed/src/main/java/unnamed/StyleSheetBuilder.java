package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the stylesheet of a Word binary document being saved from the document's styles, and
 * maps each style id to the style's index in it (the index the saved properties name).
 */
final class StyleSheetBuilder
{
    /** The built-in id of a user-defined style. */
    private static final int STI_USER = 4094;
    private static final int NO_STYLE = 4095;

    private final HashMap<Integer, Integer> styleIndexMap = new HashMap<Integer, Integer>();

    /** Style id to index in the stylesheet. */
    public Map<Integer, Integer> getStyleIndexMap()
    {
        return this.styleIndexMap;
    }

    private int indexOf( int styleId, int fallback )
    {
        Integer index = this.styleIndexMap.get( styleId );
        return index == null ? fallback : index.intValue();
    }

    /** Puts the document's styles into the stylesheet of the document being written. */
    public void writeStyles( DocumentWriter writer )
    {
        ArrayList<Style2> styles = writer.getDocument().getStyleSheet().getStyles();
        this.styleIndexMap.clear();
        for ( int i = 0; i < styles.size(); i++ )
        {
            this.styleIndexMap.put( styles.get( i ).getId(), i );
        }
        FontLookup sheet = writer.getWordDoc().getStyleDefinitions();
        sheet.setCount( styles.size() );
        for ( int i = 0; i < styles.size(); i++ )
        {
            Style2 style = styles.get( i );
            int id = style.getId();
            WordStyleRegistry.StyleEntry entry = new WordStyleRegistry.StyleEntry( style.getType(), id >= STI_USER ? STI_USER : id );
            entry.name = style.getName();
            entry.baseIndex = indexOf( style.getBasedOnId(), NO_STYLE );
            entry.nextIndex = indexOf( style.getNextId(), i );
            PropertySet2 properties = style.getProperties();
            if ( style.getType() == 1 )
            {
                ArrayList<byte[]> paragraph = new ArrayList<byte[]>();
                int size = ShapeRecordEncoder.encodeProperties( properties, this.styleIndexMap, paragraph );
                byte[] data = new byte[2 + size];
                ByteUtil.putShort( data, 0, i );
                SprmBuilder.writeAll( paragraph, data, 2 );
                entry.paragraphData = data;
            }
            ArrayList<byte[]> character = new ArrayList<byte[]>();
            int size = SprmWriter.writeProperties( properties, writer.getFonts(), this.styleIndexMap,
                    writer.getStringList(), character );
            byte[] data = new byte[size];
            SprmBuilder.writeAll( character, data, 0 );
            entry.characterData = data;
            sheet.setEntry( i, entry );
        }
    }
}

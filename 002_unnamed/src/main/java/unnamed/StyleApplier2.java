/*
 * Applies character formatting from a Word file to a writer document in two ways. applyDefaults
 * merges the file's default font settings into the document properties. applyRangeFormatting adds
 * one revision marker per text range and fills it with properties decoded from that range's
 * operations, scaled against the font size of style 0.
 */
package unnamed;

import java.util.ArrayList;

public final class StyleApplier2
{
    /**
     * Set by applyDefaults.
     */
    private static WordDocumentFile file;

    /**
     * Copies the file's default font settings into the document's properties.
     */
    public static void applyDefaults(WordDocumentFile file, WriterDocument document)
    {
        StyleApplier2.file = file;
        CharacterDefaults properties = file.getCharacterDefaults();
        byte charset = properties.getCharset();

        PropertyBuilder builder = new PropertyBuilder();
        // The stored size is divided by 20, so 240 becomes 12.0.
        builder.setFloat(332, properties.getFontSize() / 20.0f);
        builder.setInt(334, charset);
        builder.setString(333, properties.getFontNameAscii());
        builder.setInt(336, charset);
        builder.setString(335, properties.getFontNameOther());
        builder.setInt(337, properties.getFontFamilyIndex());
        // Bold and hidden are stored inverted, unlike strike, double strike and small caps.
        builder.setBoolean(338, !properties.isBold());
        builder.setInt(339, properties.getUnderline());
        builder.setInt(340, properties.getColorIndex());
        builder.setInt(341, properties.getHighlight());
        builder.setBoolean(342, !properties.isHidden());
        builder.setBoolean(344, properties.isStrike());
        builder.setBoolean(345, properties.isDoubleStrike());
        builder.setBoolean(346, properties.isSmallCaps());
        builder.setInt(349, properties.getSpacing());
        builder.setInt(350, properties.getPosition());

        // The new set is combined with any existing document properties through merge mode 2.
        document.docProperties = PropertySet2.merge(document.docProperties, builder.build(), 2);
    }

    /**
     * add rich formatting
     */
    public static void applyRangeFormatting(WordDocumentFile file, WriterDocument document)
    {
        ArrayList<SectionRange> ranges = file.getTextRanges().getRanges();
        int rangeCount = ranges.size();
        
        MarkerList markers = document.getMainStory().getRevisionModel();
        file.getFib();

        Style2 style = document.getStyleSheet().findStyle(0, true);
        // The base size is 12 when style 0 is absent, and otherwise the style's resolved property
        // 10, which falls back to 10.5.
        float fontSize = 12f;
        if (style != null)
        {
            fontSize = style.getResolvedProperties().getFloat(10, 10.5f);
        }

        for (int i = 0; i < rangeCount; i++)
        {
            SectionRange range = ranges.get(i);

            if (markers != null && range != null)
            {
                PropertyBuilder builder = new PropertyBuilder();

                // Negative starts are raised to 0. Once any marker exists, the position moves back
                // one, so a start of 5 lands at 4.
                int begin = Math.max(0, range.getStart());
                if (!markers.isEmpty()) { begin--; }

                MarkerList.Marker marker = markers.addMarkerAt(begin);

                // revision authors come from the file being read
                StyleDecoder.applyOperations(builder, range.getOperations(), file.getFieldTable(), fontSize);
                // The decoded properties belong to the marker just created for this range.
                marker.properties = builder.build();
            }
        }
    }
}

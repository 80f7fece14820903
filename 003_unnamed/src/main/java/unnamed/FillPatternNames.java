/*
 * Maps a numeric fill pattern code to its spreadsheet pattern name through a lookup table built on
 * first use.
 */
package unnamed;

final class FillPatternNames
{
    /**
     * Filled on the first valid lookup; the array index is the pattern code.
     */
    private static String[] fillPatternNames = null;

    public static String getFillPatternName(Short fillPattern)
    {
        // Codes outside 0..18 return null rather than throwing; a null argument fails on unboxing.
        if ((fillPattern.shortValue() < 0) || (fillPattern.shortValue() > 18))
        {
           return null;
        }
        if (fillPatternNames == null)
        {
           fillPatternNames = new String[19];
           fillPatternNames[0] = "none";
           fillPatternNames[1] = "solid";
           fillPatternNames[2] = "mediumGray";
           fillPatternNames[3] = "darkGray";
           fillPatternNames[4] = "lightGray";
           fillPatternNames[5] = "darkHorizontal";
           fillPatternNames[6] = "darkVertical";
           fillPatternNames[7] = "darkDown";
           fillPatternNames[8] = "darkUp";
           fillPatternNames[9] = "darkGrid";
           fillPatternNames[10] = "darkTrellis";
           fillPatternNames[11] = "lightHorizontal";
           fillPatternNames[12] = "lightVertical";
           fillPatternNames[13] = "lightDown";
           fillPatternNames[14] = "lightUp";
           fillPatternNames[15] = "lightGrid";
           fillPatternNames[16] = "lightTrellis";
           fillPatternNames[17] = "gray125";
           fillPatternNames[18] = "gray0625";
        }
        // E.g. code 17 returns "gray125" and code 0 returns "none".
        return (fillPatternNames[fillPattern.shortValue()]);
    }
}

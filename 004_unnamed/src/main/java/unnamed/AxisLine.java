/*
 * Gives an axis line series a solid line in the default color, with its width converted from 2.25
 * between the EMU and point map modes.
 */
package unnamed;

public final class AxisLine extends DataSeries
{
    public AxisLine()
    {
        Platform2 platform = Platform2.getInstance();
        float emuWidth = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT, 2.25f, platform);
        LineFormat2 lineFormat = new LineFormat2(Color2.defaultColor(), emuWidth);
        lineFormat.setStyle(LineDashStyle.LineStyle_Solid);
        properties.spPr.setLine(lineFormat);
    }
}

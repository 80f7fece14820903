/*
 * Gives gridline series a transparent, zero-width solid line until another line format replaces
 * it.
 */
package unnamed;

public class Gridlines extends DataSeries
{
    public Gridlines()
    {
        Color2 invisibleColor = Color2.transparent();
        LineFormat2 lineFormat = new LineFormat2(invisibleColor, 0.0f);
        lineFormat.setStyle(LineDashStyle.LineStyle_Solid);
        properties.spPr.setLine(lineFormat);
    }
}

/*
 * Adapts a VmlLine as a ShapeBase4 and splits its from and to coordinate strings into start and
 * end LineUnit pairs. Each getter returns null unless its string splits on commas into exactly two
 * parts.
 */
package unnamed;

public final class ConnectorEndpoints extends ShapeBase4 implements LineFormat3
{
    private VmlLine source7;

    public ConnectorEndpoints(VmlLine source7, Part part)
    {
        super(source7, part);

        this.source7 = source7;
    }
    @Override
    public final LineDecorations getDecorations()
    {
        LineDecorations decorations = null;

        String from = source7.getFrom();

        if (from != null)
        {
            String [] parts = from.split(",");

            // Example: "10,20" gives start "10" and end "20". "10,20,30" and "10" give null, and
            // so does "10,", since String.split drops the trailing empty part.
            if (2 == parts.length)
            {
                decorations = new LineDecorations();
                decorations.start = new LineUnit(parts[0]);
                decorations.end = new LineUnit(parts[1]);
            }
        }

        return(decorations);
    }
    @Override
    public final LineArrows getArrows()
    {
        LineArrows arrows = null;

        String to = source7.getTo();

        if (to != null)
        {
            String [] parts = to.split(",");

            if (2 == parts.length)
            {
                arrows = new LineArrows();
                arrows.start = new LineUnit(parts[0]);
                arrows.end = new LineUnit(parts[1]);
            }
        }

        return(arrows);
    }
}

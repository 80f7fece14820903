/*
 * Adapts a TextDirection2 to Directional by turning its stored code into a TextDirection, after
 * making sure the code table exists.
 */
package unnamed;

public final class JustifyProps extends Directional
{
    private TextDirection2 source;

    public JustifyProps(TextDirection2 source)
    {
        // Registers the direction codes once, on first construction
        if (!TextDirection.isInitialized())
        {
            TextDirection.initLookup();
            TextDirection.LRE.register(0);
            TextDirection.RLE.register(1);
        }
        this.source = source;
    }

    @Override
    public final TextDirection getDirection()
    {
        TextDirection outerObj;

        NamedValue5 tempValue = this.source.getVal();
        // No value gives null; otherwise the code is looked up, with LRE registered as 0 and RLE
        // as 1.
        outerObj = tempValue == null ? null : TextDirection.fromInt(tempValue.code);

        return outerObj;
    }

}

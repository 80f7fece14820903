/*
 * Handles the "s" tag by reusing StrikeStyle and overriding its instance tag name.
 */
package unnamed;

public class SStrikeStyle extends StrikeStyle{

    public SStrikeStyle(DocumentListener elementContext, InstanceCache cache)
    {
        super(elementContext, cache);
    }

    @Override
    public final String getTagName()
    {
        return "s";
    }

}

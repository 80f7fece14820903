/*
 * Handles the "strike" tag; the tag name is an instance method, so subclasses can override it.
 */
package unnamed;

public class StrikeStyle extends ElementHandlerBase
{

    public StrikeStyle(DocumentListener elementContext, InstanceCache cache)
    {
        super(elementContext, cache);
    }

    public String getTagName()
    {
        return "strike";
    }

}

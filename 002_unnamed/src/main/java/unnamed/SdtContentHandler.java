/*
 * Treats the content of a structured document tag as a block container at the given depth, matched
 * by the "sdtContent" tag.
 */
package unnamed;

/**
 * Handles the content of a structured document tag.
 */
public final class SdtContentHandler extends BlockContainerHandler
{
    public SdtContentHandler(
        ContentVisitor parser,
        Part part,
        DocumentPartType options,
        int depth)
    {
        super(
            parser,
            part,
            options,
            depth);
    }

    @Override
    public final String getTagName()
    {
        return "sdtContent";
    }
}

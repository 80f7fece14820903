package unnamed;

/**
 * Class for populating <c>VectorNode</c> from <c>FlagSet</c>
 */
public final class BooleanFlagsReader
{
    private FlagSet source;

    /**
     * Creates new <c>BooleanFlagsReader</c>
     * @param src Source <c>FlagSet</c>
     */
    BooleanFlagsReader(FlagSet src)
    {
        this.source = src;
    }

    /**
     * Builds <c>VectorNode</c> with Flag node properties and returns it.
     * @return Populated <c>VectorNode</c>
     */
    public final VectorNode build()
    {
        // Starts from a fresh node, so any flag that is null in the source keeps the VectorNode
        // default.
        VectorNode ret = new VectorNode();
        this.populate(ret);
        return ret;
    }

    /**
     * Populates <c>VectorNode</c>, passed in argument
     * @param target <c>VectorNode</c> to populate
     */
    public final void populate(VectorNode target)
    {
        // Null flags are skipped and leave the target's option unchanged. The option letters do
        // not follow the getter order, so keep each pairing exactly as written.
        FlagSet flags = this.source;

        Boolean isVisible = this.source.getVisible();
        if (isVisible != null)
            target.setOptionD(isVisible);

        Boolean isRotated = this.source.getRotated();
        if (isRotated != null)
            target.setOptionA(isRotated);

        Boolean isFlipped = this.source.getFlipped();
        if (isFlipped != null)
            target.setOptionB(isFlipped);

        Boolean isSelected = this.source.getSelected();
        if (isSelected != null)
            target.setOptionC(isSelected);

        Boolean isHidden = this.source.getHidden();
        if (isHidden != null)
            target.setOptionF(isHidden);

        Boolean isLocked = this.source.getLocked();
        if (isLocked != null)
            target.setOptionE(isLocked);
    }
}

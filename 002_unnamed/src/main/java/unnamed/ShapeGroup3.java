package unnamed;

/**
 * Binds a VML group: the shared frame accessors plus its child shapes, adapted as the children
 * of a picture are.
 */
public final class ShapeGroup3 extends FrameBase2 implements ChildContainerNode
{
    private final ContentElementsWrapper children;

    public ShapeGroup3(Group group, Part part)
    {
        super(group, part);
        this.children = new ContentElementsWrapper(group, part);
    }

    @Override
    public final Marker[] getChildNodes()
    {
        return children.getChildNodes();
    }
}

/*
 * Binds a LineLayouter to a LayoutCoordinator without adding any behavior.
 */
package unnamed;

public final class ElementLayouter extends LineLayouter
{

    public ElementLayouter(LayoutCoordinator layouter)
    {
        super(layouter);
    }
}

/*
 * Binds an EffectProcessor to a LayoutCoordinator without adding any behavior.
 */
package unnamed;

public final class FlushLayoutStage extends EffectProcessor
{

    public FlushLayoutStage(LayoutCoordinator layouter)
    {
        super(layouter);
    }
}

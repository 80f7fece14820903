/*
 * Thin EffectProcessor subclass bound to a coordinator; it adds no behavior of its own.
 */
package unnamed;

public final class IndexStep extends EffectProcessor {
	public IndexStep(LayoutCoordinator layouter) {
		super(layouter);
	}
}

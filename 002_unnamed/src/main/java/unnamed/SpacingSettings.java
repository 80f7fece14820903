/*
 * Four Float spacing values: top, bottom, left and right.
 */
package unnamed;

public abstract class SpacingSettings {

	public abstract Float getTopSpacing();

	public abstract Float getBottomSpacing();

	public abstract Float getLeftSpacing();

	public abstract Float getRightSpacing();
}

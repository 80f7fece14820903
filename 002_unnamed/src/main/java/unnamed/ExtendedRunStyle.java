/*
 * RunProperties extended with one getter that returns a TableStyle as the run border.
 */
package unnamed;

public abstract class ExtendedRunStyle extends RunProperties {

	public abstract TableStyle getRunBorder();
}

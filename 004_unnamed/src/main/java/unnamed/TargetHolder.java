/*
 * Message carrying a single FontWeight value, exposed by getTarget.
 */
package unnamed;

public class TargetHolder extends Message2 {
	private FontWeight target;

	public TargetHolder(FontWeight target) {
		this.target = target;
	}

	public final FontWeight getTarget() {
		return target;
	}
}

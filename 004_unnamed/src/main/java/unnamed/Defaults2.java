/*
 * Message that calls setActive(true) on itself when constructed without arguments.
 */
package unnamed;

public class Defaults2 extends Message2 {
	public Defaults2() {
		setActive(true);
	}
}

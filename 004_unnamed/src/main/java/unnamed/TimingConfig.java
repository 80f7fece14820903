/*
 * Holds a single shared mutable int, frameDelayMs, initially 3000.
 */
package unnamed;

public final class TimingConfig {
	public static int frameDelayMs = 3000;
}

/*
 * Holds one PaintProvider statically; each set replaces the previous one.
 */
package unnamed;

public final class PaintProviderHolder {
	private static PaintProvider provider;

	public static void setProvider(PaintProvider paintProvider) {
		provider = paintProvider;
	}
}

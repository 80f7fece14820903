/*
 * Holds one RenderBackend statically; each set replaces the previous one.
 */
package unnamed;

public final class RenderBackendHolder {
	private static RenderBackend renderBackend;

	public static void setBackend(RenderBackend backend) {
		renderBackend = backend;
	}
}

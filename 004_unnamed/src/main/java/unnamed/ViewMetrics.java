/*
 * Query interface for the platform, DPI on each axis, screen width and height, and maximum memory.
 */
package unnamed;

public interface ViewMetrics {
	public Platform2 getPlatform();
	public float getDpiY();
	public float getDpiX();
	public float getScreenHeight();
	public float getScreenWidth();
	public long getMaxMemory();
}

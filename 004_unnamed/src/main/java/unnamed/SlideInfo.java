/*
 * Per-slide record of flags, a path and a ChartHolder; the constructor leaves every field false or
 * null.
 */
package unnamed;

public final class SlideInfo {
	public boolean loaded;
	public String path;
	public boolean rendered;
	public boolean cached;
	public boolean dirty;
	public ChartHolder source;
	
	public SlideInfo() {
		this.loaded = false;
		this.path = null;
		this.rendered = false;
		this.cached = false;
		this.dirty = false;
	}
}

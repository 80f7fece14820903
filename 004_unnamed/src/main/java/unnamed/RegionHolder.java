/*
 * Message carrying a single UnderlineType value, set at construction and returned by getRegion.
 */
package unnamed;

public class RegionHolder extends Message2 {
	private UnderlineType region;
	
	public RegionHolder(UnderlineType region) {
		this.region = region;
	}

	public final UnderlineType getRegion() {
		return region;
	}
}

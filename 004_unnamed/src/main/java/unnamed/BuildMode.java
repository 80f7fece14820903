/*
 * Pairs each build mode with its camelCase tag, written by toString and read back by fromTag.
 */
package unnamed;

public enum BuildMode {
	ALLATONCE("allAtOnce"),
	SERIES("series"),
	CATEGORY("category"),
	SERIESEL("seriesEl"),
	CATEGORYEL("categoryEl");
	
	private String tag;
	
	private BuildMode(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Tags must match case exactly, so "allatonce" gives null rather than ALLATONCE; null input
	 * also yields null.
	 */
	public static BuildMode fromTag(String tag) {
		return 
		ALLATONCE.tag.equals(tag) ? ALLATONCE :
		SERIES.tag.equals(tag) ? SERIES :
		CATEGORY.tag.equals(tag) ? CATEGORY :
		SERIESEL.tag.equals(tag) ? SERIESEL :
		CATEGORYEL.tag.equals(tag) ? CATEGORYEL : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }
}

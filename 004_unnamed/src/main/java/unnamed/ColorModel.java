package unnamed;

public enum ColorModel {
	RGB("rgb"),
	HSL("hsl");
	
	private String tag;
	
	private ColorModel(String tag) {
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public static ColorModel fromTag(String tag) {
		// Tags are lower case, so "RGB" returns null and only "rgb" maps to RGB.
		return
		RGB.tag.equals(tag) ? RGB :
		HSL.tag.equals(tag) ? HSL : null;
	}
	
	@Override
	public final String toString() {
		return tag;
	}
}

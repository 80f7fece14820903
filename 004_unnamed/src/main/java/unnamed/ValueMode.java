package unnamed;

public enum ValueMode {
	exact("exact"),
	rel("rel");
	
	private String tag;
	
	private ValueMode(String tag) {
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public static ValueMode fromTag(String tag) {
		// The constant's tag is the receiver of equals, so a null argument returns null instead of
		// throwing.
		return
		exact.tag.equals(tag) ? exact :
		rel.tag.equals(tag) ? rel : null;
	}
	
	@Override
    public final String toString() {
		return tag;
    }

}

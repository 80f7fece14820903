package unnamed;

/**
 * Holds a property set.
 * 
 */
public final class StyleHolder {
	/** The set of properties. */
	private PropertySet2 style = PropertySet2.DEFAULT;

	public final PropertySet2 getStyle() {
		return style;
	}

	/**
	 * Null is accepted and replaces the default set.
	 */
	public final void setStyle(final PropertySet2 newStyle) {
		this.style = newStyle;
	}

}

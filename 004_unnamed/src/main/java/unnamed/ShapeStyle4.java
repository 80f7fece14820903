/*
 * Holds a shape's style, namely fill, line, three colors, a text style, margins as a Transform and
 * a ColorScheme2, with defaults from the instance initializer; the border region starts null.
 */
package unnamed;

public final class ShapeStyle4 {
	private Region2 border;

	private Fill fill;

	private Fill line;

	private Color2 primaryColor;

	private Color2 secondaryColor;

	private Color2 tertiaryColor;

	private TextStyle2 font;

	private Transform margins;

	private ColorScheme2 layout;

	{
		this.fill = new FillShape(Color2.white());
		this.line = new FillShape(Color2.black());
		this.primaryColor = Color2.black();
		this.secondaryColor = Color2.white();
		this.tertiaryColor = Color2.black();
		this.font = new TextStyle2("宋体");
		this.margins = new Transform();
		this.layout = new ColorScheme2();
	}

	public final Fill getFill() {
		return this.fill;
	}

	/**
	 * The font and margin setters store copies, so later changes to the caller's object don't
	 * reach this style, while the getters hand out the stored objects themselves.
	 */
	public final void setFont(TextStyle2 font) {
		this.font = font.copy();
	}

	public final void setMargins(Transform transform) {
		this.margins = transform.copy();
	}

	public final Transform getMargins() {
		return this.margins;
	}

	public final Fill getLine() {
		return this.line;
	}

	public final TextStyle2 getFont() {
		return this.font;
	}

	public final Color2 getPrimaryColor() {
		return this.primaryColor;
	}

	public final Color2 getSecondaryColor() {
		return this.secondaryColor;
	}

	public final Region2 getBorder() {
		return border;
	}

	/**
	 * Null clears the border; any other region is stored as a clone.
	 */
	public final void setBorder(Region2 b) {
		if (b == null) {
			border = null;
			return;
		}
		border = (Region2) b.clone();
	}

	public final void setPrimaryColor(Color2 primary) {
		this.primaryColor = primary;
	}

	public final void setSecondaryColor(Color2 secondary) {
		this.secondaryColor = secondary;
	}

	public final void setTertiaryColor(Color2 tertiary) {
		this.tertiaryColor = tertiary;
	}

	/**
	 * Line, fill and color setters keep the caller's reference, unlike setFont and setMargins.
	 */
	public final void setLine(Fill line) {
		this.line = line;
	}

	public final void setFill(Fill fill) {
		this.fill = fill;
	}

}

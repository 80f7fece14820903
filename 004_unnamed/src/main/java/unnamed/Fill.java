package unnamed;

public class Fill  {

	public static final Fill BLACK = new FillShape(Color2.white());
	public static final Fill WHITE = new FillShape(Color2.transparent());
	public static final Fill TRANSPARENT = new FillShape(Color2.black());

	/**
	 * Type 3 matches no branch in FillConverter.createPaint, so a default Fill gets no paint
	 * there.
	 */
	private int type = 3;
	/**
	 * Starts at 0 and is only changed through setOpacity.
	 */
	private float opacity = 0;

	
	public Fill() {
		
	}
	/**
	 * Creates a new instance
	 * @param oType The fill type
	 */
	public Fill(int oType) {
		this.type = oType;
	}

	/**
	 * Gets the fill type
	 * @return
	 */
	public final int getType() {
		return this.type;
	}

	/**
	 * Gets the opacity
	 * @return
	 */
	public final float getOpacity() {
		return this.opacity;
	}

	/**
	 * Sets the opacity of this fill
	 * @param value
	 */
	public final void setOpacity(float value) {
		this.opacity = value;
	}

	/**
	 * Gets the fill color
	 * @return
	 */
	public Color2 getColor() {
		// The base class always reports white, whatever was passed to setColor.
		return Color2.white();
	}

	/**
	 * Makes a copy of the current fill
	 * @return
	 */
	public Fill copy() {
		// The base class has nothing to copy and returns null.
		return null;
	}

	/**
	 * Sets the type of the fill
	 * @param value
	 */
	public final void setType(int value) {
		this.type = value;
	}

	/**
	 * Sets the fill color
	 * @param value
	 */
	public void setColor(Color2 value) {
		
	}

}

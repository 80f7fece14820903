package unnamed;

/** 连接线 */
public final class ConnectorShape extends Label {

	/** Pattern fill colours: the pattern's foreground and its background (ARGB). */
	private int color = 0xff000000;
	private int borderColor = 0xffffffff;

	public ConnectorShape(int shapeType) {
		// Every connector passes 1 as the second Label argument.
		super(shapeType, 1);
	}

	public final int getColor() {
		return this.color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getBorderColor() {
		return this.borderColor;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

}

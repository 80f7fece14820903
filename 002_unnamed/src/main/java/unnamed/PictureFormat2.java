/*
 * Picture settings built on Label. Crop edges, brightness, contrast, tint, saturation, colour
 * temperature and page index/count live in the property map, with defaults when unset: crop and
 * tint 0, brightness and contrast 50, saturation 1, temperature 6500, page index -1 and page count
 * 0. A ColorMatrix2 is held in a plain field outside the map.
 */
package unnamed;

/** 图片格式 */
public final class PictureFormat2 extends Label {

	/**
	 * Not part of the property map; it stays null until setLine is called.
	 */
	private ColorMatrix2 line;

	/**
	 * One static instance shared by every picture format.
	 */
	public static final ColorMatrix2 defaultLine = new ColorMatrix2();

	public PictureFormat2(int shapeType) {
		super(shapeType);
	}

	public final int getPageIndex() {
		return properties.getInt(370, -1);
	}

	public final int getPageCount() {
		return properties.getInt(371, 0);
	}

	public final boolean hasAdjustments() {
		// True as soon as either value leaves 50. Brightness 60 with contrast 50 gives true, while
		// 50 and 50 gives false.
		return getContrast() != 50 || getBrightness() != 50;
	}

	public final ColorMatrix2 getLine() {
		return line;
	}

	public final float getCropLeft() {
		return properties.getFloat(360, 0);
	}

	public final float getCropTop() {
		return properties.getFloat(361, 0);
	}

	public final float getCropRight() {
		return properties.getFloat(362, 0);
	}

	public final float getCropBottom() {
		return properties.getFloat(363, 0);
	}

	public final int getBrightness() {
		return properties.getInt(364, 50);
	}

	public final int getContrast() {
		return properties.getInt(365, 50);
	}

	public final float getTint() {
		return properties.getFloat(367, 0);
	}

	public final float getSaturation() {
		return properties.getFloat(368, 1);
	}

	public final float getColorTemperature() {
		return properties.getFloat(369, 6500);
	}

	public final void setCropLeft(float cropLeft) {
		properties.setFloat(360, cropLeft);
	}

	public final void setCropTop(float cropTop) {
		properties.setFloat(361, cropTop);
	}

	public final void setCropRight(float cropRight) {
		properties.setFloat(362, cropRight);
	}

	public final void setCropBottom(float cropBottom) {
		properties.setFloat(363, cropBottom);
	}

	public final void setLine(ColorMatrix2 line) {
		this.line = line;
	}

	public final void setBrightness(int brightness) {
		properties.setInt(364, brightness);
	}

	public final void setContrast(int contrast) {
		properties.setInt(365, contrast);
	}

	public final void setPageIndex(int pageIndex) {
		properties.setInt(370, pageIndex);
	}

	public final void setPageCount(int pageCount) {
		properties.setInt(371, pageCount);
	}
}

package unnamed;

import java.io.Serializable;

/**
 * Describes the dimensions to which pages should be rendered.
 * 
 */
public final class PageSize implements Serializable {
	/**
	 * This is a serial version UID this class.
	 */
	private static final long serialVersionUID = 1L;

	/** Width. */
	float width;

	/** Height. */
	float height;

	/** Left margin. */
	float mMarginLeft;

	/** Right margin. */
	float mMarginRight;

	/** Top margin. */
	float mMarginTop;

	/** Bottom margin. */
	float mMarginBottom;

	/**
	 * Construct with width and height and use default margins (90 wide, 72 tall).
	 * 
	 * @param pageWidth
	 *            The page width.
	 * @param pageHeight
	 *            The page height.
	 */
	public PageSize(final float pageWidth, final float pageHeight) {
		// Margins here are 90 on the left and right and 72 on the top and bottom.
		this(pageWidth, pageHeight, 90f, 90f, 72f, 72f);
	}

	/**
	 * Construct with width and height.
	 * 
	 * @param pageWidth
	 *            The page width.
	 * @param pageHeight
	 *            The page height.
	 */
	public PageSize(final float pageWidth, final float pageHeight,
			final float horizontalMargin, final float verticalMargin) {

		// The horizontal margin goes to both left and right, and the vertical margin to both top
		// and bottom.
		this(pageWidth, pageHeight, horizontalMargin, horizontalMargin,
				verticalMargin, verticalMargin);
	}

	/**
	 * Every other constructor ends here. Margins are stored as given, with no check against the
	 * page width or height.
	 */
	public PageSize(final float pageWidth, final float pageHeight,
			final float marginLeft, final float marginRight,
			final float marginTop, final float marginBottom) {

		this.width = pageWidth;
		this.height = pageHeight;
		this.mMarginLeft = marginLeft;
		this.mMarginRight = marginRight;
		this.mMarginTop = marginTop;
		this.mMarginBottom = marginBottom;
	}

	/**
	 * Copies all six values. The argument must not be null.
	 */
	public PageSize(final PageSize pageSize) {
		width = pageSize.width;
		height = pageSize.height;
		mMarginLeft = pageSize.mMarginLeft;
		mMarginRight = pageSize.mMarginRight;
		mMarginTop = pageSize.mMarginTop;
		mMarginBottom = pageSize.mMarginBottom;
	}

	/**
	 * Determine whether this and some other page size are close enough to be
	 * considered roughly aproximately equal.
	 * 
	 * @param obj
	 *            The other page size object.
	 */
	public final boolean isApproximatelyEqual(final Object obj) {
		PageSize compSize;
		float epsilon;

		compSize = (PageSize) obj;
		// Each of the six values may differ by less than 5 units. For example, widths 595 and 599
		// match, but 595 and 600 do not.
		epsilon = 5f;

		return (Math.abs(this.width - compSize.width) < epsilon)
			&& (Math.abs(this.height - compSize.height) < epsilon)
			&& (Math.abs(this.mMarginLeft - compSize.mMarginLeft) < epsilon)
			&& (Math.abs(this.mMarginRight - compSize.mMarginRight) < epsilon)
			&& (Math.abs(this.mMarginTop - compSize.mMarginTop) < epsilon)
			&& (Math.abs(this.mMarginBottom - compSize.mMarginBottom) < epsilon);
	}

	/**
	 * Exact float comparison of all six values; a null argument gives false.
	 */
	@Override
	public final boolean equals(final Object obj) {
		boolean result = false;
		PageSize pSize;
		if (obj instanceof PageSize) {
			pSize = (PageSize) obj;
			result = (this.width == pSize.width)
				&& (this.height == pSize.height)
				&& (this.mMarginLeft == pSize.mMarginLeft)
				&& (this.mMarginRight == pSize.mMarginRight)
				&& (this.mMarginTop == pSize.mMarginTop)
				&& (this.mMarginBottom == pSize.mMarginBottom);
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int result = floatHash(width);
		result = 31 * result + floatHash(height);
		result = 31 * result + floatHash(mMarginLeft);
		result = 31 * result + floatHash(mMarginRight);
		result = 31 * result + floatHash(mMarginTop);
		result = 31 * result + floatHash(mMarginBottom);
		return result;
	}

	private static int floatHash(final float value) {
		return (value == 0f) ? 0 : Float.floatToIntBits(value);
	}

	public final float getHeight() {
		return height;
	}

	public final float getMarginBottom() {
		return mMarginBottom;
	}

	public final float getMarginLeft() {
		return mMarginLeft;
	}

	public final float getMarginRight() {
		return mMarginRight;
	}

	public final float getMarginTop() {
		return mMarginTop;
	}

	public final float getWidth() {
		return width;
	}

}

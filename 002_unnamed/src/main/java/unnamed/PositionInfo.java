/*
 * Records a position as a node plus x and y offsets made relative to the node's container by
 * subtracting its left and top margins. getIndex gives the node's start offset, or -1 without a
 * node.
 */
package unnamed;

/**
 * 定位当前对象
 * 
 */
public final class PositionInfo implements TextPosition2 {
	/**
	 * 当前段落
	 */
	ChildNode source = null;
	/**
	 * 相对段落的X 偏移
	 */
	float offsetX = 0;
	/**
	 * 相对段落的Y 偏移
	 */
	float offsetY = 0;

	/**
	 * 构造函数
	 * 
	 * @param node
	 * @param offx
	 * @param offy
	 */
	public PositionInfo(ChildNode node, float offx, float offy) {
		source = node;

		if (source != null) {
			LayoutContainer par = source.getContainer();

			// Without a node or container the offsets stay 0 rather than taking the given values;
			// e.g. offx 50 with left margin 10 stores 40.
			if (par != null) {
				offsetX = offx - par.getMarginLeft();
				offsetY = offy - par.getMarginTop();
			}
		}
	}

	@Override
	public final int getIndex() {
		return source == null ? -1 : source.getStartOffset();
	}

	@Override
	public final float getOffsetX() {
		return offsetX;
	}

	@Override
	public final float getOffsetY() {
		return offsetY;
	}
}

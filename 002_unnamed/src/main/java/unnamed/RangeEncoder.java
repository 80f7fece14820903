/*
 * Fills the -4088 range record of a shape container from a container's item count and Y value,
 * creating and attaching the record when it is absent.
 */
package unnamed;

import java.util.Vector;

public final class RangeEncoder {

	/**
	 * Does nothing if either argument is null. A modifier gets count items + x, and the last id is
	 * raised to the first clipped item's alignment if that is larger. Otherwise the count is x + 1
	 * and the version is set to 2.
	 */
	public static void writeRangeInfo(Container container, ShapeContainer spgr,
									  int x, boolean isModifier) {
		if (container == null || spgr == null) {
			return;
		}
		RangeRecord ranger = (RangeRecord) spgr.findChild((short) -4088);
		if (ranger == null) {
			ranger = (RangeRecord) RecordHelper.createRecord(
					(short) -4088, (short) 1);
			spgr.addChild(ranger);
		}
		int minY = container.getY();
		if (isModifier) {
			Vector<Item> items = container.getItems();
			int count = items.size();
			for (int i = 0; i < count; i++) {
				Item item = items.elementAt(i);
				if (item.isClipped()) {
					minY = Math.max(minY, item.getAlignment());
					break;
				}
			}
			ranger.setShapeCount(container.getItems().size() + x);
		} else {
			ranger.setShapeCount(x + 1);
			ranger.setVersion((short) 2);
		}
		ranger.setLastShapeId(minY);
	}
}

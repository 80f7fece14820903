/*
 * Fills the -4090 vertex record of a shape container, creating it if needed. It holds one entry
 * for the main container and a second entry when the animation container's X is positive.
 */
package unnamed;

import java.util.Vector;

public final class VertexEncoder {

	public static void writeVertexInfo(Container cntr, Container anim, ShapeContainer spgr) {
		if (cntr == null || spgr == null) {
			return;
		}
		VertexRecord vertexer = (VertexRecord) spgr.findChild((short) -4090);
		if (vertexer == null) {
			vertexer = (VertexRecord) RecordHelper.createRecord(
					(short) -4090, (short) 0);
			spgr.addChild(vertexer);
		}
		// For example, X = 5 and an animation X of 3 give entries (1, 7) and (2, 4) and a saved
		// count of 11.
		int count = cntr.getX() + 2;
		int maxY = cntr.getY();
		Vector<Item> items = cntr.getItems();
		int count2 = items.size();
		for (int i = 0; i < count2; i++) {
			Item item = items.elementAt(i);
			if (item.isClipped()) {
				maxY = Math.max(maxY, item.getAlignment());
				break;
			}
		}
		int total = count;
		int point = 1;
		VertexRecord.Entry[] points = new VertexRecord.Entry[1];
		if (anim != null) {
			int c = anim.getX();
			if (c > 0) {
				total += c + 1;
				// The max id is the largest of the container's Y, the first clipped item's
				// alignment and the animation's Y.
				maxY = Math.max(maxY, anim.getY());
				point = 2;
				points = new VertexRecord.Entry[2];
				points[1] = new VertexRecord.Entry(2, c + 1);
			}
		}
		vertexer.setAllocatedCount(point);
		vertexer.setSavedCount(total);
		points[0] = new VertexRecord.Entry(1, count);
		vertexer.setEntries(points);
		vertexer.setMaxBlipId(maxY);
	}
}

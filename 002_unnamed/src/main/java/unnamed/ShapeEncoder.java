/*
 * Builds drawing records for a modifier container and an optional animation container. encodeShape
 * finds or creates the -4094 container in the table, then writes range info and a group for the
 * modifiers. If the animation X is positive, it adds a second -4094 container with its own range
 * info and group. Last, the first clipped modifier item is written as a shape and the record count
 * is set to 8.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ShapeEncoder {

	public static void encodeShape(DocumentWriter docWriter, Container modifiers,
								   Container anims, PropertyTable drawingTable)
			throws IOException {
		// A null modifier container or table returns with nothing written; a null anims only skips
		// the second container.
		if (modifiers == null || drawingTable == null) {
			return;
		}
		ShapeContainer spgr = (ShapeContainer)
				drawingTable.findRecord((short) -4094);
		if (spgr == null) {
			spgr = (ShapeContainer) RecordHelper.createRecord(
					(short) -4094, (short) 0);
			drawingTable.addRecord(spgr);
		}
		RangeEncoder.writeRangeInfo(modifiers, spgr, modifiers.getX(), true);
		encodeGroup(docWriter, modifiers, spgr, true);
		if (anims != null) {
			int c = anims.getX();
			if (c > 0) {
				ShapeContainer sp = (ShapeContainer)
						RecordHelper.createRecord((short) -4094, (short) 0);
				drawingTable.addRecord(sp);
				RangeEncoder.writeRangeInfo(anims, sp, c, false);
				encodeGroup(docWriter, anims, sp, false);
			}
		}
		Vector<Item> items = modifiers.getItems();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			Item item = items.elementAt(i);
			if (item.isClipped()) {
				ShapeContainerWriter.writeShape(docWriter, item, spgr);
				break;
			}
		}
		RecordHelper.setCount(spgr, 8);
	}

	private static void encodeGroup(DocumentWriter docWriter, Container container,
									ShapeContainer sp, boolean isModifier)
			throws IOException {
		// Each group starts with a -4092 child holding a zero anchor and a shape record. Its shape
		// flags are 1024 for modifiers and 2048 otherwise, and it is added before any item shapes.
		ShapeContainer group = (ShapeContainer)
				RecordHelper.createRecord((short) -4093, (short) 0);
		sp.addChild(group);
		ShapeContainer sp2 = (ShapeContainer)
				RecordHelper.createRecord((short) -4092, (short) 0);
		RectangleRecord anchor = (RectangleRecord)
				RecordHelper.createRecord((short) -4087, (short) 0);
		anchor.setLeft(0);
		anchor.setTop(0);
		anchor.setRight(0);
		anchor.setBottom(0);
		sp2.addChild(anchor);
		ShapeRecord3 shapeRecord = (ShapeRecord3)
				RecordHelper.createRecord((short) -4086, (short) 0);
		shapeRecord.setVersion((short) 0);
		shapeRecord.setFlags(5);
		if (isModifier) {
			shapeRecord.setShapeFlags(1024);
		} else {
			shapeRecord.setShapeFlags(2048);
		}
		sp2.addChild(shapeRecord);
		group.addChild(sp2);
		if (container != null && group != null) {
			Vector<Item> items = container.getVisibleItems();
			for (int i = 0; i < items.size(); i++) {
				Item item = items.elementAt(i);
				// Only visible items that are not selected and have a non-zero alignment are
				// written into the group.
				if (!item.isSelected()) {
					if (item.getAlignment() != 0) {
						GroupShapeWriter3.writeGroupShape(docWriter, item, group);
					}

				}
			}
		}
	}
}

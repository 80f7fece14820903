package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPropertyUtil
{
	private static final DefaultRecordFactory helper = new DefaultRecordFactory();

	/**
	 * Builds an anchor from the given corners and pulls it back inside the sheet when it runs past
	 * row 0xFFFF or column 255.
	 */
	public static ClientAnchor createEntry(int dx1, int dy1, int dx2, int dy2, short col1, int row1, short col2, int row2)
	{
		ClientAnchor entry = new ClientAnchor();
		// Spans are taken from the caller's rows and columns, before the row1 == -1 adjustment
		// below.
		int deltaRow = row2 - row1;
		int deltaCol = col2 - col1;

		// A start row of -1 pins the anchor to row 0, extends row2 by one and sets fixed vertical
		// offsets.
		if (row1 == -1)
		{
			row1 = 0;
			row2 += 1;
			dy1 = 0;
			dy2 = 160;
		}

		int newRow1 = row1;
		int newRow2;
		// Past the last row the anchor keeps its row span but ends at row1, e.g. rows 65530..65540
		// become 65520..65530.
		if (row2 > 0xFFFF)
		{
			newRow1 = row1 - deltaRow;
			newRow2 = row1;
		}
		else
		{
			newRow1 = row1;
			newRow2 = row2;
		}

		if (col2 > 255)
		{
			// past the last column: move the anchor to the columns before its start column
			col2 = (short) (col1 - 2);
			// For col1 = 250 and col2 = 260 this gives col2 = 248 and col1 = 239.
			col1 = (short) (col2 - deltaCol + 1);
			dx1 = 0;
			dx2 = 900;

			if (newRow1 > 0 && newRow1 < 0xFFFF)
			{
				newRow1 -= 1;
				newRow2 -= 1;
			}
		}

		entry.setAll(col1, newRow1, dx1, dy1, col2, newRow2, dx2, dy2);

		return entry;
	}

	/*
	 * Finds all records of a particular type within the passed-in record.
	 * Descends recursively into the children of the passed-in record.
	 *
	 * @param record     The record to find child records in.
	 * @param recordType The type to search for.
	 * @return All the matching child records, or an empty list if none were
	 * found.
	 */
	@SuppressWarnings("unchecked")
	private static List<BlipRecord> findAllByType(BlipRecord record, short recordType)
	{
		List<BlipRecord> out = new ArrayList<BlipRecord>();
		// The passed-in record itself comes first when it matches, followed by matches in its
		// children in order.
		if (record.getRecordType() == recordType)
		{
			out.add(record);
		}
		for (BlipRecord child : (List<BlipRecord>) (List) record.getChildRecords())
		{
			out.addAll(findAllByType(child, recordType));
		}

		return out;
	}

	/*
	 * Collects all shapes from a shape container
	 */
	public static void collectShapes(List<BlipRecord> list, ShapeContainer container)
	{
		List children = container.getChildRecords();
		int size = children.size();
		for (int i = 0; i < size; i++)
		{
			BlipRecord record = (BlipRecord) children.get(i);
			// Shape records are collected, nested containers are searched, and any other child is
			// skipped.
			if (record instanceof ShapeRecord2)
				list.add(record);
			else if (record instanceof ShapeContainer)
			{
				collectShapes(list, (ShapeContainer) record);
			}
		}
	}

	public static ClientAnchor extractProperties(BlipRecord record)
	{
		// records of type -4080 are preferred, records of type -4081 are the fallback
		List<BlipRecord> anchors = findAllByType(record, (short) -4080);
		// The -4081 search runs only when no -4080 record exists at all, not when none of them is
		// a ShapeProperties2.
		if (anchors.size() == 0)
		{
			anchors = findAllByType(record, (short) -4081);
		}

		ClientAnchorRecord props = null;

		// With several matches, the last ShapeProperties2 in depth-first order is used.
		for (BlipRecord anchor : anchors)
		{
			if (anchor instanceof ClientAnchorRecord)
				props = (ClientAnchorRecord) anchor;
		}

		if (props != null)
		{
			return new ClientAnchor(props.getDx1(),
							props.getDy1(), props.getDx2(), props.getDy2(),
							props.getCol1(), props.getRow1(), props.getCol2(), props.getRow2());
		}

		return null;
	}


	/**
	 * Child items write their geometry bounds into the insets record; other items copy their
	 * anchor into the properties record.
	 */
	public static void applyProperties(Item item)
	{
		ClientAnchorRecord props;

		if (item.isChild())
		{
			BoundsRect visibleBounds = item.getGeometry().getBounds();
			ShapeContainer shape = ((ShapeNode4) item).getNode();
			ShapeInsets insets;
			// a container of type -4092 holds the record itself, otherwise its first child does
			if (shape.getRecordType() == -4092)
			{
				insets = (ShapeInsets) shape.findChild((short) -4081);
			}
			else
			{
				insets = (ShapeInsets) ((ShapeContainer) shape.getChildren().get(0)).findChild((short) -4081);
			}

			// Bounds are cast to int, dropping any fraction.
			insets.setDx1((int) visibleBounds.left);
			insets.setDx2((int) visibleBounds.right);
			insets.setDy1((int) visibleBounds.top);
			insets.setDy2((int) visibleBounds.bottom);
		}
		else
		{
			ClientAnchor anchor = (ClientAnchor) item.getPaint();
			ShapeContainer shape = ((ShapeNode4) item).getNode();
			if (shape.getRecordType() == -4092)
			{
				props = (ClientAnchorRecord) shape.findChild((short) -4080);
			}
			else
			{
				props = (ClientAnchorRecord) ((ShapeContainer) shape.getChildren().get(0)).findChild((short) -4080);
			}

			props.setDx1((short) anchor.getDx1());
			props.setDx2((short) anchor.getDx2());
			props.setDy1((short) anchor.getDy1());
			props.setDy2((short) anchor.getDy2());

			props.setCol1(anchor.getCol1());
			props.setCol2(anchor.getCol2());
			props.setRow1(anchor.getRow1());
			props.setRow2(anchor.getRow2());
		}
	}

}

/*
 * Walks a layout container tree and sorts its drawing objects into three lists: kind-6 objects in
 * arrival order, objects whose paint is missing or not draggable, and draggable ones, the last two
 * kept in ascending z-order. collect clears all lists and then recurses through the cells of table
 * rows and through the borders of objects referenced by rows and fill nodes. The getters return
 * the live lists, so a later collect changes what callers already hold.
 */
package unnamed;

import java.util.Vector;

final public class ElementSorter {
	Vector<DrawingObject> floatingElements = new Vector<DrawingObject>();
	Vector<DrawingObject> inlineElements = new Vector<DrawingObject>();
	Vector<DrawingObject> oleElements = new Vector<DrawingObject>();

	public ElementSorter() {
	}

	/**
	 * 按Z-order升序插入
	 * 
	 * @param v
	 * @param item
	 */
	private static void insertSorted(Vector<DrawingObject> v,
			DrawingObject item) {
		if (item.getActivePaint() != null) {
			int zindex = item.getActivePaint().getZOrder();
			int cnt = v.size();

			for (int i = 0; i < cnt; i++) {
				DrawingObject node = v.elementAt(i);

				// Inserts before the first node that has no paint or whose z-order is not below
				// the new one, so equal z-orders put the newer item first; e.g. list z 1,3,5 with
				// new z 3 inserts at index 1.
				if (node.getActivePaint() == null
						|| zindex <= node.getActivePaint().getZOrder()) {
					v.add(i, item);
					return;
				}
			}

			// No paintless or higher node was found, so the item has the highest z-order so far
			// and goes last.
			v.add(item);
		} else {
			// Without an active paint there is no z-order, so the item is appended unsorted.
			v.add(item);
		}
	}

	/**
	 * 将嵌入对象分为浮动的和非浮动的两类，并在两类中各自按Z-order叠放次序升序排列；
	 * 
	 * @param con
	 */
	private void collectFrom(LayoutContainer con,
			ElementScope action) {

		if (con == null) {
			return;
		}

		// DRAWING reads the container's start items; any other scope, such as Embed, reads its end
		// items.
		CircularList.Cursor2<DrawingObject> items = action == ElementScope.DRAWING ? con
				.getStartItems().iterator() : con.getEndItems().iterator();

		while (!items.isEnd()) {
			DrawingObject item = items.next();
			int type = item.getKind();

			// Kind-6 objects skip z-ordering and keep the order in which they were met.
			if (type == 6) {
				oleElements.add(item);
			} else {
				Item p = item.getActivePaint();

				if (p == null || !p.isDraggable()) {
					insertSorted(floatingElements, item);
				} else {
					insertSorted(inlineElements, item);
				}
			}
		}

		CircularList.Cursor2<ChildNode> children = con.getChildren().iterator();

		while (!children.isEnd()) {
			ChildNode node = children.next();

			// Type-3 nodes are rows: rows with cells recurse into each cell, while flagged rows
			// without cells recurse into the border of the active start item named by the row's
			// primary index.
			if (node.getType() == 3) {
				RowNode row = (RowNode) node;

				if (row.hasCells()) {
					CircularList.Cursor2<CellNode> dummy = row.getCells().iterator();

					while (!dummy.isEnd()) {
						CellNode cell = (CellNode) dummy.next();
						collectFrom(cell, action);
					}
				} else if (row.isFlagOne()) {
					DrawingObject objr = node.getContainer()
							.findActiveStartItem(row.getPrimaryIndex());

					if (objr != null) {
						LayoutContainer b = objr.getBorder();

						if (b != null) {
							collectFrom(b, action);
						}
					}
				}
			} else if (node.getType() == 10) {
				// Type-10 fill nodes point to a start item of this container, whose border is
				// searched in turn.
				FillNode fill = (FillNode) node;
				DrawingObject objr = con.findStartItem(fill.getPrimaryIndex());

				if (objr != null) {
					LayoutContainer b = objr.getBorder();

					if (b != null) {
						collectFrom(b, action);
					}
				}
			}
		}
	}

	/**
	 * 采集所有浮动和非浮动的对象
	 * 
	 * @param con
	 *            要采集的容器
	 */
	public final void collect(LayoutContainer con,
			ElementScope action) {
		// Clearing first keeps objects from an earlier collect out of this result.
		clear();
		collectFrom(con, action);
	}

	public final Vector<DrawingObject> getInlineElements() {
		return inlineElements;
	}

	public final Vector<DrawingObject> getFloatingElements() {
		return floatingElements;
	}

	public final Vector<DrawingObject> getEmbeddedElements() {
		return oleElements;
	}

	/**
	 * 清空
	 */
	public final void clear() {
		floatingElements.clear();
		inlineElements.clear();
		oleElements.clear();
	}

	public final void collectDrawing(LayoutContainer con) {
		collect(con, ElementScope.DRAWING);
	}

	public final DrawingObject findByIndex(int index) {

		// Searches the floating list, then the inline list, and returns the first match; kind-6
		// objects are never found here.
		for (int i = 0, end = floatingElements.size(); i < end; i++) {
			DrawingObject elem = floatingElements.elementAt(i);

			if (elem.getIndex() == index) {
				return elem;
			}
		}

		for (int i = 0, end = inlineElements.size(); i < end; i++) {
			DrawingObject elem = inlineElements.elementAt(i);

			if (elem.getIndex() == index) {
				return elem;
			}
		}

		return null;
	}

	public static enum ElementScope {
		Embed, DRAWING
	}
}

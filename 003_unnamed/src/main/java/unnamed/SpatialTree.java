package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An implementation of an R-tree, a spatial data access method.
 * Stores data objects by the cell ranges they cover.
 *
 * @param <KmoDataType> class, which object should be stored by this structure
 */
public final class SpatialTree<KmoDataType>
{
	/**
	 * Tree node class
	 */
	/*package*/ final class Node2
	{
		/**
		 * Null only for the root.
		 */
		public SpatialTree<KmoDataType>.Node2 parent;
		/**
		 * reference to range bounds
		 */
		public CellRange4 bounds = new CellRange4();
		/**
		 * Storage of other nodes
		 */
		public List<SpatialTree<KmoDataType>.Node2> children = new ArrayList<SpatialTree<KmoDataType>.Node2>();
		/**
		 * A node is a data entry exactly when data is non-null; internal nodes always keep data
		 * null.
		 */
		public KmoDataType data;

		/**
		 * Creates new instance of node2
		 */
		public Node2()
		{
		}

		/**
		 * Creates new instance of a node with specified range and data object
		 *
		 * @param bounds area of data
		 * @param data   data object
		 */
		public Node2(CellRange4 bounds, KmoDataType data)
		{
			this.bounds.copyFrom(bounds);
			this.data = data;
		}

		/**
		 * indicates whether this non-root node has no children or children holding data
		 *
		 * @return true, if the node is on the level above the data nodes
		 */
		public final boolean hasDataChild()
		{
			// The root never counts, so insert always descends at least one level; an empty
			// non-root node counts as leaf level, which lets the first inserts land in the two
			// empty children made by the constructor.
			return isRoot() ? false : children.size() == 0 ? true : children.get(0).data != null;
		}

		public final boolean isRoot()
		{
			return parent == null;
		}

		/**
		 * adds specified node as a child
		 */
		public final void addChild( SpatialTree<KmoDataType>.Node2 node)
		{
			if (children.isEmpty())
			{
				// The first child's bounds replace the default (0,0) range instead of being merged
				// with it, which would stretch the node to cover row 0, column 0.
				bounds.copyFrom(node.bounds);
			}
			else
			{
				bounds.unionWith(node.bounds);
			}

			children.add(node);
			node.parent = this;
		};

		/**
		 * verifies the bounds of a child nodes of a specified node and
		 * and set current node bounds in consistency with it
		 */
		public final void recomputeBounds()
		{
			if (children.isEmpty())
			{
				// An empty node falls back to the single cell (0,0), so it still intersects
				// queries touching that cell.
				bounds.copyFrom(new CellRange4());
			}
			else
			{
				bounds.copyFrom(children.get(0).bounds);

				for (SpatialTree<KmoDataType>.Node2 n : children)
				{
					bounds.unionWith(n.bounds);
				}
			}
		}
	}

	/**
	 * the entry node of tree
	 */
	private SpatialTree<KmoDataType>.Node2 root = new Node2();

	/**
	 * Constructs a new, empty tree
	 */
	public SpatialTree()
	{
		// Two empty children give insert a leaf-level node to descend into, since the root itself
		// never takes data directly.
		root.addChild(new Node2());
		root.addChild(new Node2());
	}

	/**
	 * Insert the supplied object into the tree with the specified rectangle
	 * as its bounds
	 *
	 * @param bounds area, which should be covered
	 * @param data   data object to be stored
	 */
	public final void insert( CellRange4 bounds,  KmoDataType data)
	{
		SpatialTree<KmoDataType>.Node2 node = root;

		while (!node.hasDataChild())
		{
			SpatialTree<KmoDataType>.Node2 selectedNode = null;
			int minimumArea = Integer.MAX_VALUE;

			final CellRange4 temp = new CellRange4();

			Iterator<SpatialTree<KmoDataType>.Node2> iter = node.children.iterator();
			for (SpatialTree<KmoDataType>.Node2 child; iter.hasNext(); )
			{
				child = iter.next();
				// Picks the child whose bounds, merged with the new range, have the smallest area;
				// the strict comparison keeps the first child on ties.
				int area = temp.copyFrom(bounds).unionWith(child.bounds).area();
				if (area < minimumArea)
				{
					selectedNode = child;
					minimumArea = area;
				}
			}

			node = selectedNode;
		}

		node.addChild(new Node2(bounds, data));

		// A node holds at most 8 children; the 9th forces a split.
		if (node.children.size() > 8)
		{
			Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> splittedFirst =
							splitNode(node);
			SpatialTree<KmoDataType>.Node2 firstNode = splittedFirst.first;
			SpatialTree<KmoDataType>.Node2 secondNode = splittedFirst.second;
			SpatialTree<KmoDataType>.Node2 copy = firstNode.parent;
			while (!firstNode.isRoot())
			{
				if (secondNode != null)
				{
					// The node split off at each level is added to the parent, which may then
					// split in turn.
					copy.addChild(secondNode);

					if (copy.children.size() > 8)
					{
						Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> splitted = splitNode(copy);
						firstNode = splitted.first;
						secondNode = splitted.second;
					}
					else
					{
						firstNode = copy;
						secondNode = null;
					}
				}
				else
				{
					firstNode = copy;
				}

				// Once no split is pending, each ancestor's bounds are rebuilt, since the split
				// node's bounds may have shrunk.
				if (secondNode == null)
					firstNode.recomputeBounds();

				copy = firstNode.parent;
			}

			// A split reaching the root gives a new root above both halves, adding a level.
			if (secondNode != null)
			{
				root = new Node2();
				root.addChild(firstNode);
				root.addChild(secondNode);
			}
		}
		else
		{
			// Without a split, addChild only widened the leaf-level node, so every ancestor up to
			// the root is recomputed.
			SpatialTree<KmoDataType>.Node2 copy = node.parent;
			while (!node.isRoot())
			{
				copy.recomputeBounds();
				node = copy;
				copy = copy.parent;
			}
		}
	}

	/**
	 * Lookup the object that occupies the specified rectangle.
	 *
	 * @return data related to the specified area
	 */
	public final KmoDataType lookup( CellRange4 bounds)
	{
		// Returns the first stored object whose bounds intersect, searching children in order, or
		// null if none does.
		return findData(root, bounds);
	}

	/**
	 * Remove the supplied object with the specified rectangle as its bounds
	 * from the tree
	 */
	public final void remove( CellRange4 bounds,  KmoDataType data)
	{
		// data is matched by identity, and bounds need only intersect the stored range.
		Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> p = findNode(root, bounds, data);
		if (p != null)
		{
			p.first.children.remove(p.second);

			p.first.recomputeBounds();

			SpatialTree<KmoDataType>.Node2 treeNode = p.first;
			List<SpatialTree<KmoDataType>.Node2> reinsert = new ArrayList<SpatialTree<KmoDataType>.Node2>();
			SpatialTree<KmoDataType>.Node2 copy = treeNode.parent;
			while (!treeNode.isRoot())
			{
				// Only children of the root with fewer than 4 children are detached, and only
				// while the root keeps more than 2 children; their data is inserted again below.
				if (treeNode.children.size() < 4
								&& copy.isRoot()
								&& copy.children.size() > 2)
				{
					copy.children.remove(treeNode);
					reinsert.add(treeNode);
				}

				copy.recomputeBounds();
				treeNode = copy;
				copy = copy.parent;
			}

			reinsertNodes(reinsert);

			// A root left with a single child is replaced by that child.
			if (root.children.size() == 1)
			{
				root = root.children.get(0);
				root.parent = null;
			}
		}
	}

	/**
	 * Collect all of the objects that occupy the specified rectangle into
	 * the supplied list
	 */
	public final void queryRange(CellRange4 bounds, List<KmoDataType> objects)
	{
		collectData(root, bounds, objects);
	}

	/**
	 * Collect all of the objects that occupy the specified {@link Position}
	 * position
	 *
	 * @param  pos position to consider
	 * @param objects container to store data
	 */
	public final void queryAt(Position pos, List<KmoDataType> objects)
	{
		// The pooled range goes back to the pool after the search, so collectData must not keep
		// it.
		CellRange4 range = ObjectPools.rangePool.obtain();
		range.set(pos.row, pos.column, pos.row, pos.column);
		collectData(root, range, objects);
		ObjectPools.rangePool.recycle(range);
	}
	
	/**
	 * creates debug information
	 */
	@Override
	public final String toString()
	{
		return dumpNode(root, new StringBuilder()).toString();
	}

	private StringBuilder dumpNode(SpatialTree<KmoDataType>.Node2 node, StringBuilder text)
	{
		text.append("<node ");
		text.append("tl='");
		text.append(node.bounds.topLeft.row);
		text.append(",");
		text.append(node.bounds.topLeft.column);
		text.append("'");
		text.append(" br='");
		text.append(node.bounds.bottomRight.row);
		text.append(",");
		text.append(node.bounds.bottomRight.column);
		text.append("'");
		text.append(" sz='");
		text.append(node.children.size());
		text.append("'");

		if (node.data != null)
			text.append(" data='1'");

		text.append(">");

		for (SpatialTree<KmoDataType>.Node2 n : node.children)
			dumpNode(n, text);

		text.append("</node>");

		return text;
	}

	/**
	 * splits the children of a node between the node itself and a new node
	 * @param node the node to be splitted
	 * @return pair of the given node and the new node
	 */
	private Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> splitNode(SpatialTree<KmoDataType>.Node2 node)
	{
		Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> pair =
						Pair2.of(node, new Node2());

		List<SpatialTree<KmoDataType>.Node2> temp =
						new ArrayList<SpatialTree<KmoDataType>.Node2>(node.children);

		// The split node keeps its identity and parent link; its children are cleared and its
		// bounds reset so it rebuilds from its seed.
		node.children.clear();
		node.recomputeBounds();

		Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> seeds = splitSeeds(temp);

		pair.first.addChild(seeds.first);
		pair.second.addChild(seeds.second);

		SpatialTree<KmoDataType>.Node2 next;
		CellRange4 temprange = new CellRange4();
		int addarea;
		while (temp.size() > 0)
		{
			next = SpatialTree.<KmoDataType>pickNextSeed(temp, pair.first, pair.second);
			addarea = temprange.copyFrom(pair.first.bounds).unionWith(next.bounds).area() - pair.first.bounds.area();

			int toadd = temprange.copyFrom(pair.second.bounds).unionWith(next.bounds).area() - pair.second.bounds.area();
			if (addarea > toadd)
			{
				pair.first.addChild(next);
			}
			else if (addarea < toadd)
			{
				pair.second.addChild(next);
			}
			else if (pair.first.bounds.area() < pair.second.bounds.area())
			{
				pair.first.addChild(next);
			}
			else if (pair.first.bounds.area() > pair.second.bounds.area())
			{
				pair.second.addChild(next);
			}
			else if (pair.first.children.size() < pair.second.children.size())
			{
				pair.first.addChild(next);
			}
			else
			{
				pair.second.addChild(next);
			}
		}

		return pair;
	}

	/**
	 * Picks the two nodes that waste the most area when grouped together and
	 * removes them from the list; they become the seeds for the new subnodes.
	 *
	 * @param children nodes to choose from
	 * @return the pair of chosen nodes
	 */
	private static <T> Pair2<SpatialTree<T>.Node2, SpatialTree<T>.Node2> splitSeeds(List<SpatialTree<T>.Node2> children)
	{
		SpatialTree<T>.Node2 seedA = null;
		SpatialTree<T>.Node2 seedB = null;

		CellRange4 tmp = new CellRange4();
		int max = Integer.MIN_VALUE;
		int d;

		CellRange4 child;
		SpatialTree<T>.Node2 ichild;
		SpatialTree<T>.Node2 jchild;
		int childrenSize = children.size();
		// Needs at least two children, which holds for the 9 children of an overfull node.
		for (int i = 0; i < childrenSize - 1; i++)
		{
			ichild = children.get(i);
			child = ichild.bounds;
			for (int j = i + 1; j < childrenSize; j++)
			{
				jchild = children.get(j);

				// Wasted area of grouping two nodes, e.g. single cells (0,0) and (5,5): 5 * 5 - 0
				// - 0 = 25. Ties keep the earlier pair.
				d = tmp.copyFrom(child).unionWith(jchild.bounds).area() - child.area() - jchild.bounds.area();
				if (d > max)
				{
					seedA = children.get(i);
					seedB = children.get(j);
					max = d;
				}
			}
		}

		// Node2 keeps identity equals, so exactly the chosen seeds are removed.
		children.remove(seedA);
		children.remove(seedB);

		return Pair2.of(seedA, seedB);
	}

	/**
	 * inserts again the data stored in the given nodes and their descendants
	 */
	private void reinsertNodes( List<SpatialTree<KmoDataType>.Node2> nodes)
	{
		for (SpatialTree<KmoDataType>.Node2 node : nodes)
		{
			// Only data entries are inserted again; internal nodes are dropped and their subtrees
			// flattened.
			if (node.data != null)
			{
				insert(node.bounds, node.data);
			}
			else
			{
				reinsertNodes(node.children);
			}
		}
	}

	/**
	 * Pick the next seed.
	 * <p>
	 * From remaining pick the one with the greatest difference in area expansion depending on
	 * which cluster (S1) or (S2) it is closer to, then remove from children.
	 */
	private static <T> SpatialTree<T>.Node2 pickNextSeed( List<SpatialTree<T>.Node2> children,
																								 SpatialTree<T>.Node2 parent1, SpatialTree<T>.Node2 parent2)
	{

		SpatialTree<T>.Node2 next = null;
		int max = Integer.MIN_VALUE;
		int d;

		CellRange4 seedarea = parent1.bounds;
		CellRange4 seedarea2 = parent2.bounds;
		int a1 = seedarea.area();
		int a2 = seedarea2.area();
		CellRange4 child;
		for (SpatialTree<T>.Node2 ichild : children)
		{
			child = ichild.bounds;

			// Difference between the area growth each group would take; the node with the
			// strongest preference is taken first.
			d = Math.abs((new CellRange4(seedarea).unionWith(child).area() - a1)
							- (new CellRange4(seedarea2).unionWith(child).area() - a2));
			if (d > max)
			{
				next = ichild;
				max = d;
			}
		}

		children.remove(next);
		return next;
	}

	/**
	 * find the node holding the specified data within the specified range
	 * @return pair of the parent node and the data node, or null if not found
	 */
	private Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> findNode(SpatialTree<KmoDataType>.Node2 node, CellRange4 bounds, KmoDataType data)
	{
		if (node.bounds.intersects(bounds))
		{
			if (node.hasDataChild())
			{
				for (SpatialTree<KmoDataType>.Node2 child : node.children)
				{
					if (child.bounds.intersects(bounds) && child.data == data)
						return Pair2.of(node, child);
				}
			}
			else
			{
				for (SpatialTree<KmoDataType>.Node2 child : node.children)
				{
					Pair2<SpatialTree<KmoDataType>.Node2, SpatialTree<KmoDataType>.Node2> p =
									findNode(child, bounds, data);
					if (p != null)
					{
						return p;
					}
				}
			}
		}

		return null;
	}

	/**
	 * find data in node
	 * @return data related to specified range
	 */
	private KmoDataType findData(SpatialTree<KmoDataType>.Node2 node, CellRange4 bounds)
	{
		final KmoDataType result;
		if (!node.bounds.intersects(bounds))
		{
			result = null;
		}
		else
		{
			if (node.data != null)
			{
				result = node.data;
			}
			else
			{
				KmoDataType temp;
				for (int i = 0, n = node.children.size(); i < n; i++)
				{
					if ( (temp = findData(node.children.get(i), bounds)) != null)
					{
						return temp;
					}
				}
				result = null;
			}
		}

		return result;
	}

	private void collectData(SpatialTree<KmoDataType>.Node2 node, CellRange4 bounds, List<KmoDataType> objects)
	{
		if (node.bounds.intersects(bounds))
		{
			// A data entry is collected without descending; matches are appended to the list
			// without clearing it.
			if (node.data == null)
			{
				for (int i = 0, n = node.children.size(); i < n; i++)
					collectData(node.children.get(i), bounds, objects);
			}
			else
				objects.add(node.data);
		}
	}
}

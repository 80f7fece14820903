/*
 * Stores a part's nodes as one flat list in document order. Each element's start node is followed
 * by its content and then a paired ENDNODE, which getEndNode reaches. The query methods walk this
 * list with NodeIndex cursors and skip whole subtrees by jumping from a start node to its end
 * node. The editing methods insert, remove or splice ranges and then fix the startNode links of
 * the moved nodes. Serialization writes only the node count and the nodes, so the owning part must
 * be bound again through setDocument, as DefaultSwapManager.swapIn does.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NodeChain extends CircularList2<Node2> implements NodeTree, Serializable {
	/**
	 * Bound by setDocument and cleared by destroy; it is transient, so it is not written with the
	 * nodes.
	 */
	private transient PackagePart part;

	private static final long serialVersionUID = -366110280304108747L;

	/**
	 * Passes one onPackageChanged call to each registered listener. The set is first copied to an
	 * array, so changes to the set during the callbacks don't affect the current dispatch.
	 */
	public final class ListenerList implements Listener {
		private Set<Listener> listenerSet;
		
		public ListenerList() {
			listenerSet = Collections.synchronizedSet(new HashSet<Listener>());
		}
		
		@Override
		public final void onPackageChanged(final PackagePart part) {
			Object[] listenerArray = listenerSet.toArray();
			LogFacade.debug("DOC", String.format("Listener count in SectionAdded:%d.", listenerArray.length));
			for (int i = 0; i < listenerArray.length; i++)
				((Listener)listenerArray[i]).onPackageChanged(part);
		}
		
	}

	// =============================================
	// Fields
	// =============================================
	transient ListenerList listeners;
	transient Traverser pathFinder;

	// =============================================
	// Construction
	// =============================================
	public NodeChain() {
		listeners = new ListenerList();
	}
	
	private static String indent(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++)
			sb.append("\t");
		return sb.toString();
	}

	/**
	 * Reads the count that writeObject wrote and appends that many nodes in order. The transient
	 * fields are not restored here, because a Serializable class's own constructor is not run
	 * during deserialization.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		int count = s.readInt();
		for (int i = 0; i < count; i++) {
			Node2 node = (Node2) s.readObject();
			super.addLast(node);
		}
	}
	
	/**
	 * Each node is reset right after it is written, so the chain in memory loses state that reset
	 * clears, such as ElementNode.groupNode.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		int count = getItemCount();
		s.writeInt(count);
		
		Node2 item = getRoot();
		while (item != null) {
			s.writeObject(item);
			item.reset();
			item = item.getNext();
		}
	}

	// =============================================
	// NodeTree Implementation
	// =============================================
	@Override
	public final Node2 getRoot() {
		// Returns null for an empty chain instead of calling getFirst.
		return (getItemCount() > 0) ? getFirst() : null;
	}

	@Override
	public final Node2 getTail() {
		return getLast();
	}

	@Override
	public final PackagePart getDocument() {
		return part;
	}

	/**
	 * Counts matches between startNode and its end node, without counting matches nested inside a
	 * match. After a match the cursor jumps past that node's end node; a node that doesn't match
	 * is stepped into. Example: children A (a match containing match B) and C (no match,
	 * containing match D) give 2, for A and D. A null qualifier matches every node, so it counts
	 * the direct children.
	 */
	@Override
	public final int countMatching(final Node2 startNode,
			final OfficeXmlElement qualifier) {
		int count = 0;
		NodeIndex end = new NodeIndex(startNode.getEndNode());
		NodeIndex temp = new NodeIndex(startNode);

		temp.moveNextNode();
		while (!temp.isSameNode(end)) {
			Node2 node = temp.getNode();
			// Is this a node we are interested in?
			if ((node != null)
					&& ((qualifier == null) || (node.getNodeType() == qualifier))) {
				count++;
				temp = new NodeIndex(node.getEndNode());
				temp.moveNextNode();
			} else
				temp.moveNextNode();
		}
		return count;
	}

	/**
	 * Walks the same way as countMatching and returns the match whose zero-based position equals
	 * offset, so offset 0 gives the first match. Returns null when the end node is reached with
	 * fewer than offset+1 matches.
	 */
	@Override
	public final Node2 findNth(final Node2 startNode,
			final OfficeXmlElement qualifier, final int offset) {
		int count = 0;
		NodeIndex end = new NodeIndex(startNode.getEndNode());
		NodeIndex temp = new NodeIndex(startNode);

		// Move to start after the startNode
		temp.moveNextNode();
		while (!temp.isSameNode(end)) {
			Node2 node = temp.getNode();
			// Is this a node we are interested in?
			if ((qualifier == null) || (node.getNodeType() == qualifier)) {
				// Have we reached the offset?
				if (count == offset)
					return node;
				count++;
				temp.setNode(node.getEndNode());
				temp.moveNextNode();
			} else
				temp.moveNextNode();
		}
		return null;
	}

	@Override
	public final Node2 findFirst(final Node2 startNode, final AxisStep step) {		
		PerfToken pft = PerfCounter.start(PerfTag.SEL_NDS);
		// The Traverser is created on first use and reused by later calls; destroy drops it, and
		// the next call creates it again.
		if (pathFinder == null)
			pathFinder = new Traverser();
		List<Node2> result = pathFinder.traverse(startNode, step);
		// Only the first node the traverser returns is kept; an empty result gives null.
		Node2 node = (result.size() != 0) ? result.get(0) : null;
		PerfCounter.stop(pft);
		return node;
	}

	@Override
	public final ElementNode appendElement(final NodeIndex position,
			final OfficeXmlElement type) {
		// Acquires the start node first and then its ENDNODE, passing the start node so the two
		// are paired.
		ElementNode node = (ElementNode) NodeFactory.acquireNode(position, type,
				null);
		NodeFactory.acquireNode(position, OfficeXmlElement.ENDNODE, node);
		return node;
	}

	@Override
	public final void addNode(Node2 node, NodeIndex position) {
		// A position without a node means append at the end of the chain; otherwise insert
		// directly after that node.
		if (position.getNode() == null)
			addLast(node);
		else
			insertAfter(position.getNode(), node);
	}

	@Override
	public final void destroy(NodePool pool) {		
		// With a pool, each node is handed to recycle before the list is cleared. With null, as in
		// DefaultSwapManager.swapOut, the nodes are only dropped.
		if (pool != null) {
			Node2 nd = getRoot();
			while (nd != null) {
				pool.recycle(nd);
				nd = nd.getNext();
			}
		}
		clear();
		
		listeners = null;
		pathFinder = null;		
		part = null;
	}

	@Override
	public final void removeSubtree(ElementNode node) {
		Node2 workNode = node;
		// Removes the node and everything up to and including its end node. The cursor moves
		// forward before each removal, so the next node is still reachable after the current one
		// is unlinked.
		NodeIndex index = new NodeIndex(workNode);
		EndNode endNode = node.getEndNode();

		while (true) {
			index.moveNextNode();
			remove(workNode);
			if (workNode == endNode)
				break;
			else
				workNode = index.getNode();
		}
	}

	@Override
	public final void moveNode(NodeIndex container, Node2 start, Node2 marker) {

		// A range whose start equals its marker is empty, so nothing moves.
		if (start == marker)
			return;
		
		Node2 section = null;
		ElementNode parent;
		boolean autoClose = false;

		// section marks where re-parenting stops. With no marker it is the tail of start's
		// repository; otherwise it is the start node of the node just before marker.
		if (marker == null) {
			autoClose = true;
			
			section = start.getRepository().getTail();
		} else {
			autoClose = false;
					
			section = marker.getPrevious().getStartNode();	
		}

		// A container without a node means splice to the end of the container's chain, with no
		// parent. Otherwise splice after the container's node and take that node's start node as
		// the new parent.
		if (container.getNode() == null) {
			spliceRangeToEnd((NodeChain) container.getContainer(), start, marker);
			parent = null;

		} else {
			spliceAfter(container.getNode(), start, marker);
			parent = container.getNode().getStartNode();
		}

		// Reposition all the nodes under a different container
		NodeIndex pos = new NodeIndex(start);
		Node2 node = pos.getNode();
		Node2 prevNode = null;
		
		if (section.getStartNode() == start) {			
			prevNode = start;
		}
		// Steps through the moved range one top-level node at a time: it sets startNode to the new
		// parent and skips the subtree via the end node. prevNode ends as the last such node
		// before section.
		while ((node != null) && (node != section)) {			
			if (node.getNodeType() != OfficeXmlElement.ENDNODE) {
				node.startNode = parent;

				pos.setNode(node.getEndNode());
				prevNode = node;
				node = pos.moveNextNode().getNode();
			} else {												
				node = pos.moveNextNode().getNode();
			}
		}
		
		if (section.getNodeType() != OfficeXmlElement.ENDNODE)
			section.startNode = parent;

		// When the range ran to the tail, a closing ENDNODE is acquired at the container for
		// prevNode.
		if (autoClose) {
			NodeFactory.acquireNode(container, OfficeXmlElement.ENDNODE,
					(ElementNode) prevNode);
		}
	}

	@Override
	public final List<Node2> findAllOfType(final Node2 startNode,
			final OfficeXmlElement qualifier) {
		// Collects nodes of exactly the qualifier type, jumping from each visited node to its end
		// node before moving on, until the cursor reaches startNode's end node. Matches nested
		// inside a visited element are therefore not collected, and the do-while always checks at
		// least one node after startNode.
		NodeIndex temp = new NodeIndex(startNode);
		NodeIndex end = new NodeIndex(startNode.getEndNode());
		List<Node2> nodes = new ArrayList<Node2>();

		do {
			temp.moveNextNode();
			Node2 node = temp.getNode();

			// Is this a node we are interested in?
			if (node.getNodeType() == qualifier)
				nodes.add(node);

			temp.setNode(node.getEndNode());
		} while (!temp.isSameNode(end));

		return nodes;
	}

	@Override
	public final void setDocument(final PackagePart node) {
		part = node;
	}

	@Override
	public final int getCount() {
		return this.getItemCount();
	}

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder();
		NodeIndex node = new NodeIndex(getRoot());
		// The loop stops at a null node or at the position that follows the last node.
		NodeIndex end = new NodeIndex(getLast()).moveNextNode();

		// Write out the root node (content)
		if (part != null) 
			sb.append(part.getTarget());
		sb.append("\n");

		while ((node.getNode() != null) && (!node.isSameNode(end))) {
			Node2 nd = node.getNode();
			// Each node is indented with one tab per depth level before its XML is appended.
			sb.append(indent(nd.getDepth()));
			nd.appendXml(sb, nd.getDepth());

			sb.append("\n");
			node.moveNextNode();
		}
		return sb.toString();
	}
	
	@Override
	public final Presentation2 getRelations() {
		// Null when no part is bound to the chain.
		return (part != null) ? part.getCollection().getDocument() : null;
	}
}

/*
 * Contract for the container that holds nodes in document order and answers searches beneath a
 * given node. It also links that sequence to its package part and to the owning presentation.
 */
package unnamed;

import java.util.EventListener;
import java.util.List;

public interface NodeTree {
    /**
     * Notified with the package part whose content has changed.
     */
    public interface Listener extends EventListener {
        public void onPackageChanged(PackagePart pkg);
    }

    public Node2 getRoot();

    public Node2 getTail();

    public PackagePart getDocument();

    /**
     * A null type counts children of every type, which is how countAllChildren calls it.
     */
    public int countMatching(Node2 node, OfficeXmlElement type);

    public Node2 findNth(Node2 node, OfficeXmlElement nodeType, int index);

    public Node2 findFirst(Node2 node, AxisStep step);

    public ElementNode appendElement(NodeIndex index, OfficeXmlElement nodeType);

    public void addNode(Node2 node, NodeIndex index);

    public void destroy(NodePool api);

    public void removeSubtree(ElementNode root);

    public void moveNode(NodeIndex index, Node2 begin, Node2 end);

    public List<Node2> findAllOfType(Node2 node, OfficeXmlElement nodeType);

    public void setDocument(PackagePart doc);

    /**
     * Node2.initNode treats a count of zero as an empty tree, making the first node added the
     * root, which is its own start node.
     */
    public int getCount();

    public Presentation2 getRelations();
}

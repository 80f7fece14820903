/*
 * Keeps key-value pairs in a red-black search tree ordered by the keys' compareTo. One black
 * sentinel node stands in for every missing child and for the root's parent. put and remove walk
 * down from the root, then restore the colouring rules with recolourings and the two rotations.
 * Most changes to existing nodes go through Node2 setters that first pass the node to the recorder
 * from recordAction, and both methods call beforeChange before modifying anything. size counts
 * real nodes, and values returns them in ascending key order.
 */
package unnamed;

import java.util.Vector;

public class RedBlackTree2<K, V> extends MapBase {

    // The root of the tree.
    @Tracked protected Node2 root = null;
    // The sentinel. Its left, right and parent links point to the root node.
    @Tracked protected Node2 sentinel = null;
    // The number of nodes
    @Tracked protected int size = 0;

    /**
     * The tree starts empty, with root equal to the sentinel.
     */
    public RedBlackTree2() {
        reset();
    }

    /**
     * Left rotation around A: its right child B takes A's place under A's old parent C, A becomes
     * B's left child, and B's old left subtree moves to A's right. When C is the sentinel, B
     * becomes the root and the sentinel's left and right are repointed at it directly. Returns B,
     * or returns the sentinel and changes nothing when A or its right child is the sentinel.
     */
    private Node2 rotateLeft(Node2 A) {
        Node2 B;
        if (A == sentinel || A.right == sentinel) {
            B = sentinel;
        } else {
            Node2 C = A.parent;
            B = A.right;
            A.setRight(B.left, recordAction());
            if (B.left != sentinel) {
                B.left.setParent(A, recordAction());
            }
            B.setLeft(A, recordAction());
            A.setParent(B, recordAction());
            if (C != sentinel) {
                if (C.left == A) {
                    C.setLeft(B, recordAction());
                } else {
                    C.setRight(B, recordAction());
                }
            } else {
                root = B;
                sentinel.left = root;
                sentinel.right = root;
            }
            B.setParent(C, recordAction());
        }
        return B;
    }

    /**
     * In-order walk: it recurses into the left subtree, adds the node's value, then loops on into
     * the right subtree instead of recursing, so recursion depth follows only the left links.
     */
    private void collectValues(Vector<V> vector, Node2 node) {
        while (true) {
            if (node.left != sentinel) {
                collectValues(vector, node.left);
            }
            vector.add(node.value);
            if (node.right == sentinel) {
                return;
            }
            node = node.right;
        }
    }

    /**
     * Mirror of rotateLeft: A's left child B moves up, A becomes its right child, and A takes B's
     * old right subtree as its left.
     */
    private Node2 rotateRight(Node2 A) {
        Node2 B;
        if (A == sentinel || A.left == sentinel) {
            B = sentinel;
        } else {
            Node2 C = A.parent;
            B = A.left;
            A.setLeft(B.right, recordAction());
            if (B.right != sentinel) {
                B.right.setParent(A, recordAction());
            }
            B.setRight(A, recordAction());
            A.setParent(B, recordAction());
            if (C != sentinel) {
                if (C.left == A) {
                    C.setLeft(B, recordAction());
                } else {
                    C.setRight(B, recordAction());
                }
            } else {
                root = B;
                sentinel.left = root;
                sentinel.right = root;
            }
            B.setParent(C, recordAction());
        }
        return B;
    }

    /**
     * The sentinel is black, so the insert fix-up stops once it reaches the root's parent. Its
     * parent starts out as itself. Old nodes are dropped rather than unlinked, and clear goes
     * through here too.
     */
    private void reset() {
        sentinel = new Node2(null, null, null, Color2.BLACK);
        root = sentinel;
        sentinel.parent = root;
        size = 0;
    }

    /**
     * Binary search from the root. Keys must implement Comparable, or the cast throws
     * ClassCastException. Returns the sentinel, not null, when no node has an equal key.
     */
    protected final Node2 findNode(K key) {
        Comparable<K> k = (Comparable<K>) key;
        Node2 node = root;
        while (node != sentinel) {
            int result = k.compareTo(node.key);
            if (result < 0) {
                node = node.left;
            } else if (result > 0) {
                node = node.right;
            } else {
                return node;
            }
        }
        return sentinel;
    }

    /**
     * Builds a new Vector on each call; it is empty for an empty tree.
     */
    public final Vector<V> values() {
        Vector<V> vector = new Vector<>();
        if (root != sentinel) {
            collectValues(vector, root);
        }
        return vector;
    }

    public final void clear() {
        reset();
    }

    /**
     * An equal key only replaces the value and leaves size unchanged. Otherwise the new red node
     * hangs below the last node visited, on the side given by the last comparison.
     */
    public final void put(K key, V value) {
        beforeChange();
        if (root != sentinel) {

            // The previous node of the insert node.
            Node2 prev = sentinel;

            // 插入点查找
            Node2 next = root;
            // The loop always overwrites this value, because the tree is not empty on this path.
            int compare = -1;
            Comparable<K> k = (Comparable<K>) key;
            while (next != sentinel) {
                prev = next;
                compare = k.compareTo(next.key);
                if (compare < 0) {
                    next = next.left;
                } else if (compare > 0) {
                    next = next.right;
                } else {
                    next.setValue(value, recordAction());
                    return;
                }
            }
            size++;

            // 生成新节点
            Node2 newNode = new Node2(prev, key, value, Color2.RED);
            // The new node's child links are assigned directly, not through the recording setters.
            newNode.left = sentinel;
            newNode.right = sentinel;

            // 赋新节点到插入点
            if (compare < 0) {
                prev.setLeft(newNode, recordAction());
            } else {
                prev.setRight(newNode, recordAction());
            }

            // 插入后的调整过程
            next = newNode;
            // Fix-up runs while the current node and its parent are both red. A red uncle q leads
            // to recolouring and moves up two levels. A black uncle, including the sentinel when
            // there is none, leads to at most two rotations, after which the parent is black.
            // Example, inserting 1, 2, 3: 3 hangs red under red 2 and its uncle is the sentinel,
            // so 2 turns black, 1 turns red, and rotateLeft(1) makes 2 the root with children 1
            // and 3.
            while (next.parent.color == Color2.RED) {
                Node2 p = next.parent;
                Node2 pp = p.parent;
                if (p == pp.left) {
                    Node2 q = pp.right;
                    if (q.color == Color2.RED) {
                        pp.setColor(Color2.RED, recordAction());
                        q.setColor(Color2.BLACK, recordAction());
                        p.setColor(Color2.BLACK, recordAction());
                        next = pp;
                    } else {
                        // Inner-grandchild case: rotating at the parent turns it into the outer
                        // case, with next now the old parent as the lower node.
                        if (next == p.right) {
                            next = p;
                            rotateLeft(next);
                        }
                        next.parent.setColor(Color2.BLACK, recordAction());
                        next.parent.parent.setColor(Color2.RED, recordAction());
                        rotateRight(next.parent.parent);
                    }
                } else {
                    Node2 q = pp.left;
                    if (q.color == Color2.RED) {
                        pp.setColor(Color2.RED, recordAction());
                        q.setColor(Color2.BLACK, recordAction());
                        p.setColor(Color2.BLACK, recordAction());
                        next = pp;
                    } else {
                        if (next == p.left) {
                            next = p;
                            rotateRight(next);
                        }
                        next.parent.setColor(Color2.BLACK, recordAction());
                        next.parent.parent.setColor(Color2.RED, recordAction());
                        rotateLeft(next.parent.parent);
                    }
                }
            }
            // Recolouring can turn the root red, so it is forced back to black.
            root.setColor(Color2.BLACK, recordAction());
        } else {
            // 建立新树
            root = new Node2(sentinel, key, value, Color2.BLACK);
            sentinel.left = root;
            sentinel.right = root;
            root.left = sentinel;
            root.right = sentinel;
            size++;
        }
    }

    /**
     * Returns false without calling beforeChange when the tree is empty or the key is absent.
     */
    public final boolean remove(K key) {
        if (root != sentinel) {

            // 查找删除点
            Node2 nodeToRemove = findNode(key);
            if (nodeToRemove != sentinel) {
                beforeChange();
            } else {
                return false;
            }
            size--;

            // 找到实际删除节点
            Node2 actualNodeToRemove;
            // A node with two children is not unlinked itself. It takes the key and value of its
            // in-order predecessor, the rightmost node of its left subtree, which has no right
            // child and is removed instead.
            if (nodeToRemove.left == sentinel || nodeToRemove.right == sentinel) {
                actualNodeToRemove = nodeToRemove;
            } else {
                actualNodeToRemove = nodeToRemove.left;
                while (actualNodeToRemove.right != sentinel) {
                    actualNodeToRemove = actualNodeToRemove.right;
                }
                nodeToRemove.setKey(actualNodeToRemove.key, recordAction());
                nodeToRemove.setValue(actualNodeToRemove.value, recordAction());
            }

            // 准备转换成只有一边的节点，nto为其子节点。
            Node2 nto = sentinel;
            if (actualNodeToRemove.left != sentinel) {
                nto = actualNodeToRemove.left;
                nto.setParent(actualNodeToRemove.parent, recordAction());
            } else if (actualNodeToRemove.right != sentinel) {
                nto = actualNodeToRemove.right;
                nto.setParent(actualNodeToRemove.parent, recordAction());
            }

            // 处理根节点变更
            if (actualNodeToRemove.parent == sentinel) {
                root = nto;
                sentinel.left = root;
                sentinel.right = root;
                sentinel.parent = root;
            } else if (actualNodeToRemove == actualNodeToRemove.parent.left) {
                actualNodeToRemove.parent.setLeft(nto, recordAction());
            } else {
                actualNodeToRemove.parent.setRight(nto, recordAction());
            }
            if (nodeToRemove != actualNodeToRemove) {
                nodeToRemove.setKey(actualNodeToRemove.key, recordAction());
            }

            // 如果被删除的节点是红色，不用平衡，结束。
            if (actualNodeToRemove.color == Color2.RED) {
                return true;
            }

            // 平衡
            if (nto == sentinel) {
                // When nto is the sentinel, its parent link is set to the removed node's parent so
                // the loop below can reach nto's sibling. The assignment after the loop points it
                // back at root.
                sentinel.parent = actualNodeToRemove.parent;
            }
            // nto is the new root, so painting it black finishes the removal.
            if (nto.parent == sentinel) {
                nto.setColor(Color2.BLACK, recordAction());
                return true;
            }
            // Removing a black node leaves nto's side one black short. With sibling w: a red
            // sibling is rotated up to give a black one. A sibling with two black children is
            // reddened and the shortfall moves to the parent. A black far child gets a rotation
            // that makes it red. A red far child lets one rotation at the parent settle the tree,
            // and nto is then set to root to end the loop.
            while (nto != root && nto.color == Color2.BLACK) {
                if (nto.parent.left == nto) {
                    Node2 p, pp, w;
                    p = nto.parent;
                    w = p.right;
                    if (w.color == Color2.RED) {
                        pp = w;
                        p.setColor(Color2.RED, recordAction());
                        pp.setColor(Color2.BLACK, recordAction());
                        rotateLeft(p);
                        continue;
                    }
                    if (w.left.color == Color2.BLACK && w.right.color == Color2.BLACK) {
                        w.setColor(Color2.RED, recordAction());
                        nto = p;
                    } else {
                        if (w.right.color == Color2.BLACK) {
                            w.setColor(Color2.RED, recordAction());
                            w.left.setColor(Color2.BLACK, recordAction());
                            rotateRight(w);
                            continue;
                        }
                        if (w.right.color == Color2.RED) {
                            w.setColor(p.color, recordAction());
                            p.setColor(Color2.BLACK, recordAction());
                            w.right.setColor(Color2.BLACK, recordAction());
                            rotateLeft(p);
                            nto = root;
                            continue;
                        }
                    }
                } else {
                    // Same cases as the left branch with left and right swapped.
                    Node2 p, pp, w;
                    p = nto.parent;
                    w = p.left;
                    if (w.color == Color2.RED) {
                        pp = w;
                        p.setColor(Color2.RED, recordAction());
                        pp.setColor(Color2.BLACK, recordAction());
                        rotateRight(p);
                        continue;
                    }
                    if (w.left.color == Color2.BLACK && w.right.color == Color2.BLACK) {
                        w.setColor(Color2.RED, recordAction());
                        nto = nto.parent;
                        continue;
                    }
                    if (w.left.color == Color2.BLACK) {
                        w.setColor(Color2.RED, recordAction());
                        w.right.setColor(Color2.BLACK, recordAction());
                        rotateLeft(w);
                        continue;
                    }
                    if (w.left.color == Color2.RED) {
                        w.setColor(p.color, recordAction());
                        p.setColor(Color2.BLACK, recordAction());
                        w.left.setColor(Color2.BLACK, recordAction());
                        rotateRight(p);
                        nto = root;
                        continue;
                    }
                }
            }
            // Restores the sentinel's parent link and blackens nto, which also handles a loop that
            // stopped at a red node.
            sentinel.parent = root;
            nto.setColor(Color2.BLACK, recordAction());
            return true;
        }
        return false;
    }

    public final int size() {
        return size;
    }

    enum Color2 {
        BLACK,
        RED,
    }

    /**
     * Each setter passes this node to the recorder, when one is given, before assigning the field.
     */
    public final class Node2 extends TrackedObject {

        @Tracked public Node2 left = null;
        @Tracked public Node2 right = null;
        @Tracked public Node2 parent = null;
        @Tracked public K key;
        @Tracked public V value;
        @Tracked Color2 color;

        /**
         * Child links start null; put sets them to the sentinel right after creating a real node.
         */
        Node2(Node2 parent, K key, V value, Color2 color) {
            this.key = key;
            this.value = value;
            this.color = color;
            this.parent = parent;

            left = null;
            right = null;
        }

        public final void setColor(Color2 color, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.color = color;
        }

        public final void setParent(Node2 parent, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.parent = parent;
        }

        public final void setKey(K key, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.key = key;
        }

        public final void setLeft(Node2 left, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.left = left;
        }

        public final void setValue(V value, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.value = value;
        }

        public final void setRight(Node2 right, UndoManager2 recorder) {
            if (recorder != null) {
                recorder.recordProperty(this);
            }
            this.right = right;
        }
    }
}

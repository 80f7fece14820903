/*
 * Turns tag and text tokens into calls on a stack of ElementListener objects, starting with the
 * root node. The first tag whose name resolves goes to the root. Later start tags ask the current
 * node for a child listener, which is pushed, and closing tags end it and pop it. When a node
 * declines a child, skipDepth counts the nesting so that whole subtree is ignored. Text is
 * unescaped and passed on only straight after a start tag outside a skipped subtree.
 */
package unnamed;

import java.util.Stack;

public final class TreeBuilder2 implements TokenListener {

    /**
     * Never popped below the root, so currentNode always has a value.
     */
    private Stack<ElementListener> nodeStack = new Stack<ElementListener>();
    private TagParser tagParser;
    private boolean expectingRoot;
    private int skipDepth;
    private int lastToken;

    public TreeBuilder2(ElementListener rootNode, NamespaceResolver2 names) {
        this(rootNode, names, true);
    }

    public TreeBuilder2(ElementListener rootNode, NamespaceResolver2 names, boolean validateClose) {
        this.nodeStack.push(rootNode);
        this.tagParser = new TagParser(names);
        this.expectingRoot = true;
        this.skipDepth = 0;
        this.lastToken = -1;
    }

    private ElementListener currentNode() { return nodeStack.peek(); }

    @Override
    public final void characters(char[] buf, int i, int j) {
        // Text after a closing or empty-element tag is dropped, such as the tail in
        // <a><b/>tail</a>, because lastToken is then 2 or 4.
        if (skipDepth == 0 && (lastToken == 0 || lastToken == 1)) {
            String text = TagParser.unescape(buf, i, j);
            currentNode().onText(text);
        }
    }

    @Override
    public final void token(char[] buf, int i, int j) {

        int kind = Tokenizer.classify(buf, i, j);
        lastToken = kind;

        // 0/1: start tag, 2/3: empty-element tag, 4: closing tag
        if (kind == 0 ||
            kind == 1 ||
            kind == 2 ||
            kind == 3 ||
            kind == 4 ) {

            tagParser.parseTag(buf, i, j, kind);
            int name = tagParser.getNameId();
            ElementPool.Element2 attrs = tagParser.getAttributes();

            // Tags whose names do not resolve are ignored entirely and change neither the stack
            // nor skipDepth.
            if (name != -1) {
                if (expectingRoot) {
                    currentNode().onElement(name, attrs);
                    expectingRoot = false;
                }
                else {
                    if (kind == 0 || kind == 1) {

                        if (skipDepth > 0) {
                            skipDepth++;
                        }
                        else {
                            ElementListener child = currentNode().onChild(name);
                            if (child != null) {
                                nodeStack.push(child);
                                child.onElement(name, attrs);
                            }
                            else {
                                skipDepth = 1;
                            }
                        }

                    }
                    else if (kind == 4) {
                        if (skipDepth > 0) {
                            skipDepth--;
                        }
                        else {
                            currentNode().onEnd(name);
                            // For <a><b></b></a>, the root gets onElement(a) and b's listener is
                            // pushed; </b> ends and pops it, and </a> calls onEnd on the root
                            // without a pop.
                            if (nodeStack.size() > 1) nodeStack.pop();
                        }
                    }
                    else {
                        // An empty-element child gets onElement and onEnd at once and is never
                        // pushed.
                        if (skipDepth == 0) {
                            ElementListener child = currentNode().onChild(name);
                            if (child != null) {
                                child.onElement(name, attrs);
                                child.onEnd(name);
                            }
                        }
                    }
                }
            }
        }
    }
}

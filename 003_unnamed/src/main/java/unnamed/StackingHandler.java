/*
 * Turns tag and text tokens into ElementListener calls, keeping a stack with one listener for each
 * open element that got a listener from onChild. An element whose onChild returns null is skipped
 * together with all of its content; skipDepth counts the opening tags still open inside it. Tags
 * whose name resolves to -1 are ignored entirely.
 */
package unnamed;

import java.util.Stack;

public final class StackingHandler implements TokenSink {
    private Stack<ElementListener> elements;
    private StartTagParser parser;
    private boolean expectRoot;
    private int skipDepth;
    /**
     * Type of the last tag seen, or -1 before any tag.
     */
    private int textState;

    public StackingHandler(ElementListener listener, NamespaceResolver2 resolver) {
        this(listener, resolver, true);
    }

    public StackingHandler(ElementListener listener, NamespaceResolver2 resolver, boolean expectRoot) {
        this.elements = new Stack<>();
        this.elements.push(listener);
        this.parser = new StartTagParser(resolver);
        this.expectRoot = expectRoot;
        this.skipDepth = 0;
        this.textState = -1;
    }

    private ElementListener currentElement() {
        return this.elements.peek();
    }

    // Dispatches a tag to the current listener; elements without a listener are skipped with their content
    @Override
    public final void onTag(byte[] bytes, int start, int end) {
        int tagType = Tokenizer.getTagType(bytes, start, end);
        this.textState = tagType;
        // Types 0 and 1 open an element, 2 and 3 are self-closing, and 4 closes one; types 1 and 3
        // carry attributes.
        if(tagType == 0 || tagType == 1 || tagType == 2 || tagType == 3 || tagType == 4) {
            this.parser.parseTag(bytes, start, end, tagType);
            int id = this.parser.getAttrIndex();
            ElementPool.Element2 attributes = this.parser.getAttributes();
            if(id != -1) {
                // The first recognized tag, whatever its type, goes to the bottom listener's
                // onElement and is not pushed.
                if(this.expectRoot) {
                    this.currentElement().onElement(id, attributes);
                    this.expectRoot = false;
                } else if(tagType != 0 && tagType != 1) {
                    if(tagType == 4) {
                        if(this.skipDepth > 0) {
                            --this.skipDepth;
                        } else {
                            this.currentElement().onEnd(id);
                            // The bottom listener always stays on the stack.
                            if(this.elements.size() > 1) {
                                this.elements.pop();
                            }
                        }
                    } else if(this.skipDepth == 0) {
                        // A self-closing child gets onElement and onEnd at once and is never
                        // pushed.
                        ElementListener child = this.currentElement().onChild(id);
                        if(child != null) {
                            child.onElement(id, attributes);
                            child.onEnd(id);
                        }
                    }
                } else if(this.skipDepth > 0) {
                    ++this.skipDepth;
                } else {
                    ElementListener child = this.currentElement().onChild(id);
                    if(child != null) {
                        this.elements.push(child);
                        child.onElement(id, attributes);
                    } else {
                        // Depth 1 covers this element itself; its own end tag brings the count
                        // back to 0.
                        this.skipDepth = 1;
                    }
                }
            }
        }

    }

    @Override
    public final void onText(byte[] bytes, int start, int end) {
        // Text is passed on only when the last tag was an opening tag, so text after a closing or
        // self-closing tag is dropped. The bytes are decoded with the platform default charset.
        if(this.skipDepth == 0 && (this.textState == 0 || this.textState == 1)) {
            String text = new String(bytes, start, end - start + 1);
            this.currentElement().onText(text);
        }
    }
}

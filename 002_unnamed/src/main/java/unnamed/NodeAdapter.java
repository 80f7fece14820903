/*
 * Wraps a simple field as a container whose children are adapters for its runs, hyperlinks and
 * nested simple fields. The children are built once and then reused. The field instruction is
 * returned as the legacy text, and the field lock flag as the page-break value. Nested simple
 * fields become NodeAdapters themselves, so a tree of fields is walked one level at a time as
 * callers descend through getChildren.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Adapts {@link SimpleField} to {@link Container2}.
 */
public final class NodeAdapter extends Container2 {
    private SimpleField source;

    private Styled[] cachedChildren;

    @Deprecated
    private Part context;

    public NodeAdapter(SimpleField source, Part context) {
        this.source = source;
        cachedChildren = null;
        this.context = context;
    }

    @Override
    public final Styled[] getChildren() {
        final Styled[] result;

        if (cachedChildren != null) {
            result = cachedChildren;
        } else {
            ArrayList<Styled> result2;
            XmlBinding[] els = source.getChildElements();
            result2 = new ArrayList<Styled>(els.length);
            // Child elements of any other type are dropped, so the result can be shorter than the
            // source list. A field with no children yields an empty array, which is cached like
            // any other result.
            for (XmlBinding el : els) {
                if (el instanceof Run2) {
                    result2.add(new SectionFactory(
                            (Run2) el, context));
                } else if (el instanceof Hyperlink2) {
                    result2.add(new HyperlinkField3(
                            (Hyperlink2) el, context));
                } else if (el instanceof SimpleField) {
                    result2.add(new NodeAdapter(
                            (SimpleField) el, context));
                }
            }
            cachedChildren = new Styled[result2.size()];
            result2.toArray(cachedChildren);
            result = cachedChildren;
        }
        return result;
    }

    @Override
    public final String getLegacyText() {
        String str;
        str = source.getInstr();
        return str;
    }

    @Override
    public final Boolean isPageBreak() {
        Boolean result;
        OnOffFlag bool = source.getFldLock();
        result = (bool != null ? bool.getBooleanValue() : null);
        return result;
    }
}

/*
 * Turns the children of a textbox content element into style children. The array is built on the
 * first call and the same array is returned on later calls.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Implements the mapping from a VML Textbox Content element
 * to the contained geometries.
 *
 */
public final class StyleGroup2 extends GeometryList {
    /**
     * Filled on the first getGeometries call and not reset afterwards, so later changes to the
     * source's children are not reflected.
     */
    private StyleChildType[] cachedChildren;
    private TextboxContent source;
    private RunBase[] cachedRules;
    @Deprecated
    private Part context;

    StyleGroup2(TextboxContent ast, Part ctx) {
        this.source = ast;
        this.cachedRules = null;
        this.cachedChildren = null;
        
        // Deprecated
        this.context = ctx;
    }

    @Override
    public final StyleChildType[] getGeometries() {
        StyleChildType[] res;
        if (this.cachedChildren != null)
            res = this.cachedChildren;
        else {
            XmlBinding[] elements = this.source.getChildElements();
            int n = elements.length;
            ArrayList tmp = new ArrayList(n);
            for (int i = 0; i < n; i++) {
               XmlBinding item = elements[i];
                // Only Paragraph2 and Table2 children produce entries, and any other child type is
                // skipped; four children, one of which is neither type, give three entries.
                if (item instanceof Paragraph2)
                    tmp.add( new ParagraphWrapper3( (Paragraph2) item, 
                            this.context ) );
                else if (item instanceof Table2)
                    tmp.add( new TableCellsView(
                            1, 
                            (Table2) item, this.context ) );
            }
            // Sized to the kept entries, so it can be shorter than the child count. An empty
            // content yields an empty array, which is cached as well.
            cachedChildren = new StyleChildType[tmp.size()];
            tmp.toArray( this.cachedChildren );
            res = this.cachedChildren;
        }
        return res;
    }
}

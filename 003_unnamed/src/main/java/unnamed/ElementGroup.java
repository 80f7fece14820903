/*
 * Aggregates several collections for one group: public lists of names, ids and ColorPair styles,
 * plus private lists of PageProps graphics, LayoutSpec layouts and ColorStyleRef sections reached
 * through add methods and getters. Every list starts empty, and the getters return the live lists,
 * so callers can also append through them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ElementGroup {
    public List<String> names = new ArrayList<String>();
    private List<PageProps> graphics = new ArrayList<PageProps>();
    private List<LayoutSpec> layouts = new ArrayList<>();
    public List<String> ids = new ArrayList<String>();
    public List<ColorPair> styles = new ArrayList<ColorPair>();
    private List<ColorStyleRef> sections = new ArrayList<ColorStyleRef>();

    public final void addGraphic(PageProps graphic){
        this.graphics.add(graphic);
    }

    public final void addLayout(LayoutSpec layout) {
        this.layouts.add(layout);
    }

    public final void addSection(ColorStyleRef section){
        this.sections.add(section);
    }

    public final List<ColorStyleRef> getSections(){
        return this.sections;
    }
    public final List<PageProps> getGraphics(){
        return this.graphics;
    }
    public final List<LayoutSpec> getLayouts(){
        return this.layouts;
    }
}

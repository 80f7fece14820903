/*
 * Holds a format scheme: a name, major and minor ElementGroup references, and two ordered lists,
 * one of LineStyle3 items and one of ThemeEntry objects. Items and entries are appended by add
 * methods and read back with count and index getters, which throw IndexOutOfBoundsException
 * outside 0 to the count minus one; both groups stay null until set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ThemeRoot {
    private ElementGroup majorGroup;
    private ElementGroup minorGroup;
    public String name;
    private List<LineStyle3> styleItems = new ArrayList<LineStyle3>();
    private List<ThemeEntry> entries = new ArrayList<>();

    public final void addEntry(ThemeEntry themeEntry) {
        this.entries.add(themeEntry);
    }

    public final void setMajorGroup(ElementGroup majorGroup){
        this.majorGroup = majorGroup;
    }

    public final void addStyleItem(LineStyle3 styleItem){
        this.styleItems.add(styleItem);
    }

    public final void setMinorGroup(ElementGroup minorGroup){
        this.minorGroup = minorGroup;
    }

    public final int getStyleCount(){
        return this.styleItems.size();
    }

    public final int getEntryCount(){
        return this.entries.size();
    }

    public final ElementGroup getMajorGroup(){
        return this.majorGroup;
    }

    public final ElementGroup getMinorGroup(){
        return this.minorGroup;
    }

    public final LineStyle3 getStyleItem(int index){
        return this.styleItems.get(index);
    }

    public final ThemeEntry getEntry(int index){
        return this.entries.get(index);
    }
}

/*
 * Tracks one current index, -1 until set, and a separate set of selected indices; adding an index
 * twice leaves the set unchanged.
 */
package unnamed;

import java.util.HashSet;

public final class SelectionState2
{
    int selectedIndex;
    private HashSet<Integer> selectedIds;

    public final int getSelectedIndex()
    {
        return this.selectedIndex;
    }    

    public final void setSelectedIndex(int newVal)
    {
        this.selectedIndex = newVal;
    }

    public final void addSelected(int index)
    { 
        this.selectedIds.add(index);
    }

    public final boolean isSelected(int index)
    {
        return this.selectedIds.contains(index);
    }
    
    SelectionState2()
    {
        this.selectedIndex = -1;
        this.selectedIds = new HashSet<>();
    }

}

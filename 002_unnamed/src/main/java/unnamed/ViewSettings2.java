package unnamed;

import java.util.ArrayList;

public final class ViewSettings2 {
    public int targetType;
    public boolean showRulers = false;
    public boolean showGridLines = false;
    public boolean showSelection = true;
    public boolean showComments = false;
    public boolean showFieldCodes = false;
    public boolean showBookmarks = true;
    public boolean showParagraphMarks = true;
    public boolean showTabs = true;
    public boolean showHiddenText = true;
    public int backgroundColor = 16777215;
    public boolean isReadOnly;
    public boolean isPrinting = false;
    public int activeIndex = -1;
    public int anchorIndex = -1;
    public int focusIndex = -1;
    public int selectionStart;
    public int selectionEnd;
    public boolean showMarkers = false;
    public ArrayList<ColorRangeCache.ColorRange> highlights = new ArrayList();
    /**
     * Kept apart from highlights; nothing in this class keeps the two in step.
     */
    public int highlightCount = 0;
    public boolean showPages = true;
    public ArrayList<Integer> markedIndices = new ArrayList();
    public boolean isZoomed;
    public float scaleX;
    public float scaleY;
    /**
     * Stays null until a row drawn wider than its container sets it; later rows only widen it.
     */
    public BoundsRect dirtyRect;
    public int pageCount;
    public int pageIndex;
    private boolean isHidden;
    public boolean isScrolling;
    public boolean highlightMarked;
    public PageTheme displayTheme;
    private SelectionController currentSelection;

    public ViewSettings2() {
        this.displayTheme = PageTheme.DEFAULT;
        this.currentSelection = null;
    }

    public final void setCurrentSelection(SelectionController selection) {
        this.currentSelection = selection;
    }

    public final boolean isHiddenFlag() {
        return this.isHidden;
    }

    public final SelectionController getCurrentSelection() {
        return this.currentSelection;
    }

    /**
     * Also true while both offsets are still at their int default of 0, so an untouched selection
     * counts as collapsed.
     */
    public final boolean isCollapsed() {
        return this.selectionStart == this.selectionEnd;
    }
}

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
    /**
     * Per-pass flags that CanvasRenderer2.prepare resets and sets from the editor: a magnifier
     * pass draws the selection ends, a page pass draws only page backgrounds, frames and page
     * borders follow the view mode, and highlightsVisible is cleared while a container lies outside
     * every colour range.
     */
    public boolean magnifier;
    public boolean hasFocus;
    public boolean showCursor;
    public boolean showPageBorders = true;
    public boolean drawBackground = true;
    public boolean drawingPage;
    public boolean highlightsVisible = true;
    public boolean inTableSelection;
    public boolean multithreaded;
    public boolean specialSelection;
    public boolean showGrid;
    public boolean showFrames;
    public boolean spellCheckEnabled;
    /** Revision marks are drawn unless the final view is shown. */
    public boolean showMarkup = true;
    public boolean finalView;
    /** Index of the page whose header or footer is edited. */
    public int activeRoot = -1;
    /** The active comment: its reference end and its range ends, -1 for none. */
    public int flagEndIndex = -1;
    public int activeRangeStart = -1;
    public int activeRangeEnd = -1;
    /** Pixel offset of the page being drawn below the top of the target. */
    public int viewportOffset;
    /** The colour under the container being drawn (page or shape fill), kept by WriterDocumentRenderer. */
    public int areaColor;
    public boolean markFlag;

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

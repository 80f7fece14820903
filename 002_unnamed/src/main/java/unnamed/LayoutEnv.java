/*
 * Holds the mutable state for one layout pass over a story: page and box geometry, paragraph
 * spacing and indents, tab data, table cell margins and row positions, float lists and the current
 * text range. It is a list node so instances can be pooled. init puts the fields back to their
 * defaults for reuse, while dispose drops references and disposes the owned lists. Other layout
 * classes read and write the public fields directly, such as range.end, which LayoutManager uses
 * as the caret target.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class LayoutEnv extends CircularList.ListNode 
{
	public DocumentView text = null;
	public WriterDocument editor = null;
	public LayoutDocument document = null;
	public float width = 0.0f;
	public float height = 0.0f;
	public float paddingLeft = 0.0f;
	public float paddingTop = 0.0f;
	public float paddingRight = 0.0f;
	public float paddingBottom = 0.0f;
	/**
	 * The defaults of 2 here, 3 for lineHeightRule and 4 for verticalAlign are the same values
	 * init restores, so a fresh instance and a reused one start alike.
	 */
	public int anchorType = 2;
	public float spaceBefore = 0.0f;
	public float spaceAfter = 0.0f;
	public float indentLeft = 0.0f;
	public float indentRight = 0.0f;
	public float firstLineIndent = 0.0f;
	public float lineSpacing = 0.0f;
	public float minHeight = 0.0f;
	public CircularList<TextRun4> shapes = new CircularList<TextRun4>();
	public boolean wrapText = false;
	public boolean visible = true;
	public int columnIndex = 0;
	public PropertyBuilder tabStops = new PropertyBuilder();
	public int startOffset = 0;
	public int endOffset = 0;
	public ParagraphCollection.ParagraphCursor currentNode = null;
	public int lineHeightRule = 3;
	public int verticalAlign = 4;
	public float tabWidth = 0.0f;
	public float tabAdvance = 0.0f;
	public float tabPosition = 0.0f;
	public int lineCount = 0;
	public float cellMarginTop = 0.0f;
	public float cellMarginBottom = 0.0f;
	public float cellMarginLeft = 0.0f;
	public float cellMarginRight = 0.0f;
	public float gutterWidth = 0.0f;
	public float gutterOffset = 0.0f;
	/**
	 * init does not clear these two float lists, hasSection or pendingIterator, so a pooled
	 * instance keeps their earlier contents.
	 */
	public CircularList<FloatPlacer.FloatSlot> floatingLeft = new CircularList<FloatPlacer.FloatSlot>();
	public CircularList<FloatPlacer.FloatSlot> floatingRight = new CircularList<FloatPlacer.FloatSlot>();
	public RangeTable prevBreak = null;
	public RangeTable nextBreak = null;
	public boolean keepLines = true;
	public boolean keepNext = true;
	public boolean widowControl = true;
	public boolean hasSection = false;
	public CellBorders2 tableInfo = null;
	public boolean autoFit = true;
	public boolean isHeader = false;
	public boolean isFooter = false;
	public boolean isFloating = false;
	public BidiLevels flowState = null;
	public PropertyBuilder pendingTabs = new PropertyBuilder();
	public float pendingHeight = 0.0f;
	public int columnCount = 1;
	public CircularList<TaskState2> frames = new CircularList<TaskState2>();
	public LayoutContainer section = null;
	public CircularList.Cursor2<ChildNode> pendingIterator = null;
	public float baseX = 0.0f;
	public float baseY = 0.0f;
	public boolean isFirstRow = false;
	/**
	 * The row and column indices use -1 for not set, and init restores -1 for each of them.
	 */
	public int firstRowIndex = -1;
	public boolean isLastRow = false;
	public int lastColIndex = -1;
	public int lastRowIndex = -1;
	public boolean isSplitting = false;
	public RunList cursorRange = new RunList();
	public int lastLineEnd = 0;
	/**
	 * LayoutManager.initEndPosition treats -1 as not yet computed and fills the value only then.
	 * init sets 0 rather than -1.
	 */
	public int endCacheIndex = -1;
	public Span range = new Span(0, 0);
	public LayoutConfig view = null;
	{
		this.flowState = new BidiLevels(this);
	}
	
	/**
	 * View modes 0 and 1 both count as view mode. view must be set, since both init and dispose
	 * set it to null.
	 */
	public final boolean isViewMode() 
	{
		return (1 == this.view.getViewMode()
				|| this.view.getViewMode() == 0);
	}
	
	@Override
	public void dispose() 
	{
		this.text = null;
		this.editor = null;
		this.document = null;

		if (this.shapes != null) {
			this.shapes.dispose();
			this.shapes = null;
		}

		if (this.tabStops != null) {
			this.tabStops = null;
		}

		this.currentNode = null;

		if (this.floatingLeft != null) {
			this.floatingLeft.dispose();
			this.floatingLeft = null;
		}

		if (this.floatingRight != null) {
			this.floatingRight.dispose();
			this.floatingRight = null;
		}

		this.prevBreak = null;
		this.nextBreak = null;
		this.tableInfo = null;

		if (this.pendingTabs != null) {
			this.pendingTabs = null;
		}

		if (this.frames != null) {
			this.frames.dispose();
			
			this.frames = null;
		}

		this.section = null;

		if (this.cursorRange != null) {
			this.cursorRange.dispose();
			this.cursorRange = null;
		}

		this.range = null;
		this.view = null;
	}
	
	@Override
	public void init() 
	{
		this.text = null;
		this.editor = null;
		this.document = null;
		this.width = 0.0f;
		this.height = 0.0f;
		this.paddingLeft = 0.0f;
		this.paddingTop = 0.0f;
		this.paddingRight = 0.0f;
		this.paddingBottom = 0.0f;
		this.anchorType = 2;
		this.spaceBefore = 0.0f;
		this.spaceAfter = 0.0f;
		this.indentLeft = 0.0f;
		this.indentRight = 0.0f;
		this.firstLineIndent = 0.0f;
		this.lineSpacing = 0.0f;
		this.minHeight = 0.0f;
		// The shape list and frames are emptied through the pool helpers rather than being
		// reallocated.
		ElementPools.recycleList(this.shapes);
		this.wrapText = false;
		this.visible = true;
		this.tabStops.clear();
		this.startOffset = 0;
		this.endOffset = 0;
		this.currentNode = null;
		this.lineHeightRule = 3;
		this.verticalAlign = 4;
		this.tabWidth = 0.0f;
		this.tabAdvance = 0.0f;
		this.tabPosition = 0.0f;
		this.lineCount = 0;
		this.cellMarginTop = 0.0f;
		this.cellMarginBottom = 0.0f;
		this.cellMarginLeft = 0.0f;
		this.cellMarginRight = 0.0f;
		this.gutterWidth = 0.0f;
		this.gutterOffset = 0.0f;
		this.prevBreak = null;
		this.nextBreak = null;
		this.keepLines = true;
		this.keepNext = true;
		this.widowControl = true;
		this.tableInfo = null;
		this.autoFit = true;
		this.pendingTabs.clear();
		this.pendingHeight = 0.0f;
		this.columnCount = 1;
		NodePool2.recycleAll(this.frames);
		this.section = null;
		this.baseX = 0.0f;
		this.baseY = 0.0f;
		this.isHeader = false;
		this.isFooter = false;
		this.isFirstRow = false;
		this.firstRowIndex = -1;
		this.isLastRow = false;
		this.lastColIndex = -1;
		this.lastRowIndex = -1;
		this.isSplitting = false;
		this.cursorRange.clear();
		this.lastLineEnd = 0;
		this.endCacheIndex = 0;
		this.range.set(0, 0);
		this.view = null;
		this.columnIndex = 0;
		this.isFloating = false;
		this.flowState.reset();
	}
}

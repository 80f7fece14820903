/*
 * Pooled layout state for a cell section, extending LayoutEnv with placement, spacing, status
 * flags, a chained cached tail and a line buffer. Factory lets ObjectPool create new instances,
 * and init resets a reused one.
 */
package unnamed;

public final class TaskState2 extends LayoutEnv {
	
	public CellPlacement layoutStyle;
	public float lineSpacing2;
	public float paragraphSpacing;
	public boolean isLocked;
	public boolean isFlushed;
	public boolean isWrapped;
	public boolean hasMore;
	public int lineCount2;
	public boolean isDirty;
	/**
	 * Owned by this state: init recycles it into NodePool2, and NodePool2.recycle frees it as
	 * well.
	 */
	public TaskState2 cachedTail;
	public boolean isOpen;
	/**
	 * Created once per object and reset in init rather than replaced, so the buffer stays with the
	 * state across pooling.
	 */
	public TypoCellState lineBuffer;
	
	public TaskState2() {
		this.layoutStyle = null;
		this.lineSpacing2 = 0.0f;
		this.paragraphSpacing = 0.0f;
		this.isLocked = false;
		this.isFlushed = false;
		this.isWrapped = false;
		this.hasMore = false;
		this.lineCount2 = 0;
		this.isDirty = false;
		this.cachedTail = null;
		this.isOpen = false;
		this.lineBuffer = new TypoCellState();
	}
	
	public static final class Factory implements CircularList.NodeSource {
		@Override
		public final CircularList.ListNode getNode() {
			return new TaskState2();
		}
	}
	
	@Override
	public final void dispose() {
		this.layoutStyle = null;
		// dispose only drops the tail reference and does not recycle it, unlike init.
		this.cachedTail = null;
		super.dispose();
	}
	
	@Override
	public final void init() {
		super.init();
		this.layoutStyle = null;
		this.lineSpacing2 = 0.0f;
		this.paragraphSpacing = 0.0f;
		this.isLocked = false;
		this.isFlushed = false;
		this.isWrapped = false;
		this.hasMore = false;
		this.lineCount2 = 0;
		this.isDirty = false;
		if (this.cachedTail != null) {
			NodePool2.recycle(this.cachedTail);
			this.cachedTail = null;
		}
		this.isOpen = false;
		this.lineBuffer.init();
	}
}

/*
 * Mutable holder for a layout task's flags, container and cursor references, a line and three
 * float positions; the constructor sets every field to false, null or zero.
 */
package unnamed;

public final class TaskFields {
	
	public LayoutEnv task;
	public boolean isReady;
	public boolean isReadyToEnd;
	public boolean isPaused;
	public boolean isActive;
	public boolean isStarted;
	public boolean isStopped;
	public boolean isMarked;
	public boolean isBlocked;
	public boolean isFinal;
	public boolean isCancelled;
	public LayoutContainer styleRef;
	public CircularList.Cursor2<ChildNode> cursor;
	public Line border;
	public float lineTop;
	public float position;
	public float limit;
	
	public TaskFields() {
		this.task = null;
		this.isReady = false;
		this.isReadyToEnd = false;
		this.isPaused = false;
		this.isActive = false;
		this.isStarted = false;
		this.isStopped = false;
		this.isMarked = false;
		this.isBlocked = false;
		this.isFinal = false;
		this.isCancelled = false;
		this.styleRef = null;
		this.cursor = null;
		this.border = null;
		this.lineTop = 0.0f;
		this.position = 0.0f;
		this.limit = 0.0f;
	}
}

package unnamed;

import java.io.IOException;

/**
 * This class represents a worker for a block of sheet records that has nothing to read.
 */
public final class PlainBlockWriter implements ChunkWriter {
	/** The sheet for this worker. */
	private Sheet sheet;
	/** The context holding this worker. */
	private WorkbookBuilder context;
	/** The position where this block belongs. */
	private int blockIndex;
	/** A flag indicating if the block has finished. */
	private boolean done;
	/** A flag indicating if the block has started. */
	private boolean started;
	/** A flag indicating if the format writer is notified of the start when finishing. */
	private boolean pendingCommit;

	/**
	 * Creates a new worker for the specified sheet.
	 * 
	 * @param sheet a sheet.
	 * @param blockStart     a block start position, not used.
	 * @param blockLength    a block length, not used.
	 * @param context        a context.
	 * @param blockIndex     the index passed to the format writer.
	 */
	public PlainBlockWriter(Sheet sheet, int blockStart, int blockLength, WorkbookBuilder context, int blockIndex) {
		// blockStart and blockLength are not kept; this worker opens no stream and reads nothing.
		this.sheet = sheet;
		this.context = context;
		this.blockIndex = blockIndex;
		this.done = false;
		this.started = false;
		this.pendingCommit = false;
	}

	@Override
	public final void flush() throws IOException {
		// do nothing
	}

	@Override
	public final boolean isStarted() {
		return started;
	}

	@Override
	public final boolean isDone() {
		return done;
	}

	@Override
	public final void onRange(int startingRow, int endingRow) {
		// do nothing
	}

	@Override
	public final boolean tryRange(int startingRow, int endingRow) throws IOException {
		// Always false, so tryResumeTask does nothing further for this task.
		return false;
	}

	@Override
	public final void finish(boolean yield) throws IOException {
		// Set first, so one call ends the task for runUntilDone even if a notification below
		// throws.
		this.started = true;
		this.done = true;
		// Same order as BlockWriter without the object records: start notice, queued events, then
		// the sheet count.
		if(pendingCommit) {
			context.getFormatWriter().notifyStart();
		}
		sheet.getEventBus().requestStart();
		this.context.getFormatWriter().onSheetCount(blockIndex);
	}

	@Override
	public final void setPendingCommit(boolean pendingCommit) {
		this.pendingCommit = pendingCommit;
	}

	@Override
	public final void suspend() {
		// do nothing
	}
}

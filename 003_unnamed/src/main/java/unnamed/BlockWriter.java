package unnamed;

import java.io.IOException;

/**
 * This class represents a worker that is able to read a block of sheet records.
 */
public final class BlockWriter implements ChunkWriter {
	/** The sheet for this worker. */
	private Sheet sheet;
	/** The position where a block starts. */
	private int blockStart;
	/** The length of the block. */
	private int blockLength;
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
	/** The input stream. */
	private LittleEndianInput stream;

	/**
	 * Creates a new worker for the specified sheet.
	 * 
	 * @param sheet a sheet.
	 * @param blockStart     a block start position.
	 * @param blockLength    a block length.
	 * @param context        a context.
	 * @param blockIndex     the index passed to the format writer.
	 */
	public BlockWriter(Sheet sheet, int blockStart, int blockLength, WorkbookBuilder context, int blockIndex) {
		this.sheet = sheet;
		this.blockStart = blockStart;
		this.blockLength = blockLength;
		this.context = context;
		this.blockIndex = blockIndex;
		this.done = false;
		this.started = false;
		this.pendingCommit = false;
		// One stream per worker, opened here and positioned only in finish.
		this.stream = context.getSource().getLargeWorkbookStream();
	}

	/**
	 * All reading happens in finish; flush, onRange and suspend change nothing, and tryRange
	 * always answers false.
	 */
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
		// Returning false means tryResumeTask never goes on to discard a gap for this task.
		return false;
	}

	@Override
	public final void finish(boolean yield) throws IOException {
		// Flags are set before any work, so a task that throws below still reports done and is not
		// picked again by runUntilDone.
		this.started = true;
		this.done = true;
		this.stream.seek(blockStart);
		// Order: start notice, then queued sheet events, then the sheet count, and only then are
		// the object records read.
		if(pendingCommit) {
			context.getFormatWriter().notifyStart();
		}
		sheet.getEventBus().requestStart();
		this.context.getFormatWriter().onSheetCount(blockIndex);
		ObjectRecordParser.readObjectBlock(stream, sheet);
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

package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * This class represents a scheduler running the tasks of the sheets.
 */
public final class TaskScheduler {
	/** The key identifying the current sheet to resume after a priority switch. */
	private Sheet resumeKey;
	/** The task currently being read/written. */
	private ChunkWriter activeTask;
	/** The build context managing this scheduler. */
	private WorkbookBuilder context;
	/** The list of task for sheets. */
	private HashMap<Sheet, ChunkWriter> tasks;

	/**
	 * Constructs a task scheduler with the specified build context.
	 *
	 * @param context The build context managing this scheduler.
	 */
	public TaskScheduler(WorkbookBuilder context) {
		this.context = context;
		this.tasks = new HashMap<Sheet, ChunkWriter>();
	}

	/**
	 * One task per sheet; registering again replaces the earlier one.
	 */
	public final void registerTask(Sheet sheet, ChunkWriter task) {
		tasks.put(sheet, task);
	}

	/**
	 * Finishes all registered tasks.
	 *
	 * For each sheet in the workbook, if a corresponding task is registered,
	 * this method sets the pending commit flag if the sheet is the pending resume key,
	 * then calls finish(true) to complete the task. All tasks are removed from the registry
	 * after finishing.
	 *
	 * @throws IOException if an I/O error occurs while finishing any task.
	 */
	public final void finishAll() throws IOException {
		Workbook2 book = context.getBook();
		int sheetCount = book.getSheetCount();
		// Goes in sheet order and calls finish even on tasks already done.
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheet = book.getSheet(i);
			ChunkWriter task = tasks.get(sheet);

			if (task != null) {
				if(resumeKey != null && sheet.equals(resumeKey)) {
					task.setPendingCommit(true);
				}
				task.finish(true);
			}
		}

		tasks.clear();
	}

	/**
	 * Start the first sheet in current builder.
	 */
	public final void startFirst() throws IOException {
		// Defaults to the first sheet, so the book must have at least one.
		if(resumeKey == null) {
			resumeKey = context.getBook().getSheet(0);
		}
		ChunkWriter task = tasks.get(resumeKey);
		if(task != null) {
			task.setPendingCommit(true);
			task.finish(false);
		}
	}

	/**
	 * Runs the task scheduler until all tasks are complete.
	 *
	 * Iteratively selects the active task (either the task matching the resume key if incomplete,
	 * or the first remaining incomplete task). If the selected task has started, flushes its data;
	 * otherwise, finishes the task. Terminates when no incomplete tasks remain, clearing the registry.
	 *
	 * @throws IOException if an I/O error occurs while processing any task.
	 */
	public final void runUntilDone() throws IOException {
		// The loop ends only when every task reports done; a started task whose flush never
		// finishes it keeps the loop going.
		while (true) {
			// resumeKey must name a sheet with a registered task before this runs.
			ChunkWriter task = tasks.get(resumeKey);

			if (task.isDone()) {
				task = null;
				// HashMap order is unspecified, so the fallback task need not be the next sheet.
				for (ChunkWriter each : tasks.values()) {
					if (!each.isDone()) {
						task = each;
						break;
					}
				}
			}
			if (task == null) {
				// if all done, clear tasks
				tasks.clear();
				break;
			}
			this.activeTask = task;
			if (task.isStarted()) {
				task.flush();
			} else {
				task.finish(false);
			}
		}
	}

	/**
	 * Finishes all tasks that have not started.
	 * 
	 * @throws IOException by other methods.
	 */
	public final void finishPending() throws IOException {
		for (ChunkWriter each : tasks.values()) {
			if (!each.isStarted()) {
				each.finish(false);
			}
		}
	}
	/**
	 * Passes a wanted row range to the task of the specified sheet.
	 * <p>
	 * If that task is the active one, it is suspended and its sheet
	 * becomes the resume key.
	 *
	 * @param startingRow starting row index.
	 * @param endingRow   ending row index.
	 */
	public final void onTaskRange(Sheet sheet, int startingRow, int endingRow) {
		ChunkWriter task = tasks.get(sheet);

		if (task == null || task.isDone()) {
			return;
		}
		// Only the active task is suspended; a range for any other sheet is just passed on.
		if (activeTask != null && task.equals(activeTask)) {
			activeTask.suspend();
			resumeKey = sheet;
		}
		task.onRange(startingRow, endingRow);
	}

	/**
	 * Lets the started task of the specified sheet read a row range.
	 * <p>
	 * If it did, a gap found by the reader of the sheet picked by
	 * {@link SheetSizeEstimator} is discarded from that sheet's cell table.
	 * 
	 * @param startingRow a row, the starting row.
	 * @param endingRow a row, the ending row.
	 * @throws IOException by other methods.
	 */
	public final void tryResumeTask(Sheet sheet, int startingRow, int endingRow)
	        throws IOException {
		ChunkWriter task = tasks.get(sheet);

		if (task == null || task.isDone()) {
			return;
		}
		if (task.isStarted() && task.tryRange(startingRow, endingRow)) {
			int bloat = -1;
			Workbook2 book = context.getBook();
			// Reached only after the requested sheet actually read rows; the gap is sought on the
			// heaviest sheet, which may be another one.
			bloat = SheetSizeEstimator.findHeaviestSheet(book);
			if (bloat != -1) {
				Sheet heavy = book.getSheet(bloat);
				task = tasks.get(heavy);
				if (task != null) {
					// The heaviest sheet's task must be an IncrementalSheetReader; BlockWriter or
					// PlainBlockWriter here throws ClassCastException.
					IncrementalSheetReader worker = (IncrementalSheetReader) task;
					if (worker != null) {
						int range = worker.findGap(heavy.getTopRow());
						// A findGap result of -1 unpacks to 0xFFFF twice, so nothing is discarded.
						int startingKey = range & 0xFFFF;
						int endingKey = (range >> 16) & 0xFFFF;

						if (startingKey < endingKey) {
							heavy.getCellStore().getStorage().clearChunks(startingKey, endingKey);
						}
					}
				}
			}
		}
	}
	public final void setResumeKey(Sheet key) {
		this.resumeKey = key;
	}
}

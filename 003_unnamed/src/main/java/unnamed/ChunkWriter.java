package unnamed;

import java.io.IOException;

/**
 * A task that reads the records of one sheet.
 */
public interface ChunkWriter {
	/**
	 * Continues a task that has already started.
	 * @throws IOException by other method.
	 */
	void flush() throws IOException;
	/**
	 * @return {@code true} if the sheet block has started.
	 */
	boolean isStarted();
	/**
	 * @return {@code true} if the sheet block has finished.
	 */
	boolean isDone();
	/**
	 * Notifies the worker of a range of rows that is wanted.
	 * 
	 * @param startingRow a row, the starting row.
	 * @param endingRow a row, the ending row.
	 */
	void onRange(int startingRow, int endingRow);
	/**
	 * @param startingRow a row, the starting row.
	 * @param endingRow a row, the ending row.
	 * @return {@code true} if rows of the range were read.
	 * @throws IOException by other method.
	 */
	boolean tryRange(int startingRow, int endingRow) throws IOException;
	/**
	 * Finishes the task with the specified {@code commit} state.
	 * 
	 * @param commit a state.
	 * @exception IOException       by other methods.
	 */
	void finish(boolean commit) throws IOException;
	/**
	 * Sets whether the task notifies the format writer of the start
	 * when it finishes.
	 * 
	 * @param state a state.
	 */
	void setPendingCommit(boolean state);
	/**
	 * Suspends the task.
	 */
	void suspend();
}

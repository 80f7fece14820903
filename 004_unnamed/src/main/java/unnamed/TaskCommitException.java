/*
 * Unchecked exception, thrown by TaskExecutor.commit when a task is committed twice.
 */
package unnamed;

public final class TaskCommitException extends RuntimeException {

	public TaskCommitException() { }

	public TaskCommitException(String message) {
		super(message);
	}
}

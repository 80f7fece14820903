package unnamed;

/**
 * Declares the start and recordAction pair that brackets one described action.
 */
public interface UndoRecorder2 {
	void recordAction(String description);
	void start();
}

package unnamed;

/**
 * Thrown when a formatter lays out a frame outside the TaskExecutor's worker thread.
 */
public class WrongThreadException extends RuntimeException {

    public WrongThreadException(String message) {
        super(message);
    }
}

package unnamed;

/**
 * Thrown by a property getter that has no default when its key was never set (ItemHeader.getName,
 * ItemGroup.getBounds).
 */
public class MissingPropertyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MissingPropertyException(String message) {
        super(message);
    }
}

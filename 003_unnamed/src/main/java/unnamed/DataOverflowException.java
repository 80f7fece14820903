package unnamed;

/**
 * Thrown when inserting rows or columns would push cells with content past the sheet's last row
 * or column.
 */
public final class DataOverflowException extends RuntimeException {
    private static final long serialVersionUID = 1;
}

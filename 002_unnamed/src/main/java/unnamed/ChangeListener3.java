package unnamed;

/**
 * The options of a shape (0xF00B): its property table (see ShapeOptions).
 */
public class ChangeListener3 extends ShapeOptions {
    public static final short RECORD_ID = (short) 0xF00B;

    public ChangeListener3() {
        super(RECORD_ID);
    }
}

package unnamed;

/**
 * The tertiary options of a shape (0xF122): the properties added after the first drawing format
 * (see ShapeOptions).
 */
public class ChangeSink extends ShapeOptions {
    public static final short RECORD_ID = (short) 0xF122;

    public ChangeSink() {
        super(RECORD_ID);
    }
}

package unnamed;

/**
 * The target of an animation step (client visual element container, type 0xF13C): either a slide
 * (TypeRecord, the visual page atom) or a shape with an optional text range (RangeRecord2, the
 * visual shape atom).
 */
public class TargetNode extends ContainerBox {
    private TypeRecord slideTarget;
    private RangeRecord2 range;

    protected TargetNode(DataReader reader, int start, int size) {
        this.children = PptRecord.readAll(reader, start + 8, size - 8);
        init();
    }

    protected TargetNode(byte[] buffer, int start, int size) {
        this.children = PptRecord.parseAll(buffer, start + 8, size - 8);
        init();
    }

    private void init() {
        for (PptRecord r : children) {
            if (r instanceof TypeRecord) {
                slideTarget = (TypeRecord) r;
            } else if (r instanceof RangeRecord2) {
                range = (RangeRecord2) r;
            }
        }
    }

    @Override
    public final long getTypeId() {
        return 0xF13C;
    }

    /** The slide this step targets, or null when it targets a shape. */
    public final TypeRecord getSlideTarget() {
        return slideTarget;
    }

    /** The shape (and text range) this step targets, or null. */
    public final RangeRecord2 getRange() {
        return range;
    }
}

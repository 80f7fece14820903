package unnamed;

public class ShapeLocator {
    private OfficeDocumentManager app;

    public ShapeLocator(OfficeDocumentManager app) {
        this.app = app;
    }

    // Packs a type tag and an index into an id; the index sits above bit 26.
    public static long encodeId(byte type, int index) {
        // Any type other than 1, 2 or 3 yields -1.
        long id = -1L;
        if (type == 1) {
            id = 0x3100000000L + index << 26;
        } else if (type == 2) {
            id = 0x3200000000L + index << 26;
        } else if (type == 3) {
            id = 0x3300000000L + index << 26;
        }
        return id;
    }

    // A valid id has both top bits set.
    private static boolean isValidId(long id) {
        return (0xC000000000000000L & id) == 0xC000000000000000L;
    }

    public final Node2 resolveShape(long id) {
        assert isValidId(id);
        assert isValidId(id);
        // Bits 26 to 53 hold the index, so only indices from 0 to 2^28 - 1 round-trip. The type
        // bits play no part in the lookup.
        int index = (int) ((0x3FFFFFFC000000L & id) >> 26);
        return app.getDocument().getSlideAt(index).getSourceTarget();
    }
}

package unnamed;

/**
 * The ftEnd sub-record (type 0x00) that closes the sub-records of an OBJ record; it has no data.
 */
public final class ClientEnd extends ClientEntry {
    public static final int TYPE = 0x00;

    public ClientEnd() {
        super(TYPE);
    }
}

package unnamed;

/** The stub decoder which not perform any operation. */
public final class StubDecoder extends BaseDecoder {

    public StubDecoder(TiffImage config) {
        super(config);
    }

    @Override
    public final void decodeRow(Tile2 tile) {
    }
}

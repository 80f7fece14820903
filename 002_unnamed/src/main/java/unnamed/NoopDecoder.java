package unnamed;

/** The stub decoder which not perform any operation. */
public final class NoopDecoder extends BaseDecoder {

    public NoopDecoder(TiffImage config) {
        super(config);
    }

    @Override
    public final void decodeRow(Tile2 tile) {
    }
}

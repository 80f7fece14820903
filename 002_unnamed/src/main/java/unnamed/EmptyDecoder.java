package unnamed;

/** The stub decoder which not perform any operation. */
public final class EmptyDecoder extends BaseDecoder {

    public EmptyDecoder(TiffImage config) {
        super(config);
    }

    @Override
    public final void decodeRow(Tile2 tile) {
    }
}

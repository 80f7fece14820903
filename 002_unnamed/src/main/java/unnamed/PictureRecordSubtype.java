package unnamed;

/**
 * A bitmap blip (JPEG, PNG, DIB, TIFF): after the uids one marker byte (0xFF), then the picture
 * file as it is.
 */
public class PictureRecordSubtype extends PictureRecord {
    private byte marker = (byte) 0xFF;

    public PictureRecordSubtype() {
    }

    @Override
    protected int readPictureHeader(byte[] data, int pos, int end) {
        if (pos < end) {
            marker = data[pos];
            return pos + 1;
        }
        return pos;
    }

    @Override
    protected int pictureHeaderSize() {
        return 1;
    }

    @Override
    protected int writePictureHeader(byte[] data, int pos) {
        data[pos] = marker;
        return pos + 1;
    }

    @Override
    protected byte[] getPictureData() {
        return payload;
    }

    public final byte getMarker() {
        return marker;
    }

    public final void setMarker(byte marker) {
        this.marker = marker;
    }
}

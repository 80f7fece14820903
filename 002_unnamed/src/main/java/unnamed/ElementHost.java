package unnamed;

/**
 * The header of a metafile picture (WmfHeader, ImageHeader for EMF) that a RecordReader3 reads
 * before its records; CanvasDrawer2 draws the records on its behalf.
 */
public abstract class ElementHost {

    /**
     * The width of the picture frame in the metafile's logical units, 0 when the header gives
     * none.
     */
    public float getWidth() {
        return 0f;
    }

    /**
     * The height of the picture frame in the metafile's logical units, 0 when the header gives
     * none.
     */
    public float getHeight() {
        return 0f;
    }
}

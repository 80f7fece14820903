package unnamed;

/**
 * An inline picture of a Word binary document: its shape container, the picture store entry
 * (BSE) that holds its picture, and its size.
 */
public final class ShapeEntry
{
    private final ShapeContainer container;
    private final ShapeRecord2 shapeRecord;
    private final PictureInfo pictureInfo;
    private final boolean keepSource;

    /** keepSource tells that the picture is to be written out to a file for the editor. */
    public ShapeEntry( ShapeContainer container, ShapeRecord2 shapeRecord, PictureInfo pictureInfo, boolean keepSource )
    {
        this.container = container;
        this.shapeRecord = shapeRecord;
        this.pictureInfo = pictureInfo;
        this.keepSource = keepSource;
    }

    public ShapeContainer getContainer()
    {
        return this.container;
    }

    public ShapeRecord2 getShapeRecord()
    {
        return this.shapeRecord;
    }

    /** The picture, or null when the entry holds none. */
    public PictureRecord getContent()
    {
        return this.shapeRecord == null ? null : this.shapeRecord.getPictureRecord();
    }

    /** The picture to write out, or null when it is not to be written. */
    public PictureRecord getSource()
    {
        return this.keepSource ? getContent() : null;
    }

    /** The picture's file. */
    public FileData2 getFileData()
    {
        return getContent().getFileData();
    }

    public PictureInfo getPictureInfo()
    {
        return this.pictureInfo;
    }
}

package unnamed;

/**
 * Makes drawing records by type: containers (version 0xF) are ShapeContainer, the options
 * ChangeListener3, the tertiary options ChangeSink, the shape ShapeRecord3, the group shape
 * RectangleRecord, the child anchor ShapeInsets, the client anchor ClientAnchorRecord, the drawing group VertexRecord, the drawing RangeRecord,
 * the blip store entry ShapeRecord2, the blips PictureRecord (metafiles) and PictureRecordSubtype (bitmaps); any other type is a RawRecord.
 */
public class DefaultRecordFactory implements ObjectStorage {

    @Override
    public BlipRecord createRecord(byte[] data, int offset) {
        short options = ByteUtil.readShort(data, offset);
        short recordId = ByteUtil.readShort(data, offset + 2);
        BlipRecord record = (options & 0x000F) == 0x000F ? new ShapeContainer() : createRecord(recordId);
        record.setOptions(options);
        record.setRecordId(recordId);
        return record;
    }

    @Override
    public BlipRecord readRecord(DataReader stream, int offset) {
        byte[] header = new byte[BlipRecord.HEADER_SIZE];
        stream.seek(offset);
        stream.readFully(header);
        return createRecord(header, 0);
    }

    @Override
    public BlipRecord createRecord(short recordId) {
        BlipRecord record;
        switch (recordId) {
            case ShapeContainer.DGG_CONTAINER:
            case ShapeContainer.BSTORE_CONTAINER:
            case ShapeContainer.DG_CONTAINER:
            case ShapeContainer.SPGR_CONTAINER:
            case ShapeContainer.SP_CONTAINER:
            case ShapeContainer.SOLVER_CONTAINER:
                record = new ShapeContainer();
                break;
            case ChangeListener3.RECORD_ID:
                record = new ChangeListener3();
                break;
            case ChangeSink.RECORD_ID:
                record = new ChangeSink();
                break;
            case ShapeRecord3.RECORD_ID:
                record = new ShapeRecord3();
                break;
            case RectangleRecord.RECORD_ID:
                record = new RectangleRecord();
                break;
            case ShapeInsets.RECORD_ID:
                record = new ShapeInsets();
                break;
            case ClientAnchorRecord.RECORD_ID:
                record = new ClientAnchorRecord();
                break;
            case VertexRecord.RECORD_ID:
                record = new VertexRecord();
                break;
            case RangeRecord.RECORD_ID:
                record = new RangeRecord();
                break;
            case ShapeRecord2.RECORD_ID:
                record = new ShapeRecord2();
                break;
            default:
                record = PictureRecord.isBlip(recordId) ? PictureRecord.create(recordId) : new RawRecord();
                break;
        }
        record.setRecordId(recordId);
        return record;
    }
}

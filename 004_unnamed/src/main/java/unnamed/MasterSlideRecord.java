package unnamed;

/**
 * The record of a slide or title master (SlideContainer, 0x03EE).
 */
public final class MasterSlideRecord extends SheetRecord2 {
    protected MasterSlideRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected MasterSlideRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }
}

/*
 * Builds and reads drawing records around a picture. parseEscherRecord creates a record from a
 * byte array through a shared factory and fills its fields from a copy of those bytes. readPicture
 * reads a length-prefixed block and passes it to parseEscherRecord, while createShapeRecord
 * assembles a fixed three-level container tree for one shape.
 */
package unnamed;


/**
 * 读取并保存一个图片
 */

public final class PictureLoader2 {
    /**
     * A single factory serves every call, since all methods are static.
     */
    private static final DefaultRecordFactory factory = new DefaultRecordFactory();

    public static BlipRecord parseEscherRecord(byte[] strData) {
        byte[] tmp = new byte[strData.length];
        // fillFields receives this copy, while createRecord is given the caller's array.
        System.arraycopy(strData, 0, tmp, 0, strData.length);

        BlipRecord obj = factory.createRecord(strData,
                0);

        obj.fillFields(tmp, 0, factory);

        return obj;

    }

    /**
     * Builds OEC0 holding the given range record and OEC1, OEC1 holding OEC2, and OEC2 holding a
     * rectangle from 0,0 to 1023,255 and a shape record with shapeId and flags 5.
     */
    public static ShapeContainer createShapeRecord(
            RangeRecord drPartDef, int shapeId) {
        ShapeContainer OEC0 = new ShapeContainer();
        ShapeContainer OEC1 = new ShapeContainer();
        ShapeContainer OEC2 = new ShapeContainer();

        RectangleRecord CR = new RectangleRecord();
        ShapeRecord3 SR = new ShapeRecord3();
        OEC0.setRecordId((short) -4094);
        OEC0.setVersion((short) 15);

        OEC1.setRecordId((short) -4093);
        OEC1.setVersion((short) 15);

        OEC2.setRecordId((short) -4092);
        OEC2.setVersion((short) 15);

        CR.setRecordId((short) -4087);
        CR.setVersion((short) 1);
        CR.setRectLeft(0);
        CR.setRectTop(0);
        CR.setRectRight(1023);
        CR.setRectBottom(255);

        SR.setRecordId((short) -4086);
        SR.setVersion((short) 2);
        SR.setShapeId(shapeId);
        SR.setFlags(5);
        OEC0.addChildRecord(drPartDef);
        OEC0.addChildRecord(OEC1);
        OEC1.addChildRecord(OEC2);
        OEC2.addChildRecord(CR);
        OEC2.addChildRecord(SR);
        return OEC0;
    }

    /**
     * Reads a length (unsigned 32-bit; values above Integer.MAX_VALUE become negative after the
     * cast) and then that many bytes of one drawing record, which it parses.
     */
    public static BlipRecord readPicture(LittleEndianInput input) {
        int length = (int) input.readUInt();
        byte[] data = new byte[length];
        input.readFully(data);
        return parseEscherRecord(data);
    }

}

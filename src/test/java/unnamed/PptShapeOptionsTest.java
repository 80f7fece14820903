package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** A freeform's drawing properties as some writers save them: the vertex array's size leaves out its header. */
public class PptShapeOptionsTest {
    @Test
    public void readsAVertexArrayWhoseSizeLeavesOutItsHeader() {
        ByteBuffer b = ByteBuffer.allocate(8 + 12 + 26 + 12).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x23).putShort((short) 0xF00B).putInt(12 + 26 + 12);
        b.putShort((short) 0xC145).putInt(20).putShort((short) 0xC146).putInt(12);
        // five points of two shorts each (element size 0xFFF0), then three segment words
        b.putShort((short) 5).putShort((short) 5).putShort((short) 0xFFF0);
        for (int i = 0; i < 10; i++) {
            b.putShort((short) (i * 100));
        }
        b.putShort((short) 3).putShort((short) 3).putShort((short) 2).putShort((short) 0x4000).putShort((short) 0xAC00).putShort((short) 0x8000);
        ChangeListener3 options = new ChangeListener3();
        options.fillFields(b.array(), 0, null);
        BinaryRecord vertices = PropertyUtils.parseGeometry((BinaryProperty) options.getProperty(0x145));
        BinaryRecord segments = PropertyUtils.parseGeometry((BinaryProperty) options.getProperty(0x146));
        assertEquals(5, vertices.firstShort);
        assertEquals(900, ByteUtil.readShort(vertices.data, 6 + 9 * 2));
        assertEquals(3, segments.firstShort);
        assertEquals((short) 0x8000, ByteUtil.readShort(segments.data, 6 + 2 * 2));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.PowerPointReaderTest.ints;
import static unnamed.PowerPointReaderTest.record;

import org.junit.Test;

/** A .ppt slide's time line: found in its tags, conditions told apart by kind, builds by shape. */
public class PptTimelineTest {

    @Test
    public void slideTimeLineIsReadFromItsTags() {
        // time node atom: reserved, restart, type 1 (sequence), fill, reserved, reserved, duration, flags (type set)
        byte[] sequenceAtom = record(0, 0xF127, ints(0, 0, 1, 0, 0, 0, 0, 8));
        byte[] begin = record((1 << 4) | 0xF, 0xF125, record(0, 0xF128, ints(0, 0, 0, 0)));
        byte[] child = record(0xF, 0xF144, record(0, 0xF127, ints(0, 0, 0, 0, 0, 0, 0, 8)));
        byte[] root = record(0xF, 0xF144, sequenceAtom, begin, child);
        byte[] build = record(0xF, 0x2B02, record(0xF, 0x2B08,
                record(0, 0x2B03, ints(1, 7, 3, 0)), record(0, 0x2B09, ints(1, 1, 1, 0))));
        byte[] tags = record(0xF, 0x1388, record(0xF, 0x138A, record(0, 0x138B, root, build)));
        byte[] slide = record(0xF, 0x03EE, record(2, 0x03EF, ints(0, 0, 0, 0, 0, 1)), tags);

        MasterSlideRecord record = (MasterSlideRecord) PptRecord.parse(slide, 0);
        TimingContainer timing = record.getTiming();
        TimingContainer node = (TimingContainer) timing.getChildren()[0];
        assertEquals(1, node.getTiming().getRightValue());
        assertEquals(1, node.getStartConditions().size());
        assertNull(node.getEndConditions());
        assertEquals(1, node.getChildNodes().size());

        BuildItem item = (BuildItem) ((BuildContainer) timing.getChildren()[1]).getBuildItems()[0];
        assertEquals(3, item.getTarget().getShapeId());
        assertEquals(7, item.getTarget().getGroupId());
        assertEquals(1, item.getParams().getBuildType());
        assertTrue(item.getParams().getAnimBackground());
    }
}

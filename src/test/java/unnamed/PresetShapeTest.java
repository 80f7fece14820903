package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Preset shape geometry as PathDataSource builds it from PathDataLoader's tables at a size. */
public class PresetShapeTest {

    @Test
    public void hexagonOutlineFollowsTheSize() {
        PathDataSource source = new PathDataSource(9);
        source.setSize(100f, 40f);
        PathData[] paths = source.getSubpaths();
        assertEquals(1, paths.length);
        PathData hexagon = paths[0];
        // move, five lines, close
        assertEquals(7, hexagon.size());
        assertEquals(0, hexagon.getSegment(0).kind);
        assertEquals(25f, hexagon.getSegment(0).coords[0], 0.01f);
        // the second corner is a formula: width minus a quarter of it
        assertEquals(75f, hexagon.getSegment(1).coords[0], 0.01f);
        assertEquals(20f, hexagon.getSegment(2).coords[1], 0.01f);
        assertEquals(5, hexagon.getSegment(6).kind);
        BoundsRect text = source.getBounds();
        assertEquals(100f, text.width(), 0.01f);
        assertEquals(40f, text.height(), 0.01f);
    }
}

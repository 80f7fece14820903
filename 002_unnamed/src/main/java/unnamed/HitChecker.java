/*
 * Tests whether a rectangle touches a layout box or any drawing inside it. isHitOnBox checks the
 * box bounds first. Only on a miss does the shared static sorter collect the box's drawings, and
 * then the inline, floating and embedded lists are tried in that order, stopping at the first hit.
 * A null box is never hit.
 */
package unnamed;

import java.util.Vector;

public final class HitChecker {

    private static ElementSorter cache = new ElementSorter();

    /**
     * Returns true at the first object whose positioned bounds intersect rect; an empty vector
     * gives false.
     */
    private static final boolean intersectsAny(Vector<DrawingObject> vector, BoundsRect rect) {
        int size = vector.size();

        boolean hit;
        for (int i = 0; i < size; ++i) {
            DrawingObject targetItem = vector.get(i);
            MutableRectF bounds = new MutableRectF();
            targetItem.drawPositioned(bounds);
            if (WriterDocumentRenderer.rectIntersects(rect, bounds)) {
                hit = true;
                return hit;
            }
        }

        hit = false;
        return hit;
    }

    public static final boolean isHitOnBox(LayoutContainer box, BoundsRect rect) {
        boolean hit;
        if (box == null) {
            hit = false;
        } else {
            hit = WriterDocumentRenderer.rectIntersects(rect, box);
            if (!hit) {
                cache.collectDrawing(box);
                if (intersectsAny(cache.getInlineElements(), rect)) {
                    hit = true;
                } else if (intersectsAny(cache.getFloatingElements(), rect)) {
                    hit = true;
                } else {
                    hit = intersectsAny(cache.getEmbeddedElements(), rect);
                    if (hit) {
                        hit = true;
                    }
                }
            }
        }

        return hit;
    }
}

/*
 * Shape whose id is its link's limit, or -1 when it has no link.
 */
package unnamed;

public final class NoteShape extends ShapeBase2 {
    public NoteShape(Container container) {
        super(container);
    }

    public final int getShapeId() {
        PictureFormat2 link = getLink();
        return link != null ? link.getLimit() : -1;
    }
}

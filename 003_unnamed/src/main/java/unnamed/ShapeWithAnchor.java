/*
 * A ShapeBase2 with a public anchor field that starts as null.
 */
package unnamed;

public final class ShapeWithAnchor extends ShapeBase2 {
    public ClientAnchor anchor = null;

    public ShapeWithAnchor(Container container) {
        super(container);
    }

}

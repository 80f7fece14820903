/*
 * A ShapeBase that its constructor marks collapsible; it adds nothing else.
 */
package unnamed;

public class PictureShape extends ShapeBase
{
    public PictureShape()
    {
        this.setCollapsible(true);
    }
}

/*
 * A ShapeBase whose constructor marks it collapsible through the inherited setter.
 */
package unnamed;

public class ContainerShape extends ShapeBase
{
    public ContainerShape()
    {
        this.setCollapsible(true);
    }
}

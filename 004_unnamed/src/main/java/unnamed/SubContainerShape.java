/*
 * A ContainerShape whose constructor repeats the parent's setCollapsible(true) call.
 */
package unnamed;

public class SubContainerShape extends ContainerShape {

    public SubContainerShape()
    {
        this.setCollapsible(true);
    }
}

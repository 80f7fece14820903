/*
 * Reuses ListHandlerGroup's handler set unchanged, since that initHandlers is final.
 */
package unnamed;

public final class ListSubHandlerGroup extends ListHandlerGroup
{
    public ListSubHandlerGroup(InteractionController owner)
    {
        super(owner);
    }
}

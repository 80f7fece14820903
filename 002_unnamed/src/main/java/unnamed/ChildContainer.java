/*
 * Declares a node that can list its child markers as an array.
 */
package unnamed;

public abstract interface ChildContainer
{
   public abstract Marker[] getChildNodes();
}

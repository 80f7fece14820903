/*
 * Declares a single getType method; Item.getItemType returns its container's Typed.
 */
package unnamed;

public interface Typed {
    int getType();
}

/*
 * Final message subclass with no fields or methods of its own.
 */
package unnamed;

public final class EmptyMarker extends Message2 {
}

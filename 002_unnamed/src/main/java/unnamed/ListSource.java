/*
 * Narrows ContentWalker to items carrying PropertySet2 data, under its own type.
 */
package unnamed;

public interface ListSource extends ContentWalker<PropertySet2> {
}

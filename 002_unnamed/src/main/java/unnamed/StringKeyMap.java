/*
 * SimpleMap specialised to String keys. It is final, so it cannot be subclassed.
 */
package unnamed;

public final class StringKeyMap<T> extends SimpleMap<String, T> {

}

/*
 * Anything with a string id; CommentList items are typed by it.
 */
package unnamed;

public interface Identifiable {
    String getId();
}

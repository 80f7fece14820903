/*
 * Callback with a single update() method that implementers define.
 */
package unnamed;

public interface Updatable {
    void update();
}

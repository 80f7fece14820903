/*
 * Reports through isReady whether the implementing object is ready.
 */
package unnamed;

public interface ReadyState {
    public boolean isReady();
}

/*
 * Declares one callback, onEvent, taking any object.
 */
package unnamed;

public interface EventListener2 {
	public void onEvent(Object object);
}

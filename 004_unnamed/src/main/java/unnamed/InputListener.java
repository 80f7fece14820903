package unnamed;

/**
 * The common type of the listeners that input devices accept; each device narrows it to its own
 * listener interface.
 */
public interface InputListener {
}

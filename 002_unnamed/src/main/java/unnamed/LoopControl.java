package unnamed;

/**
 * Placeholder for page restart settings.
 */
public abstract class LoopControl extends PageRestartBase {
}

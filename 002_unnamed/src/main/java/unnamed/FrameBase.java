package unnamed;

/**
 * Placeholder for border abstraction.
 */
public abstract class FrameBase extends BorderEdge {
}

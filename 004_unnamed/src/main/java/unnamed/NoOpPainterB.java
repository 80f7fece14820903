package unnamed;

/**
 * A painter that uses the drawing of its base painter unchanged.
 * 
 */
public final class NoOpPainterB extends BasePainter {

}

/*
 * Contract for a node painter: render receives the shared state, whose current field names the
 * node to draw.
 */
package unnamed;

public interface Painter
{
    void render(RenderState aRS);
}

/*
 * One drawing operation that a render context runs by passing itself in.
 */
package unnamed;

public interface Command2 {
    void execute(RenderContext2 sc);
}

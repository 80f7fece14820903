/*
 * Holds a single function name string, set once by the constructor.
 */
package unnamed;

public final class FunctionNameSpan {
    String name;

    public FunctionNameSpan(String name) {
        this.name = name;
    }
}

/*
 * Receives tag tokens and the text between them as inclusive buffer ranges.
 */
package unnamed;

public interface TokenListener {
    void token(char[] buf, int i, int j);
    void characters(char[] buf, int i, int j);
}

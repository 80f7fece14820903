/*
 * Splits a line into fields: call `setText`, then call `next` while `hasMore` is true.
 */
package unnamed;

public interface TextChunker {
    boolean hasMore();

    String next();

    void setText(String text);
}

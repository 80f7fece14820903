/*
 * Receives tag and text byte ranges; both end indexes are inclusive.
 */
package unnamed;

public interface TokenSink {
    void onTag(byte[] bytes, int start, int end);

    void onText(byte[] bytes, int start, int end);
}

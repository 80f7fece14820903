/*
 * Maps a prefix and local name to an id; -1 means unrecognized.
 */
package unnamed;

public interface NamespaceResolver2 {
    int lookupId(String prefix, String localName);
}

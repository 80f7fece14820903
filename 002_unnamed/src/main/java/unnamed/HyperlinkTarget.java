/*
 * Contract for a link target: a URL, boxed start and end indexes, and a deprecated text check.
 */
package unnamed;

public interface HyperlinkTarget {

    @Deprecated
    boolean containsText(String name);

    String getUrl();

    Integer getStartIndex();

    Integer getEndIndex();
}

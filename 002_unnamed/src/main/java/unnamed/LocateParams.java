/*
 * Mutable lookup options shared by the finders, which may rewrite position.
 */
package unnamed;

public final class LocateParams {
    public boolean allowFallback;
    public boolean atEnd;
    public int position;
    public DocumentView source;
    public boolean useLayout;
}

package unnamed;

/**
 * Reordering these constants changes their ordinal() values for any code using them.
 */
public enum FileSourceType {
    /**
     * Indicates that data is coming from the current folder.
     */
    CurrentFolder,

    /**
     * Indicates that data is coming from browsed pages.
     */
    BrowsedPages,

    /**
     * Indicates that data is recent files
     */
    RecentFiles
};

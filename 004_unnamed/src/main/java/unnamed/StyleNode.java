package unnamed;

/**
 * The common type of the presentation's style objects: theme styles, master styles, text style
 * levels, paragraph properties and format sets.
 */
public abstract class StyleNode {
}

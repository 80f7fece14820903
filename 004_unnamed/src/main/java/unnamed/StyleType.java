/*
 * Four text style categories: title, body, other and default.
 */
package unnamed;

public enum StyleType {
    TITLE_STYLE,
    BODY_STYLE,
    OTHER_STYLE,
    DEFAULT_STYLE
}

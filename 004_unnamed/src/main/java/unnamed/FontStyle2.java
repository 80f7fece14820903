/*
 * Slant choices for a TextStyle2, which starts out as NONE.
 */
package unnamed;

/**
 * 字体样式
 */
public enum FontStyle2 {
    NONE,
    ITALIC,
    OBLIQUE
}

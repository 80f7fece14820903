/*
 * Weight choices for a TextStyle2, which starts out as NORMAL.
 */
package unnamed;

/**
 * 字体粗细
 */
public enum FontWeight
{
    NORMAL,
    THIN,
    BOLD,
    ULTRA_BOLD,
    BLACK,
    UNKNOWN
}

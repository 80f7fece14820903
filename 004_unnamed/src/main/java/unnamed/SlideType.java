/*
 * Image kinds that list items report and that bitmaps are requested by.
 */
package unnamed;

public enum SlideType {
    NORMAL, NEWPPT, MULTIPLE, DEFAULTBMP;
}

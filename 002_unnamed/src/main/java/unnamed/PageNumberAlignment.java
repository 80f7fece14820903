/*
 * Alignment values setAlignment passes to insertPageNumber and records in AlignmentHandle.
 */
package unnamed;

public enum PageNumberAlignment
{
    kAlignPageNumberLeft,
    kAlignPageNumberCenter,
    kAlignPageNumberRight,
    kAlignPageNumberInside,
    kAlignPageNumberOutside
}

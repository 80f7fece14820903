/*
 * Paint kind code: ColorValue2 reports 0 and BitmapOp reports 1.
 */
package unnamed;

public interface Fill3 {
    int getType();
}

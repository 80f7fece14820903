/*
 * Platform hook that turns an integer resource id into a bitmap.
 */
package unnamed;

public interface BitmapProvider {
    BaseBitmap loadBitmap(int resId);
}

/*
 * Plain holder of x, y, width, height and flags values, all starting at zero.
 */
package unnamed;

final class FreezeInfo {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public int flags = 0;
}

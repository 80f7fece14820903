package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Builds the bitmaps of two-colour pattern fills: the tile of a shading pattern (the clear, solid,
 * percentage and hatch patterns of paragraph, cell and run shading), and a copy of a pattern
 * picture with its dark pixels in the foreground colour and its light ones in the background
 * colour. The caller owns and recycles the bitmap it gets.
 */
public final class BitmapTinter
{
  /** Threshold matrix of an 8 x 8 ordered dither: a cell is set when its value is below the cover. */
  private static final int[] DITHER = {
      0, 32, 8, 40, 2, 34, 10, 42,
      48, 16, 56, 24, 50, 18, 58, 26,
      12, 44, 4, 36, 14, 46, 6, 38,
      60, 28, 52, 20, 62, 30, 54, 22,
      3, 35, 11, 43, 1, 33, 9, 41,
      51, 19, 59, 27, 49, 17, 57, 25,
      15, 47, 7, 39, 13, 45, 5, 37,
      63, 31, 55, 23, 61, 29, 53, 21 };
  
  /** Cover in percent of the patterns 2 to 13 (5 % to 90 %). */
  private static final int[] PERCENT = { 5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90 };
  
  private BitmapTinter()
  {
  }
  
  /**
   * The 8 x 8 tile of shading pattern pattern in foreColor over backColor: 0 is all background, 1
   * all foreground, 2 to 13 a dither of 5 % to 90 % foreground, 14 to 19 the dark and 20 to 25 the
   * light hatches (horizontal, vertical, forward diagonal, backward diagonal, cross, diagonal
   * cross). Unknown patterns give the background.
   */
  public static Bitmap tint(final int pattern, final int foreColor, final int backColor)
  {
    final int[] pixels = new int[64];
    for (int y = 0; y < 8; y++)
      for (int x = 0; x < 8; x++)
        pixels[y * 8 + x] = isSet(pattern, x, y) ? (0xff000000 | foreColor) : (0xff000000 | backColor);
    return Bitmap.createBitmap(pixels, 8, 8, Bitmap.Config.ARGB_8888);
  }
  
  /**
   * A copy of picture with every pixel darker than mid-grey in foreColor and every other pixel in
   * backColor; transparent pixels stay transparent. Null for a null or recycled picture.
   */
  public static Bitmap tint(final Bitmap picture, final int foreColor, final int backColor)
  {
    if (picture == null || picture.isRecycled())
      return null;
    final int width = picture.getWidth();
    final int height = picture.getHeight();
    final int[] pixels = new int[width * height];
    picture.getPixels(pixels, 0, width, 0, 0, width, height);
    for (int i = 0; i < pixels.length; i++)
    {
      final int p = pixels[i];
      if (Color.alpha(p) == 0)
        continue;
      final int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
      pixels[i] = luminance < 128 ? (0xff000000 | foreColor) : (0xff000000 | backColor);
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }
  
  private static boolean isSet(final int pattern, final int x, final int y)
  {
    if (pattern == 1)
      return true;
    if (pattern >= 2 && pattern <= 13)
      return DITHER[y * 8 + x] < PERCENT[pattern - 2] * 64 / 100;
    if (pattern >= 14 && pattern <= 25)
    {
      // The dark hatches draw two-pixel lines four apart, the light ones one-pixel lines.
      final int width = pattern <= 19 ? 2 : 1;
      final boolean horizontal = y % 4 < width;
      final boolean vertical = x % 4 < width;
      final boolean forward = (x + y) % 4 < width;
      final boolean backward = ((x - y) % 4 + 4) % 4 < width;
      switch ((pattern - 14) % 6)
      {
        case 0:
          return horizontal;
        case 1:
          return vertical;
        case 2:
          return forward;
        case 3:
          return backward;
        case 4:
          return horizontal || vertical;
        default:
          return forward || backward;
      }
    }
    return false;
  }
}

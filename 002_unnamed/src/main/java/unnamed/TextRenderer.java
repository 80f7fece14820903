/*
 * Declares what an item's render source provides: a bitmap or text rendered with a PropertyMap,
 * plus a name setter and text fields. Item keeps one in slot 441.
 */
package unnamed;

import android.graphics.Bitmap;

public interface TextRenderer {
    Bitmap renderBitmap(float f, float f1, PropertyMap propertymap);
    String renderText(ColorPalette colorpalette, int i, int j, PropertyMap propertymap);
    void setName(String s);
    String getTitle();
    String getSubtitle();
    String getFooter();
    String getLabel();
    String getHint();
}

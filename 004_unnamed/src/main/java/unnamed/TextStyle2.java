/*
 * Mutable text style holding size, font family, underline, slant and weight, with the Typeface
 * looked up from TypefaceCache by family. A new style starts at size 1200 with underline none,
 * style NONE and weight NORMAL. The copy constructor copies every field, while copy() copies all
 * but size, so its result keeps 1200.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * 字体种类
 *
 */
public final class TextStyle2 {
   private float size = 1200F;
   private String fontFamily = null;
   private UnderlineType underline = UnderlineType.none;
   private FontStyle2 fontStyle = FontStyle2.NONE;
   private FontWeight fontWeight = FontWeight.NORMAL;

   public TextStyle2(TextStyle2 other) {
      this.size = other.size;
      this.fontFamily = other.fontFamily;
      this.underline = other.underline;
      this.fontStyle = other.fontStyle;
      this.fontWeight = other.fontWeight;
   }

   public TextStyle2(String fontFamily) {
      this.fontFamily = fontFamily;
   }

   public final FontWeight getFontWeight() {
      return this.fontWeight;
   }

   public final FontStyle2 getFontStyle() {
      return this.fontStyle;
   }

   public final UnderlineType getUnderline() {
      return this.underline;
   }

   public final void setFontStyle(FontStyle2 fontStyle2) {
      this.fontStyle = fontStyle2;
   }

   public final void setUnderline(UnderlineType type) {
      this.underline = type;
   }

   public final String getFontFamily() {
      return this.fontFamily;
   }

   /**
    * 复制一个样式
    * */
   public final TextStyle2 copy() {
      // Size is not copied here, so the result has the default 1200 whatever this style's size is.
      TextStyle2 copy = new TextStyle2(this.fontFamily);
      copy.fontStyle = this.fontStyle;
      copy.underline = this.underline;
      copy.fontWeight = this.fontWeight;
      return copy;
   }

   public final void setFontWeight(FontWeight weight) {
      this.fontWeight = weight;
   }

   public final float getSize() {
      return this.size;
   }

   /**
    * A family with no cache entry falls back to Typeface.DEFAULT, so the result is never null;
    * fontFamily must be non-null, since the lookup uses a ConcurrentHashMap, which rejects null
    * keys.
    */
   public final synchronized Typeface getTypeface() {
      TypefaceCache.getInstance();
      Typeface fontFamilyTypeFace = TypefaceCache.getCachedTypeface(this.fontFamily);
      if(fontFamilyTypeFace == null) {
         fontFamilyTypeFace = Typeface.DEFAULT;
      }

      return fontFamilyTypeFace;
   }

   public final void setFontFamily(String family) {
      this.fontFamily = family;
   }

   public final void setSize(float paintSize) {
      this.size = paintSize;
   }
}

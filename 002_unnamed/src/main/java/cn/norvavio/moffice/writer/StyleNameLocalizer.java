/*
 * Applies localized display names and default fonts to the built-in styles once the style map has
 * been loaded. It walks a flat table of style index and string resource pairs and sets each
 * non-empty translated name on the style with that index. It then rebuilds the normal style's
 * (index 0) properties with the Asian and Latin font names from the string table.
 */
package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.R;

import java.util.HashMap;

import unnamed.Environment2;
import unnamed.PropertyBuilder;
import unnamed.StringTable;
import unnamed.Style2;
import unnamed.StyleSheet2;

public final class StyleNameLocalizer implements StyleSheet2.StyleCacheListener {
   // Pairs of built-in style index and display name resource.
   static final int[] styleNameIds = new int[]{0, R.string.NormalDisplayName, 1, R.string.Heading1DisplayName, 2,
         R.string.Heading2DisplayName, 3, R.string.Heading3DisplayName, 62, R.string.TitleDisplayName, 74,
         R.string.SubtitleDisplayName, 65, R.string.DefaultParagraphFontDisplayName, 260,
         R.string.SubtleEmphasisDisplayName, 88, R.string.EmphasisDisplayName, 261,
         R.string.IntenseEmphasisDisplayName, 87, R.string.StrongDisplayName, 180, R.string.QuoteDisplayName, 181,
         R.string.IntenseQuoteDisplayName, 262, R.string.SubtleReferenceDisplayName, 263,
         R.string.IntenseReferenceDisplayName, 264, R.string.BookTitleDisplayName, 179,
         R.string.ListParagraphDisplayName, 85, R.string.HyperlinkDisplayName};

   /**
    * Runs as a style cache callback, so styleMap must already hold every index listed in the
    * table.
    */
   @Override
   public final void onStylesLoaded(HashMap<Integer, Style2> styleMap) {
      StringTable stringTable = Environment2.getStringTable();
      // Integer division turns the 36 entries into 18 pairs, and the loop reads entry i*2 as the
      // style index and i*2+1 as its resource; for example, i = 4 reads style 62 and the title
      // name.
      int pairCount = styleNameIds.length / 2;

      for(int i = 0; i < pairCount; ++i) {
         int styleIndex = styleNameIds[i * 2];
         String displayName = stringTable.getString(styleNameIds[i * 2 + 1]);
         // A null or empty localized name leaves the style's existing display name in place.
         if(displayName != null && displayName.length() > 0) {
            styleMap.get(styleIndex).setDisplayName(displayName);
         }
      }

      Style2 normalStyle = styleMap.get(0);
      // The builder starts from the normal style's current properties, so only the two font
      // entries set below change and everything else is carried over.
      PropertyBuilder builder = new PropertyBuilder(normalStyle.getProperties());
      String asianFont = stringTable.getString(R.string.FontAsian);
      // Each font is written only when the resource gives a non-empty name; otherwise the normal
      // style keeps whatever font it already had.
      if(asianFont != null && asianFont.length() > 0) {
         builder.setString(4, asianFont);
      }

      String latinFont = stringTable.getString(R.string.FontLatin);
      if(latinFont != null && latinFont.length() > 0) {
         builder.setString(3, latinFont);
      }

      // The new property set is applied only after both fonts are set, so the normal style changes
      // in a single step.
      normalStyle.setProperties(builder.build());
   }
}

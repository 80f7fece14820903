/*
 * Writes a VML text path element from a TextStyle. Text and fit flags become direct attributes,
 * while font, decoration, alignment and spacing settings become CSS-like entries joined into one
 * style attribute. Each entry is added only when its value is true or differs from a default
 * constant. When nothing qualifies, no element is written at all.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class TextPathWriter extends OoxmlValues {

  public static void writeTextPath(TrackedXmlWriter writer, TextStyle style) {

    ArrayList<String> attrlist = new ArrayList<String>();

     
    String str, family;
    boolean val, prop;
    int i;

    // The Latin typeface is used when it differs from its default; only otherwise is the East
    // Asian one tried. Neither is added when both equal their defaults, and Objects.equals also
    // compares nulls.
    if (!Objects.equals((str = style.getLatinTypeface()), Defaults.DEFAULT_TITLE)) {
      attrlist.add("string");
      attrlist.add(str);
    } else if (!Objects.equals((str = style.getEastAsiaTypeface()), Defaults.DEFAULT_SUBTITLE)) {
      attrlist.add("string");
      attrlist.add(str);
    }

    // Boolean attributes are added only when true, so each carries the true flag. The kerning flag
    // drives both fitpath here and v-text-kern below.
    if ((val = style.isKerning()) == true) {
      attrlist.add( "fitpath");
      attrlist.add(toTrueFalseFlag( val));
    }
    if ((val = style.isEmboss()) == true) {
      attrlist.add( "fitshape");
      attrlist.add(toTrueFalseFlag( val));
    }
    if ((val = style.isOutline()) == true) {
      attrlist.add( "trim");
      attrlist.add(toTrueFalseFlag( val));
    }
    if ((val = style.isLocked()) == true) {
      attrlist.add( "on");
      attrlist.add(toTrueFalseFlag( val));
    }
    if ((val = style.isDoubleStrike()) == true) {
      attrlist.add( "xscale");
      attrlist.add(toTrueFalseFlag( val));
    }


    // css2 is a HashMap, so the order of entries in the style string is not fixed.
    Map<String, String> css2 = new HashMap<String, String>();
    if (!Objects.equals((str = style.getSymbolTypeface()), Defaults.DEFAULT_HINT)) 
        css2.put("font", str);
    if (!Objects.equals((str = style.getComplexTypeface()), Defaults.DEFAULT_LABEL)) 
    {
        family = "\"" + str + "\"";
        css2.put("font-family", family);
    }
        
    float ratio;
    // Only a size of exactly 36 produces no font-size entry.
    if ((ratio = style.getSize()) != 36.0F)
      css2.put("font-size", appendPt(formatDecimal( ratio)));

    if ((val = style.getItalic()) == true)
      css2.put("font-style", "italic");
    if ((val = style.isSmallCaps()) == true)
      css2.put("font-variant", "small-caps");
    if ((val = style.getBold()) == true)
      css2.put("font-weight", "bold");

    if ((val = style.isSuperscript()) == true)
      css2.put("mso-text-shadow",
          toTrueFalseFlag( val));

    i = 0;

    // Subscript sets the decoration to underline. The noProof flag then replaces it with
    // line-through, so line-through wins when both are set.
    prop = style.isSubscript();
    if (prop)
      str = ((i = 0) != 0 ? "overline" : ((i = 1) != 0 ? "underline" : null));
    else str = null;
    prop = style.isNoProof();
    if (prop)
      str = "line-through";
    if (str != null && str.length() > 0) {
      css2.put("text-decoration", str);
    }

    if ((val = style.isCaps()) == true) {
      css2.put("v-rotate-letters", toTrueFalseFlag( val));
    }
    if ((val = style.isHighlight()) == true) {
      css2.put("v-same-letter-heights", toTrueFalseFlag( val));
    }

    // Alignment 1 writes nothing. Otherwise 2 and unknown values give left, 3 right, 0 justify, 4
    // letter-justify and 5 stretch-justify.
    if ( 1 != (i = style.getAlignment())) {
      switch (i)
       {
      default:
      case 2:
        str = "left";
        break;
      case 3:
        str = "right";
        break;
      case 1:
        str = "center";
        break;
      case 0:
        str = "justify";
        break;
      case 4:
        str = "letter-justify";
        break;
      case 5:
        str = "stretch-justify";
        break;
      }
      css2.put("v-text-align", str);
    }

    if ((val = style.isKerning()) == true) {
      css2.put("v-text-kern",
          toTrueFalseFlag( val));
    }

    if ((val = style.isUnderline()) == true) {
      css2.put( "v-text-reverse", toTrueFalseFlag( val));
    }

    if ((val = style.isShadow()) == true) {
      css2.put("v-text-spacing-mode", val ? "tracking" : "tightening");

    }

    if ((float) 1 != (ratio = style.getSpacing())) {
      new StringBuilder( "floatVal should be in [" ).append( (float) 0).append(",").append( (float) 5).append( "]").toString( );
      // Spacing other than 1 is clamped to 0..5: 7 writes "5.0", -2 writes "0.0", and 1.5 goes
      // through formatFloatCompact.
      css2.put("v-text-spacing", 
          ratio >= 5
         ? Float.toString( (float) 5)
         : (ratio <= 0 ? Float.toString( 0)
         : formatFloatCompact( ratio)));
    }

    if (null != (str = joinWithColon( css2)) && str.length() != 0) {
      attrlist.add("style");
      attrlist.add(str);
    }

    // With no attributes and no style the method returns without writing anything. Otherwise the
    // element is written and then closed by endElement.
    if (null == attrlist || attrlist.size() == 0) {
      return;
    }

    writer.writeEmptyElementList( "v:textpath", attrlist );
    writer.endElement("v:textpath");
  }
}

/*
 * Parses a CSS-style declaration string, as used for shape and text-box styling with mso-* and v-*
 * properties, into a map of typed values keyed by CssKey.CssAttribute, and serves those values
 * through the TextStyle3 getter overrides. The constructor first registers the text names of every
 * value type it will look up, once per type. It then splits the source on ';' into declarations
 * and each declaration on ':' into a name and a value. CssKey resolves the name through the KEYS
 * lookup, and a switch on the attribute code converts the value with the matching fromName,
 * Length, Angle, PercentValue or put helper before storing it. Every getter is a plain read of
 * that one map, so a property that was absent, ignored or not convertible reads back as null.
 */
package unnamed;

import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * The map is written only by the constructor and the private put helpers it calls, and no method
 * changes it afterwards, so an instance's parsed state is fixed once construction returns. The
 * getters cast what they read to one type per key, which holds because each key is only ever
 * stored with that type.
 */
public final class CssStyle
extends TextStyle3 {
    /** The source CSS text. */
    private final String cssText;
    /** Map of values of all CSS attributes. */
    private HashMap<CssKey.CssAttribute, Object> values;

    /**
     * cssText must not be null, because its length is read before any other check. Declarations
     * are handled one at a time and independently, so a declaration that cannot be converted only
     * loses its own entry and the rest of the text is still parsed.
     */
    public CssStyle(final String cssText) {
        // register the CSS names of the predefined values on first use
        if (!GridDirection.isInitialized()) {
            GridDirection.initialize();
            // The strings registered here are the exact spellings the switch later passes to
            // fromName after stripping whitespace, so a spelling changed here changes which CSS
            // values are accepted for the attribute using this type.
            GridDirection.X.register("x");
            GridDirection.Y.register("y");
            GridDirection.XY.register("xy");
            GridDirection.YX.register("yx");
        }
        if (!BorderStyle.isInitialized()) {
            BorderStyle.initialize();
            BorderStyle.SQUARE.register("square");
            BorderStyle.NONE.register("none");
        }
        if (!PositionType.isInitialized()) {
            PositionType.initialize();
            PositionType.STATIC.register("static");
            PositionType.ABSOLUTE.register("absolute");
            PositionType.RELATIVE.register("relative");
        }
        if (!Visibility.isInitialized()) {
            Visibility.initialize();
            Visibility.VISIBLE.register("visible");
            Visibility.HIDDEN.register("hidden");
            Visibility.INHERIT.register("inherit");
        }
        if (!HorizontalPosition.isInitialized()) {
            HorizontalPosition.initialize();
            // The texts used for horizontal positions here and the texts used for vertical
            // positions in the next block overlap in 'absolute', 'center', 'inside' and 'outside'.
            // They are registered on each type separately, so the constant a text becomes depends
            // on which attribute is being parsed.
            HorizontalPosition.ABSOLUTE.register("absolute");
            HorizontalPosition.LEFT.register("left");
            HorizontalPosition.CENTER.register("center");
            HorizontalPosition.RIGHT.register("right");
            HorizontalPosition.INSIDE.register("inside");
            HorizontalPosition.OUTSIDE.register("outside");
        }
        if (!VerticalPosition.isInitialized()) {
            VerticalPosition.initialize();
            VerticalPosition.ABSOLUTE.register("absolute");
            VerticalPosition.TOP.register("top");
            VerticalPosition.CENTER.register("center");
            VerticalPosition.BOTTOM.register("bottom");
            VerticalPosition.INSIDE.register("inside");
            VerticalPosition.OUTSIDE.register("outside");
        }
        if (!RelativeFrom.isInitialized()) {
            // These area names are also registered on VerticalRelativeTo, HorizontalRelativeTo and
            // AnchorArea, each with its own set. The same text such as 'margin' or 'page'
            // therefore becomes a different constant depending on whether it came from a
            // horizontal or vertical property.
            RelativeFrom.initialize();
            RelativeFrom.MARGIN.register("margin");
            RelativeFrom.PAGE.register("page");
            RelativeFrom.TEXT.register("text");
            RelativeFrom.CHAR.register("char");
            RelativeFrom.LEFT_MARGIN_AREA.register("left-margin-area");
            RelativeFrom.RIGHT_MARGIN_AREA.register("right-margin-area");
            RelativeFrom.INNER_MARGIN_AREA.register("inner-margin-area");
            RelativeFrom.OUTER_MARGIN_AREA.register("outer-margin-area");
        }
        if (!VerticalRelativeTo.isInitialized()) {
            VerticalRelativeTo.initialize();
            VerticalRelativeTo.MARGIN.register("margin");
            VerticalRelativeTo.PAGE.register("page");
            VerticalRelativeTo.TEXT.register("text");
            VerticalRelativeTo.LINE.register("line");
            VerticalRelativeTo.TOP_MARGIN_AREA.register("top-margin-area");
            VerticalRelativeTo.BOTTOM_MARGIN_AREA.register("bottom-margin-area");
            VerticalRelativeTo.INNER_MARGIN_AREA.register("inner-margin-area");
            VerticalRelativeTo.OUTER_MARGIN_AREA.register("outer-margin-area");
        }
        if (!HorizontalRelativeTo.isInitialized()) {
            HorizontalRelativeTo.initialize();
            HorizontalRelativeTo.MARGIN.register("margin");
            HorizontalRelativeTo.PAGE.register("page");
            HorizontalRelativeTo.LEFT_MARGIN_AREA.register("left-margin-area");
            HorizontalRelativeTo.RIGHT_MARGIN_AREA.register("right-margin-area");
            HorizontalRelativeTo.INNER_MARGIN_AREA.register("inner-margin-area");
            HorizontalRelativeTo.OUTER_MARGIN_AREA.register("outer-margin-area");
        }
        if (!AnchorArea.isInitialized()) {
            AnchorArea.initialize();
            AnchorArea.MARGIN.register("margin");
            AnchorArea.PAGE.register("page");
            AnchorArea.TOP_MARGIN_AREA.register("top-margin-area");
            AnchorArea.BOTTOM_MARGIN_AREA.register("bottom-margin-area");
            AnchorArea.INNER_MARGIN_AREA.register("inner-margin-area");
            AnchorArea.OUTER_MARGIN_AREA.register("outer-margin-area");
        }
        // Ten texts are registered for VerticalAlignment, and v-text-anchor values pass through
        // stripWhitespace before the lookup against them.
        if (!VerticalAlignment.isInitialized()) {
            VerticalAlignment.initialize();
            VerticalAlignment.TOP.register("top");
            VerticalAlignment.MIDDLE.register("middle");
            VerticalAlignment.BOTTOM.register("bottom");
            VerticalAlignment.TOP_CENTER.register("top-center");
            VerticalAlignment.MIDDLE_CENTER.register("middle-center");
            VerticalAlignment.BOTTOM_CENTER.register("bottom-center");
            VerticalAlignment.TOP_BASELINE.register("top-baseline");
            VerticalAlignment.BOTTOM_BASELINE.register("bottom-baseline");
            VerticalAlignment.TOP_CENTER_BASELINE.register("top-center-baseline");
            VerticalAlignment.BOTTOM_CENTER_BASELINE.register("bottom-center-baseline");
        }
        if (!TextDirection.isInitialized()) {
            TextDirection.initialize();
            TextDirection.HORIZONTAL.register("horizontal");
            TextDirection.VERTICAL.register("vertical");
            TextDirection.VERTICAL_IDEOGRAPHIC.register("vertical-ideographic");
            TextDirection.VERTICALLY.register("vertically");
            TextDirection.HORIZONTAL_IDEOGRAPHIC.register("horizontal-ideographic");
            TextDirection.HORIZONTALLY.register("horizontally");
        }
        if (!TextRotation.isInitialized()) {
            // TextRotation gets a single registered text, 'bottom-to-top', so that is the only
            // mso-layout-flow-alt value whose text is registered for lookup.
            TextRotation.initialize();
            TextRotation.BOTTOM_TO_TOP.register("bottom-to-top");
        }
        if (!TextAlignment.isInitialized()) {
            // v-text-align values are lower-cased before lookup, so a value such as
            // 'Letter-Justify' is looked up as 'letter-justify'.
            TextAlignment.initialize();
            TextAlignment.LEFT.register("left");
            TextAlignment.RIGHT.register("right");
            TextAlignment.CENTER.register("center");
            TextAlignment.JUSTIFY.register("justify");
            TextAlignment.LETTER_JUSTIFY.register("letter-justify");
            TextAlignment.STRETCH_JUSTTIFY.register("stretch-justify");
        }
        if (!FontStyle.isInitialized()) {
            FontStyle.initialize();
            FontStyle.NORMAL.register("normal");
            FontStyle.ITALIC.register("italic");
            FontStyle.OBLIQUE.register("oblique");
        }
        if (!FontVariant.isInitialized()) {
            FontVariant.initialize();
            FontVariant.NORMAL.register("normal");
            FontVariant.SMALLCAPS.register("small-caps");
        }
        if (!FontWeight.isInitialized()) {
            FontWeight.initialize();
            FontWeight.NORMAL.register("normal");
            FontWeight.LIGHER.register("lighter");
            // Numeric weights are registered as plain strings, so '700' is looked up as text
            // exactly like 'bold'; no number parsing takes place and a weight such as '650' has no
            // registered text.
            FontWeight.HUNDRED.register("100");
            FontWeight.TWO_HUNDRED.register("200");
            FontWeight.THREE_HUNDRED.register("300");
            FontWeight.FOUR_HUNDRED.register("400");
            FontWeight.BOLD.register("bold");
            FontWeight.BOLDER.register("bolder");
            FontWeight.FIVE_HUNDRED.register("500");
            FontWeight.SIX_HUNDRED.register("600");
            FontWeight.SEVEN_HUNDRED.register("700");
            FontWeight.EIGHT_HUNDRED.register("800");
            FontWeight.NINE_HUNDRED.register("900");
        }
        if (!TextDecoration.isInitialized()) {
            TextDecoration.initialize();
            TextDecoration.NONE.register("none");
            TextDecoration.UNDERLINE.register("underline");
            TextDecoration.OVERLINE.register("overline");
            TextDecoration.LINE_THROUGH.register("line-through");
            TextDecoration.BLINK.register("blink");
        }
        // SpacingMode values are lower-cased before lookup, so 'Tracking' is looked up as
        // 'tracking'.
        if (!SpacingMode.isInitialized()) {
            SpacingMode.initialize();
            SpacingMode.TIGHTENING.register("tightening");
            SpacingMode.TRACKING.register("tracking");
        }

        // The original text is kept unchanged; the map built below holds only the values that were
        // converted from it.
        this.cssText = cssText;
        this.values = null;
        // An empty source yields an empty map rather than a null one, so every getter can call get
        // on it and simply returns null for every attribute.
        if (this.cssText.length() <= 0) {
            this.values = new HashMap<CssKey.CssAttribute, Object>();
            return; // source string is empty
        }
        // The outer tokenizer uses ';' as its separator, and countTokens fixes how many
        // declarations the loop below reads; the loop calls nextToken exactly that many times.
        Tokenizer2 tokenizer = new Tokenizer2(this.cssText, ";");
        int n = tokenizer.countTokens();
        // A count of zero ends construction with an empty map, the same result as an empty source
        // string.
        if (n <= 0) {
            this.values = new HashMap<CssKey.CssAttribute, Object>();
            return; // source string is blank
        }

        // The map is presized to the declaration count n; declarations that are skipped, ignored
        // or fail to convert add nothing, so the final size can be smaller than n, and a repeated
        // property keeps only its last value.
        this.values = new HashMap<CssKey.CssAttribute, Object>(n);
        // One name tokenizer with ':' as its separator is reused for all declarations; setString
        // points it at the current declaration, so it must be reset before the two nextToken calls
        // of each pass.
        Tokenizer2 nameTokenizer = new Tokenizer2(null, ":");
        for (int i = 0; i < n; i++) {
            nameTokenizer.setString(tokenizer.nextToken());
            String name = null; String value = null;
            try {
                // A NoSuchElementException from either nextToken call is caught at the end of the
                // loop body, which drops only that declaration and continues with the next one,
                // e.g. a declaration with no ':' part contributes nothing.
                name = nameTokenizer.nextToken();
                value = nameTokenizer.nextToken();
                // trim name and value of the CSS property
                name = name.trim();
                // Names and values that are blank after trimming skip the declaration without
                // touching the map.
                if (name == null || name.length() <= 0) continue;
                value = value.trim();
                if (value == null || value.length() <= 0) continue;

                // The trimmed name is handed to CssKey unchanged, and the KEYS lookup decides
                // which attribute it is; any case folding of property names is left to that
                // lookup.
                CssKey.CssAttribute attr = new CssKey(name).toAttribute();
                // A name with no attribute in KEYS is skipped and leaves no entry.
                if (attr == null) {
                    String errMsg = "Unrecognized CSS attribute key is met: " + name;
                    continue;
                }


                /*************** SWITCH BY A CSS ATTRIBUTE ***************/
                switch (attr.code) {

                /*************** MS Office attributes ***************/
                case CssKey.CssAttribute.MSO_POSITION_HORIZONTAL_CODE:
                    // Each case reassigns attr to the static constant for its code, so the map key
                    // is always the exact instance that the matching getter reads back.
                    attr = CssKey.CssAttribute.MSO_POSITION_HORIZONTAL;
                    // Whitespace is stripped from the value before the lookup; when fromName finds
                    // nothing the case breaks before put, so the key stays absent and
                    // getHorizontalPosition returns null.
                    HorizontalPosition hpos = HorizontalPosition.fromName(StringUtils.stripWhitespace(value));
                    if (hpos == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-position-horizontal is met: " + value;
                        break;
                    }
                    this.values.put(attr, hpos);
                    break;
                case CssKey.CssAttribute.MSO_POSITION_VERTICAL_CODE:
                    // Same pattern as the horizontal case, but resolved against the
                    // VerticalPosition names, e.g. 'top' becomes TOP for this attribute.
                    attr = CssKey.CssAttribute.MSO_POSITION_VERTICAL;
                    VerticalPosition vpos = VerticalPosition.fromName(StringUtils.stripWhitespace(value));
                    if (vpos == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-position-vertical is met: " + value;
                        break;
                    }
                    this.values.put(attr, vpos);
                    break;
                case CssKey.CssAttribute.MSO_POSITION_HORIZONTAL_RELATIVE_CODE:
                    // The horizontal anchor uses RelativeFrom, whose registered names include
                    // 'char' and 'text' besides the margin areas; the result is read by
                    // getRelativeFrom.
                    attr = CssKey.CssAttribute.MSO_POSITION_HORIZONTAL_RELATIVE;
                    RelativeFrom rel1 = RelativeFrom.fromName(StringUtils.stripWhitespace(value));
                    if (rel1 == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-position-horizontal-relative is met: " + value;
                        break;
                    }
                    this.values.put(attr, rel1);
                    break;
                case CssKey.CssAttribute.MSO_POSITION_VERTICAL_RELATIVE_CODE:
                    // The vertical anchor uses VerticalRelativeTo, whose names include 'line' and
                    // the top and bottom margin areas; the result is read by
                    // getVerticalRelativeTo.
                    attr = CssKey.CssAttribute.MSO_POSITION_VERTICAL_RELATIVE;
                    VerticalRelativeTo rel2 = VerticalRelativeTo.fromName(StringUtils.stripWhitespace(value));
                    if (rel2 == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-position-vertical-relative is met: " + value;
                        break;
                    }
                    this.values.put(attr, rel2);
                    break;
                // These four names exist in KEYS, so they pass the unknown-name check above, yet
                // no value is stored for them.
                case CssKey.CssAttribute.MSO_WRAP_DISTANCE_BOTTOM_CODE:
                case CssKey.CssAttribute.MSO_WRAP_DISTANCE_LEFT_CODE:
                case CssKey.CssAttribute.MSO_WRAP_DISTANCE_RIGHT_CODE:
                case CssKey.CssAttribute.MSO_WRAP_DISTANCE_TOP_CODE:
                    // ignore mso-wrap-distance-* attributes
                    break;
                case CssKey.CssAttribute.MSO_WRAP_EDITED_CODE:
                    // The flag is stored through putBoolean, so 't' or 'true' in any case gives
                    // TRUE and any other text gives FALSE; isReadOnly reads it back.
                    attr = CssKey.CssAttribute.MSO_WRAP_EDITED;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_WRAP_STYLE_CODE:
                    attr = CssKey.CssAttribute.MSO_WRAP_STYLE;
                    // Only the BorderStyle names 'square' and 'none' are registered, so a
                    // mso-wrap-style with any other text leaves no entry and getBorderStyle
                    // returns null.
                    BorderStyle wrapStyle = BorderStyle.fromName(StringUtils.stripWhitespace(value));
                    if (wrapStyle == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-wrap-style is met: " + value;
                        break;
                    }
                    this.values.put(attr, wrapStyle);
                    break;
                case CssKey.CssAttribute.MSO_LEFT_PERCENT_CODE:
                    // The percentage properties are stored as the trimmed raw string with no
                    // number parsing, e.g. '500' stays the String "500", which is what getTitle
                    // and the other three percent getters cast to.
                    attr = CssKey.CssAttribute.MSO_LEFT_PERCENT;
                    this.values.put(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_TOP_PERCENT_CODE:
                    attr = CssKey.CssAttribute.MSO_TOP_PERCENT;
                    this.values.put(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_WIDTH_PERCENT_CODE:
                    attr = CssKey.CssAttribute.MSO_WIDTH_PERCENT;
                    this.values.put(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_HEIGHT_PERCENT_CODE:
                    attr = CssKey.CssAttribute.MSO_HEIGHT_PERCENT;
                    this.values.put(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_WIDTH_RELATIVE_CODE:
                    attr = CssKey.CssAttribute.MSO_WIDTH_RELATIVE;
                    // Width is resolved against HorizontalRelativeTo, whose names cover the left,
                    // right, inner and outer margin areas plus margin and page.
                    HorizontalRelativeTo rel3 = HorizontalRelativeTo.fromName(StringUtils.stripWhitespace(value));
                    if (rel3 == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-width-relative is met: " + value;
                        break;
                    }
                    this.values.put(attr, rel3);
                    break;
                case CssKey.CssAttribute.MSO_HEIGHT_RELATIVE_CODE:
                    attr = CssKey.CssAttribute.MSO_HEIGHT_RELATIVE;
                    // Height is resolved against AnchorArea, whose names cover the top, bottom,
                    // inner and outer margin areas plus margin and page, so the horizontal-only
                    // area names do not resolve here.
                    AnchorArea rel4 = AnchorArea.fromName(StringUtils.stripWhitespace(value));
                    if (rel4 == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-height-relative is met: " + value;
                        break;
                    }
                    this.values.put(attr, rel4);
                    break;
                case CssKey.CssAttribute.MSO_NEXT_TEXTBOX_CODE:
                    attr = CssKey.CssAttribute.MSO_NEXT_TEXTBOX;
                    // Only one leading '#' is removed, e.g. '#box2' is stored as 'box2' and
                    // '##box2' as '#box2'; text without '#' is stored as given.
                    if (value.startsWith("#")) value = value.substring(1);
                    this.values.put(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_FIT_SHAPE_TO_TEXT_CODE:
                    attr = CssKey.CssAttribute.MSO_FIT_SHAPE_TO_TEXT;
                    StringUtils.stripWhitespace(value);
                    // putBoolean strips whitespace from the value itself before matching, so the
                    // flag is decided on the stripped text.
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_FIT_TEXT_TO_SHAPE_CODE:
                    attr = CssKey.CssAttribute.MSO_FIT_TEXT_TO_SHAPE;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.MSO_LAYOUT_FLOW_ALT_CODE:
                    attr = CssKey.CssAttribute.MSO_LAYOUT_FLOW_ALT;
                    // The single registered TextRotation text is 'bottom-to-top', so any other
                    // mso-layout-flow-alt value leaves getTextRotation returning null.
                    TextRotation rot = TextRotation.fromName(StringUtils.stripWhitespace(value));
                    if (rot == null) {
                        String errMsg = "Unreognized value of CSS attribute mso-layout-flow-alt is met: " + value;
                        break;
                    }
                    this.values.put(attr, rot);
                    break;
                case CssKey.CssAttribute.MSO_TEXT_SHADOW_CODE:
                    attr = CssKey.CssAttribute.MSO_TEXT_SHADOW;
                    this.putBoolean(attr, value);
                    break;
                // Plain direction and text-align are dropped here along with the three mso-*
                // names, so horizontal alignment can only come from v-text-align.
                case CssKey.CssAttribute.MSO_ROTATE_CODE:
                case CssKey.CssAttribute.MSO_TEXT_SCALE_CODE:
                case CssKey.CssAttribute.MSO_DIRECTION_ALT_CODE:
                case CssKey.CssAttribute.DIRECTION_CODE:
                case CssKey.CssAttribute.TEXT_ALIGN_CODE:
                    // ignore mso-rotate, mso-text-scale, mso-direction-alt, direction, text-align attributes
                    break;
                /*************** shape layout attributes ***************/
                case CssKey.CssAttribute.FLIP_CODE:
                    attr = CssKey.CssAttribute.FLIP;
                    // The flip value is matched against the four registered names 'x', 'y', 'xy'
                    // and 'yx' after whitespace is stripped.
                    GridDirection dir = GridDirection.fromName(StringUtils.stripWhitespace(value));
                    if (dir == null) {
                        String errMsg = "Unreognized value of CSS attribute flip is met: " + value;
                        break;
                    }
                    this.values.put(attr, dir);
                    break;
                case CssKey.CssAttribute.LEFT_CODE:
                    attr = CssKey.CssAttribute.LEFT;
                    // Length receives the trimmed text with its unit, e.g. '12pt'; only
                    // NoSuchElementException is caught around this switch, so any other exception
                    // thrown while building a Length leaves the constructor.
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.TOP_CODE:
                    attr = CssKey.CssAttribute.TOP;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.HEIGHT_CODE:
                    attr = CssKey.CssAttribute.HEIGHT;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.WIDTH_CODE:
                    attr = CssKey.CssAttribute.WIDTH;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.ROTATION_CODE:
                    attr = CssKey.CssAttribute.ROTATION;
                    // Rotation is stored as an Angle built from the raw trimmed text, e.g. '90';
                    // getAngle reads it back.
                    this.values.put(attr, new Angle(value));
                    break;
                case CssKey.CssAttribute.MARGIN_LEFT_CODE:
                    attr = CssKey.CssAttribute.MARGIN_LEFT;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.MARGIN_RIGHT_CODE:
                    attr = CssKey.CssAttribute.MARGIN_RIGHT;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.MARGIN_TOP_CODE:
                    attr = CssKey.CssAttribute.MARGIN_TOP;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.MARGIN_BOTTOM_CODE:
                    attr = CssKey.CssAttribute.MARGIN_BOTTOM;
                    this.values.put(attr, new Length(value));
                    break;
                case CssKey.CssAttribute.POSITION_CODE:
                    attr = CssKey.CssAttribute.POSITION;
                    // Position type text is matched without case folding against 'static',
                    // 'absolute' and 'relative'.
                    PositionType posType = PositionType.fromName(StringUtils.stripWhitespace(value));
                    if (posType == null) {
                        String errMsg = "Unreognized value of CSS attribute position is met: " + value;
                        break;
                    }
                    this.values.put(attr, posType);
                    break;
                case CssKey.CssAttribute.VISIBILITY_CODE:
                    attr = CssKey.CssAttribute.VISIBILITY;
                    // Visibility text is matched without case folding against 'visible', 'hidden'
                    // and 'inherit'.
                    Visibility vis = Visibility.fromName(StringUtils.stripWhitespace(value));
                    if (vis == null) {
                        String errMsg = "Unreognized value of CSS attribute visibility is met: " + value;
                        break;
                    }
                    this.values.put(attr, vis);
                    break;
                case CssKey.CssAttribute.Z_INDEX_CODE:
                    attr = CssKey.CssAttribute.Z_INDEX;
                    // 'auto' in any case stores nothing, the same as an absent z-index; any other
                    // text goes to ParseUtils.parseInteger, and a null result also stores nothing,
                    // so getZIndex returns null for both.
                    if ("auto".equalsIgnoreCase(value)) break;
                    Integer num = ParseUtils.parseInteger(value);
                    if (num != null) this.values.put(attr, num);
                    break;
                /*************** v-markup attributes ***************/
                case CssKey.CssAttribute.LAYOUT_FLOW_CODE:
                    attr = CssKey.CssAttribute.LAYOUT_FLOW;
                    // layout-flow text is matched against the six TextDirection names registered
                    // above, e.g. 'vertical-ideographic'.
                    TextDirection dir2 = TextDirection.fromName(StringUtils.stripWhitespace(value));
                    if (dir2 == null) {
                        String errMsg = "Unreognized value of CSS attribute layout-flow is met: " + value;
                        break;
                    }
                    this.values.put(attr, dir2);
                    break;
                case CssKey.CssAttribute.V_ROTATE_LETTERS_CODE:
                    attr = CssKey.CssAttribute.V_ROTATE_LETTERS;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.V_SAME_LETTER_HEIGHTS_CODE:
                    attr = CssKey.CssAttribute.V_SAME_LETTER_HEIGHTS;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.V_TEXT_ALIGN_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_ALIGN;
                    // The value is lower-cased before stripping, so 'Center' matches the
                    // registered 'center'; the positioning and layout cases above pass their text
                    // without case folding.
                    TextAlignment align = TextAlignment.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
                    if (align == null) {
                        String errMsg = "Unreognized value of CSS attribute align is met: " + value;
                        break;
                    }
                    this.values.put(attr, align);
                    break;
                case CssKey.CssAttribute.V_TEXT_ANCHOR_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_ANCHOR;
                    // v-text-anchor text is not lower-cased, so it must match one of the ten
                    // registered names in their registered case.
                    VerticalAlignment valign = VerticalAlignment.fromName(StringUtils.stripWhitespace(value));
                    if (valign == null) {
                        String errMsg = "Unreognized value of CSS attribute v-text-anchor is met: " + value;
                        break;
                    }
                    this.values.put(attr, valign);
                    break;
                case CssKey.CssAttribute.V_TEXT_KERN_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_KERN;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.V_TEXT_REVERSE_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_REVERSE;
                    this.putBoolean(attr, value);
                    break;
                case CssKey.CssAttribute.V_TEXT_SPACING_MODE_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_SPACING_MODE;
                    // Lower-cased before lookup, so 'Tightening' resolves through the registered
                    // 'tightening'.
                    SpacingMode spacMode = SpacingMode.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
                    if (spacMode == null) {
                        String errMsg = "Unreognized value of CSS attribute TextSpacingMode is met: " + value;
                        break;
                    }
                    this.values.put(attr, spacMode);
                    break;
                case CssKey.CssAttribute.V_TEXT_SPACING_CODE:
                    attr = CssKey.CssAttribute.V_TEXT_SPACING;
                    // The spacing value is handed to PercentValue as the raw trimmed text;
                    // getColor reads it back.
                    this.values.put(attr, new PercentValue(value));
                    break;
                /*************** CSS attributes ***************/
                case CssKey.CssAttribute.FONT_CODE: {
                    // CSS shorthand: "font: [font-style] [font-variant] [font-weight] font-size[/line-height] font-family"
                    attr = CssKey.CssAttribute.FONT;
                    // The shorthand is split on single spaces and read by position: words 0 to 3
                    // go to style, variant, weight and size, word 4 is skipped and word 5 is the
                    // family. E.g. 'italic normal bold 12pt / Arial' yields italic, normal, bold,
                    // 12pt and Arial.
                    String[] parts = value.split(" ");
                    int partCount = parts.length;
                    // value is reused to hold the current word; empty words produced by repeated
                    // spaces are skipped but still take up a position, which shifts the words
                    // after them.
                    if (partCount > 0 && (value=parts[0]) != null && value.length() > 0)
                        this.putFontStyle(CssKey.CssAttribute.FONT_STYLE, value);
                    if (partCount > 1 && (value=parts[1]) != null && value.length() > 0)
                        this.putFontVariant(CssKey.CssAttribute.FONT_VARIANT, value);
                    if (partCount > 2 && (value=parts[2]) != null && value.length() > 0)
                        this.putFontWeight(CssKey.CssAttribute.FONT_WEIGHT, value);
                    if (partCount > 3 && (value=parts[3]) != null && value.length() > 0)
                        this.putFontSize(CssKey.CssAttribute.FONT_SIZE, value);
                    // parts[4] is not used
                    if (partCount > 5 && (value=parts[5]) != null && value.length() > 0)
                        this.putFontFamily(CssKey.CssAttribute.FONT_FAMILY, value);
                    // The words are stored under the five font-* keys, so a later font-*
                    // declaration overwrites them and the shorthand overwrites font-* declarations
                    // that came earlier in the text.
                    break;
                }
                case CssKey.CssAttribute.FONT_FAMILY_CODE:
                    // Each put helper sets its own key, so the attr passed in does not decide
                    // where the value lands.
                    this.putFontFamily(attr, value);
                    break;
                case CssKey.CssAttribute.FONT_SIZE_CODE:
                    this.putFontSize(attr, value);
                    break;
                case CssKey.CssAttribute.FONT_STYLE_CODE:
                    this.putFontStyle(attr, value);
                    break;
                case CssKey.CssAttribute.FONT_VARIANT_CODE:
                    this.putFontVariant(attr, value);
                    break;
                case CssKey.CssAttribute.FONT_WEIGHT_CODE:
                    this.putFontWeight(attr, value);
                    break;
                case CssKey.CssAttribute.TEXT_DECORATION_CODE:
                    attr = CssKey.CssAttribute.TEXT_DECORATION;
                    // Lower-cased before lookup, so 'Underline' resolves through the registered
                    // 'underline'.
                    TextDecoration decor = TextDecoration.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
                    if (decor == null) {
                        String errMsg = "Unreognized value of CSS attribute TextDecoration is met: " + value;
                        break;
                    }
                    this.values.put(attr, decor);
                    break;
                default: {
                    String errMsg = "Unrecognized CSS attribute is meet: " + name;
                    break;
                }
                }
                /*************** END OF SWITCH ***************/
            } catch (NoSuchElementException e) {
            }

        } // end of for each property
    } // end of constructor


    /////////////////// SUPPLEMENT METHODS ////////////////////

    private void putBoolean(CssKey.CssAttribute attr, String s) {
        // Matching is case-insensitive on the stripped text, e.g. ' TRUE ' becomes TRUE and 'F'
        // becomes FALSE, while '1' or 'yes' also end as FALSE; a Boolean is stored for every value
        // the constructor passes in.
        s = StringUtils.stripWhitespace(s);
        if (s.equalsIgnoreCase("t") || s.equalsIgnoreCase("true")) {
            this.values.put(attr, Boolean.TRUE);
            return;
        }
        else if (s.equalsIgnoreCase("f") || s.equalsIgnoreCase("false")) {
            this.values.put(attr, Boolean.FALSE);
            return;
        }
        // any other value is taken as false
        this.values.put(attr, Boolean.FALSE);
    } // end of putBoolean()

    /**
     * The key is forced to FONT_FAMILY whatever attr arrives, so both the font-family property and
     * the shorthand's family word end up under it.
     */
    private void putFontFamily(CssKey.CssAttribute attr, String value) {
        attr = CssKey.CssAttribute.FONT_FAMILY;
        if (value == null) {
            String errMsg = "Unreognized value of CSS attribute font is met: " + value;
            return;
        }
        // The text goes through StringUtils.stripQuotes before storing, and getLanguage reads the
        // result as a plain String.
        value = StringUtils.stripQuotes(value);
        this.values.put(attr, value);
    } // end of putFontFamily()

    /**
     * The key is forced to FONT_SIZE; the size is kept as a Length built from the raw word, e.g.
     * '11pt', and getTextIndent reads it.
     */
    private void putFontSize(CssKey.CssAttribute attr, String value) {
        attr = CssKey.CssAttribute.FONT_SIZE;
        this.values.put(attr, new Length(value));
    } // end of putFontSize()

    /**
     * The key is forced to FONT_STYLE. When the lower-cased, stripped text has no registered name
     * the method returns without put, so an earlier FONT_STYLE entry stays as it was.
     */
    private void putFontStyle(CssKey.CssAttribute attr, String value) {
        attr = CssKey.CssAttribute.FONT_STYLE;
        FontStyle style = FontStyle.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
        if (style == null) {
            String errMsg = "Unreognized value of CSS attribute style is met: " + value;
            return;
        }
        this.values.put(attr, style);
    } // end of putFontStyle()

    /**
     * The key is forced to FONT_VARIANT; 'Small-Caps' is lower-cased to 'small-caps' and looked
     * up. An unresolved text leaves any earlier entry unchanged.
     */
    private void putFontVariant(CssKey.CssAttribute attr, String value) {
        attr = CssKey.CssAttribute.FONT_VARIANT;
        FontVariant variant = FontVariant.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
        if (variant == null) {
            String errMsg = "Unreognized value of CSS attribute FontVariant is met: " + value;
            return;
        }
        this.values.put(attr, variant);
    } // end of putFontVariant()

    /**
     * The key is forced to FONT_WEIGHT; e.g. 'Bold' is looked up as 'bold', and '700' as the text
     * registered for SEVEN_HUNDRED. An unresolved text leaves any earlier entry unchanged.
     */
    private void putFontWeight(CssKey.CssAttribute attr, String value) {
        attr = CssKey.CssAttribute.FONT_WEIGHT;
        FontWeight weight = FontWeight.fromName(StringUtils.stripWhitespace(value.toLowerCase()));
        if (weight == null) {
            String errMsg = "Unreognized value of CSS attribute FontWeight is met: " + value;
            return;
        }
        this.values.put(attr, weight);
    } // end of putFontWeight()


    /////////////////// TextStyle methods ////////////////////

    /** Gets the value stored for the font shorthand attribute. */
    @Override
    public final String getFontFamily() {
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT;
        return (String) this.values.get(key);
    } // end of getFontFamily()

    /** Gets the font size. */
    @Override
    public final Length getTextIndent() {
        // FONT_SIZE is filled by both the font-size property and the fourth word of the font
        // shorthand, whichever comes later in the text wins.
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT_SIZE;
        return (Length) this.values.get(key);
    } // end of getTextIndent()

    /** Gets the font family name. */
    @Override
    public final String getLanguage() {
        // Holds the text after StringUtils.stripQuotes, from font-family or the sixth word of the
        // font shorthand, whichever came later.
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT_FAMILY;
        return (String) this.values.get(key);
    } // end of getLanguage()

    /** Gets a font posture. */
    @Override
    public final FontStyle getFontStyle() {
        // Set from font-style or the first shorthand word after lower-casing; null when neither
        // resolved.
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT_STYLE;
        return (FontStyle) this.values.get(key);
    } // end of getFontStyle()

    /** Gets a font variant. */
    @Override
    public final FontVariant getFontVariant() {
        // Set from font-variant or the second shorthand word after lower-casing; null when neither
        // resolved.
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT_VARIANT;
        return (FontVariant) this.values.get(key);
    } // end of getFontVariant()

    /** Gets a font weight. */
    @Override
    public final FontWeight getFontWeight() {
        // Set from font-weight or the third shorthand word after lower-casing; null when neither
        // resolved.
        CssKey.CssAttribute key = CssKey.CssAttribute.FONT_WEIGHT;
        return (FontWeight) this.values.get(key);
    } // end of getFontWeight()

    /** Gets the mso-text-shadow flag. */
    @Override
    public final Boolean getKerning() {
        // TRUE only when mso-text-shadow was 't' or 'true', FALSE for any other given text, and
        // null when the property did not appear, so callers see three states.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_TEXT_SHADOW;
        return (Boolean) this.values.get(key);
    } // end of getKerning()

    /** Gets a text decoration. */
    @Override
    public final TextDecoration getTextDecoration() {
        // A lower-cased text-decoration value such as 'line-through'; null when absent or not
        // among the five registered names.
        CssKey.CssAttribute key = CssKey.CssAttribute.TEXT_DECORATION;
        return (TextDecoration) this.values.get(key);
    } // end of getTextDecoration()


    /** Gets the flip direction of a shape. */
    @Override
    public final GridDirection getGridDirection() {
        // One of the four flip names resolved from the flip property; null when absent or not
        // registered.
        CssKey.CssAttribute key = CssKey.CssAttribute.FLIP;
        return (GridDirection) this.values.get(key);
    } // end of getGridDirection()

    /** Gets the mso-wrap-style value. */
    @Override
    public final BorderStyle getBorderStyle() {
        // Filled from mso-wrap-style, which accepts only the names 'square' and 'none'.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_WRAP_STYLE;
        return (BorderStyle) this.values.get(key);
    } // end of getBorderStyle()

    /** Gets a position type. */
    @Override
    public final PositionType getPositionType() {
        // Filled from the position property; null when absent or not one of static, absolute or
        // relative.
        CssKey.CssAttribute key = CssKey.CssAttribute.POSITION;
        return (PositionType) this.values.get(key);
    } // end of getPositionType()

    /** Gets a shape width. */
    @Override
    public final Length getWidth() {
        // A Length built from the width text, e.g. '100pt'; null when width was absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.WIDTH;
        return (Length) this.values.get(key);
    } // end of getWidth()

    /** Gets a shape height. */
    @Override
    public final Length getHeight() {
        // A Length built from the height text; null when height was absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.HEIGHT;
        return (Length) this.values.get(key);
    } // end of getHeight()

    /** Gets the left position. */
    @Override
    public final Length getMarginTop() {
        // Filled from the left property as a Length, e.g. 'left:10pt'.
        CssKey.CssAttribute key = CssKey.CssAttribute.LEFT;
        return (Length) this.values.get(key);
    } // end of getMarginTop()

    /** Gets the top position. */
    @Override
    public final Length getMarginBottom() {
        // Filled from the top property as a Length, e.g. 'top:5pt'.
        CssKey.CssAttribute key = CssKey.CssAttribute.TOP;
        return (Length) this.values.get(key);
    } // end of getMarginBottom()

    /** Gets top margin. */
    @Override
    public final Length getMarginLeft() {
        // Filled from margin-top as a Length built from its raw text.
        CssKey.CssAttribute key = CssKey.CssAttribute.MARGIN_TOP;
        return (Length) this.values.get(key);
    } // end of getMarginLeft()

    /** Gets left margin. */
    @Override
    public final Length getMarginRight() {
        // Filled from margin-left as a Length built from its raw text.
        CssKey.CssAttribute key = CssKey.CssAttribute.MARGIN_LEFT;
        return (Length) this.values.get(key);
    } // end of getMarginRight()

    /** Gets shape visibility mode. */
    @Override
    public final Visibility getVisibility() {
        // Filled from visibility; null when absent or not one of visible, hidden or inherit.
        CssKey.CssAttribute key = CssKey.CssAttribute.VISIBILITY;
        return (Visibility) this.values.get(key);
    } // end of getVisibility()

    /** Gets horizontal position. */
    @Override
    public final HorizontalPosition getHorizontalPosition() {
        // Filled from mso-position-horizontal using the HorizontalPosition names, e.g. 'center'
        // becomes CENTER.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_POSITION_HORIZONTAL;
        return (HorizontalPosition) this.values.get(key);
    } // end of getHorizontalPosition()

    /** Gets vertical position. */
    @Override
    public final VerticalPosition getVerticalPosition() {
        // Filled from mso-position-vertical using the VerticalPosition names, e.g. 'bottom'
        // becomes BOTTOM.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_POSITION_VERTICAL;
        return (VerticalPosition) this.values.get(key);
    } // end of getVerticalPosition()

    /** Gets horizontal relative position. */
    @Override
    public final RelativeFrom getRelativeFrom() {
        // Filled from mso-position-horizontal-relative using the RelativeFrom names, e.g. 'page'
        // becomes PAGE.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_POSITION_HORIZONTAL_RELATIVE;
        return (RelativeFrom) this.values.get(key);
    } // end of getRelativeFrom()

    /** Gets vertical relative position. */
    @Override
    public final VerticalRelativeTo getVerticalRelativeTo() {
        // Filled from mso-position-vertical-relative using the VerticalRelativeTo names, e.g.
        // 'line' becomes LINE.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_POSITION_VERTICAL_RELATIVE;
        return (VerticalRelativeTo) this.values.get(key);
    } // end of getVerticalRelativeTo()

    /** Gets a rotation angle. */
    @Override
    public final Angle getAngle() {
        // An Angle built from the raw rotation text; null when rotation was absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.ROTATION;
        return (Angle) this.values.get(key);
    } // end of getAngle()

    /** Gets z index. */
    @Override
    public final Integer getZIndex() {
        // null both when z-index was 'auto' and when ParseUtils.parseInteger returned null for the
        // text.
        CssKey.CssAttribute key = CssKey.CssAttribute.Z_INDEX;
        return (Integer) this.values.get(key);
    } // end of getZIndex()

    /** Gets the mso-left-percent value. */
    @Override
    public final String getTitle() {
        // The trimmed mso-left-percent text, stored as a String without numeric parsing.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_LEFT_PERCENT;
        return (String) this.values.get(key);
    } // end of getTitle()

    /** Gets the mso-top-percent value. */
    @Override
    public final String getAlternateText() {
        // The trimmed mso-top-percent text, stored as a String without numeric parsing.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_TOP_PERCENT;
        return (String) this.values.get(key);
    } // end of getAlternateText()

    /** Gets the mso-width-percent value. */
    @Override
    public final String getName() {
        // The trimmed mso-width-percent text, stored as a String without numeric parsing.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_WIDTH_PERCENT;
        return (String) this.values.get(key);
    } // end of getName()

    /** Gets the mso-height-percent value. */
    @Override
    public final String getDescription() {
        // The trimmed mso-height-percent text, stored as a String without numeric parsing.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_HEIGHT_PERCENT;
        return (String) this.values.get(key);
    } // end of getDescription()

    /** Gets what the width is relative to. */
    @Override
    public final HorizontalRelativeTo getHorizontalRelativeTo() {
        // Filled from mso-width-relative using the HorizontalRelativeTo names, e.g. 'margin'
        // becomes MARGIN.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_WIDTH_RELATIVE;
        return (HorizontalRelativeTo) this.values.get(key);
    } // end of getHorizontalRelativeTo()

    /** Gets what the height is relative to. */
    @Override
    public final AnchorArea getAnchorArea() {
        // Filled from mso-height-relative using the AnchorArea names, e.g. 'page' becomes PAGE.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_HEIGHT_RELATIVE;
        return (AnchorArea) this.values.get(key);
    } // end of getAnchorArea()

    /** Gets the mso-fit-shape-to-text flag. */
    @Override
    public final Boolean isLocked() {
        // TRUE only for 't' or 'true' in mso-fit-shape-to-text, FALSE for other given text, null
        // when the property was absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_FIT_SHAPE_TO_TEXT;
        return (Boolean) this.values.get(key);
    } // end of isLocked()

    /** Gets the mso-fit-text-to-shape flag. */
    @Override
    public final Boolean isHidden() {
        // TRUE only for 't' or 'true' in mso-fit-text-to-shape, FALSE for other given text, null
        // when the property was absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_FIT_TEXT_TO_SHAPE;
        return (Boolean) this.values.get(key);
    } // end of isHidden()

    /** Gets a alignment of text relative to the box borders. */
    @Override
    public final VerticalAlignment getVerticalAlignment() {
        // Filled from v-text-anchor, matched without case folding against the ten registered
        // names.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_ANCHOR;
        return (VerticalAlignment) this.values.get(key);
    } // end of getVerticalAlignment()

    /** Gets a direction of text typing. */
    @Override
    public final TextDirection getTextDirection() {
        // Filled from layout-flow using the six TextDirection names; null when absent or not
        // registered.
        CssKey.CssAttribute key = CssKey.CssAttribute.LAYOUT_FLOW;
        return (TextDirection) this.values.get(key);
    } // end of getTextDirection()

    /** Gets the alternative layout flow of a shape's text. */
    @Override
    public final TextRotation getTextRotation() {
        // Only 'bottom-to-top' is registered for TextRotation, so this is either that constant or
        // null.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_LAYOUT_FLOW_ALT;
        return (TextRotation) this.values.get(key);
    } // end of getTextRotation()

    /** Gets the v-rotate-letters flag. */
    @Override
    public final Boolean isWrapped() {
        // TRUE only for 't' or 'true' in v-rotate-letters, FALSE for other given text, null when
        // absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_ROTATE_LETTERS;
        return (Boolean) this.values.get(key);
    } // end of isWrapped()

    /** Gets the v-same-letter-heights flag. */
    @Override
    public final Boolean isFitToShape() {
        // TRUE only for 't' or 'true' in v-same-letter-heights, FALSE for other given text, null
        // when absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_SAME_LETTER_HEIGHTS;
        return (Boolean) this.values.get(key);
    } // end of isFitToShape()

    /** Gets the mso-next-textbox value without a leading '#'. */
    @Override
    public final String getSource() {
        // A declaration 'mso-next-textbox:#box2' reads back here as 'box2'.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_NEXT_TEXTBOX;
        return (String) this.values.get(key);
    } // end of getSource()

    /** Gets a horizontal alignment of text relative to the box borders. */
    @Override
    public final TextAlignment getHorizontalAlignment() {
        // Filled only from v-text-align after lower-casing, since plain text-align is ignored
        // during parsing.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_ALIGN;
        return (TextAlignment) this.values.get(key);
    } // end of getHorizontalAlignment()

    /** Gets the v-text-kern flag. */
    @Override
    public final Boolean isAutoFit() {
        // TRUE only for 't' or 'true' in v-text-kern, FALSE for other given text, null when
        // absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_KERN;
        return (Boolean) this.values.get(key);
    } // end of isAutoFit()

    /** Gets the v-text-reverse flag. */
    @Override
    public final Boolean isCollapsed() {
        // TRUE only for 't' or 'true' in v-text-reverse, FALSE for other given text, null when
        // absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_REVERSE;
        return (Boolean) this.values.get(key);
    } // end of isCollapsed()

    /** Gets a spacing mode. */
    @Override
    public final SpacingMode getSpacingMode() {
        // Filled from the lower-cased v-text-spacing-mode, which resolves only 'tracking' or
        // 'tightening'.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_SPACING_MODE;
        return (SpacingMode) this.values.get(key);
    } // end of getSpacingMode()

    /** Gets a spacing between characters. */
    @Override
    public final PercentValue getColor() {
        // A PercentValue built from the raw v-text-spacing text; null when that property was
        // absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.V_TEXT_SPACING;
        return (PercentValue) this.values.get(key);
    } // end of getColor()

    /** Gets the mso-wrap-edited flag. */
    @Override
    public final Boolean isReadOnly() {
        // TRUE only for 't' or 'true' in mso-wrap-edited, FALSE for other given text, null when
        // absent.
        CssKey.CssAttribute key = CssKey.CssAttribute.MSO_WRAP_EDITED;
        return (Boolean) this.values.get(key);
    } // end of isReadOnly()



    /////////////////// MACRO CLASSES ////////////////////

    /**
        The class on behalf of all supported CSS property keys.
    */
    public static final class CssKey {

        /**
            The static NamedValue5 class on behalf of all supported CSS keys.
        */
        public static final class CssAttribute extends NamedValue5 {

            /////////////////// ENUM KEYS ////////////////////
            // static integer key codes on behalf of all supported keys
            private static final int FLIP_CODE                             =  0;
            /**
             * Each code is used as a case label in the constructor's switch, so the values must
             * stay distinct; the switch would not compile with two equal labels, and the codes
             * here run from 0 to 54.
             */
            private static final int HEIGHT_CODE                           =  1;
            private static final int LEFT_CODE                             =  2;
            private static final int MARGIN_BOTTOM_CODE                    =  3;
            private static final int MARGIN_LEFT_CODE                      =  4;
            private static final int MARGIN_RIGHT_CODE                     =  5;
            private static final int MARGIN_TOP_CODE                       =  6;
            private static final int MSO_POSITION_HORIZONTAL_CODE          =  7;
            private static final int MSO_POSITION_HORIZONTAL_RELATIVE_CODE =  8;
            private static final int MSO_POSITION_VERTICAL_CODE            =  9;
            private static final int MSO_POSITION_VERTICAL_RELATIVE_CODE   = 10;
            private static final int MSO_WRAP_DISTANCE_BOTTOM_CODE         = 11;
            private static final int MSO_WRAP_DISTANCE_LEFT_CODE           = 12;
            private static final int MSO_WRAP_DISTANCE_RIGHT_CODE          = 13;
            private static final int MSO_WRAP_DISTANCE_TOP_CODE            = 14;
            private static final int MSO_WRAP_EDITED_CODE                  = 15;
            private static final int MSO_WRAP_STYLE_CODE                   = 16;
            private static final int POSITION_CODE                         = 17;
            private static final int ROTATION_CODE                         = 18;
            private static final int TOP_CODE                              = 19;
            private static final int VISIBILITY_CODE                       = 20;
            private static final int WIDTH_CODE                            = 21;
            private static final int Z_INDEX_CODE                          = 22;
            private static final int DIRECTION_CODE                        = 23;
            private static final int LAYOUT_FLOW_CODE                      = 24;
            private static final int MSO_DIRECTION_ALT_CODE                = 25;
            private static final int MSO_FIT_SHAPE_TO_TEXT_CODE            = 26;
            private static final int MSO_FIT_TEXT_TO_SHAPE_CODE            = 27;
            private static final int MSO_LAYOUT_FLOW_ALT_CODE              = 28;
            private static final int MSO_NEXT_TEXTBOX_CODE                 = 29;
            private static final int MSO_ROTATE_CODE                       = 30;
            private static final int MSO_TEXT_SCALE_CODE                   = 31;
            private static final int V_TEXT_ANCHOR_CODE                    = 32;
            private static final int FONT_CODE                             = 33;
            private static final int FONT_FAMILY_CODE                      = 34;
            private static final int FONT_SIZE_CODE                        = 35;
            private static final int FONT_STYLE_CODE                       = 36;
            private static final int FONT_VARIANT_CODE                     = 37;
            private static final int FONT_WEIGHT_CODE                      = 38;
            private static final int MSO_TEXT_SHADOW_CODE                  = 39;
            private static final int TEXT_DECORATION_CODE                  = 40;
            private static final int V_ROTATE_LETTERS_CODE                 = 41;
            private static final int V_SAME_LETTER_HEIGHTS_CODE            = 42;
            private static final int V_TEXT_ALIGN_CODE                     = 43;
            private static final int V_TEXT_KERN_CODE                      = 44;
            private static final int V_TEXT_REVERSE_CODE                   = 45;
            private static final int V_TEXT_SPACING_MODE_CODE              = 46;
            private static final int V_TEXT_SPACING_CODE                   = 47;
            private static final int TEXT_ALIGN_CODE                       = 48;
            private static final int MSO_LEFT_PERCENT_CODE                 = 49;
            private static final int MSO_TOP_PERCENT_CODE                  = 50;
            private static final int MSO_WIDTH_PERCENT_CODE                = 51;
            private static final int MSO_HEIGHT_PERCENT_CODE               = 52;
            private static final int MSO_WIDTH_RELATIVE_CODE               = 53;
            /**
             * A new attribute needs a code here, a constant below, an entry in KEYS and a case in
             * the switch; the constructor reaches a case only through KEYS.findByName.
             */
            private static final int MSO_HEIGHT_RELATIVE_CODE              = 54;

            // keys of all supported attributes

            // predefined values: x, y, xy, yx
            public static CssAttribute FLIP = new CssAttribute(
                "flip", FLIP_CODE);

            /**
             * Each constant pairs the property name that declaration names are matched against
             * with its code, and passes both to the NamedValue5 constructor.
             */
            public static CssAttribute HEIGHT = new CssAttribute(
                "height", HEIGHT_CODE);

            public static CssAttribute LEFT = new CssAttribute(
                "left", LEFT_CODE);

            public static CssAttribute MARGIN_BOTTOM = new CssAttribute(
                "margin-bottom", MARGIN_BOTTOM_CODE);

            public static CssAttribute MARGIN_LEFT = new CssAttribute(
                "margin-left", MARGIN_LEFT_CODE);

            public static CssAttribute MARGIN_RIGHT = new CssAttribute(
                "margin-right", MARGIN_RIGHT_CODE);

            public static CssAttribute MARGIN_TOP = new CssAttribute(
                "margin-top", MARGIN_TOP_CODE);

            public static CssAttribute MSO_POSITION_HORIZONTAL = new CssAttribute(
                "mso-position-horizontal", MSO_POSITION_HORIZONTAL_CODE);

            public static CssAttribute MSO_POSITION_HORIZONTAL_RELATIVE = new CssAttribute(
                "mso-position-horizontal-relative", MSO_POSITION_HORIZONTAL_RELATIVE_CODE);

            public static CssAttribute MSO_POSITION_VERTICAL = new CssAttribute(
                "mso-position-vertical", MSO_POSITION_VERTICAL_CODE);

            public static CssAttribute MSO_POSITION_VERTICAL_RELATIVE = new CssAttribute(
                "mso-position-vertical-relative", MSO_POSITION_VERTICAL_RELATIVE_CODE);

            /**
             * The wrap-distance keys are listed in KEYS so these names resolve, although the
             * switch stores no value for them.
             */
            public static CssAttribute MSO_WRAP_DISTANCE_BOTTOM = new CssAttribute(
                "mso-wrap-distance-bottom", MSO_WRAP_DISTANCE_BOTTOM_CODE);

            public static CssAttribute MSO_WRAP_DISTANCE_LEFT = new CssAttribute(
                "mso-wrap-distance-left", MSO_WRAP_DISTANCE_LEFT_CODE);

            public static CssAttribute MSO_WRAP_DISTANCE_RIGHT = new CssAttribute(
                "mso-wrap-distance-right", MSO_WRAP_DISTANCE_RIGHT_CODE);

            public static CssAttribute MSO_WRAP_DISTANCE_TOP = new CssAttribute(
                "mso-wrap-distance-top", MSO_WRAP_DISTANCE_TOP_CODE);

            public static CssAttribute MSO_WRAP_EDITED = new CssAttribute(
                "mso-wrap-edited", MSO_WRAP_EDITED_CODE);

            // predefined values: square, none
            public static CssAttribute MSO_WRAP_STYLE = new CssAttribute(
                "mso-wrap-style", MSO_WRAP_STYLE_CODE);

            public static CssAttribute POSITION = new CssAttribute(
                "position", POSITION_CODE);

            public static CssAttribute ROTATION = new CssAttribute(
                "rotation", ROTATION_CODE);

            public static CssAttribute TOP = new CssAttribute(
                "top", TOP_CODE);

            public static CssAttribute VISIBILITY = new CssAttribute(
                "visibility", VISIBILITY_CODE);

            public static CssAttribute WIDTH = new CssAttribute(
                "width", WIDTH_CODE);

            // predefined values: auto, or any integer number
            public static CssAttribute Z_INDEX = new CssAttribute(
                "z-index", Z_INDEX_CODE);

            /**
             * direction is recognized as a key but ignored by the switch, together with
             * mso-direction-alt, mso-rotate, mso-text-scale and text-align.
             */
            public static CssAttribute DIRECTION = new CssAttribute(
                "direction", DIRECTION_CODE);

            // predefined values: horizontal, vertical, vertical-ideographic, vertically, horizontal-ideographic, horizontally
            public static CssAttribute LAYOUT_FLOW = new CssAttribute(
                "layout-flow", LAYOUT_FLOW_CODE);

            public static CssAttribute MSO_DIRECTION_ALT = new CssAttribute(
                "mso-direction-alt", MSO_DIRECTION_ALT_CODE);

            public static CssAttribute MSO_FIT_SHAPE_TO_TEXT = new CssAttribute(
                "mso-fit-shape-to-text", MSO_FIT_SHAPE_TO_TEXT_CODE);

            public static CssAttribute MSO_FIT_TEXT_TO_SHAPE = new CssAttribute(
                "mso-fit-text-to-shape", MSO_FIT_TEXT_TO_SHAPE_CODE);

            // predefined values: bottom-to-top
            public static CssAttribute MSO_LAYOUT_FLOW_ALT = new CssAttribute(
                "mso-layout-flow-alt", MSO_LAYOUT_FLOW_ALT_CODE);

            public static CssAttribute MSO_NEXT_TEXTBOX = new CssAttribute(
                "mso-next-textbox", MSO_NEXT_TEXTBOX_CODE);

            public static CssAttribute MSO_ROTATE = new CssAttribute(
                "mso-rotate", MSO_ROTATE_CODE);

            public static CssAttribute MSO_TEXT_SCALE = new CssAttribute(
                "mso-text-scale", MSO_TEXT_SCALE_CODE);

            // predefined values: top, middle, bottom, top-baseline, bottom-baseline, top-center-baseline, bottom-center-baseline, top-center, bottom-center, middle-center
            public static CssAttribute V_TEXT_ANCHOR = new CssAttribute(
                "v-text-anchor", V_TEXT_ANCHOR_CODE);

            // CSS shorthand: "font : <'font-style'> <'font-variant'> <'font-weight'> <'font-size'> [ / <'line-height'> ]? <'font-family'>"
            public static CssAttribute FONT = new CssAttribute(
                "font", FONT_CODE);

            /**
             * FONT_FAMILY, FONT_SIZE, FONT_STYLE, FONT_VARIANT and FONT_WEIGHT are the keys the
             * font put helpers write to, for both the separate properties and the font shorthand.
             */
            public static CssAttribute FONT_FAMILY = new CssAttribute(
                "font-family", FONT_FAMILY_CODE);

            public static CssAttribute FONT_SIZE = new CssAttribute(
                "font-size", FONT_SIZE_CODE);

            // predefined values: normal, italic, oblique
            public static CssAttribute FONT_STYLE = new CssAttribute(
                "font-style", FONT_STYLE_CODE);

            // predefined values: normal, small-caps
            public static CssAttribute FONT_VARIANT = new CssAttribute(
                "font-variant", FONT_VARIANT_CODE);

            // predefined values: normal, bold, bolder, lighter, 100, 200, ..., 900
            public static CssAttribute FONT_WEIGHT = new CssAttribute(
                "font-weight", FONT_WEIGHT_CODE);

            public static CssAttribute MSO_TEXT_SHADOW = new CssAttribute(
                "mso-text-shadow", MSO_TEXT_SHADOW_CODE);

            public static CssAttribute TEXT_DECORATION = new CssAttribute(
                "text-decoration", TEXT_DECORATION_CODE);

            public static CssAttribute V_ROTATE_LETTERS = new CssAttribute(
                "v-rotate-letters", V_ROTATE_LETTERS_CODE);

            public static CssAttribute V_SAME_LETTER_HEIGHTS = new CssAttribute(
                "v-same-letter-heights", V_SAME_LETTER_HEIGHTS_CODE);

            // predefined values: left, right, center, justify, letter-justify, stretch-justify
            public static CssAttribute V_TEXT_ALIGN = new CssAttribute(
                "v-text-align", V_TEXT_ALIGN_CODE);

            public static CssAttribute V_TEXT_KERN = new CssAttribute(
                "v-text-kern", V_TEXT_KERN_CODE);

            public static CssAttribute V_TEXT_REVERSE = new CssAttribute(
                "v-text-reverse", V_TEXT_REVERSE_CODE);

            // predefined values:  tracking, tightening
            public static CssAttribute V_TEXT_SPACING_MODE = new CssAttribute(
                "v-text-spacing-mode", V_TEXT_SPACING_MODE_CODE);

            public static CssAttribute V_TEXT_SPACING = new CssAttribute(
                "v-text-spacing", V_TEXT_SPACING_CODE);

            public static CssAttribute TEXT_ALIGN = new CssAttribute(
                "text-align", TEXT_ALIGN_CODE);

            public static CssAttribute MSO_LEFT_PERCENT = new CssAttribute(
                "mso-left-percent", MSO_LEFT_PERCENT_CODE);

            public static CssAttribute MSO_TOP_PERCENT = new CssAttribute(
                "mso-top-percent", MSO_TOP_PERCENT_CODE);

            public static CssAttribute MSO_WIDTH_PERCENT = new CssAttribute(
                "mso-width-percent", MSO_WIDTH_PERCENT_CODE);

            public static CssAttribute MSO_HEIGHT_PERCENT = new CssAttribute(
                "mso-height-percent", MSO_HEIGHT_PERCENT_CODE);

            public static CssAttribute MSO_WIDTH_RELATIVE = new CssAttribute(
                "mso-width-relative", MSO_WIDTH_RELATIVE_CODE);

            public static CssAttribute MSO_HEIGHT_RELATIVE = new CssAttribute(
                "mso-height-relative", MSO_HEIGHT_RELATIVE_CODE);

            // all key values extract from the CSS properties definition
            private static final Lookup KEYS = new Lookup(
                new CssAttribute[] {
                    FLIP, HEIGHT, LEFT,
                    MARGIN_BOTTOM, MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP,
                    MSO_POSITION_HORIZONTAL,
                    MSO_POSITION_HORIZONTAL_RELATIVE,
                    MSO_POSITION_VERTICAL,
                    MSO_POSITION_VERTICAL_RELATIVE,
                    MSO_WRAP_DISTANCE_BOTTOM, MSO_WRAP_DISTANCE_LEFT, MSO_WRAP_DISTANCE_RIGHT, MSO_WRAP_DISTANCE_TOP,
                    MSO_WRAP_EDITED,
                    MSO_WRAP_STYLE,
                    POSITION,
                    ROTATION,
                    TOP,
                    VISIBILITY,
                    WIDTH,
                    Z_INDEX,
                    DIRECTION,
                    LAYOUT_FLOW,
                    MSO_DIRECTION_ALT,
                    MSO_FIT_SHAPE_TO_TEXT,
                    MSO_FIT_TEXT_TO_SHAPE,
                    MSO_LAYOUT_FLOW_ALT,
                    MSO_NEXT_TEXTBOX,
                    MSO_ROTATE,
                    MSO_TEXT_SCALE,
                    V_TEXT_ANCHOR,
                    FONT, FONT_FAMILY, FONT_SIZE, FONT_STYLE, FONT_VARIANT, FONT_WEIGHT,
                    MSO_TEXT_SHADOW,
                    TEXT_DECORATION,
                    V_ROTATE_LETTERS,
                    V_SAME_LETTER_HEIGHTS,
                    V_TEXT_ALIGN,
                    V_TEXT_KERN,
                    V_TEXT_REVERSE,
                    V_TEXT_SPACING_MODE,
                    V_TEXT_SPACING,
                    TEXT_ALIGN,
                    MSO_LEFT_PERCENT,
                    MSO_TOP_PERCENT,
                    MSO_WIDTH_PERCENT,
                    MSO_HEIGHT_PERCENT,
                    MSO_WIDTH_RELATIVE,
                    MSO_HEIGHT_RELATIVE
                });


            // private constructor constructs an NamedValue5 instance
            private CssAttribute(String key, int code) { super(key, code); }

        } // end of the class CssAttribute


        /////////////////// ATTRIBUTES ////////////////////

        private String key;


        /////////////////// CONSTRUCTOR METHOD ////////////////////

        /** Constructs CssKey instance from a Java string representation of the key. */
        public CssKey(String key) {
            // The key is stored exactly as given; the style constructor passes it already trimmed,
            // and toAttribute hands it to KEYS.findByName without further change.
            this.key = key;
        } // end of the constructor


        /////////////////// UTILITY METHODS ////////////////////

        /** Gets the CSS attribute of a key. */
        public final CssAttribute toAttribute() {
            // find a corresponding attribute for the specified key
            return (CssAttribute)CssAttribute.KEYS.findByName(this.key);
        } // end of toAttribute


    } // end of the class CssKey

} // end of TextStyle implementation

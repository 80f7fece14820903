/*
 * Converts internal numeric codes, colors, sizes and dates into the attribute strings used in
 * WordprocessingML-style XML (the "w:" names), and writes border and shading elements through a
 * TrackedXmlWriter. Most converters are small switches or linear scans over static code/name
 * tables that the static initializer fills. Number formatters share one DecimalFormat and a
 * fixed-point scale of 65536. The static initializer must give every NamedColor its hex value
 * before building the color lookup that colorName relies on. Two methods touch package parts:
 * writeFileContents copies a file into a part, and resolveImageRelation loads a picture part,
 * links it and records it in the context's shared map.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OoxmlValues {
    private static final String TAG = null;
    /**
     * Code/name pairs laid out as [code0, name0, code1, name1, ...]; alignmentName steps through
     * them two at a time, so the length must stay even and codes must sit at even indexes.
     */
    static final Object[] ALIGNMENTS;
    /**
     * Unlike the other tables, each pair here is name first and code second, the order
     * writeShading reads; new entries must keep that layout or the casts in writeShading fail.
     */
    static final Object[] SHADING_PATTERNS;
    /**
     * Code/name pairs for numbering formats, in the same layout as ALIGNMENTS. Several names share
     * one code, and numberFormatName only ever returns the first of those names.
     */
    static Object[] NUMBER_FORMATS;
    /**
     * Pattern ".##" keeps at most two fraction digits and requires no integer digit; only
     * formatDecimal uses it.
     */
    private static final DecimalFormat DECIMAL_FORMAT;
    /**
     * Passed to every DecimalFormat.format call in formatDecimal; the field position it receives
     * is never read afterwards.
     */
    private static final FieldPosition FIELD_POSITION;
    /**
     * Fixed-point scale for the fractional formatters: a fractional value v is written as the
     * truncated integer v * 65536 followed by a suffix.
     */
    private static float FRACTION_SCALE;

    /**
     * Returns true only when the item is not hidden and all three properties 464, 465 and 466 are
     * non-null; one missing property, or a hidden item, is enough to return false.
     */
    public static boolean hasPageGeometry(Item item) {
        return !item.isHidden() && item.getProperty(464) != null && item.getProperty(465) != null && item.getProperty(466) != null;
    }

    /**
     * Masks the color to its low 24 bits and prints six lower-case hex digits, so 0x7F00FF00
     * becomes "00ff00" and the top byte is dropped. The values -16777216 and -2 are checked before
     * masking and write "auto" instead of hex digits.
     */
    static final String formatColor(int color) {
        return color == -16777216 ? "auto" : (color == -2 ? "auto" : String.format("%06x", 16777215 & color));
    }

    /**
     * Joins with a single comma and no spaces, e.g. ("10", "20") gives "10,20"; a null b is
     * appended as the text "null".
     */
    static final String joinPair(String a, String b) {
        return (new StringBuilder(a)).append(',').append(b).toString();
    }

    static final String appendPt(String string) {
        return (new StringBuilder(string)).append("pt").toString();
    }

    /**
     * Uses the Float.toString form plus "pt", so 12f gives "12.0pt" and 0.5f gives "0.5pt".
     */
    static final String formatPoints(float p) {
        return appendPt(Float.toString(p));
    }

    /**
     * Linear scan over the pairs with the index stepping by two; codes 0 to 4 map to left, center,
     * right, both and distribute. Any unmatched code also returns "distribute", the same as code
     * 4.
     */
    public static String alignmentName(int code) {
        int len = ALIGNMENTS.length;

        for(int i = 0; i < len; i += 2) {
            if((Integer)ALIGNMENTS[i] == code) {
                return (String)ALIGNMENTS[i + 1];
            }
        }

        return "distribute";
    }

    /**
     * Codes 0, 1 and 2 give tab, space and nothing; every other code, negative ones included,
     * falls back to "tab", the same as code 0.
     */
    public static String suffixName(int code) {
        switch(code) {
            case 0:
                return "tab";
            case 1:
                return "space";
            case 2:
                return "nothing";
            default:
                return "tab";
        }
    }

    /**
     * Code 2 has no case, so it and every unlisted code fall back to "lrTb", the same string as
     * code 0.
     */
    static String textDirectionName(int code) {
        switch(code) {
            case 0:
                return "lrTb";
            case 1:
                return "tbRl";
            case 3:
                return "btLr";
            case 4:
                return "lrTbV";
            case 5:
                return "tbRlV";
            default:
                return "lrTb";
        }
    }

    /**
     * Returns the name from the first pair whose code matches, scanning from the start; unmatched
     * codes give "none". Because "none" comes before the later entries that share its code, a
     * lookup of that code always yields "none".
     */
    public static String numberFormatName(int code) {
        for(int i = 0; i < NUMBER_FORMATS.length; i += 2) {
            if((Integer)NUMBER_FORMATS[i] == code) {
                return (String)NUMBER_FORMATS[i + 1];
            }
        }

        return "none";
    }

    /**
     * Each entry becomes key, colon, value, semicolon, e.g. {a=1} gives "a:1;"; a null or empty
     * map yields null rather than an empty string.
     */
    static final String joinWithColon(Map<String, String> map) {
        return joinEntries(map, ':');
    }

    /**
     * Null entries add nothing but keep their comma, so positions are preserved: ("a", null, "c")
     * gives "a,,c", a single argument gives no comma, and an empty argument list gives "".
     */
    static final String joinNonNull(String... strings) {
        StringBuilder buff = new StringBuilder();
        int n = strings.length;

        for(int i = 0; i < n; ++i) {
            String str = strings[i];
            if(str != null) {
                buff.append(str);
            }

            // The separator goes after every element except the last, so the result never ends
            // with a comma.
            if(i < n - 1) {
                buff.append(',');
            }
        }

        return buff.toString();
    }

    // Characters below '\t' are written as '%' followed by '1'..'9'.
    public static String encodeControlChars(String s) {
        // A null input gives the empty string rather than null, so callers can append the result
        // directly.
        if(s == null) {
            return "";
        } else {
            // The buffer holds twice the input length because each control character expands to
            // two chars; new String(dest, 0, j) then keeps only the j chars used. Example: "a",
            // char 1, "b" gives "a%2b", four chars in a six-char buffer.
            char[] dest = new char[s.length() * 2];
            int j = 0;
            int len = s.length();

            for(int i = 0; i < len; ++i) {
                char ch = s.charAt(i);
                if(ch < '\t') {
                    dest[j++] = 37;
                    dest[j++] = (char)(ch + 49);
                } else {
                    dest[j++] = (char)ch;
                }
            }

            return new String(dest, 0, j);
        }
    }

    /**
     * Writes one empty element named tag; attribs holds alternating attribute names and values,
     * and index counts the filled slots passed to writeEmptyElement. A null border writes nothing.
     * Sixteen slots cover the largest case, where val, sz, space, color, shadow and frame fill
     * twelve.
     */
    static void writeBorder(BorderLine border, String tag, TrackedXmlWriter w) {
        if(border != null) {
            String[] attribs = new String[16];
            int index = 0;
            int sparx = border.getSpacing();
            attribs[index++] = "w:val";
            String style;
            // Codes 0 to 27 name line styles and 64 to 227 name art borders; code 4 and every
            // unlisted code, such as 28 to 63 or 228 to 254, give "none", and 255 gives "nil".
            switch(sparx) {
                case 0:
                    style = "none";
                    break;
                case 1:
                    style = "single";
                    break;
                case 2:
                    style = "thick";
                    break;
                case 3:
                    style = "double";
                    break;
                case 4:
                default:
                    style = "none";
                    break;
                case 5:
                    style = "hairline";
                    break;
                case 6:
                    style = "dotted";
                    break;
                case 7:
                    style = "dashed";
                    break;
                case 8:
                    style = "dotDash";
                    break;
                case 9:
                    style = "dotDotDash";
                    break;
                case 10:
                    style = "triple";
                    break;
                case 11:
                    style = "thinThickSmallGap";
                    break;
                case 12:
                    style = "thickThinSmallGap";
                    break;
                case 13:
                    style = "thinThickThinSmallGap";
                    break;
                case 14:
                    style = "thinThickMediumGap";
                    break;
                case 15:
                    style = "thickThinMediumGap";
                    break;
                case 16:
                    style = "thinThickThinMediumGap";
                    break;
                case 17:
                    style = "thinThickLargeGap";
                    break;
                case 18:
                    style = "thickThinLargeGap";
                    break;
                case 19:
                    style = "thinThickThinLargeGap";
                    break;
                case 20:
                    style = "wave";
                    break;
                case 21:
                    style = "doubleWave";
                    break;
                case 22:
                    style = "dashSmallGap";
                    break;
                case 23:
                    style = "dashDotStroked";
                    break;
                case 24:
                    style = "threeDEmboss";
                    break;
                case 25:
                    style = "threeDEngrave";
                    break;
                case 26:
                    style = "outset";
                    break;
                case 27:
                    style = "inset";
                    break;
                case 64:
                    style = "apples";
                    break;
                case 65:
                    style = "archedScallops";
                    break;
                case 66:
                    style = "babyPacifier";
                    break;
                case 67:
                    style = "babyRattle";
                    break;
                case 68:
                    style = "balloons3Colors";
                    break;
                case 69:
                    style = "balloonsHotAir";
                    break;
                case 70:
                    style = "basicBlackDashes";
                    break;
                case 71:
                    style = "basicBlackDots";
                    break;
                case 72:
                    style = "basicBlackSquares";
                    break;
                case 73:
                    style = "basicThinLines";
                    break;
                case 74:
                    style = "basicWhiteDashes";
                    break;
                case 75:
                    style = "basicWhiteDots";
                    break;
                case 76:
                    style = "basicWhiteSquares";
                    break;
                case 77:
                    style = "basicWideInline";
                    break;
                case 78:
                    style = "basicWideMidline";
                    break;
                case 79:
                    style = "basicWideOutline";
                    break;
                case 80:
                    style = "bats";
                    break;
                case 81:
                    style = "birds";
                    break;
                case 82:
                    style = "birdsFlight";
                    break;
                case 83:
                    style = "cabins";
                    break;
                case 84:
                    style = "cakeSlice";
                    break;
                case 85:
                    style = "candyCorn";
                    break;
                case 86:
                    style = "celticKnotwork";
                    break;
                case 87:
                    style = "certificateBanner";
                    break;
                case 88:
                    style = "chainLink";
                    break;
                case 89:
                    style = "champagneBottle";
                    break;
                case 90:
                    style = "checkedBarBlack";
                    break;
                case 91:
                    style = "checkedBarColor";
                    break;
                case 92:
                    style = "checkered";
                    break;
                case 93:
                    style = "christmasTree";
                    break;
                case 94:
                    style = "circlesLines";
                    break;
                case 95:
                    style = "circlesRectangles";
                    break;
                case 96:
                    style = "classicalWave";
                    break;
                case 97:
                    style = "clocks";
                    break;
                case 98:
                    style = "compass";
                    break;
                case 99:
                    style = "confetti";
                    break;
                case 100:
                    style = "confettiGrays";
                    break;
                case 101:
                    style = "confettiOutline";
                    break;
                case 102:
                    style = "confettiStreamers";
                    break;
                case 103:
                    style = "confettiWhite";
                    break;
                case 104:
                    style = "cornerTriangles";
                    break;
                case 105:
                    style = "couponCutoutDashes";
                    break;
                case 106:
                    style = "couponCutoutDots";
                    break;
                case 107:
                    style = "crazyMaze";
                    break;
                case 108:
                    style = "creaturesButterfly";
                    break;
                case 109:
                    style = "creaturesFish";
                    break;
                case 110:
                    style = "creaturesInsects";
                    break;
                case 111:
                    style = "creaturesLadyBug";
                    break;
                case 112:
                    style = "crossStitch";
                    break;
                case 113:
                    style = "cup";
                    break;
                case 114:
                    style = "decoArch";
                    break;
                case 115:
                    style = "decoArchColor";
                    break;
                case 116:
                    style = "decoBlocks";
                    break;
                case 117:
                    style = "diamondsGray";
                    break;
                case 118:
                    style = "doubleD";
                    break;
                case 119:
                    style = "doubleDiamonds";
                    break;
                case 120:
                    style = "earth1";
                    break;
                case 121:
                    style = "earth2";
                    break;
                case 122:
                    style = "eclipsingSquares1";
                    break;
                case 123:
                    style = "eclipsingSquares2";
                    break;
                case 124:
                    style = "eggsBlack";
                    break;
                case 125:
                    style = "fans";
                    break;
                case 126:
                    style = "film";
                    break;
                case 127:
                    style = "firecrackers";
                    break;
                case 128:
                    style = "flowersBlockPrint";
                    break;
                case 129:
                    style = "flowersDaisies";
                    break;
                case 130:
                    style = "flowersModern1";
                    break;
                case 131:
                    style = "flowersModern2";
                    break;
                case 132:
                    style = "flowersPansy";
                    break;
                case 133:
                    style = "flowersRedRose";
                    break;
                case 134:
                    style = "flowersRoses";
                    break;
                case 135:
                    style = "flowersTeacup";
                    break;
                case 136:
                    style = "flowersTiny";
                    break;
                case 137:
                    style = "gems";
                    break;
                case 138:
                    style = "gingerbreadMan";
                    break;
                case 139:
                    style = "gradient";
                    break;
                case 140:
                    style = "handmade1";
                    break;
                case 141:
                    style = "handmade2";
                    break;
                case 142:
                    style = "heartBalloon";
                    break;
                case 143:
                    style = "heartGray";
                    break;
                case 144:
                    style = "hearts";
                    break;
                case 145:
                    style = "heebieJeebies";
                    break;
                case 146:
                    style = "holly";
                    break;
                case 147:
                    style = "houseFunky";
                    break;
                case 148:
                    style = "hypnotic";
                    break;
                case 149:
                    style = "iceCreamCones";
                    break;
                case 150:
                    style = "lightBulb";
                    break;
                case 151:
                    style = "lightning1";
                    break;
                case 152:
                    style = "lightning2";
                    break;
                case 153:
                    style = "mapPins";
                    break;
                case 154:
                    style = "mapleLeaf";
                    break;
                case 155:
                    style = "mapleMuffins";
                    break;
                case 156:
                    style = "marquee";
                    break;
                case 157:
                    style = "marqueeToothed";
                    break;
                case 158:
                    style = "moons";
                    break;
                case 159:
                    style = "mosaic";
                    break;
                case 160:
                    style = "musicNotes";
                    break;
                case 161:
                    style = "northwest";
                    break;
                case 162:
                    style = "ovals";
                    break;
                case 163:
                    style = "packages";
                    break;
                case 164:
                    style = "palmsBlack";
                    break;
                case 165:
                    style = "palmsColor";
                    break;
                case 166:
                    style = "paperClips";
                    break;
                case 167:
                    style = "papyrus";
                    break;
                case 168:
                    style = "partyFavor";
                    break;
                case 169:
                    style = "partyGlass";
                    break;
                case 170:
                    style = "pencils";
                    break;
                case 171:
                    style = "people";
                    break;
                case 172:
                    style = "peopleWaving";
                    break;
                case 173:
                    style = "peopleHats";
                    break;
                case 174:
                    style = "poinsettias";
                    break;
                case 175:
                    style = "postageStamp";
                    break;
                case 176:
                    style = "pumpkin1";
                    break;
                case 177:
                    style = "pushPinNote2";
                    break;
                case 178:
                    style = "pushPinNote1";
                    break;
                case 179:
                    style = "pyramids";
                    break;
                case 180:
                    style = "pyramidsAbove";
                    break;
                case 181:
                    style = "quadrants";
                    break;
                case 182:
                    style = "rings";
                    break;
                case 183:
                    style = "safari";
                    break;
                case 184:
                    style = "sawtooth";
                    break;
                case 185:
                    style = "sawtoothGray";
                    break;
                case 186:
                    style = "scaredCat";
                    break;
                case 187:
                    style = "seattle";
                    break;
                case 188:
                    style = "shadowedSquares";
                    break;
                case 189:
                    style = "sharksTeeth";
                    break;
                case 190:
                    style = "shorebirdTracks";
                    break;
                case 191:
                    style = "skyrocket";
                    break;
                case 192:
                    style = "snowflakeFancy";
                    break;
                case 193:
                    style = "snowflakes";
                    break;
                case 194:
                    style = "sombrero";
                    break;
                case 195:
                    style = "southwest";
                    break;
                case 196:
                    style = "stars";
                    break;
                case 197:
                    style = "starsTop";
                    break;
                case 198:
                    style = "stars3d";
                    break;
                case 199:
                    style = "starsBlack";
                    break;
                case 200:
                    style = "starsShadowed";
                    break;
                case 201:
                    style = "sun";
                    break;
                case 202:
                    style = "swirligig";
                    break;
                case 203:
                    style = "tornPaper";
                    break;
                case 204:
                    style = "tornPaperBlack";
                    break;
                case 205:
                    style = "trees";
                    break;
                case 206:
                    style = "triangleParty";
                    break;
                case 207:
                    style = "triangles";
                    break;
                case 208:
                    style = "triangle1";
                    break;
                case 209:
                    style = "triangle2";
                    break;
                case 210:
                    style = "triangleCircle1";
                    break;
                case 211:
                    style = "triangleCircle2";
                    break;
                case 212:
                    style = "shapes1";
                    break;
                case 213:
                    style = "shapes2";
                    break;
                case 214:
                    style = "twistedLines1";
                    break;
                case 215:
                    style = "twistedLines2";
                    break;
                case 216:
                    style = "vine";
                    break;
                case 217:
                    style = "waveline";
                    break;
                case 218:
                    style = "weavingAngles";
                    break;
                case 219:
                    style = "weavingBraid";
                    break;
                case 220:
                    style = "weavingRibbon";
                    break;
                case 221:
                    style = "weavingStrips";
                    break;
                case 222:
                    style = "whiteFlowers";
                    break;
                case 223:
                    style = "woodwork";
                    break;
                case 224:
                    style = "xIllusions";
                    break;
                case 225:
                    style = "zanyTriangles";
                    break;
                case 226:
                    style = "zigZag";
                    break;
                case 227:
                    style = "zigZagStitch";
                    break;
                case 255:
                    style = "nil";
            }

            // The style always fills slot 1, right after "w:val" in slot 0; both the 255 branch
            // and the normal branch rely on that.
            attribs[index++] = style;
            if(255 != sparx) {
                // The width is multiplied by 8 and truncated toward zero, so a width of 0.75 gives
                // w:sz="6" and 1.3 gives w:sz="10".
                int bw = (int)(border.getWidth() * 8.0F);
                attribs[index++] = "w:sz";
                attribs[index++] = Integer.toString(bw);
                // The offset is truncated to a whole number before it is written as w:space, so
                // 2.9 gives "2".
                bw = (int)border.getOffset();
                attribs[index++] = "w:space";
                attribs[index++] = Integer.toString(bw);
                attribs[index++] = "w:color";
                attribs[index++] = formatColor(border.getColor());
                // w:shadow follows isSelected() and w:frame follows isHidden(); each pair is added
                // only when its flag is true, so a false flag writes no attribute at all rather
                // than "false".
                if(border.isSelected()) {
                    attribs[index++] = "w:shadow";
                    attribs[index++] = "true";
                }

                if(border.isHidden()) {
                    attribs[index++] = "w:frame";
                    attribs[index++] = "true";
                }
            } else {
                // For code 255 the count is forced to 2, so the element carries only w:val="nil"
                // with no size, spacing, color or flags.
                index = 2;
            }

            w.writeEmptyElement(tag, attribs, index);
        }
    }

    /**
     * Writes a boolean element only when the property is present; an absent property writes
     * nothing, and a stored value that is not a Boolean makes the cast throw ClassCastException.
     */
    static void writeOptionalBool(PropertySet2 props, int sti, String attr, TrackedXmlWriter w) {
        Object obj = props.getProperty(sti);
        if(obj != null) {
            w.writeBoolElement(attr, (Boolean)obj);
        }

    }

    /**
     * Codes 0, 1 and 2 give top, center and bottom; anything else falls back to "top".
     */
    static String verticalAlignName(int code) {
        switch(code) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            default:
                return "top";
        }
    }

    /**
     * The three boolean encoders serve different attribute styles: "on"/"off" here, then "1"/"0"
     * and "t"/"f" below.
     */
    public static String toOnOff(boolean val) {
        return val?"on":"off";
    }

    public static String toBinaryFlag(boolean val) {
        return val?"1":"0";
    }

    public static String toTrueFalseFlag(boolean val) {
        return val?"t":"f";
    }

    /**
     * Formats through the shared DECIMAL_FORMAT after widening the float to double, so 3.14159f
     * gives "3.14" and 0.5f gives ".5" because the pattern requires no integer digit. The decimal
     * separator comes from the default locale the format was built in.
     */
    static final String formatDecimal(float val) {
        StringBuffer buff = new StringBuffer();
        DECIMAL_FORMAT.format((double)val, buff, FIELD_POSITION);
        return buff.toString();
    }

    /**
     * True only for a non-null string with at least one character; a string of spaces counts as
     * non-empty.
     */
    static boolean isNonEmpty(String val) {
        return val != null && val.length() > 0;
    }

    /**
     * Writes w:shd with w:color taken from getRow(), w:fill from getColumn() and w:val from the
     * pattern table, in that attribute order; a null sd writes nothing.
     */
    static void writeShading(TrackedXmlWriter w, CellPlacement sd) {
        if(sd != null) {
            // w:val starts as "nil" in slot 5, so a pattern code missing from the table leaves
            // "nil" in place.
            String[] attribs = new String[]{"w:color", formatColor(sd.getRow()), "w:fill", formatColor(sd.getColumn()), "w:val", "nil"};
            int value = sd.getSheet();

            // SHADING_PATTERNS holds name/code pairs
            for(int i = 0; i < SHADING_PATTERNS.length; i += 2) {
                // The code sits at i + 1 and the name at i; the first matching code wins and the
                // break stops the scan, so slot 5 is replaced at most once.
                int cmp = (Integer)SHADING_PATTERNS[i + 1];
                if(cmp == value) {
                    attribs[5] = (String)SHADING_PATTERNS[i];
                    break;
                }
            }

            w.writeEmptyElementVarargs("w:shd", attribs);
        }
    }

    /**
     * Returns keys and values interleaved in the map's iteration order, e.g. a map holding a=1
     * gives ["a", "1"]; an empty map gives an empty list, and a null map throws
     * NullPointerException at entrySet.
     */
    static ArrayList<String> flattenMap(Map<String, String> props) {
        ArrayList arrList = new ArrayList();

        for(Map.Entry<String, String> entry : props.entrySet()) {
            arrList.add(entry.getKey());
            arrList.add(entry.getValue());
        }

        return arrList;
    }

    /**
     * Each entry is written as key, sep, value, ';', so the result always ends with ';', e.g.
     * {a=1, b=2} with ':' gives "a:1;b:2;" in the map's iteration order. Null keys or values are
     * appended as the text "null".
     */
    static final String joinEntries(Map<String, String> map, char sep) {
        if(map == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();

            for(Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey());
                builder.append(sep);
                builder.append(entry.getValue());
                builder.append(';');
            }

            // An empty map leaves the builder empty, and that case returns null just like a null
            // map.
            return builder != null && builder.length() != 0?builder.toString():null;
        }
    }

    // Fractional values are written in 1/65536 units with an "f" suffix.
    static String formatPercent(float val) {
        // Every value of 1 or more is clamped to "100%".
        if(val >= 1.0F) {
            return "100%";
        } else {
            // Whole percentages are written as "N%": 0.25 gives 25.0 and so "25%", and -0.5 gives
            // "-50%". Otherwise the fraction itself is scaled by 65536 and truncated, so 0.333
            // gives 21823.488 and the result "21823f".
            float valInt = 100.0F * val;
            return valInt - (float)((int)valInt) != 0.0F?Integer.toString((int)(val * FRACTION_SCALE)) + "f":Integer.toString((int)valInt) + "%";
        }
    }

    /**
     * Whole numbers keep the Float.toString form, so 2f gives "2.0"; any value with a fractional
     * part is scaled by 65536 and truncated with an "fd" suffix, so 1.5f gives 98304 and
     * "98304fd".
     */
    static String formatFloatFd(float val) {
        return val - (float)((int)val) != 0.0F?Integer.toString((int)(val * FRACTION_SCALE)) + "fd":Float.toString(val);
    }

    static String formatFloatCompact(float val) {
        // Values no larger in magnitude than 1/65536 are printed as plain floats, since scaling
        // them would leave at most 1 in magnitude; 0.000001f gives "1.0E-6".
        float mini = 1.0F / FRACTION_SCALE;
        if(Math.abs(val) <= mini) {
            return Float.toString(val);
        } else {
            // The test asks whether the value has at most one decimal place: 0.5f gives 5.0 and is
            // printed "0.5", while 0.25f gives 2.5 and is written as 0.25 * 65536, i.e. "16384f".
            float valInt = 10.0F * val;
            return valInt - (float)((int)valInt) != 0.0F?Integer.toString((int)(val * FRACTION_SCALE)) + "f":Float.toString(val);
        }
    }

    /**
     * Produces the same text as joinPair of two formatPoints results, because append(float) uses
     * the Float.toString form: (1.5f, 2f) gives "1.5pt,2.0pt".
     */
    static final String formatPointPair(float p1, float p2) {
        return (new StringBuilder(Float.toString(p1))).append("pt").append(',').append(p2).append("pt").toString();
    }

    /**
     * Fields are zero-padded, the year to four digits and the rest to two; seconds are always
     * written as 00, and the trailing Z is a fixed character with no time zone conversion of the
     * stored fields.
     */
    static String formatDateTime(DateTimeValue date) {
        return String.format("%04d-%02d-%02dT%02d:%02d:%02dZ", new Object[]{Integer.valueOf(date.getYear()), Integer.valueOf(date.getMonth()), Integer.valueOf(date.getDay()), Integer.valueOf(date.getHour()), Integer.valueOf(date.getMinute()), Integer.valueOf(0)});
    }

    /**
     * Copies the whole file at filePath into the part's package output stream in 4096-byte chunks,
     * then commits the part. Returns true only when the copy and the commit both finish; a missing
     * file or any IOException during the copy returns false. The output stream is fetched before
     * the try, so exceptions from getting it are not caught here.
     */
    public static boolean writeFileContents(Part part, String filePath) {
        boolean ok = false;
        OutputStream os = part.getPackagePart().getOutputStream();
        byte[] b = new byte[4096];

        try (InputStream in = new FileInputStream(filePath)) {
            int n = 0;
            // read returns -1 at end of stream, which ends the loop; a read of zero bytes writes
            // nothing and the loop reads again.
            while(n != -1) {
                n = in.read(b);
                if(n > 0) {
                    os.write(b, 0, n);
                }
            }

            // commit runs only after the last chunk is written, so when reading fails midway the
            // part is left uncommitted and the method returns false.
            part.commit();
            ok = true;
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e) {
            ;
        }

        return ok;
    }

    /**
     * Returns the relation id that links the writer's picture part to the picture at index,
     * creating the relation on first use. Returns null when the document has no store from
     * getCommentStore or when the picture part cannot be loaded.
     */
    public static String resolveImageRelation(DocumentContext2 ctx, int index, TrackedXmlWriter w) {
        MediaStore2 mediaStore = ctx.getDocument().getCommentStore();
        if(mediaStore == null) {
            return null;
        } else {
            String path = mediaStore.pathOf(index, MediaKind.PICTURE);
            Map<String, List<PictureDataPart>> allImages = ctx.stylesByName;
            Part source = w.getPictureStyle();
            // An existing relation for this path is reused, so repeat calls for the same picture
            // and source part return the same id without loading or registering anything again.
            String rel = source.findRelationId(path);
            if(rel == null) {
                // The extension is the text after the last '.'; a path without a dot gives
                // lastIndexOf -1, so the whole path is passed on as the extension.
                int partImageDoc = path.lastIndexOf(".");
                String partImage1 = path.substring(partImageDoc + 1);
                Part loaded = null;

                // A DocReadException is swallowed here and surfaces only as the null part checked
                // next, which makes the method return null.
                try {
                    loaded = ctx.loadPictureByExtension(partImage1, source);
                } catch (DocReadException e) {
                    ;
                }

                if(loaded == null) {
                    return null;
                }

                PictureDataPart partImage = (PictureDataPart)loaded;
                // The new part is linked to the source, registered with the image factory and
                // recorded under its path in ctx.stylesByName, shared context state; only after
                // addRelation can relationIdOf return its id.
                source.addRelation(path, partImage);
                ctx.getImageFactory().register(partImage);
                // Parts for the same path accumulate in one list, created on first use and put
                // back into the map each time.
                List<PictureDataPart> pictures = allImages.get(path);
                if(pictures == null) {
                    pictures = new ArrayList<>();
                }

                pictures.add(partImage);
                allImages.put(path, pictures);
                rel = source.relationIdOf(partImage);
            }

            return rel;
        }
    }

    /**
     * Formats the low 24 bits as "#rrggbb" in lower case and looks up the upper-case form, because
     * the static initializer stored the lookup keys in upper case. 0xFF0000 becomes "#FF0000" and
     * returns "red", as does 0x7FFF0000 since the top byte is masked; 0x123456 has no match and
     * returns "#123456" in lower case.
     */
    public static String colorName(int colorVal) {
        String colorHex = String.format("#%06x", 16777215 & colorVal);
        NamedColor match = NamedColor.findByHex(colorHex.toUpperCase());
        String val;
        if(match != null) {
            switch(match) {
                case Black:
                    val = "black";
                    break;
                case Silver:
                    val = "silver";
                    break;
                case Gray:
                    val = "gray";
                    break;
                case White:
                    val = "white";
                    break;
                case Maroon:
                    val = "maroon";
                    break;
                case Red:
                    val = "red";
                    break;
                case Purple:
                    val = "purple";
                    break;
                case Fuchsia:
                    val = "fuchsia";
                    break;
                case Green:
                    val = "green";
                    break;
                case Lime:
                    val = "lime";
                    break;
                case Olive:
                    val = "olive";
                    break;
                case Yellow:
                    val = "yellow";
                    break;
                case Navy:
                    val = "navy";
                    break;
                case Blue:
                    val = "blue";
                    break;
                case Teal:
                    val = "teal";
                    break;
                case Aqua:
                    val = "aqua";
                    break;
                default:
                    val = colorHex;
            }
        } else {
            val = colorHex;
        }

        return val;
    }

    /**
     * Same masking as formatColor but without the "auto" cases and without a '#', e.g. 0xC0C0C0
     * gives "c0c0c0" and -2 gives "fffffe".
     */
    public static String formatHexColor(int colorVal) {
        return String.format("%06x", 16777215 & colorVal);
    }

    /**
     * Only 0, -4, -8, -12 and -16 are mapped; any other code returns null, so callers must handle
     * a missing value.
     */
    static String frameHorizontalAlign(int code) {
        switch(code) {
            case -16:
                return "outside";
            case -12:
                return "inside";
            case -8:
                return "right";
            case -4:
                return "center";
            case 0:
                return "left";
            default:
                return null;
        }
    }

    /**
     * Codes step down by 4 from 0 ("inline") to -20 ("outside"); any other code returns null.
     */
    static String frameVerticalAlign(int code) {
        switch(code) {
            case -20:
                return "outside";
            case -16:
                return "inside";
            case -12:
                return "bottom";
            case -8:
                return "center";
            case -4:
                return "top";
            case 0:
                return "inline";
            default:
                return null;
        }
    }

    /**
     * The order here is 0 text, 1 margin, 2 page, while verticalAnchorName uses 0 margin, 1 page,
     * 2 text; both return "text" for unknown codes.
     */
    static String horizontalAnchorName(byte code) {
        switch(code) {
            case 0:
                return "text";
            case 1:
                return "margin";
            case 2:
                return "page";
            default:
                return "text";
        }
    }

    static String verticalAnchorName(byte code) {
        switch(code) {
            case 0:
                return "margin";
            case 1:
                return "page";
            case 2:
                return "text";
            default:
                return "text";
        }
    }

    /**
     * Counts the ids whose property is non-null; an id listed twice counts twice, and an empty id
     * list gives 0.
     */
    static int countPresent(PropertySet2 props, int... ids) {
        int count = 0;
        int i = 0;

        for(int n = ids.length; i < n; ++i) {
            if(props.getProperty(ids[i]) != null) {
                ++count;
            }
        }

        return count;
    }

    static {
        // Every color must get its value before initLookup runs, because the lookup keys are read
        // from those values at that moment; a value set later would not be found by findByHex.
        NamedColor.Black.setValue("#000000");
        NamedColor.Silver.setValue("#C0C0C0");
        NamedColor.Gray.setValue("#808080");
        NamedColor.White.setValue("#FFFFFF");
        NamedColor.Maroon.setValue("#800000");
        NamedColor.Red.setValue("#FF0000");
        NamedColor.Purple.setValue("#800080");
        NamedColor.Fuchsia.setValue("#FF00FF");
        NamedColor.Green.setValue("#008000");
        NamedColor.Lime.setValue("#00FF00");
        NamedColor.Olive.setValue("#808000");
        NamedColor.Yellow.setValue("#FFFF00");
        NamedColor.Navy.setValue("#000080");
        NamedColor.Blue.setValue("#0000FF");
        NamedColor.Teal.setValue("#008080");
        NamedColor.Aqua.setValue("#00FFFF");
        NamedColor.initLookup();
        // Mixed boxing is harmless here: the literal 0 autoboxes to the same Integer type that
        // alignmentName unboxes.
        ALIGNMENTS = new Object[]{0, "left", Integer.valueOf(1), "center", Integer.valueOf(2), "right", Integer.valueOf(3), "both", Integer.valueOf(4), "distribute"};
        SHADING_PATTERNS = new Object[]{"nil", Integer.valueOf(255 + 256 * 255), "clear", Integer.valueOf(0), "solid", Integer.valueOf(1), "horzStripe", Integer.valueOf(14), "vertStripe", Integer.valueOf(15), "reverseDiagStripe", Integer.valueOf(17), "diagStripe", Integer.valueOf(16), "horzCross", Integer.valueOf(18), "diagCross", Integer.valueOf(19), "thinHorzStripe", Integer.valueOf(20), "thinVertStripe", Integer.valueOf(21), "thinReverseDiagStripe", Integer.valueOf(23), "thinDiagStripe", Integer.valueOf(22), "thinHorzCross", Integer.valueOf(24), "thinDiagCross", Integer.valueOf(25), "pct5", Integer.valueOf(2), "pct10", Integer.valueOf(3), "pct12", Integer.valueOf(37), "pct15", Integer.valueOf(38), "pct20", Integer.valueOf(4), "pct25", Integer.valueOf(5), "pct30", Integer.valueOf(6), "pct35", Integer.valueOf(43), "pct37", Integer.valueOf(44), "pct40", Integer.valueOf(7), "pct45", Integer.valueOf(46), "pct50", Integer.valueOf(8), "pct55", Integer.valueOf(49), "pct60", Integer.valueOf(9), "pct62", Integer.valueOf(51), "pct65", Integer.valueOf(52), "pct70", Integer.valueOf(10), "pct75", Integer.valueOf(11), "pct80", Integer.valueOf(12), "pct85", Integer.valueOf(57), "pct87", Integer.valueOf(58), "pct90", Integer.valueOf(13), "pct95", Integer.valueOf(60)};
        // The entry for "none" shares the code 255 + 256 * 15 with "bahtText", "dollarText" and
        // "custom", and it comes first among them in the array.
        NUMBER_FORMATS = new Object[]{Integer.valueOf(0), "decimal", Integer.valueOf(1), "upperRoman", Integer.valueOf(2), "lowerRoman", Integer.valueOf(3), "upperLetter", Integer.valueOf(4), "lowerLetter", Integer.valueOf(5), "ordinal", Integer.valueOf(6), "cardinalText", Integer.valueOf(7), "ordinalText", Integer.valueOf(8), "hex", Integer.valueOf(9), "chicago", Integer.valueOf(10), "ideographDigital", Integer.valueOf(11), "japaneseCounting", Integer.valueOf(12), "aiueo", Integer.valueOf(13), "iroha", Integer.valueOf(14), "decimalFullWidth", Integer.valueOf(15), "decimalHalfWidth", Integer.valueOf(16), "japaneseLegal", Integer.valueOf(17), "japaneseDigitalTenThousand", Integer.valueOf(18), "decimalEnclosedCircle", Integer.valueOf(19), "decimalFullWidth2", Integer.valueOf(20), "aiueoFullWidth", Integer.valueOf(21), "irohaFullWidth", Integer.valueOf(22), "decimalZero", Integer.valueOf(23), "bullet", Integer.valueOf(24), "ganada", Integer.valueOf(25), "chosung", Integer.valueOf(26), "decimalEnclosedFullstop", Integer.valueOf(27), "decimalEnclosedParen", Integer.valueOf(28), "decimalEnclosedCircleChinese", Integer.valueOf(29), "ideographEnclosedCircle", Integer.valueOf(30), "ideographTraditional", Integer.valueOf(31), "ideographZodiac", Integer.valueOf(32), "ideographZodiacTraditional", Integer.valueOf(33), "taiwaneseCounting", Integer.valueOf(34), "ideographLegalTraditional", Integer.valueOf(35), "taiwaneseCountingThousand", Integer.valueOf(36), "taiwaneseDigital", Integer.valueOf(37), "chineseCounting", Integer.valueOf(38), "chineseLegalSimplified", Integer.valueOf(39), "chineseCountingThousand", Integer.valueOf(41), "koreanDigital", Integer.valueOf(42), "koreanCounting", Integer.valueOf(43), "koreanLegal", Integer.valueOf(44), "koreanDigital2", Integer.valueOf(56), "vietnameseCounting", Integer.valueOf(58), "russianLower", Integer.valueOf(59), "russianUpper", Integer.valueOf(255 + 256 * 15), "none", Integer.valueOf(57), "numberInDash", Integer.valueOf(45), "hebrew1", Integer.valueOf(47), "hebrew2", Integer.valueOf(46), "arabicAlpha", Integer.valueOf(48), "arabicAbjad", Integer.valueOf(49), "hindiVowels", Integer.valueOf(50), "hindiConsonants", Integer.valueOf(51), "hindiNumbers", Integer.valueOf(52), "hindiCounting", Integer.valueOf(53), "thaiLetters", Integer.valueOf(54), "thaiNumbers", Integer.valueOf(55), "thaiCounting", Integer.valueOf(255 + 256 * 15), "bahtText", Integer.valueOf(255 + 256 * 15), "dollarText", Integer.valueOf(255 + 256 * 15), "custom"};
        // The pattern is parsed with the default locale's symbols, which fixes the decimal
        // separator for every later formatDecimal call.
        DecimalFormat f = new DecimalFormat(".##");

        DECIMAL_FORMAT = f;
        FIELD_POSITION = new FieldPosition(0);
        FRACTION_SCALE = 65536.0F;
    }

    /**
     * Holds sixteen named colors with their upper-case "#RRGGBB" strings so that colorName can
     * turn an exact hex match into a color name.
     */
    private static enum NamedColor {
        Black,
        Silver,
        Gray,
        White,
        Maroon,
        Red,
        Purple,
        Fuchsia,
        Green,
        Lime,
        Olive,
        Yellow,
        Navy,
        Blue,
        Teal,
        Aqua();

        /**
         * Keys are the hex strings captured when initLookup runs; the outer class's static
         * initializer fills it once.
         */
        private static Map<String, NamedColor> COLOR_BY_HEX = new HashMap<>();
        /**
         * Stays null until setValue is called; initLookup depends on it having been set first.
         */
        private String value = null;

        public static void initLookup() {
            for(NamedColor next : values()) {
                // String.valueOf turns a value still null into the key "null", so any colors left
                // without a value share that single key and the last one put replaces the others.
                COLOR_BY_HEX.put(String.valueOf(next.value), next);
            }

        }

        /**
         * An exact, case-sensitive match: a lower-case hex string or an unknown color returns
         * null.
         */
        public static NamedColor findByHex(String hexValue) {
            return COLOR_BY_HEX.get(hexValue);
        }

        /**
         * Changing a value after initLookup does not update COLOR_BY_HEX, which keeps the key
         * built from the earlier value.
         */
        public final void setValue(String value) {
            this.value = value;
        }
    }
}

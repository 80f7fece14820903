/*
 * Base for converters that append shapes to an output tree. It holds the target NodeTree and an
 * optional PptContext, and offers two static helpers that need no instance. eighthPointsToEmu
 * rescales a length from eighths of a point to EMUs. getPresetName turns a numeric shape type into
 * a preset name string through a fixed table. The geometry field starts null and only subclasses
 * assign it, as BackgroundConverter's two-argument constructor does.
 */
package unnamed;

public abstract class PresetShapeBase {
    /**
     * Null unless a subclass constructor assigns it; getGeometry hands out whatever is current.
     */
    protected PptContext geometry = null;
    /**
     * Target tree for appended elements; set once by the constructor and read by subclasses.
     */
    protected NodeTree shape;

    protected PresetShapeBase(NodeTree shapeTree) {
        this.shape = shapeTree;
    }

    /**
     * Divides by 8 to get points, multiplies by 12700 EMUs per point and rounds. So 8 gives 12700
     * and 12 gives 19050. 1 gives 1587.5, which rounds to 1588, and -1 gives -1587, since
     * Math.round rounds halves upward.
     */
    public static int eighthPointsToEmu(int eighthPoints) {
        return Math.round((((float) eighthPoints) / 8.0f) * 12700.0f);
    }

    /**
     * Each value from 0 to 204 has its own case, plus 4095; any other value, including negatives,
     * falls to the default and yields rect. Several values share one name, so the table can't be
     * inverted to recover the number.
     */
    public static String getPresetName(int i) {
        String str;
        switch (i) {
            // 0 yields min, as do 19, 23, 74, 91, 100 and 101.
            case 0:
                str = "min";
                break;
            // 1 yields rect, as do 75, 201, 202 and the default branch.
            case 1:
                str = "rect";
                break;
            case 2:
                str = "roundRect";
                break;
            case 3:
                str = "ellipse";
                break;
            case 4:
                str = "diamond";
                break;
            case 5:
                str = "triangle";
                break;
            case 6:
                str = "rtTriangle";
                break;
            case 7:
                str = "parallelogram";
                break;
            case 8:
                str = "trapezoid";
                break;
            case 9:
                str = "hexagon";
                break;
            case 10:
                str = "octagon";
                break;
            case 11:
                str = "plus";
                break;
            case 12:
                str = "star5";
                break;
            case 13:
                str = "rightArrow";
                break;
            case 14:
                str = "thickArrow";
                break;
            case 15:
                str = "homePlate";
                break;
            case 16:
                str = "cube";
                break;
            // 17 and 62 both yield wedgeRoundRectCallout.
            case 17:
                str = "wedgeRoundRectCallout";
                break;
            case 18:
                str = "seal";
                break;
            case 19:
                str = "min";
                break;
            case 20:
                str = "line";
                break;
            case 21:
                str = "plaque";
                break;
            case 22:
                str = "can";
                break;
            case 23:
                str = "min";
                break;
            // 24 through 31 yield text names; the longer run of text names comes later, at 136 to
            // 175.
            case 24:
                str = "simple";
                break;
            case 25:
                str = "textOctagon";
                break;
            case 26:
                str = "textHexagon";
                break;
            case 27:
                str = "textCurve";
                break;
            case 28:
                str = "textWave";
                break;
            case 29:
                str = "textRing";
                break;
            case 30:
                str = "textOnCurve";
                break;
            case 31:
                str = "textOnRing";
                break;
            // 32 is the only straight connector. 33 to 36 give bentConnector2 to bentConnector5,
            // so the suffix is the value minus 31; for example, 35 gives bentConnector4.
            case 32:
                str = "straightConnector1";
                break;
            case 33:
                str = "bentConnector2";
                break;
            case 34:
                str = "bentConnector3";
                break;
            case 35:
                str = "bentConnector4";
                break;
            case 36:
                str = "bentConnector5";
                break;
            // 37 to 40 give curvedConnector2 to curvedConnector5; the suffix is the value minus
            // 35, so 38 gives curvedConnector3.
            case 37:
                str = "curvedConnector2";
                break;
            case 38:
                str = "curvedConnector3";
                break;
            case 39:
                str = "curvedConnector4";
                break;
            case 40:
                str = "curvedConnector5";
                break;
            // 41 to 52 form four runs of three, each numbered 1 to 3: callout, accentCallout,
            // borderCallout and accentBorderCallout. For example, 49 ends the borderCallout run
            // and yields borderCallout3.
            case 41:
                str = "callout1";
                break;
            case 42:
                str = "callout2";
                break;
            case 43:
                str = "callout3";
                break;
            case 44:
                str = "accentCallout1";
                break;
            case 45:
                str = "accentCallout2";
                break;
            case 46:
                str = "accentCallout3";
                break;
            case 47:
                str = "borderCallout1";
                break;
            case 48:
                str = "borderCallout2";
                break;
            case 49:
                str = "borderCallout3";
                break;
            case 50:
                str = "accentBorderCallout1";
                break;
            case 51:
                str = "accentBorderCallout2";
                break;
            case 52:
                str = "accentBorderCallout3";
                break;
            // 53 and 54 give ribbon and ribbon2; the ellipseRibbon pair follows at 107 and 108.
            case 53:
                str = "ribbon";
                break;
            case 54:
                str = "ribbon2";
                break;
            case 55:
                str = "chevron";
                break;
            case 56:
                str = "pentagon";
                break;
            case 57:
                str = "noSmoking";
                break;
            // 58, 59 and 60 yield star8, star16 and star32; star5 is at 12, star24 at 92 and star4
            // at 187.
            case 58:
                str = "star8";
                break;
            case 59:
                str = "star16";
                break;
            case 60:
                str = "star32";
                break;
            case 61:
                str = "wedgeRectCallout";
                break;
            case 62:
                str = "wedgeRoundRectCallout";
                break;
            case 63:
                str = "wedgeEllipseCallout";
                break;
            case 64:
                str = "wave";
                break;
            case 65:
                str = "foldedCorner";
                break;
            // 66 to 68 give leftArrow, downArrow and upArrow, with rightArrow back at 13; 69 and
            // 70 give leftRightArrow and upDownArrow.
            case 66:
                str = "leftArrow";
                break;
            case 67:
                str = "downArrow";
                break;
            case 68:
                str = "upArrow";
                break;
            case 69:
                str = "leftRightArrow";
                break;
            case 70:
                str = "upDownArrow";
                break;
            case 71:
                str = "irregularSeal1";
                break;
            case 72:
                str = "irregularSeal2";
                break;
            case 73:
                str = "lightningBolt";
                break;
            case 74:
                str = "min";
                break;
            case 75:
                str = "rect";
                break;
            case 76:
                str = "quadArrow";
                break;
            // 77 to 83 give seven arrow-callout names, from leftArrowCallout to quadArrowCallout;
            // quadArrow itself is at 76.
            case 77:
                str = "leftArrowCallout";
                break;
            case 78:
                str = "rightArrowCallout";
                break;
            case 79:
                str = "upArrowCallout";
                break;
            case 80:
                str = "downArrowCallout";
                break;
            case 81:
                str = "leftRightArrowCallout";
                break;
            case 82:
                str = "upDownArrowCallout";
                break;
            case 83:
                str = "quadArrowCallout";
                break;
            case 84:
                str = "bevel";
                break;
            // 85 to 88 give the left and right brackets, then the left and right braces; the
            // paired forms bracketPair and bracePair are at 185 and 186.
            case 85:
                str = "leftBracket";
                break;
            case 86:
                str = "rightBracket";
                break;
            case 87:
                str = "leftBrace";
                break;
            case 88:
                str = "rightBrace";
                break;
            case 89:
                str = "leftUpArrow";
                break;
            case 90:
                str = "bentUpArrow";
                break;
            case 91:
                str = "min";
                break;
            case 92:
                str = "star24";
                break;
            case 93:
                str = "stripedRightArrow";
                break;
            case 94:
                str = "notchedRightArrow";
                break;
            case 95:
                str = "blockArc";
                break;
            case 96:
                str = "smileyFace";
                break;
            case 97:
                str = "verticalScroll";
                break;
            case 98:
                str = "horizontalScroll";
                break;
            case 99:
                str = "circularArrow";
                break;
            case 100:
                str = "min";
                break;
            case 101:
                str = "min";
                break;
            // 102 to 105 give the four curved arrows in the order right, left, up, down.
            case 102:
                str = "curvedRightArrow";
                break;
            case 103:
                str = "curvedLeftArrow";
                break;
            case 104:
                str = "curvedUpArrow";
                break;
            case 105:
                str = "curvedDownArrow";
                break;
            case 106:
                str = "cloudCallout";
                break;
            case 107:
                str = "ellipseRibbon";
                break;
            case 108:
                str = "ellipseRibbon2";
                break;
            // 109 to 135 is an unbroken run of 27 flowChart names; 176 and 177 add two more.
            case 109:
                str = "flowChartProcess";
                break;
            case 110:
                str = "flowChartDecision";
                break;
            case 111:
                str = "flowChartInputOutput";
                break;
            case 112:
                str = "flowChartPredefinedProcess";
                break;
            case 113:
                str = "flowChartInternalStorage";
                break;
            case 114:
                str = "flowChartDocument";
                break;
            case 115:
                str = "flowChartMultidocument";
                break;
            case 116:
                str = "flowChartTerminator";
                break;
            case 117:
                str = "flowChartPreparation";
                break;
            case 118:
                str = "flowChartManualInput";
                break;
            case 119:
                str = "flowChartManualOperation";
                break;
            case 120:
                str = "flowChartConnector";
                break;
            case 121:
                str = "flowChartPunchedCard";
                break;
            case 122:
                str = "flowChartPunchedTape";
                break;
            case 123:
                str = "flowChartSummingJunction";
                break;
            case 124:
                str = "flowChartOr";
                break;
            case 125:
                str = "flowChartCollate";
                break;
            case 126:
                str = "flowChartSort";
                break;
            case 127:
                str = "flowChartExtract";
                break;
            case 128:
                str = "flowChartMerge";
                break;
            case 129:
                str = "flowChartOfflineStorage";
                break;
            case 130:
                str = "flowChartOnlineStorage";
                break;
            case 131:
                str = "flowChartMagneticTape";
                break;
            case 132:
                str = "flowChartMagneticDisk";
                break;
            case 133:
                str = "flowChartMagneticDrum";
                break;
            case 134:
                str = "flowChartDisplay";
                break;
            case 135:
                str = "flowChartDelay";
                break;
            // 136 to 175 is an unbroken run of 40 text names.
            case 136:
                str = "textPlain";
                break;
            case 137:
                str = "textStop";
                break;
            case 138:
                str = "textTriangle";
                break;
            case 139:
                str = "textTriangleInverted";
                break;
            case 140:
                str = "textChevron";
                break;
            case 141:
                str = "textChevronInverted";
                break;
            case 142:
                str = "textRingInside";
                break;
            case 143:
                str = "textRingOutside";
                break;
            case 144:
                str = "textArchUp";
                break;
            case 145:
                str = "textArchDown";
                break;
            case 146:
                str = "textCircle";
                break;
            case 147:
                str = "textButton";
                break;
            case 148:
                str = "textArchUpPour";
                break;
            case 149:
                str = "textArchDownPour";
                break;
            case 150:
                str = "textCirclePour";
                break;
            case 151:
                str = "textButtonPour";
                break;
            case 152:
                str = "textCurveUp";
                break;
            case 153:
                str = "textCurveDown";
                break;
            case 154:
                str = "textCascadeUp";
                break;
            case 155:
                str = "textCascadeDown";
                break;
            case 156:
                str = "textWave1";
                break;
            case 157:
                str = "textWave2";
                break;
            case 158:
                str = "textDoubleWave1";
                break;
            case 159:
                str = "textWave4";
                break;
            case 160:
                str = "textInflate";
                break;
            case 161:
                str = "textDeflate";
                break;
            case 162:
                str = "textInflateBottom";
                break;
            case 163:
                str = "textDeflateBottom";
                break;
            case 164:
                str = "textInflateTop";
                break;
            case 165:
                str = "textDeflateTop";
                break;
            case 166:
                str = "textDeflateInflate";
                break;
            case 167:
                str = "textDeflateInflateDeflate";
                break;
            case 168:
                str = "textFadeRight";
                break;
            case 169:
                str = "textFadeLeft";
                break;
            case 170:
                str = "textFadeUp";
                break;
            case 171:
                str = "textFadeDown";
                break;
            case 172:
                str = "textSlantUp";
                break;
            case 173:
                str = "textSlantDown";
                break;
            case 174:
                str = "textCanUp";
                break;
            case 175:
                str = "textCanDown";
                break;
            case 176:
                str = "flowChartAlternateProcess";
                break;
            case 177:
                str = "flowChartOffpageConnector";
                break;
            // 178 and 179 both yield callout1, matching 41; 180 and 181 both yield borderCallout1,
            // matching 47.
            case 178:
                str = "callout1";
                break;
            case 179:
                str = "callout1";
                break;
            case 180:
                str = "borderCallout1";
                break;
            case 181:
                str = "borderCallout1";
                break;
            case 182:
                str = "leftRightUpArrow";
                break;
            case 183:
                str = "sun";
                break;
            case 184:
                str = "moon";
                break;
            case 185:
                str = "bracketPair";
                break;
            case 186:
                str = "bracePair";
                break;
            case 187:
                str = "star4";
                break;
            case 188:
                str = "doubleWave";
                break;
            // 189 to 200 give 12 actionButton names, from actionButtonBlank to actionButtonMovie.
            case 189:
                str = "actionButtonBlank";
                break;
            case 190:
                str = "actionButtonHome";
                break;
            case 191:
                str = "actionButtonHelp";
                break;
            case 192:
                str = "actionButtonInformation";
                break;
            case 193:
                str = "actionButtonForwardNext";
                break;
            case 194:
                str = "actionButtonBackPrevious";
                break;
            case 195:
                str = "actionButtonEnd";
                break;
            case 196:
                str = "actionButtonBeginning";
                break;
            case 197:
                str = "actionButtonReturn";
                break;
            case 198:
                str = "actionButtonDocument";
                break;
            case 199:
                str = "actionButtonSound";
                break;
            case 200:
                str = "actionButtonMovie";
                break;
            case 201:
                str = "rect";
                break;
            case 202:
                str = "rect";
                break;
            // 203 yields groupShape and 204 yields max.
            case 203:
                str = "groupShape";
                break;
            case 204:
                str = "max";
                break;
            // 4095 is the only value above 204 with its own case and yields nil; 205 to 4094 reach
            // the default and yield rect.
            case 4095:
                str = "nil";
                break;
            default:
                str = "rect";
                break;
        }
        return str;
    }

    /**
     * Returns null for instances built without a context, such as those from BackgroundConverter's
     * one-argument constructor.
     */
    public final PptContext getGeometry() {
        return this.geometry;
    }
}

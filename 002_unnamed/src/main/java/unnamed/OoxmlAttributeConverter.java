/*
 * Translates parsed word-processing attributes into the integer codes, rule objects and property
 * keys of the text model, and appends imported text, paragraphs, revisions and media files to a
 * TextDocument. All members are static and most are independent converters; the only shared state
 * is two lookup maps filled on first use and one Random. Text enters through insertText, which
 * appends characters and registers a run at the length read before the append.
 * insertCharacterWithStyle must insert the character before locateNode opens a paragraph at the
 * returned offset. The depth that setTableDepth writes under key 184 is what the cell position
 * helpers read when they walk paragraphs counting cell ends, and file-producing methods build
 * paths with resolvePath under the primary directory.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class OoxmlAttributeConverter {
    private static final String TAG = null;
    /**
     * Filled on the first numberStyleToCode call and reused by every later call; it stays null
     * until then.
     */
    private static Map<NumberingFormat.NumberStyle, Integer> numberStyleCodes = null;
    /**
     * Filled on the first justifyModeToCode call and reused afterwards, in the same way as
     * numberStyleCodes.
     */
    private static Map<ParagraphLayout.JustifyMode, Integer> justifyModeCodes = null;
    /**
     * One generator shared by trackRandomValue; insertRandomId creates its own instead of using
     * this one.
     */
    private static Random random = new Random();

    /**
     * Without a start offset, the given position i comes back unchanged. Otherwise the depth is
     * read from key 184 of paragraph i2 - 1, with a default of 1. The walk begins at the table
     * start found from paragraph i at that depth and visits paragraphs in order, counting cell
     * ends at that depth. The count is compared before the current paragraph is tested, so the
     * result is the position of the first paragraph after startOffset cell ends. Offset 0 gives
     * the table start itself, and offset 2 gives the paragraph that follows the second cell end.
     */
    public static int getCellStartPosition(int i, int i2, NamedSpanAnchor anchor, TextDocument textDocument) {
        Long startOffset = anchor.getStartOffset();
        if (startOffset != null) {
            // Depth comes from the paragraph before i2, while the table start is located from
            // paragraph i, so the two arguments play different parts.
            PropertySet2 style = textDocument.getLineModel().paragraphAt(i2 - 1).getAttrs();
            int depth = style.getInt(184, 1);
            ParagraphCollection.ParagraphCursor findTableStart = RangeUtil.findTableStart(textDocument, textDocument.getLineModel().paragraphAt(i), depth);
            int cellEnds = 0;
            while (true) {
                int cursor = findTableStart.position();
                if (startOffset.longValue() == cellEnds) {
                    return cursor;
                }
                if (RangeUtil.isCellEnd(textDocument, cursor, depth)) {
                    cellEnds++;
                }
                findTableStart = findTableStart.nextParagraph();
            }
        } else {
            return i;
        }
    }

    /**
     * Uses the same walk as getCellStartPosition, but the depth and the table start both come from
     * paragraph i - 1, and the result is the end of the matched paragraph's range rather than its
     * position. With endOffset 1, the first cell's closing paragraph is counted, and the end of
     * the paragraph after it is returned. A null end offset returns i unchanged.
     */
    public static int getCellEndPosition(int i, NamedSpanAnchor anchor, TextDocument textDocument) {
        Long endOffset = anchor.getEndOffset();
        if (endOffset != null) {
            ParagraphCollection.ParagraphCursor paragraphCursor = textDocument.getLineModel().paragraphAt(i - 1);

            PropertySet2 style = null;
            style = paragraphCursor.getAttrs();
            int depth = style.getInt(184, 1);
            ParagraphCollection.ParagraphCursor startCursor = RangeUtil.findTableStart(textDocument, paragraphCursor, depth);
            int cellEnds = 0;
            while (true) {
                int cursor = startCursor.position();
                if (endOffset.longValue() == cellEnds) {
                    return startCursor.getRange().end;
                }
                if (RangeUtil.isCellEnd(textDocument, cursor, depth)) {
                    cellEnds++;
                }
                startCursor = startCursor.nextParagraph();
            }
        }
        return i;
    }

    /**
     * Sets key 28 on the caller's builder before building, so the builder still carries that flag
     * for any later build. The character then goes through insertText, and its start offset is
     * returned.
     */
    public static int insertCharacter(TextDocument textDocument, char c, PropertyBuilder builder) {
        builder.setBoolean(28, true);
        return insertCharacterText(textDocument, c, builder.build());
    }

    /**
     * Wraps the single character in a one-character string so that it follows the same
     * append-then-run path as any longer text.
     */
    public static int insertCharacterText(TextDocument textDocument, char c, PropertySet2 set) {
        return insertText(textDocument, "" + c, set);
    }

    /**
     * The story's length, which is also where the next imported character goes.
     */
    public static int getLength(TextDocument textDocument) {
        return textDocument.getLength();
    }

    /**
     * The position of the story's last character, -1 for an empty story.
     */
    public static int getLastIndex(TextDocument textDocument) {
        return textDocument.getLength() - 1;
    }

    /**
     * The story's last character, or -1 for an empty story.
     */
    public static int getLastChar(TextDocument textDocument) {
        int last = getLastIndex(textDocument);
        return last < 0 ? -1 : textDocument.charAt(last);
    }

    /**
     * Records i in the range list of the document's lock and hands back the same value, so a
     * caller can generate and register an id in one expression.
     */
    public static int trackValue(TextDocument textDocument, int i) {
        textDocument.getDocumentLock().getRangeList().add(Integer.valueOf(i));
        return i;
    }

    /**
     * Takes a random id, records it in the container of the document lock as trackValue does,
     * and returns it.
     */
    public static int insertRandomId(TextDocument textDocument) {
        // A fresh Random is built on every call, unlike trackRandomValue, which draws from the
        // shared static generator.
        return trackValue(textDocument, new Random().nextInt());
    }

    /**
     * The length is read before the append, so it is the offset where str begins. That offset is
     * used both as the run's start in the column model and as the return value, which keeps the
     * two models aligned. Example: for a story of 10 characters and str "ab", the run is inserted
     * at 10 and 10 is returned, the index of "a".
     */
    public static int insertText(TextDocument textDocument, String str, PropertySet2 set) {
        int length = str.length();
        int length2 = textDocument.getLength();
        textDocument.getHeaderModel().appendString(str, 0, length);
        textDocument.getColumnModel().insertRun(length2, set);
        return length2;
    }

    /**
     * A null cap, or one whose isDropped is true, gives -16777216, the same value getDefaultColor
     * returns. Any other cap gives its drop-line count converted to an int.
     */
    public static int getColorValue(DroppedCap droppedCap) {
        return (droppedCap == null || droppedCap.isDropped()) ? -16777216 : droppedCap.getDropLines().intValue();
    }

    /**
     * TAB, SPACE and NOTHING map to 0, 1 and 2, and any other constant falls back to 0, like TAB.
     * Unlike alignmentToCode, there is no null substitution, so a null argument makes the enum
     * switch throw NullPointerException.
     */
    public static int suffixTypeToCode(ParagraphLayout.IndentChar indentChar) {
        switch (indentChar) {
            case TAB:
                return 0;
            case SPACE:
                return 1;
            case NOTHING:
                return 2;
            default:
                new StringBuilder().append("Unexpected SuffType: ").append(indentChar);
                return 0;
        }
    }

    /**
     * Null is treated as LEFT. START shares LEFT's code 0 and END shares RIGHT's code 2, so both
     * naming schemes give the same result. CENTER gives 1, and anything else gives 0.
     */
    public static int alignmentToCode(TableProperties.HorizontalAlignment horizontalAlignment) {
        switch (horizontalAlignment == null ? TableProperties.HorizontalAlignment.LEFT : horizontalAlignment) {
            case LEFT:
            case START:
                return 0;
            case CENTER:
                return 1;
            case RIGHT:
            case END:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Null is read as LeftToRight_TopToBottom, which gives 0, like every unlisted direction. The
     * four listed directions give 1, 4, 3 and 5, so the codes do not follow the order of the
     * cases.
     */
    public static int textDirectionToCode(FormatRegistries.TextDirection alignment) {
        switch (alignment == null ? FormatRegistries.TextDirection.LeftToRight_TopToBottom : alignment) {
            case TopToBottom_RightToLeft:
                return 1;
            case LeftToRight_TopToBottomRotated:
                return 4;
            case BottomToTop_LeftToRight:
                return 3;
            case TopToBottom_RightToLeftRotated:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * An explicit offset takes precedence over the alignment and is narrowed from long to int, so
     * values outside the int range wrap. Without an offset, CENTER, RIGHT, INSIDE and OUTSIDE give
     * -4, -8, -12 and -16, and a null alignment or any other constant keeps 0. Example: j null
     * with RIGHT gives -8, while j = 300 gives 300 whatever the alignment.
     */
    public static int horizontalAlignOffset(Long j, WrapSettings.WrapHorizontal alignment) {
        int i = 0;
        if (j != null) {
            return j.intValue();
        }
        if (alignment != null) {
            switch (alignment) {
                case CENTER:
                    i = -4;
                    break;
                case RIGHT:
                    i = -8;
                    break;
                case INSIDE:
                    i = -12;
                    break;
                case OUTSIDE:
                    i = -16;
                    break;
            }
        }
        return i;
    }

    /**
     * Follows the same scheme as horizontalAlignOffset. An explicit offset is returned as an int;
     * otherwise TOP through OUTSIDE give -4, -8, -12, -16 and -20 in steps of -4. A null alignment
     * or any other constant gives 0.
     */
    public static int verticalAlignOffset(Long j, WrapSettings.WrapPlacement alignment) {
        int i = 0;
        if (j != null) {
            return j.intValue();
        }
        if (alignment != null) {
            switch (alignment) {
                case TOP:
                    i = -4;
                    break;
                case CENTER:
                    i = -8;
                    break;
                case BOTTOM:
                    i = -12;
                    break;
                case INSIDE:
                    i = -16;
                    break;
                case OUTSIDE:
                    i = -20;
                    break;
            }
        }
        return i;
    }

    /**
     * Starts from a fixed state in which the resizable and draggable flags are the only ones set
     * on. When section columns are given, the separate flag is copied into flip X and the
     * auto-space flag into flip Y, each only if non-null. A null argument or null flags leave
     * those two bits as the ItemState constructor set them.
     */
    public static ItemState createPageFlags(SectionColumns sectionColumns) {
        ItemState objectState = new ItemState();
        objectState.setEnabled(false);
        objectState.setChild(false);
        objectState.setFocusable(false);
        objectState.setSelected(false);
        objectState.setLocked(false);
        objectState.setHidden(false);
        objectState.setRotatable(false);
        objectState.setResizable(true);
        objectState.setClipped(false);
        objectState.setDraggable(true);
        if (sectionColumns != null) {
            Boolean separate = sectionColumns.isSeparate();
            if (separate != null) {
                objectState.setFlipX(separate);
            }
            Boolean autoSpace = sectionColumns.isAutoSpace();
            if (autoSpace != null) {
                objectState.setFlipY(autoSpace);
            }
        }
        return objectState;
    }

    /**
     * Each of the four optional parts of the paragraph format is handled the same way. Its name is
     * turned into a path under the primary directory, and the path is passed to the part's accepts
     * method; a missing part leaves its path null. The four paths are then given, in text flow,
     * borders, shading, frame order, to the constructor of a renderer class loaded by name. Any
     * reflective failure, including an exception thrown inside that constructor, returns null
     * instead of propagating. A ClassCastException from the cast is not among the caught types.
     */
    public static TextRenderer createDiagram(ParagraphFormat paragraphFormat) {
        String textFlowPath;
        String bordersPath;
        String shadingPath;
        String framePath = null;
        LabelAcceptor labelAcceptor = paragraphFormat.getTextFlow();
        if (labelAcceptor != null) {
            textFlowPath = resolvePath(labelAcceptor.getLabel());
            labelAcceptor.accepts(textFlowPath);
        } else {
            textFlowPath = null;
        }
        ValueAcceptor valueAcceptor = paragraphFormat.getBorders();
        if (valueAcceptor != null) {
            bordersPath = resolvePath(valueAcceptor.getValue());
            valueAcceptor.accepts(bordersPath);
        } else {
            bordersPath = null;
        }
        NameMatcher nameMatcher = paragraphFormat.getShading();
        if (nameMatcher != null) {
            shadingPath = resolvePath(nameMatcher.getName());
            nameMatcher.accepts(shadingPath);
        } else {
            shadingPath = null;
        }
        KeyMatcher keyMatcher = paragraphFormat.getFrame();
        if (keyMatcher != null) {
            framePath = resolvePath(keyMatcher.getName());
            keyMatcher.accepts(framePath);
        }
        ClassLoader contextLoader;
        // With debugging enabled, the platform's context loader is used; otherwise, the loader of
        // this class is used. This choice decides where the renderer class is looked up.
        if (Environment2.isDebugEnabled()) {
            contextLoader = Platform.getInstance().getContextLoader();
        } else {
            contextLoader = OoxmlAttributeConverter.class.getClassLoader();
        }
        TextRenderer textRenderer = null;
        try {
            // The constructor is looked up by exactly four String parameters, so a renderer class
            // with any other signature ends in NoSuchMethodException and a null result.
            return (TextRenderer) contextLoader.loadClass("cn.norvavio.moffice.diagrams.Diagram").getConstructor(new Class[]{String.class, String.class, String.class, String.class}).newInstance(new Object[]{textFlowPath, bordersPath, shadingPath, framePath});
        } catch (ClassNotFoundException e) {
            return textRenderer;
        } catch (InstantiationException e2) {
            return textRenderer;
        } catch (IllegalAccessException e3) {
            return textRenderer;
        } catch (IllegalArgumentException e4) {
            return textRenderer;
        } catch (InvocationTargetException e5) {
            return textRenderer;
        } catch (SecurityException e6) {
            return textRenderer;
        } catch (NoSuchMethodException e7) {
            return textRenderer;
        }
    }

    /**
     * A true flag wraps the container in a new group item; otherwise the item factory builds a
     * single item for it.
     */
    public static Item createDrawable(Container container, boolean bol) {
        if (bol) {
            return new ItemGroup(container);
        }
        ItemFactory.getInstance();
        return ItemFactory.create(container);
    }

    /**
     * Both the original URL and its path under the primary directory go to the media store, and
     * the path is first handed to the target's containsText. The store's result is then wrapped in
     * a new picture format.
     */
    public static PictureFormat2 registerPicture(HyperlinkTarget hyperlinkTarget, MediaStore2 mediaStore) {
        String url = hyperlinkTarget.getUrl();
        String resolvePath = resolvePath(url);
        hyperlinkTarget.containsText(resolvePath);
        return new PictureFormat2(mediaStore.add(url, resolvePath, MediaKind.PICTURE));
    }

    /**
     * Splits an angle into a whole part stored as a short and a fraction scaled by 65536. The
     * fraction is taken from the absolute value, so the sign lives only in the whole part. DEGREE
     * 45.25 gives 45 and 16384, and -45.25 gives -45 and 16384. RADIANT values are first converted
     * to degrees and then split the same way. A null numeric value or an unlisted unit returns
     * null.
     */
    public static FixedPoint angleToFixedPoint(TextStyle3.Angle angle) {
        if (angle.numericValue != null) {
            float floatValue;
            switch (angle.unit) {
                case FD:
                    // FD values are already scaled by 65536, so a truncating division gives the
                    // whole part. 98304 gives 1 with fraction 32768, and -98304 gives -1 with the
                    // same fraction, which matches the DEGREE handling of negatives.
                    return new FixedPoint((short) (int) (angle.numericValue.floatValue() / 65536.0f), (int) (Math.abs(angle.numericValue.floatValue()) % 65536.0f));
                case DEGREE:
                    return new FixedPoint(angle.numericValue.shortValue(), (int) ((Math.abs(angle.numericValue.floatValue()) - Math.abs(angle.numericValue.intValue())) * 65536.0f));
                case RADIANT:
                    // The conversion runs in double precision and is narrowed back to float before
                    // the same split as DEGREE; pi/2 gives a whole part of 90.
                    floatValue = (float) Math.toDegrees((double) angle.numericValue.floatValue());
                    return new FixedPoint((short) ((int) floatValue), (int) ((Math.abs(floatValue) - (float) Math.abs((int) floatValue)) * 65536.0f));
                default:
                    new StringBuilder("unreognized angel unit type is met: ").append(angle.unit);
                    return null;
            }
        }
        return null;
    }

    /**
     * Inserts the character with run properties set, then opens a paragraph with properties set2
     * at the offset where that character landed, and returns the cursor for the new paragraph. The
     * character must go in first because locateNode is given the offset that insertCharacterText
     * returns.
     */
    public static ParagraphCollection.ParagraphCursor insertCharacterWithStyle(TextDocument textDocument, char c, PropertySet2 set, PropertySet2 set2) {
        return locateNode(textDocument, insertCharacterText(textDocument, c, set), set2);
    }

    public static ParagraphCollection.ParagraphCursor locateNode(TextDocument textDocument, int i, PropertySet2 set) {
        return textDocument.getLineModel().insertParagraph(i, set);
    }

    /**
     * Every field of the returned line gets a value, even for a null edge, which yields width 0,
     * spacing code 0, the default color, offset 0 and both flags false. For a present edge, the
     * width is the offset in eighths: 4 gives 0.5 and 12 gives 1.5, and a missing offset gives
     * 0.5. The edge's spacing, shadow and outline values go to setOffset, setSelected and
     * setHidden respectively.
     */
    public static BorderLine createBorder(BorderEdge borderEdge) {
        BorderLine borderLine = new BorderLine();
        if (borderEdge != null) {
            Long offset = borderEdge.getOffset();
            if (offset != null) {
                borderLine.setWidth(((float) offset.intValue()) / 8.0f);
            } else {
                borderLine.setWidth(0.5f);
            }
        } else {
            borderLine.setWidth(0.0f);
        }
        BorderEdge.LineStyle lineStyle = borderEdge == null ? null : borderEdge.getLineStyle();
        if (lineStyle != null) {
            // Turns the line style into an integer code. NIL gives 255 and NONE gives 0. The line
            // styles SINGLE through INSET take 1 to 27 with 4 and 5 skipped. The picture styles
            // from APPLES to ZIG_ZAG_STITCH take 64 upward in the order of the cases, except that
            // EARTH_3 is set to 0. A style not listed here gives 0, as a null style does.
            switch (lineStyle) {
                case NIL:
                    borderLine.setSpacing(255);
                    break;
                case NONE:
                    borderLine.setSpacing(0);
                    break;
                case SINGLE:
                    borderLine.setSpacing(1);
                    break;
                case THICK:
                    borderLine.setSpacing(2);
                    break;
                case DOUBLE:
                    borderLine.setSpacing(3);
                    break;
                case DOTTED:
                    borderLine.setSpacing(6);
                    break;
                case DASHED:
                    borderLine.setSpacing(7);
                    break;
                case DOT_DASH:
                    borderLine.setSpacing(8);
                    break;
                case DOT_DOT_DASH:
                    borderLine.setSpacing(9);
                    break;
                case TRIPLE:
                    borderLine.setSpacing(10);
                    break;
                case THIN_THICK_SMALL_GAP:
                    borderLine.setSpacing(11);
                    break;
                case THICK_THIN_SMALL_GAP:
                    borderLine.setSpacing(12);
                    break;
                case THIN_THICK_THIN_SMALL_GAP:
                    borderLine.setSpacing(13);
                    break;
                case THIN_THICK_MEDIUM_GAP:
                    borderLine.setSpacing(14);
                    break;
                case THICK_THIN_MEDIUM_GAP:
                    borderLine.setSpacing(15);
                    break;
                case THIN_THICK_THIN_MEDIUM_GAP:
                    borderLine.setSpacing(16);
                    break;
                case THIN_THICK_LARGE_GAP:
                    borderLine.setSpacing(17);
                    break;
                case THICK_THIN_LARGE_GAP:
                    borderLine.setSpacing(18);
                    break;
                case THIN_THICK_THIN_LARGE_GAP:
                    borderLine.setSpacing(19);
                    break;
                case WAVE:
                    borderLine.setSpacing(20);
                    break;
                case DOUBLE_WAVE:
                    borderLine.setSpacing(21);
                    break;
                case DASH_SMALL_GAP:
                    borderLine.setSpacing(22);
                    break;
                case DASH_DOT_STROKED:
                    borderLine.setSpacing(23);
                    break;
                case THREE_D_EMBOSS:
                    borderLine.setSpacing(24);
                    break;
                case THREE_D_ENGRAVE:
                    borderLine.setSpacing(25);
                    break;
                case OUTSET:
                    borderLine.setSpacing(26);
                    break;
                case INSET:
                    borderLine.setSpacing(27);
                    break;
                case APPLES:
                    borderLine.setSpacing(64);
                    break;
                case ARCHED_SCALLOPS:
                    borderLine.setSpacing(65);
                    break;
                case BABY_PACIFIER:
                    borderLine.setSpacing(66);
                    break;
                case BABY_RATTLE:
                    borderLine.setSpacing(67);
                    break;
                case BALLOONS_3_COLORS:
                    borderLine.setSpacing(68);
                    break;
                case BALLOONS_HOT_AIR:
                    borderLine.setSpacing(69);
                    break;
                case BASIC_BLACK_DASHES:
                    borderLine.setSpacing(70);
                    break;
                case BASIC_BLACK_DOTS:
                    borderLine.setSpacing(71);
                    break;
                case BASIC_BLACK_SQUARES:
                    borderLine.setSpacing(72);
                    break;
                case BASIC_THIN_LINES:
                    borderLine.setSpacing(73);
                    break;
                case BASIC_WHITE_DASHES:
                    borderLine.setSpacing(74);
                    break;
                case BASIC_WHITE_DOTS:
                    borderLine.setSpacing(75);
                    break;
                case BASIC_WHITE_SQUARES:
                    borderLine.setSpacing(76);
                    break;
                case BASIC_WIDE_INLINE:
                    borderLine.setSpacing(77);
                    break;
                case BASIC_WIDE_MIDLINE:
                    borderLine.setSpacing(78);
                    break;
                case BASIC_WIDE_OUTLINE:
                    borderLine.setSpacing(79);
                    break;
                case BATS:
                    borderLine.setSpacing(80);
                    break;
                case BIRDS:
                    borderLine.setSpacing(81);
                    break;
                case BIRDS_FLIGHT:
                    borderLine.setSpacing(82);
                    break;
                case CABINS:
                    borderLine.setSpacing(83);
                    break;
                case CAKE_SLICE:
                    borderLine.setSpacing(84);
                    break;
                case CANDY_CORN:
                    borderLine.setSpacing(85);
                    break;
                case CELTIC_KNOTWORK:
                    borderLine.setSpacing(86);
                    break;
                case CERTIFICATE_BANNER:
                    borderLine.setSpacing(87);
                    break;
                case CHAIN_LINK:
                    borderLine.setSpacing(88);
                    break;
                case CHAMPAGNE_BOTTLE:
                    borderLine.setSpacing(89);
                    break;
                case CHECKED_BAR_BLACK:
                    borderLine.setSpacing(90);
                    break;
                case CHECKED_BAR_COLOR:
                    borderLine.setSpacing(91);
                    break;
                case CHECKERED:
                    borderLine.setSpacing(92);
                    break;
                case CHRISTMAS_TREE:
                    borderLine.setSpacing(93);
                    break;
                case CIRCLES_LINES:
                    borderLine.setSpacing(94);
                    break;
                case CIRCLES_RECTANGLES:
                    borderLine.setSpacing(95);
                    break;
                case CLASSICAL_WAVE:
                    borderLine.setSpacing(96);
                    break;
                case CLOCKS:
                    borderLine.setSpacing(97);
                    break;
                case COMPASS:
                    borderLine.setSpacing(98);
                    break;
                case CONFETTI:
                    borderLine.setSpacing(99);
                    break;
                case CONFETTI_GRAYS:
                    borderLine.setSpacing(100);
                    break;
                case CONFETTI_OUTLINE:
                    borderLine.setSpacing(101);
                    break;
                case CONFETTI_STREAMERS:
                    borderLine.setSpacing(102);
                    break;
                case CONFETTI_WHITE:
                    borderLine.setSpacing(103);
                    break;
                case CORNER_TRIANGLES:
                    borderLine.setSpacing(104);
                    break;
                case COUPON_CUTOUT_DASHES:
                    borderLine.setSpacing(105);
                    break;
                case COUPON_CUTOUT_DOTS:
                    borderLine.setSpacing(106);
                    break;
                case CRAZY_MAZE:
                    borderLine.setSpacing(107);
                    break;
                case CREATURES_BUTTERFLY:
                    borderLine.setSpacing(108);
                    break;
                case CREATURES_FISH:
                    borderLine.setSpacing(109);
                    break;
                case CREATURES_INSECTS:
                    borderLine.setSpacing(110);
                    break;
                case CREATURES_LADY_BUG:
                    borderLine.setSpacing(111);
                    break;
                case CROSS_STITCH:
                    borderLine.setSpacing(112);
                    break;
                case CUP:
                    borderLine.setSpacing(113);
                    break;
                case DECO_ARCH:
                    borderLine.setSpacing(114);
                    break;
                case DECO_ARCH_COLOR:
                    borderLine.setSpacing(115);
                    break;
                case DECO_BLOCKS:
                    borderLine.setSpacing(116);
                    break;
                case DIAMONDS_GRAY:
                    borderLine.setSpacing(117);
                    break;
                case DOUBLE_D:
                    borderLine.setSpacing(118);
                    break;
                case DOUBLE_DIAMONDS:
                    borderLine.setSpacing(119);
                    break;
                case EARTH_1:
                    borderLine.setSpacing(120);
                    break;
                case EARTH_2:
                    borderLine.setSpacing(121);
                    break;
                case EARTH_3:
                    borderLine.setSpacing(0);
                    break;
                case ECLIPSING_SQUARES_1:
                    borderLine.setSpacing(122);
                    break;
                case ECLIPSING_SQUARES_2:
                    borderLine.setSpacing(123);
                    break;
                case EGGS_BLACK:
                    borderLine.setSpacing(124);
                    break;
                case FANS:
                    borderLine.setSpacing(125);
                    break;
                case FILM:
                    borderLine.setSpacing(126);
                    break;
                case FIRECRACKERS:
                    borderLine.setSpacing(127);
                    break;
                case FLOWERS_BLOCK_PRINT:
                    borderLine.setSpacing(128);
                    break;
                case FLOWERS_DAISIES:
                    borderLine.setSpacing(129);
                    break;
                case FLOWERS_MODERN_1:
                    borderLine.setSpacing(130);
                    break;
                case FLOWERS_MODERN_2:
                    borderLine.setSpacing(131);
                    break;
                case FLOWERS_PANSY:
                    borderLine.setSpacing(132);
                    break;
                case FLOWERS_RED_ROSE:
                    borderLine.setSpacing(133);
                    break;
                case FLOWERS_ROSES:
                    borderLine.setSpacing(134);
                    break;
                case FLOWERS_TEACUP:
                    borderLine.setSpacing(135);
                    break;
                case FLOWERS_TINY:
                    borderLine.setSpacing(136);
                    break;
                case GEMS:
                    borderLine.setSpacing(137);
                    break;
                case GINGERBREAD_MAN:
                    borderLine.setSpacing(138);
                    break;
                case GRADIENT:
                    borderLine.setSpacing(139);
                    break;
                case HANDMADE_1:
                    borderLine.setSpacing(140);
                    break;
                case HANDMADE_2:
                    borderLine.setSpacing(141);
                    break;
                case HEART_BALLOON:
                    borderLine.setSpacing(142);
                    break;
                case HEART_GRAY:
                    borderLine.setSpacing(143);
                    break;
                case HEARTS:
                    borderLine.setSpacing(144);
                    break;
                case HEEBIE_JEEBIES:
                    borderLine.setSpacing(145);
                    break;
                case HOLLY:
                    borderLine.setSpacing(146);
                    break;
                case HOUSE_FUNKY:
                    borderLine.setSpacing(147);
                    break;
                case HYPNOTIC:
                    borderLine.setSpacing(148);
                    break;
                case ICE_CREAM_CONES:
                    borderLine.setSpacing(149);
                    break;
                case LIGHT_BULB:
                    borderLine.setSpacing(150);
                    break;
                case LIGHTNING_1:
                    borderLine.setSpacing(151);
                    break;
                case LIGHTNING_2:
                    borderLine.setSpacing(152);
                    break;
                case MAP_PINS:
                    borderLine.setSpacing(153);
                    break;
                case MAPLE_LEAF:
                    borderLine.setSpacing(154);
                    break;
                case MAPLE_MUFFINS:
                    borderLine.setSpacing(155);
                    break;
                case MARQUEE:
                    borderLine.setSpacing(156);
                    break;
                case MARQUEE_TOOTHED:
                    borderLine.setSpacing(157);
                    break;
                case MOONS:
                    borderLine.setSpacing(158);
                    break;
                case MOSAIC:
                    borderLine.setSpacing(159);
                    break;
                case MUSIC_NOTES:
                    borderLine.setSpacing(160);
                    break;
                case NORTHWEST:
                    borderLine.setSpacing(161);
                    break;
                case OVALS:
                    borderLine.setSpacing(162);
                    break;
                case PACKAGES:
                    borderLine.setSpacing(163);
                    break;
                case PALMS_BLACK:
                    borderLine.setSpacing(164);
                    break;
                case PALMS_COLOR:
                    borderLine.setSpacing(165);
                    break;
                case PAPER_CLIPS:
                    borderLine.setSpacing(166);
                    break;
                case PAPYRUS:
                    borderLine.setSpacing(167);
                    break;
                case PARTY_FAVOR:
                    borderLine.setSpacing(168);
                    break;
                case PARTY_GLASS:
                    borderLine.setSpacing(169);
                    break;
                case PENCILS:
                    borderLine.setSpacing(170);
                    break;
                case PEOPLE:
                    borderLine.setSpacing(171);
                    break;
                case PEOPLE_WAVING:
                    borderLine.setSpacing(172);
                    break;
                case PEOPLE_HATS:
                    borderLine.setSpacing(173);
                    break;
                case POINSETTIAS:
                    borderLine.setSpacing(174);
                    break;
                case POSTAGE_STAMP:
                    borderLine.setSpacing(175);
                    break;
                case PUMPKIN_1:
                    borderLine.setSpacing(176);
                    break;
                case PUSH_PIN_NOTE_2:
                    borderLine.setSpacing(177);
                    break;
                case PUSH_PIN_NOTE_1:
                    borderLine.setSpacing(178);
                    break;
                case PYRAMIDS:
                    borderLine.setSpacing(179);
                    break;
                case PYRAMIDS_ABOVE:
                    borderLine.setSpacing(180);
                    break;
                case QUADRANTS:
                    borderLine.setSpacing(181);
                    break;
                case RINGS:
                    borderLine.setSpacing(182);
                    break;
                case SAFARI:
                    borderLine.setSpacing(183);
                    break;
                case SAWTOOTH:
                    borderLine.setSpacing(184);
                    break;
                case SAWTOOTH_GRAY:
                    borderLine.setSpacing(185);
                    break;
                case SCARED_CAT:
                    borderLine.setSpacing(186);
                    break;
                case SEATTLE:
                    borderLine.setSpacing(187);
                    break;
                case SHADOWED_SQUARES:
                    borderLine.setSpacing(188);
                    break;
                case SHARKS_TEETH:
                    borderLine.setSpacing(189);
                    break;
                case SHOREBIRD_TRACKS:
                    borderLine.setSpacing(190);
                    break;
                case SKYROCKET:
                    borderLine.setSpacing(191);
                    break;
                case SNOWFLAKE_FANCY:
                    borderLine.setSpacing(192);
                    break;
                case SNOWFLAKES:
                    borderLine.setSpacing(193);
                    break;
                case SOMBRERO:
                    borderLine.setSpacing(194);
                    break;
                case SOUTHWEST:
                    borderLine.setSpacing(195);
                    break;
                case STARS:
                    borderLine.setSpacing(196);
                    break;
                case STARS_TOP:
                    borderLine.setSpacing(197);
                    break;
                case STARS_3_D:
                    borderLine.setSpacing(198);
                    break;
                case STARS_BLACK:
                    borderLine.setSpacing(199);
                    break;
                case STARS_SHADOWED:
                    borderLine.setSpacing(200);
                    break;
                case SUN:
                    borderLine.setSpacing(201);
                    break;
                case SWIRLIGIG:
                    borderLine.setSpacing(202);
                    break;
                case TORN_PAPER:
                    borderLine.setSpacing(203);
                    break;
                case TORN_PAPER_BLACK:
                    borderLine.setSpacing(204);
                    break;
                case TREES:
                    borderLine.setSpacing(205);
                    break;
                case TRIANGLE_PARTY:
                    borderLine.setSpacing(206);
                    break;
                case TRIANGLES:
                    borderLine.setSpacing(207);
                    break;
                case TRIANGLE_1:
                    borderLine.setSpacing(208);
                    break;
                case TRIANGLE_2:
                    borderLine.setSpacing(209);
                    break;
                case TRIANGLE_CIRCLE_1:
                    borderLine.setSpacing(210);
                    break;
                case TRIANGLE_CIRCLE_2:
                    borderLine.setSpacing(211);
                    break;
                case SHAPES_1:
                    borderLine.setSpacing(212);
                    break;
                case SHAPES_2:
                    borderLine.setSpacing(213);
                    break;
                case TWISTED_LINES_1:
                    borderLine.setSpacing(214);
                    break;
                case TWISTED_LINES_2:
                    borderLine.setSpacing(215);
                    break;
                case VINE:
                    borderLine.setSpacing(216);
                    break;
                case WAVELINE:
                    borderLine.setSpacing(217);
                    break;
                case WEAVING_ANGLES:
                    borderLine.setSpacing(218);
                    break;
                case WEAVING_BRAID:
                    borderLine.setSpacing(219);
                    break;
                case WEAVING_RIBBON:
                    borderLine.setSpacing(220);
                    break;
                case WEAVING_STRIPS:
                    borderLine.setSpacing(221);
                    break;
                case WHITE_FLOWERS:
                    borderLine.setSpacing(222);
                    break;
                case WOODWORK:
                    borderLine.setSpacing(223);
                    break;
                case X_ILLUSIONS:
                    borderLine.setSpacing(224);
                    break;
                case ZANY_TRIANGLES:
                    borderLine.setSpacing(225);
                    break;
                case ZIG_ZAG:
                    borderLine.setSpacing(226);
                    break;
                case ZIG_ZAG_STITCH:
                    borderLine.setSpacing(227);
                    break;
                default:
                    borderLine.setSpacing(0);
                    break;
            }
        } else {
            borderLine.setSpacing(0);
        }
        // A present color is converted through getColorValue; a null edge or a null color falls
        // back to -16777216, the getDefaultColor value.
        DroppedCap droppedCap = borderEdge == null ? null : borderEdge.getColor();
        borderLine.setColor(droppedCap == null ? -16777216 : getColorValue(droppedCap));
        Long spacing = borderEdge == null ? null : borderEdge.getSpacing();
        if (spacing != null) {
            // The edge's spacing is copied as a float, without the one-eighth scaling used for the
            // width.
            borderLine.setOffset(spacing.floatValue());
        } else {
            borderLine.setOffset(0.0f);
        }
        Boolean isShadow = borderEdge == null ? null : borderEdge.isShadow();
        if (isShadow != null) {
            borderLine.setSelected(isShadow.booleanValue());
        } else {
            borderLine.setSelected(false);
        }
        Boolean isOutline = borderEdge == null ? null : borderEdge.isOutline();
        if (isOutline != null) {
            borderLine.setHidden(isOutline.booleanValue());
        } else {
            borderLine.setHidden(false);
        }
        return borderLine;
    }

    /**
     * The four createIndent helpers differ only in the flag they set on the rule from
     * buildIndentValue: 1, 2, 4 or 8, one distinct bit each. This lets addIndentRules tag the top,
     * start, bottom and end widths so they can be told apart.
     */
    private static SpacingRule createIndentOne(int i, MeasureValue measureValue) {
        SpacingRule buildIndentValue = buildIndentValue(i, measureValue);
        buildIndentValue.setFlags(1);
        return buildIndentValue;
    }

    /**
     * Public overload that builds the rule for index 0.
     */
    public static SpacingRule createIndentOne(MeasureValue measureValue) {
        return createIndentOne(0, measureValue);
    }

    /**
     * Returns null when the wrap has no distance mode, so callers can tell an absent setting from
     * a default one. DROP gives type 1, MARGIN gives 2 and any other mode gives 0. The line count
     * comes from the wrap's left value and is set only when present; otherwise it stays as the
     * NumberingInfo constructor left it.
     */
    public static NumberingInfo createDropCap(TextWrap wrap) {
        int i = 0;
        TextWrap.WrapDistanceMode dropCapType = wrap.getWrapDistanceMode();
        NumberingInfo numberingInfo;
        if (dropCapType != null) {
            numberingInfo = new NumberingInfo();
            switch (dropCapType) {
                case DROP:
                    i = 1;
                    break;
                case MARGIN:
                    i = 2;
                    break;
                default:
                    break;
            }
            numberingInfo.setType(i);
            Long lines = wrap.getWrapLeft();
            if (lines != null) {
                numberingInfo.setLines(lines.intValue());
            }
        } else {
            numberingInfo = null;
        }
        return numberingInfo;
    }

    /**
     * The start value is read from indentRight and unboxed, so that value must be present or the
     * call throws NullPointerException. A true filled flag wins: scale becomes 2, and when a
     * bracket style exists, ROUND, SQUARE, ANGLE and CURLY give levels 1 to 4 and any other style
     * gives 0. The bracketed flag is checked only when filled is not true; it gives scale 1 and
     * copies the spaced flag into visible. With neither flag true, only the start is set.
     */
    public static OutlineSettings createEastAsianLayout(BracketSettings layout) {
        int i = 0;
        OutlineSettings layoutInfo = new OutlineSettings();
        layoutInfo.setStart(layout.getIndentRight().intValue());
        if (layout.isFilled() != null && layout.isFilled()) {
            layoutInfo.setScale(2);
            if (layout.getBracketStyle() != null) {
                BracketSettings.BracketStyle bracket = layout.getBracketStyle();
                switch (bracket) {
                    case ROUND:
                        i = 1;
                        break;
                    case SQUARE:
                        i = 2;
                        break;
                    case ANGLE:
                        i = 3;
                        break;
                    case CURLY:
                        i = 4;
                        break;
                    default:
                        break;
                }
                layoutInfo.setLevel(i);
            }
        } else if (layout.isBracketed() != null && layout.isBracketed()) {
            layoutInfo.setScale(1);
            if (layout.isSpaced() != null) {
                layoutInfo.setVisible(layout.isSpaced());
            }
        }
        return layoutInfo;
    }

    /**
     * FRACTION values are in 1/65536 units and PERCENT values in hundredths, so 32768 and 50 both
     * become 0.5. FLOAT_VAL and any other unit pass through unchanged. A null number gives null
     * rather than 0.
     */
    public static Float toFloatValue(PercentValue scaledValue) {
        Float f;
        if (scaledValue.numericValue == null) {
            f = null;
        } else {
            switch (scaledValue.unitType) {
                case FRACTION:
                    f = scaledValue.numericValue / 65536.0F;
                    break;
                case PERCENT:
                    f = scaledValue.numericValue / 100.0F;
                    break;
                case FLOAT_VAL:
                    f = scaledValue.numericValue;
                    break;
                default:
                    f = scaledValue.numericValue;
                    break;
            }
        }
        return f;
    }

    /**
     * Looks the mode up in a map built on the first call. START, END, LEFT, NUM_TAB and the three
     * kashida modes all give 0; CENTER gives 1, RIGHT 2 and BOTH 3; DISTRIBUTE and THAI_DISTRIBUTE
     * give 4. A null mode, or a constant the map lacks, gives null.
     */
    public static Integer justifyModeToCode(ParagraphLayout.JustifyMode justifyMode) {
        if (justifyMode == null) {
            return null;
        }
        if (justifyModeCodes == null) {
            (justifyModeCodes = new HashMap<>()).put(ParagraphLayout.JustifyMode.START, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.CENTER, 1);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.END, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.BOTH, 3);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.MEDIUM_KASHIDA, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.DISTRIBUTE, 4);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.NUM_TAB, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.HIGH_KASHIDA, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.LOW_KASHIDA, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.THAI_DISTRIBUTE, 4);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.LEFT, 0);
            justifyModeCodes.put(ParagraphLayout.JustifyMode.RIGHT, 2);
        }
        return justifyModeCodes.get(justifyMode);
    }

    /**
     * Uses the same lazy-map lookup as justifyModeToCode. Most styles take a distinct code from 0
     * upward, with 40 unused, and NONE, BAHTTEXT, DOLLARTEXT and CUSTOM all share 4095. A null
     * style, or one missing from the map, gives null, so callers must handle a null Integer.
     */
    public static Integer numberStyleToCode(NumberingFormat.NumberStyle numberStyle) {
        if (numberStyle == null) {
            return null;
        }
        if (numberStyleCodes == null) {
            (numberStyleCodes = new HashMap<>()).put(NumberingFormat.NumberStyle.DECIMAL, 0);
            numberStyleCodes.put(NumberingFormat.NumberStyle.UPPERROMAN, 1);
            numberStyleCodes.put(NumberingFormat.NumberStyle.LOWERROMAN, 2);
            numberStyleCodes.put(NumberingFormat.NumberStyle.UPPERLETTER, 3);
            numberStyleCodes.put(NumberingFormat.NumberStyle.LOWERLETTER, 4);
            numberStyleCodes.put(NumberingFormat.NumberStyle.ORDINAL, 5);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CARDINALTEXT, 6);
            numberStyleCodes.put(NumberingFormat.NumberStyle.ORDINALTEXT, 7);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HEX, 8);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CHICAGO, 9);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHDIGITAL, 10);
            numberStyleCodes.put(NumberingFormat.NumberStyle.JAPANESECOUNTING, 11);
            numberStyleCodes.put(NumberingFormat.NumberStyle.AIUEO, 12);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IROHA, 13);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALFULLWIDTH, 14);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALHALFWIDTH, 15);
            numberStyleCodes.put(NumberingFormat.NumberStyle.JAPANESELEGAL, 16);
            numberStyleCodes.put(NumberingFormat.NumberStyle.JAPANESEDIGITALTENTHOUSAND, 17);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALENCLOSEDCIRCLE, 18);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALFULLWIDTH2, 19);
            numberStyleCodes.put(NumberingFormat.NumberStyle.AIUEOFULLWIDTH, 20);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IROHAFULLWIDTH, 21);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALZERO, 22);
            numberStyleCodes.put(NumberingFormat.NumberStyle.BULLET, 23);
            numberStyleCodes.put(NumberingFormat.NumberStyle.GANADA, 24);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CHOSUNG, 25);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALENCLOSEDFULLSTOP, 26);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALENCLOSEDPAREN, 27);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DECIMALENCLOSEDCIRCLECHINESE, 28);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHENCLOSEDCIRCLE, 29);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHTRADITIONAL, 30);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHZODIAC, 31);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHZODIACTRADITIONAL, 32);
            numberStyleCodes.put(NumberingFormat.NumberStyle.TAIWANESECOUNTING, 33);
            numberStyleCodes.put(NumberingFormat.NumberStyle.IDEOGRAPHLEGALTRADITIONAL, 34);
            numberStyleCodes.put(NumberingFormat.NumberStyle.TAIWANESECOUNTINGTHOUSAND, 35);
            numberStyleCodes.put(NumberingFormat.NumberStyle.TAIWANESEDIGITAL, 36);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CHINESECOUNTING, 37);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CHINESELEGALSIMPLIFIED, 38);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CHINESECOUNTINGTHOUSAND, 39);
            numberStyleCodes.put(NumberingFormat.NumberStyle.KOREANDIGITAL, 41);
            numberStyleCodes.put(NumberingFormat.NumberStyle.KOREANCOUNTING, 42);
            numberStyleCodes.put(NumberingFormat.NumberStyle.KOREANLEGAL, 43);
            numberStyleCodes.put(NumberingFormat.NumberStyle.KOREANDIGITAL2, 44);
            numberStyleCodes.put(NumberingFormat.NumberStyle.VIETNAMESECOUNTING, 56);
            numberStyleCodes.put(NumberingFormat.NumberStyle.RUSSIANLOWER, 58);
            numberStyleCodes.put(NumberingFormat.NumberStyle.RUSSIANUPPER, 59);
            numberStyleCodes.put(NumberingFormat.NumberStyle.NONE, 4095);
            numberStyleCodes.put(NumberingFormat.NumberStyle.NUMBERINDASH, 57);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HEBREW1, 45);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HEBREW2, 47);
            numberStyleCodes.put(NumberingFormat.NumberStyle.ARABICALPHA, 46);
            numberStyleCodes.put(NumberingFormat.NumberStyle.ARABICABJAD, 48);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HINDIVOWELS, 49);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HINDICONSONANTS, 50);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HINDINUMBERS, 51);
            numberStyleCodes.put(NumberingFormat.NumberStyle.HINDICOUNTING, 52);
            numberStyleCodes.put(NumberingFormat.NumberStyle.THAILETTERS, 53);
            numberStyleCodes.put(NumberingFormat.NumberStyle.THAINUMBERS, 54);
            numberStyleCodes.put(NumberingFormat.NumberStyle.THAICOUNTING, 55);
            numberStyleCodes.put(NumberingFormat.NumberStyle.BAHTTEXT, 4095);
            numberStyleCodes.put(NumberingFormat.NumberStyle.DOLLARTEXT, 4095);
            numberStyleCodes.put(NumberingFormat.NumberStyle.CUSTOM, 4095);
        }
        return numberStyleCodes.get(numberStyle);
    }

    /**
     * Writes the part's bytes under the working directory, in a new file with the part's extension,
     * and returns the written path. Null or empty data returns null without touching the disk. A
     * name with a ".." segment, or a failed write, also gives null.
     */
    public static String writeDataFile(ImageBlob dataPart) {
        byte[] data = dataPart.getData();
        String path;
        if (data != null && data.length > 0) {
            // The name is a random UUID followed by the part's extension, so the extension is the
            // only part the segment check can reject. An extension such as x/../y splits into a
            // ".." segment, and the write is skipped.
            String name = java.util.UUID.randomUUID() + "." + dataPart.getExtension();
            path = resolvePath(name);
            // The short-circuit OR means writeFile runs only after the name has passed the segment
            // check, so a rejected name never opens a file.
            if (!isWithinWorkingDirectory(name) || !writeFile(data, path)) {
                path = null;
            }
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Same rules as the ImageBlob overload: empty data, a rejected name or a failed write all give
     * null.
     */
    public static String writeDataFile(ImageData dataObject) {
        byte[] data = dataObject.getData();
        String path;
        if (data != null && data.length > 0) {
            // Repeats the ImageBlob overload step for step, so a change to the naming or the check
            // must be made in both overloads.
            String name = java.util.UUID.randomUUID() + "." + dataObject.getExtension();
            path = resolvePath(name);
            if (!isWithinWorkingDirectory(name) || !writeFile(data, path)) {
                path = null;
            }
        } else {
            path = null;
        }
        return path;
    }


    /**
     * A null unit is read as DXA. NIL, AUTO and PCT give 0, 1 and 2, and every other unit, DXA
     * included, gives 3.
     */
    public static short measureTypeToCode(MeasureValue.MeasureUnit measureType) {
        switch (measureType == null ? MeasureValue.MeasureUnit.DXA : measureType) {
            case NIL:
                return 0;
            case AUTO:
                return 1;
            case PCT:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Appends up to four rules in a fixed order: top, start, bottom, end, tagged with flags 1, 2,
     * 4 and 8. A missing width adds nothing, so the list grows by zero to four entries; a rule's
     * side is given by its flag, not by its position in the list.
     */
    public static void addIndentRules(int i, ArrayList<SpacingRule> list, TableCellMargins indentSet) {
        MeasureValue first = indentSet.getTopWidth();
        if (first != null) {
            list.add(createIndentOne(i, first));
        }
        MeasureValue second = indentSet.getStartWidth();
        if (second != null) {
            list.add(createIndentTwo(i, second));
        }
        MeasureValue third = indentSet.getBottomWidth();
        if (third != null) {
            list.add(createIndentFour(i, third));
        }
        MeasureValue fourth = indentSet.getEndWidth();
        if (fourth != null) {
            list.add(createIndentEight(i, fourth));
        }
    }

    /**
     * Writes true under key 183 and the depth under key 184, the key the cell position helpers
     * read with a default of 1.
     */
    public static void setTableDepth(PropertyBuilder builder, int i) {
        builder.setBoolean(183, true);
        builder.setInt(184, i);
    }

    /**
     * Key 28 is set even when there are no run properties. Because it is set after the style is
     * applied, it overrides whatever the applier wrote under that key.
     */
    public static void applyRunProperties(PropertyBuilder builder, RunProperties runProperties, StyleIdRegistry styleContext) {
        if (runProperties != null) {
            StyleApplier.applyWithFont(builder, runProperties, styleContext);
        }
        builder.setBoolean(28, true);
    }

    /**
     * Unlike the other overload, this one does not check runProperties for null before applying
     * the style; key 28 is again written last.
     */
    public static void applyRunProperties(PropertyBuilder builder, ExtendedRunStyle runProperties, StyleIdRegistry styleContext, TextDocument textDocument, TableGridSpacing context) {
        StyleApplier.applyStyle(context, builder, runProperties, styleContext, textDocument);
        builder.setBoolean(28, true);
    }

    /**
     * Creates a revision of kind 1 and fills its name and time from the entry. It then stores the
     * index under key 49, a true flag under key 54 and the revision object under key 45.
     * markDeletion and markFormatChange follow the same pattern with kinds 2 and 3 and their own
     * keys.
     */
    public static void markInsertion(PropertyBuilder builder, DatedEntry revisionInfo, int i) {
        Bookmark2 revision = new Bookmark2(1);
        copyRevisionInfo(revision, revisionInfo);
        builder.setInt(49, i);
        builder.setBoolean(54, true);
        builder.setObject(45, revision);
    }

    /**
     * The cell marker is registered only when the document has a paragraph model, but the item is
     * added to the base layout in every case.
     */
    public static void attachItem(TextDocument textDocument, int i, Item item) {
        CellMarkerList anchorTable = textDocument.getParagraphModel();
        if (anchorTable != null) {
            anchorTable.addCellMarker(i, item.getAlignment());
        }
        textDocument.getBaseLayout().addItem(item);
    }

    /**
     * A null or empty label leaves the revision name untouched. The time comes from the Date
     * getters, which use the default time zone. getMonth counts from 0 and getYear counts from
     * 1900, hence the +1 and +1900, and getDay is the weekday with Sunday as 0. Arguments go in
     * the order minutes, hours, day of month, month, year, weekday, and seconds are not carried
     * over.
     */
    public static void copyRevisionInfo(Bookmark2 revision, DatedEntry revisionInfo) {
        String author = revisionInfo.getLabel();
        if (author != null && author.length() != 0) {
            revision.setName(author);
        }
        Date date = revisionInfo.getDate();
        if (date != null) {
            revision.setOwner(new DateTimeValue(date.getMinutes(), date.getHours(), date.getDate(), date.getMonth() + 1,
                    date.getYear() + 1900, date.getDay()));
        }
    }

    public static void addIndentRules(ArrayList<SpacingRule> list, TableCellMargins indentSet) {
        addIndentRules(0, list, indentSet);
    }

    /**
     * Returns the same constant that getColorValue gives for an absent cap and that createBorder
     * uses for a missing color.
     */
    public static int getDefaultColor() {
        return -16777216;
    }

    /**
     * Unlike getLastChar, there is no empty-story check; for an empty story, charAt receives -1.
     */
    public static int lastChar(TextDocument textDocument) {
        return textDocument.charAt(textDocument.getLength() - 1);
    }

    private static SpacingRule createIndentTwo(int i, MeasureValue measureValue) {
        SpacingRule buildIndentValue = buildIndentValue(i, measureValue);
        buildIndentValue.setFlags(2);
        return buildIndentValue;
    }

    public static SpacingRule createIndentTwo(MeasureValue measureValue) {
        return createIndentTwo(0, measureValue);
    }

    /**
     * The spacing amount is read from the wrap's left indent, and a null rule is treated like
     * AT_LEAST. The flag is combined with OR, so 240 becomes 33008, and a value that already has
     * bit 15 set is left unchanged. A rule other than null, AT_LEAST or EXACT, or a missing
     * amount, gives null.
     */
    public static ValueWithFlag createLineSpacing(TextWrap wrap) {
        ValueWithFlag lineSpacingValue = null;
        Long lineSpacing = wrap.getIndentLeft();
        LineSpacing.LineRule rule = wrap.getLineRule();
        if (lineSpacing != null) {
            // 0x8000 marks an "at least" spacing; exact spacing is stored as is
            if (rule == null) {
                lineSpacingValue = new ValueWithFlag(lineSpacing.intValue() | 0x8000);
            } else if (rule == LineSpacing.LineRule.AT_LEAST) {
                lineSpacingValue = new ValueWithFlag(lineSpacing.intValue() | 0x8000);
            } else if (rule == LineSpacing.LineRule.EXACT) {
                lineSpacingValue = new ValueWithFlag(lineSpacing.intValue());
            }
        }
        return lineSpacingValue;
    }

    /**
     * Creates a kind 2 revision and stores the index under key 50, a true flag under key 55 and
     * the revision object under key 46. Unlike markFormatChange, it does not return the revision.
     */
    public static void markDeletion(PropertyBuilder builder, DatedEntry revisionInfo, int i) {
        Bookmark2 revision = new Bookmark2(2);
        copyRevisionInfo(revision, revisionInfo);
        builder.setInt(50, i);
        builder.setBoolean(55, true);
        builder.setObject(46, revision);
    }

    /**
     * Splits on both slash and backslash and rejects only a segment that is exactly "..", so
     * "a..b" and "..." pass. A null name is accepted.
     */
    private static boolean isWithinWorkingDirectory(String name) {
        if (name == null) {
            return true;
        }
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * The try-with-resources closes the stream before written is set, so true means both the write
     * and the close succeeded. FileNotFoundException, raised when the path cannot be opened, and
     * any other IOException give false. A file that already exists at the path is overwritten.
     */
    private static boolean writeFile(byte[] bs, String path) {
        boolean written = false;
        try {
            try (FileOutputStream stream = new FileOutputStream(path)) {
                stream.write(bs);
            }
            written = true;
        } catch (FileNotFoundException e) {
            // failure is reported through the return value
        } catch (IOException e) {
            // failure is reported through the return value
        }
        return written;
    }

    /**
     * An inch is 72 points, so 1.5 in gives 108. Pixels are divided by the density in dots per
     * inch and then multiplied by 72, so 96 px at density 160 gives 43.2. Points pass through
     * unchanged, and a null number, a null unit or any other unit gives 0.
     */
    public static float toPoints(TextStyle3.Length length) {
        float f = 0.0F;
        if (length.numericValue != null && length.unit != null) {
            switch (length.unit) {
                case PT:
                    f = length.numericValue;
                    break;
                case IN:
                    f = length.numericValue * 72.0F;
                    break;
                case PX:
                    f = length.numericValue / Environment2.getPropertyStore().densityDpi * 72.0F;
                    break;
                default:
                    break;
            }
        }
        return f;
    }

    /**
     * Gives the same result as getLastIndex: -1 for an empty story.
     */
    public static int lastIndex(TextDocument textDocument) {
        return textDocument.getLength() - 1;
    }

    private static SpacingRule createIndentFour(int i, MeasureValue measureValue) {
        SpacingRule buildIndentValue = buildIndentValue(i, measureValue);
        buildIndentValue.setFlags(4);
        return buildIndentValue;
    }

    public static SpacingRule createIndentFour(MeasureValue measureValue) {
        return createIndentFour(0, measureValue);
    }

    /**
     * Creates a kind 3 revision and stores the index under key 51, a true flag under key 47 and
     * the revision object under key 48. The revision is returned so the caller can keep working
     * with the same object stored in the builder.
     */
    public static Bookmark2 markFormatChange(PropertyBuilder builder, DatedEntry revisionInfo, int i) {
        Bookmark2 revision = new Bookmark2(3);
        copyRevisionInfo(revision, revisionInfo);
        builder.setInt(51, i);
        builder.setBoolean(47, true);
        builder.setObject(48, revision);
        return revision;
    }

    /**
     * Gives the same value as getLength.
     */
    public static int getDocumentLength(TextDocument textDocument) {
        return textDocument.getLength();
    }

    private static SpacingRule createIndentEight(int i, MeasureValue measureValue) {
        SpacingRule buildIndentValue = buildIndentValue(i, measureValue);
        buildIndentValue.setFlags(8);
        return buildIndentValue;
    }

    public static SpacingRule createIndentEight(MeasureValue measureValue) {
        return createIndentEight(0, measureValue);
    }

    /**
     * Draws from the shared static generator rather than a new one, registers the value through
     * trackValue and returns it.
     */
    public static int trackRandomValue(TextDocument textDocument) {
        int nextInt = random.nextInt();
        trackValue(textDocument, nextInt);
        return nextInt;
    }

    /**
     * A null measure is read as AUTO, giving type code 1 and amount 0. AUTO and PCT also ignore
     * any stored amount. For other units, a missing amount gives 0 and a present one is truncated
     * toward zero, so 360.7 becomes 360. The rule receives i and i + 1 as its first two arguments.
     */
    private static SpacingRule buildIndentValue(int i, MeasureValue measureValue) {
        float f = 0.0F;
        MeasureValue.MeasureUnit measureType;
        if (measureValue == null) {
            measureType = MeasureValue.MeasureUnit.AUTO;
        } else {
            measureType = measureValue.getUnit();
        }
        short typeCode = measureTypeToCode(measureType);
        if (measureValue != null && MeasureValue.MeasureUnit.AUTO != measureType && MeasureValue.MeasureUnit.PCT != measureType) {
            Float value = measureValue.getAmount();
            f = value == null ? 0.0F : value.floatValue();
        }
        return new SpacingRule(i, i + 1, 0, typeCode, (int) f);
    }

    /**
     * Handles units and amounts the same way as buildIndentValue. A PCT width, for example, keeps
     * type code 2 but gets amount 0.
     */
    public static SizeRule createWidthRule(MeasureValue measureValue) {
        float f = 0.0F;
        MeasureValue.MeasureUnit measureType;
        if (measureValue == null) {
            measureType = MeasureValue.MeasureUnit.AUTO;
        } else {
            measureType = measureValue.getUnit();
        }
        short typeCode = measureTypeToCode(measureType);
        if (measureValue != null && MeasureValue.MeasureUnit.AUTO != measureType && MeasureValue.MeasureUnit.PCT != measureType) {
            Float value = measureValue.getAmount();
            f = value == null ? 0.0F : value.floatValue();
        }
        return new SizeRule(0, typeCode, (int) f);
    }

    /**
     * Has a side effect: every part's content is copied to a new file under its resolved path. The returned
     * map is new and has the same keys as the input.
     */
    public static HashMap<String, String> resolvePaths(HashMap<String, DiagramDrawingPart> map) {
        HashMap<String, String> resolved = new HashMap<>();
        for (Map.Entry<String, DiagramDrawingPart> entry : map.entrySet()) {
            String key = entry.getKey();
            DiagramDrawingPart value = entry.getValue();
            // The key plays no part in the file name. Each entry gets a freshly generated name
            // under the primary directory, and the part receives that path through accepts before
            // the path is recorded under the key.
            String path = resolvePath(DiagramDrawingPart.generateFileName());
            value.accepts(path);
            resolved.put(key, path);
        }
        return resolved;
    }

    /**
     * Uses plain string concatenation with no separator added, so the result is the primary
     * directory string directly followed by s.
     */
    private static final String resolvePath(String s) {
        return Environment2.getPrimaryDir() + s;
    }

    /**
     * Delegates to the shared color parser; its null and error handling apply unchanged.
     */
    public static Integer parseColor(String s) {
        return ColorParser2.parseColor(s);
    }

    /**
     * Surrounding whitespace is trimmed and case is ignored, so " LongDash " gives 7. The eleven
     * recognised names map to 0 to 10, and anything else gives null. A null string throws at trim.
     */
    public static Integer parseDashStyle(String s) {
        String trimmed = s.trim();
        return trimmed.equalsIgnoreCase("solid") ? Integer.valueOf(0)
                : trimmed.equalsIgnoreCase("shortdash") ? Integer.valueOf(1)
                : trimmed.equalsIgnoreCase("shortdot") ? Integer.valueOf(2)
                : trimmed.equalsIgnoreCase("shortdashdot") ? Integer.valueOf(3)
                : trimmed.equalsIgnoreCase("shortdashdotdot") ? Integer.valueOf(4)
                : trimmed.equalsIgnoreCase("dot") ? Integer.valueOf(5)
                : trimmed.equalsIgnoreCase("dash") ? Integer.valueOf(6)
                : trimmed.equalsIgnoreCase("longdash") ? Integer.valueOf(7)
                : trimmed.equalsIgnoreCase("dashdot") ? Integer.valueOf(8)
                : trimmed.equalsIgnoreCase("longdashdot") ? Integer.valueOf(9)
                : trimmed.equalsIgnoreCase("longdashdotdot") ? Integer.valueOf(10) : null;
    }

    /**
     * Tokens are split on single spaces, so "4 3 1" gives [4.0, 3.0], with the odd last token
     * dropped. Two adjacent spaces yield an empty token, and Float.valueOf throws
     * NumberFormatException for it as for any non-number. So "1  3" ends in that exception rather
     * than a result.
     */
    public static float[] parseDashPattern(String s) {
        String[] parts = s.trim().split(" ");
        // only complete pairs are taken
        int count = parts.length / 2 * 2;
        float[] pattern = new float[count];
        for (int i = 0; i < count; i++) {
            Float f = Float.valueOf(parts[i]);
            if (f == null) {
                pattern = null;
                break;
            }
            pattern[i] = f;
        }
        return pattern;
    }
}

/*
 * Maps one ImageProperties, together with the TextStyle3 returned by its getColor, onto a
 * TextStyle one property at a time. Each source value that is set is converted and written. When a
 * value is null, a fixed default is written only if includeDefaults is true; otherwise the target
 * field is left as it was. The pairing of getters and setters is fixed by convertInto rather than
 * by matching names; for example, getHidden feeds setLocked and isCollapsed feeds setUnderline. If
 * getColor returns null, every nested property is skipped, defaults included.
 */
package unnamed;

/**
 * Converts a source style into a target text style.
 * 
 */
public final class StyleConverter2 {

    /**
     * Source read on every convertInto call. The converter keeps no other state, so one instance
     * can fill several targets.
     */
    private ImageProperties sourceStyle;

    /**
     * When true, unset properties become explicit defaults instead of being left untouched in the
     * target.
     */
    private boolean includeDefaults;

    StyleConverter2(final ImageProperties style,
            final boolean includeUnspecified) {
        sourceStyle = style;
        includeDefaults = includeUnspecified;
    }

    private static int toAlignment(
            final TextStyle3.TextAlignment source) {
        // Any alignment without its own case below keeps the starting value 2.
        int result = 2;
        switch (source) {
        case RIGHT:
            result = 3;
            break;
        case CENTER:
            result = 1;
            break;
        case JUSTIFY:
            result = 5;
            break;
        case LETTER_JUSTIFY:
            result = 4;
            break;
        case STRETCH_JUSTTIFY:
            result = 0;
            break;
        default:
            break;
        }
        return result;
    }

    private static boolean isItalic(final TextStyle3.FontStyle style) {
        // ITALIC and OBLIQUE both count as italic; every other style gives false.
        boolean result = false;
        switch (style) {
        case ITALIC:
        case OBLIQUE:
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

    private static boolean isSmallCaps(
            final TextStyle3.FontVariant style) {
        // Only SMALLCAPS gives true; convertInto feeds the result into setHidden.
        return TextStyle3.FontVariant.SMALLCAPS == style;
    }

    private static boolean isBold(final TextStyle3.FontWeight style) {
        // BOLD, BOLDER and the weights from FIVE_HUNDRED to NINE_HUNDRED count as bold; NORMAL and
        // any other weight give false.
        boolean result = false;
        switch (style) {
        case BOLD:
        case SIX_HUNDRED:
        case SEVEN_HUNDRED:
        case EIGHT_HUNDRED:
        case NINE_HUNDRED:
        case BOLDER:
        case FIVE_HUNDRED:
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

    private static boolean isUnderline(
            final TextStyle3.TextDecoration style) {
        return TextStyle3.TextDecoration.UNDERLINE == style;
    }

    private static boolean isNotTightened(
            final TextStyle3.SpacingMode style) {
        // True for every mode except TIGHTENING, so the default that convertInto passes in yields
        // false.
        return TextStyle3.SpacingMode.TIGHTENING != style;
    }

    private static boolean isStrikethrough(
            final TextStyle3.TextDecoration style) {
        return TextStyle3.TextDecoration.LINE_THROUGH == style;
    }

    /**
     * Create a style sheet and initialize it with attributes from this object.
     * 
     * @return A style sheet with converted attributes.
     */
    public final TextStyle convert() {
        final TextStyle target = new TextStyle();
        convertInto(target);
        return target;
    }

    /**
     * Initialize the given target style sheet with style properties from this
     * object.
     * 
     * @param target
     *        The target style sheet.
     */
    public final void convertInto(final TextStyle target) {
        {
            final Boolean value = sourceStyle.getHidden();
            if (null != value) {
                // This pattern is used for each Boolean below: a set source value wins, and a null
                // value writes false only when includeDefaults is true.
                target.setLocked(value);
            } else if (includeDefaults) {
                target.setLocked(false);
            }
        }
        {
            final String name = sourceStyle.getString();
            if (name != null) {
                // A null or empty name sets nothing, and no default typeface is written, even with
                // includeDefaults.
                if (name.length() > 0) {
                    target.setLatinTypeface(name);
                }
            }
        }
        {
            final TextStyle3 source = sourceStyle.getColor();
            if (source != null) {
                {
                    final TextStyle3.TextAlignment value = source
                            .getHorizontalAlignment();
                    if (value != null) {
                        target.setAlignment(toAlignment(value));
                    } else if (includeDefaults) {
                        // The alignment default is CENTER, which toAlignment turns into 1.
                        target
                                .setAlignment(toAlignment(TextStyle3.TextAlignment.CENTER));
                    }
                }
                {
                    final TextStyle3.Length width = source
                            .getTextIndent();
                    // The indent length, converted to points, becomes the target size. A null
                    // indent writes nothing, whether or not defaults are included.
                    if (width != null) {
                        target.setSize(OoxmlAttributeConverter
                                .toPoints(width));
                    }
                }
                {
                    final PercentValue value = source.getColor();
                    if (value != null) {
                        // The percent value is written as a float spacing, with a default of 1.0.
                        target.setSpacing(OoxmlAttributeConverter
                                .toFloatValue(value));
                    } else if (includeDefaults) {
                        target.setSpacing(1.0F);
                    }
                }
                {
                    final String value = source.getLanguage();
                    if (value != null) {
                        target.setComplexTypeface(value);
                    }
                }
                {
                    final String value = source.getFontFamily();
                    if (value != null) {
                        target.setSymbolTypeface(value);
                    }
                }
                {
                    final Boolean value = source.isCollapsed();
                    if (value != null) {
                        target.setUnderline(value);
                    } else if (includeDefaults) {
                        target.setUnderline(false);
                    }
                }
                {
                    final Boolean value = source.isWrapped();
                    if (value != null) {
                        target.setCaps(value);
                    } else if (includeDefaults) {
                        target.setCaps(false);
                    }
                }
                {
                    final Boolean value = source.isAutoFit();
                    if (value != null) {
                        target.setSmallCaps(value);
                    } else if (includeDefaults) {
                        target.setSmallCaps(false);
                    }
                }
                {
                    final TextStyle3.SpacingMode value = source.getSpacingMode();
                    if (value != null) {
                        // The default goes through isNotTightened(TIGHTENING) and so is false; any
                        // set mode other than TIGHTENING gives true.
                        target.setShadow(isNotTightened(value));
                    } else if (includeDefaults) {
                        target.setShadow(isNotTightened(TextStyle3.SpacingMode.TIGHTENING));
                    }
                }
                {
                    final Boolean value = source.isFitToShape();
                    if (value != null) {
                        target.setHighlight(value);
                    } else if (includeDefaults) {
                        target.setHighlight(false);
                    }
                }
                {
                    final TextStyle3.FontWeight value = source
                            .getFontWeight();
                    if (value != null) {
                        // A set weight is reduced to a bold flag; the NORMAL default gives false.
                        target.setBold(isBold(value));
                    } else if (includeDefaults) {
                        target.setBold(isBold(TextStyle3.FontWeight.NORMAL));
                    }
                }
                {
                    final TextStyle3.FontStyle value = source.getFontStyle();
                    if (value != null) {
                        target.setItalic(isItalic(value));
                    } else if (includeDefaults) {
                        target.setItalic(isItalic(TextStyle3.FontStyle.NORMAL));
                    }
                }
                {
                    final TextStyle3.TextDecoration value = source
                            .getTextDecoration();
                    if (value != null) {
                        // One decoration feeds two flags: UNDERLINE sets subscript and
                        // LINE_THROUGH sets noProof, so at most one of them is true for a given
                        // value. The NONE default clears both.
                        target.setSubscript(isUnderline(value));
                        target.setNoProof(isStrikethrough(value));
                    } else if (includeDefaults) {
                        final TextStyle3.TextDecoration noValue = TextStyle3.TextDecoration.NONE;
                        target.setSubscript(isUnderline(noValue));
                        target.setNoProof(isStrikethrough(noValue));
                    }
                }
                {
                    final Boolean value = source.getKerning();
                    if (value != null) {
                        target.setSuperscript(value);
                    } else if (includeDefaults) {
                        target.setSuperscript(false);
                    }
                }
                {
                    final TextStyle3.FontVariant value = source.getFontVariant();
                    if (value != null) {
                        // Only SMALLCAPS sets hidden to true; the NORMAL default gives false.
                        target.setHidden(isSmallCaps(value));
                    } else if (includeDefaults) {
                        target.setHidden(isSmallCaps(TextStyle3.FontVariant.NORMAL));
                    }
                }
            }
        }
        {
            // The remaining four flags are read from the outer source again, so they are applied
            // even when getColor returned null.
            final Boolean value = sourceStyle.getCaps();
            if (null != value) {
                target.setDoubleStrike(value);
            } else if (includeDefaults) {
                target.setDoubleStrike(false);
            }
        }
        {
            final Boolean value = sourceStyle.getItalic();
            if (null != value) {
                target.setEmboss(value);
            } else if (includeDefaults) {
                target.setEmboss(false);
            }
        }
        {
            final Boolean value = sourceStyle.getUnderline();
            if (null != value) {
                target.setKerning(value);
            } else if (includeDefaults) {
                target.setKerning(false);
            }
        }
        {
            final Boolean value = sourceStyle.getStrike();
            if (null != value) {
                target.setOutline(value);
            } else if (includeDefaults) {
                target.setOutline(false);
            }
        }
    }
}

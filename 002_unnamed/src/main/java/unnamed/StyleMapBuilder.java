/*
 * Fills a style sheet from a style registry and returns a map from each registry position to the
 * style id it was given. buildStyleMap first stores three default font names, then, for each
 * non-null registry entry, turns its base, next and outline references into ids, decodes its
 * property data and adds a Style2. The map grows during the loop and is passed to the decoders, so
 * an entry can only find ids for positions already visited. Only after every style is added does
 * resolveStyleBases merge each style with its base.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StyleMapBuilder {
    public static Map<Integer, Integer> buildStyleMap(final FontLookup fontLookup, final CharacterProperties2 stringTable, final StyleSheet2 styleSheet) {
        final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        final PropertyBuilder builder = new PropertyBuilder();
        // The array is read at positions 0, 1 and 2, so it must hold at least three indices; these
        // become string properties 3, 4 and 35.
        final int[] defaultFonts = fontLookup.getDefaultFontIndices();
        builder.setString(3, stringTable.getString(defaultFonts[0]));
        builder.setString(4, stringTable.getString(defaultFonts[1]));
        builder.setString(35, stringTable.getString(defaultFonts[2]));
        styleSheet.setDefaultFontProps(builder.getValues());
        for (int count = fontLookup.getStyleCount(), i = 0; i < count; ++i) {
            if (fontLookup.getStyle(i) != null) {
                final PropertyBuilder styleBuilder = new PropertyBuilder();
                final WordStyleRegistry.StyleEntry style = fontLookup.getStyle(i);
                final int type = style.getType();
                int styleType = type;
                switch (type) {
                    case 1: {
                        styleType = 1;
                        break;
                    }
                    case 2: {
                        styleType = 2;
                        break;
                    }
                    case 3: {
                        styleType = 3;
                        break;
                    }
                    case 4: {
                        styleType = 4;
                        break;
                    }
                    // Types outside 1 to 4 keep their raw value as styleType.
                    default: {
                        final String message = "Unexpected style type: " + type;
                        break;
                    }
                }
                final int baseIndex = style.getBaseIndex();
                final int nextIndex = style.getNextIndex();
                int outlineIndex = style.getOutlineIndex();
                int styleId = style.getId();
                // 4094 has no fixed id; it is derived from the style's position
                if (styleId == 4094) {
                    styleId = i + 4096;
                }
                // Example: an entry at position 3 with id 4094 is stored as 3 -> 4099; the next,
                // base and outline references below use the same position plus 4096 rule, so they
                // produce the same id for it.
                map.put(i, styleId);
                final String name = style.getName();
                final WordStyleRegistry.StyleEntry nextStyle = fontLookup.getStyle(nextIndex);
                int nextId;
                if (nextStyle == null) {
                    // A missing next style becomes 4095, the id that resolveStyle treats as having
                    // no base.
                    nextId = 4095;
                }
                else {
                    nextId = nextStyle.getId();
                }
                if (nextId == 4094) {
                    nextId = nextIndex + 4096;
                }
                final WordStyleRegistry.StyleEntry baseStyle = fontLookup.getStyle(baseIndex);
                int baseId;
                if (baseStyle == null) {
                    baseId = 4095;
                }
                else {
                    baseId = baseStyle.getId();
                }
                if (baseId == 4094) {
                    baseId = baseIndex + 4096;
                }
                final WordStyleRegistry.StyleEntry outlineStyle = fontLookup.getStyle(outlineIndex);
                int outlineId;
                if (outlineStyle == null) {
                    outlineId = 4095;
                }
                else {
                    outlineId = outlineStyle.getId();
                }
                // outlineIndex ends up as the referenced position plus 4096 when that style's id
                // is 4094, otherwise as the referenced id, or 4095 when the entry is missing.
                if (outlineId == 4094) {
                    outlineIndex += 4096;
                }
                else {
                    outlineIndex = outlineId;
                }
                if (style.getCharacterData() != null) {
                    // The base style is looked up by id among the styles added so far; a base that
                    // comes later in the registry has not yet been added by this loop.
                    ShapeDecoder.applyInstructions(styleBuilder, style.getCharacterData(), stringTable, null, styleSheet.getStyleByIdOrDefault(baseId));
                }
                if (style.getParagraphData() != null) {
                    // Paragraph data and additional data go through the same decoder, with mode 2
                    // and mode 0 respectively, both writing into one builder.
                    PropertyOpcodeDecoder.applyOpcodes(styleBuilder, style.getParagraphData(), 2, null, map);
                }
                if (style.getAdditionalData() != null) {
                    PropertyOpcodeDecoder.applyOpcodes(styleBuilder, style.getAdditionalData(), 0, null, map);
                }
                DocumentImporter.convertProperties(styleBuilder, map);
                final Style2 style2 = new Style2(styleId, name, baseId, nextId, styleType, styleBuilder.getValues());
                style2.setOutlineLevel(outlineIndex);
                styleSheet.addStyle(style2);
            }
        }
        // Inheritance is merged only after the loop, so every base id can be looked up among all
        // added styles.
        resolveStyleBases(styleSheet);
        return map;
    }

    /**
     * The resolved flags are indexed by list position, and a style whose flag is set is skipped,
     * so each style is merged with its base once.
     */
    private static void resolveStyleBases(final StyleSheet2 styleSheet) {
        final ArrayList<Style2> styles = styleSheet.getStyles();
        final int size = styles.size();
        final boolean[] resolved = new boolean[size];
        for (int i = 0; i < size; ++i) {
            if (!resolved[i]) {
                resolveStyle(styleSheet, styles.get(i), i, i, styles, resolved);
            }
        }
    }

    /**
     * Only a base at a later position than startIndex is resolved first, so it carries its own
     * inherited values before being merged; an earlier base has already been handled by the outer
     * loop, and a base not in the list (position -1) is merged as it is.
     */
    private static void resolveStyle(final StyleSheet2 styleSheet, final Style2 style2, final int index, final int startIndex, final ArrayList<Style2> list, final boolean[] resolved) {
        if (!resolved[index]) {
            final int basedOnId = style2.getBasedOnId();
            if (basedOnId != 4095) {
                final Style2 styleByIdOrDefault = styleSheet.getStyleByIdOrDefault(basedOnId);
                final int position = list.indexOf(styleByIdOrDefault);
                // Base styles further down the list are resolved first
                if (position > startIndex) {
                    resolveStyle(styleSheet, styleByIdOrDefault, position, startIndex, list, resolved);
                }
                final PropertyBuilder builder = new PropertyBuilder(style2.getProperties());
                ShapeDecoder.mergeInherited(styleByIdOrDefault.getProperties(), builder);
                style2.setProperties(builder.getValues());
                resolved[index] = true;
            }
            else {
                // A style with no base is still run through the merge, with null as the parent.
                final PropertyBuilder emptyBuilder = new PropertyBuilder(style2.getProperties());
                ShapeDecoder.mergeInherited(null, emptyBuilder);
                style2.setProperties(emptyBuilder.getValues());
                resolved[index] = true;
            }
        }
    }
}

/*
 * Converts an array of OutlineRule definitions into FaceEntry styles and adds each one to the
 * FaceRegistry given at construction. buildStyles runs in two passes. First, registerNamedStyles
 * builds every rule that has a minimum and a non-empty label, adds it, and keeps a copy under that
 * label in stylesByName. The second pass builds the unlabeled rules, starting each from a copy of
 * the stored style named by its formula when one exists. applyStyleDefinition_Open does the field
 * mapping for both passes, and the name map is emptied at the end.
 */
package unnamed;

import java.util.HashMap;

public final class NumberingStyleConverter extends ListWriterBase
{
    private static final String TAG = null;
    /**
     * Maps labels to styles; registerNamedStyles fills it and buildStyles reads it to find formula
     * bases. It is empty outside buildStyles.
     */
    private HashMap<String, FaceEntry> stylesByName;
    private FaceRegistry styleSheet2;
    private OutlineRule[] styleDefinitions;

    public NumberingStyleConverter(FaceRegistry styleSheet, OutlineRule[] styleDefinitions, StyleIdRegistry styleIds, Converter holder)
    {
        super(styleIds, holder);
        stylesByName = new HashMap<String, FaceEntry>();
        styleSheet2 = styleSheet;
        this.styleDefinitions = styleDefinitions;
    }

    /**
     * Overwrites the descriptor's name, fontId, maxLevel, codes and flag fields on the style
     * passed in and returns that same object; numberingStyleDef.getMinimum() must be non-null,
     * which both callers check before calling.
     */
    private FaceEntry applyStyleDefinition_Open(FaceEntry style, OutlineRule numberingStyleDef, StyleIdRegistry em)
    {
        FormatInfo lsd = style.getDescriptor();
        if (null == lsd) lsd = new FormatInfo();
        lsd.name = numberingStyleDef.getName();
        int multiLevelTypeIdent = numberingStyleDef.getMinimum().intValue();
        lsd.fontId = multiLevelTypeIdent;
        Integer sortSeq = numberingStyleDef.getSortOrder();
        if (null != sortSeq) lsd.maxLevel = sortSeq;
        // All nine code slots are reset to 4095 here; a slot is then replaced only where an item
        // has a non-empty outline level and em is non-null, and an outline level missing from em
        // also yields 4095.
        if (null == lsd.codes) lsd.codes = new short[9];
        short[] tmplOrStGrfStyleId = lsd.codes;
        for (int i = 0; i < 9; i = i + 1) tmplOrStGrfStyleId[i] = 4095;
        ParagraphLayout[] levels = numberingStyleDef.getItems();
        if (null != levels)
        {
            int levelCount = levels.length;
            // Slot i follows the item's position in getItems, not its getFirstLine value.
            for (int i = 0; i < levelCount; i = 1 + i)
            {
                ParagraphLayout level = levels[i];
                String outlineLevel = level.getOutlineLevel();
                if (null != outlineLevel && 0 < outlineLevel.length() && null != em)
                {
                    Integer styleId = em.get(outlineLevel);
                    Short styleIdEx = (null != styleId) ? Short.valueOf((styleId.shortValue())) : Short.valueOf((short)4095);
                    tmplOrStGrfStyleId[i] = styleIdEx.shortValue();
                }
            }
        }
        OutlineRule.OutlineKind multiLevelType = numberingStyleDef.getType();
        if (null != multiLevelType)
        {
            // With a null kind both flags keep their earlier values; otherwise visible is true
            // only for SINGLELEVEL and locked only for HYBRIDMULTILEVELl.
            lsd.visible = OutlineRule.OutlineKind.SINGLELEVEL == multiLevelType;
            lsd.locked = OutlineRule.OutlineKind.HYBRIDMULTILEVELl == multiLevelType;
        }
        lsd.hidden = false;
        style.setDescriptor(lsd);
        // Levels are built only when the style has none, so a copied base that already reports
        // levels keeps them and this rule's items are not applied.
        if (null == style.getLevels())
        {
            ParagraphLayout[] levelDefs = numberingStyleDef.getItems();
            StyleItem[] lvlfDatas = null;
            if (null != levelDefs && 0 < levelDefs.length)
            {
                int levelCount = levelDefs.length;
                // The array is as long as the item count or one past the largest getFirstLine
                // value from 0 to 8, whichever is larger: values 0, 1 and 5 over three items give
                // length 6, with slots 2 to 4 left null.
                int arrayLength = levelCount;
                for (ParagraphLayout def : levelDefs)
                {
                    Long defId = def.getFirstLine();
                    if (null != defId && 0L <= defId && 8L >= defId && defId.intValue() >= arrayLength) arrayLength = defId.intValue() + 1;
                }
                lvlfDatas = new StyleItem[arrayLength];
                for (int i = 0; i < levelCount; i = 1 + i)
                {
                    ParagraphLayout level = levelDefs[i];
                    Long levelId = level.getFirstLine();
                    // Items whose getFirstLine is null or outside 0 to 8 are dropped, and a later
                    // item with the same value replaces an earlier one.
                    if (null != levelId)
                    {
                        if (0L <= levelId && 8L >= levelId)
                        {
                            StyleItem lvlfData = createListLevelInfo(level);
                            lvlfDatas[levelId.intValue()] = lvlfData;
                        }
                    }
                }
            }
            if (null != lvlfDatas)
            {
                style.setLevels(lvlfDatas);
            }
        }
        return style;
    }

    private void registerNamedStyles()
    {
        // Rules without a minimum are skipped in both passes; this pass handles only the labeled
        // ones.
        int stylesLength = styleDefinitions.length;
        for (int i = 0; i < stylesLength; i = 1 + i)
        {
            OutlineRule numberingStyleDef = styleDefinitions[i];
            if (null == numberingStyleDef.getMinimum()) { }
            else
            {
                String styleName = numberingStyleDef.getLabel();
                if (null != styleName && 0 < styleName.length())
                {
                    FaceEntry style = new FaceEntry();
                    style = applyStyleDefinition_Open(style, numberingStyleDef, styleSheet);
                    styleSheet2.addFace(style);
                    try
                    {
                        // The stored entry is a separate copy from the face just added, so the
                        // second pass copies from it without touching the added face.
                        style = style.copy();
                        stylesByName.put(styleName, style);
                    }
                    catch (CloneNotSupportedException exc)
                    {
                        // the style is not registered for lookup by name
                    }
                }
            }
        }
    }

    public final void buildStyles()
    {
        // Named rules must be registered first so that the formula lookups below can find them.
        registerNamedStyles();
        int stylesLength = styleDefinitions.length;
        for (int i = 0; i < stylesLength; i = 1 + i)
        {
            OutlineRule numberingStyleDef = styleDefinitions[i];
            if (null == numberingStyleDef.getMinimum()) { }
            else
            {
                String styleName = numberingStyleDef.getLabel();
                if (null != styleName && 0 < styleName.length()) { }
                else
                {
                    FaceEntry style = null;
                    String basedOnId = numberingStyleDef.getFormula();
                    // Each rule fills and adds its own copy of the stored base, so two rules naming
                    // the same base do not share one object.
                    if (null != basedOnId && 0 < basedOnId.length()) style = stylesByName.get(basedOnId);
                    if (null != style)
                    {
                        try
                        {
                            style = style.copy();
                        }
                        catch (CloneNotSupportedException exc)
                        {
                            style = null;
                        }
                    }
                    // A missing formula, a label that was never stored, or a failed copy all fall
                    // back to a fresh FaceEntry.
                    if (null == style) style = new FaceEntry();
                    style = applyStyleDefinition_Open(style, numberingStyleDef, styleSheet);
                    styleSheet2.addFace(style);
                }
            }
        }
        // Clearing the map lets a later call rebuild it from scratch in registerNamedStyles.
        stylesByName.clear();
    }
}

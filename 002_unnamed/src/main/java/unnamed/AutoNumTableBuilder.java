/*
 * Converts a document's auto-numbering table into the writer document's registries. Each override
 * becomes a CodeGroup of per-level entries, registered in the classes registry under its 1-based
 * position. Each definition becomes a FaceEntry that is added to the faces registry.
 * buildLevelInfo maps a definition's style ids through characterCodes into a codes array, and
 * buildLevels uses codes[i] to choose what level i inherits when buildLevel decodes it. The
 * characterCodes map is shared by every step and is only read.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class AutoNumTableBuilder
{

    /**
     * Copies the definition's header fields into a FormatInfo and builds codes with one short per
     * style id. An id equal to 0xfff is kept, and an id that characterCodes does not map also
     * becomes 0xfff, so no slot is left null. Example: ids {5, 0xfff, 9} with the map {5→12} give
     * codes {12, 0xfff, 0xfff}.
     */
    private static FormatInfo buildLevelInfo (AutoNumDefinition pictureInfo, Map<Integer, Integer>characterCodes)
    {
        FormatInfo record = new FormatInfo();

        record.fontId      = pictureInfo.getListId();
        record.maxLevel    = pictureInfo.getMaxLevel();
        record.visible     = pictureInfo.getVisible();
        record.enabled     = pictureInfo.getEnabled();
        record.hidden      = pictureInfo.getHidden();
        record.locked      = pictureInfo.getLocked();
        record.kind        = pictureInfo.getKind();

        int length = pictureInfo.getStyleIdCount();
        String message = "len of rgistd should be 9, but actual is: " + length;
        // buildLevels reads codes[i] for every level, so a definition needs at least as many style
        // ids as levels, or that read throws ArrayIndexOutOfBoundsException.
        record.codes = new short[length];

        for (int index = 0; index < length; index++)
        {
            int code = pictureInfo.getStyleId(index);
            Integer c = (code == 0xfff) ? Integer.valueOf(0xfff) : characterCodes.get(code);
            if (c == null)
                c = Integer.valueOf(0xfff);

            // shortValue keeps only the low 16 bits of the mapped value; 0xfff fits unchanged.
            record.codes[index] = c.shortValue();
        }
        return record;
    }

    /**
     * Returns null for a null level, so level arrays built from it can hold null slots. Otherwise
     * it copies the level's record fields, decodes the first property block into value A with
     * characterCodes, and decodes the second block into value B with the font-name table. Value B
     * is then merged with the properties inherited from the style that code selects.
     */
    private static StyleItem buildLevel (AutoNumLevel level, 
                                         StyleSheet2 styleSheet,
                                         int code,
                                         CharacterProperties2 stringTable,
                                         Map<Integer, Integer> characterCodes)
    {
        StyleItem style = null;
        if (level != null)
        {
            style = new StyleItem();
            StyleRecord record = new StyleRecord();
            record.valueCount = level.getValueCount();
            record.typeCode  = level.getTypeCode();
            record.levelByte = level.getLevelByte();

            record.bold       = level.getBold();
            record.italic     = level.getItalic();
            record.underlined = level.getUnderlined();
            record.strike     = level.getStrike();
            record.fixed      = level.getFixed();
            byte[] data = level.getData();
            if (data != null)
            {
                record.data = new byte[data.length];
                // The bytes are copied, so later changes to the level's own array do not reach the
                // record.
                System.arraycopy(data, 0, record.data, 0, data.length);
            }
            record.shortCode = level.getShortCode();
            record.ordinal     = level.getOrdinal();
            record.widthHint   = level.getWidthHint();
            record.heightHint  = level.getHeightHint();
            record.alignByte = level.getAlignByte();
            record.kind        = level.getKind();
            style.setRecord(record);

            PropertyBuilder builderA = new PropertyBuilder();
            PropertyOpcodeDecoder.applyOpcodes(builderA, level.getFirstPropertyData(), 0, null, characterCodes);
            style.setValueA(builderA.build());

            PropertyBuilder builderB = new PropertyBuilder();
            ShapeDecoder.applyInstructions(builderB, level.getSecondPropertyData(), stringTable, null, null);

            // 0xfff marks a level with no mapped style, so nothing from the style sheet is merged.
            // Any other code merges the properties that the style sheet's lookup returns for that
            // id.
            if (code == 0xfff)
                ShapeDecoder.mergeInherited(null, builderB);
            else
            {
                ShapeDecoder.mergeInherited(styleSheet.getStyleByIdOrDefault(code).getProperties(), builderB);
            }
            style.setValueB(builderB.build());
            style.setLabel(level.getLabel());
        }
        return style;
    }

    /**
     * Does nothing when the document has no auto-number table. Overrides are read first and
     * registered by position, then definitions are read in the order getDefinitionIds returns.
     */
    public static void loadAutoNums (WordDocumentFile wordDocument,
                                     WriterDocument writerDocument,
                                     Map<Integer, Integer> characterCodes)
    {
        AutoNumTable autoNumTable = wordDocument.getAutoNumTable();
        if (autoNumTable != null)
        {
            // The classes registry and the faces registry both come from the one store that
            // getHeaderFooterStore returns.
            StyleSheets registry = writerDocument.getHeaderFooterStore();
            ClassRegistry idtable = registry.classes;
            FaceRegistry table = registry.faces;

            // read autonums
            int count = autoNumTable.getOverrideCount();
            // Runs over 1..count inclusive; the same index is the key the group is registered
            // under.
            for (int index = 1; index <= count; index++)
            {
                AutoNumOverride autoNumInfo = autoNumTable.getOverride(index);

                CodeGroup autoNum = new CodeGroup();
                ClassInfo record = new ClassInfo();

                record.classId = autoNumInfo.getListId();
                record.styleByte    = autoNumInfo.getStyleByte();
                record.modeByte    = autoNumInfo.getModeByte();
                record.kind    = autoNumInfo.getKind();
                autoNum.info = record;

                AutoNumOverrideLevel[] lfoLvls = autoNumInfo.getLevels();
                int len = lfoLvls.length;
                for (int i = 0; i < len; i++)
                {
                    StyleSheet2 styleSheet = writerDocument.getStyleSheet();
                    AutoNumOverrideLevel lfoLvl = lfoLvls[i];
                    CharacterProperties2 stringTable = wordDocument.getFontNames();
                    // The assertion runs only when assertions are enabled; otherwise a null level
                    // fails at the first getter below with NullPointerException.
                    assert lfoLvl != null : "[assert Error] parameter error @AutoNumTableReader.java AutoNumTableReader::getLfoLvlData()";

                    CodeEntry entry = new CodeEntry();

                    assert lfoLvl != null : "[assert Error] parameter error @AutoNumTableReader.java AutoNumTableReader::getLfoLvl()";

                    SlotInfo slot = new SlotInfo();
                    slot.repeatCount = lfoLvl.getRepeatCount();
                    slot.hasCount    = lfoLvl.getHasCount();
                    // The byte cast keeps only the low 8 bits of the index.
                    slot.index       = (byte) lfoLvl.getIndex();
                    slot.usesOwnStyle = lfoLvl.getUsesOwnStyle();
                    entry.info = slot;

                    // Override levels always pass 0xfff, so their value B never inherits from a
                    // style in the style sheet.
                    StyleItem s = buildLevel(lfoLvl.getLevel(),
                                             styleSheet,
                                             0xfff,
                                             stringTable,
                                             characterCodes);
                    entry.style = s;
                    autoNum.addEntry(entry);
                }
                idtable.addClass(Integer.valueOf(index), autoNum);
                // Draws one id from the writer document's counter per override; the returned value
                // is not kept.
                writerDocument.getIdCounter().getId();
            }

            // read pictures
            List<Integer> rawPictures = autoNumTable.getDefinitionIds();
            int size = rawPictures.size();
            for (int i=0;i<size;i++)
            {
                // Each id in the list is used to fetch its definition from the table.
                AutoNumDefinition pictureInfo = autoNumTable.getDefinition(rawPictures.get(i).intValue());
                StyleSheet2 styleSheet = writerDocument.getStyleSheet();
                CharacterProperties2 stringTable = wordDocument.getFontNames();

                FaceEntry pic = new FaceEntry();
                FormatInfo record = buildLevelInfo(pictureInfo, characterCodes);
                // The descriptor has to be set before buildLevels, which reads its codes through
                // pic.getDescriptor().
                pic.setDescriptor(record);

                StyleItem[] levels = buildLevels(pic.getDescriptor(),
                                                 pictureInfo,
                                                 styleSheet,
                                                 stringTable,
                                                 characterCodes);
                String message = "count of levels should be in 1 to 9: " + levels.length;

                pic.setLevels(levels);
                table.addFace(pic);
            }
        }
    }

    /**
     * Builds one StyleItem per level. Level i is paired with codes[i] so that it inherits from the
     * style its id maps to. Null levels give null entries, and the array length equals the
     * definition's level count.
     */
    private static StyleItem[] buildLevels (FormatInfo record,
                              AutoNumDefinition pictureInfo,
                              StyleSheet2 styleSheet,
                              CharacterProperties2 stringTable,
                              Map<Integer, Integer> characterCodes)
    {
        AutoNumLevel[] levels = pictureInfo.getLevels();
        int count = levels.length;
        String message = "count of levels should be in 1 to 9: " + count;
        StyleItem[] styleArray = new StyleItem[count];

        for (int i = 0; i < count; i++)
        {
            AutoNumLevel level = levels[i];
            StyleItem s = buildLevel(level, styleSheet, record.codes[i], stringTable, characterCodes);
            styleArray[i] = s;
        }
        return styleArray;
    }
}

package unnamed;

/**
 * Converts list data into the document model: list overrides first, then bullet signs and number
 * formats. writeFace and writeCodeGroup write the model's lists back as numbering.xml.
 */
public final class NumberingWriter
{
    private StyleSheets docModel;
    private TabListing listData;
    private StyleIdRegistry styleSheet;
    private Converter listIdTable;
    private ListOverrideWriter overrideWriter;

    public NumberingWriter(StyleSheets docModel, TabListing listData, StyleIdRegistry styleSheet, Converter listIdTable)
    {
        this.docModel = docModel;
        this.listData = listData;
        this.styleSheet = styleSheet;
        this.listIdTable = listIdTable;
        this.overrideWriter = null;
    }

    /**
     * Returns true only when both the tab stop sets and the shapes are non-empty. Shapes are
     * ignored when there are no tab stop sets.
     */
    public final boolean writeNumbering()
    {
        boolean success = false;

        boolean converted = false;

        TabStops[] levels = this.listData.getTabStopSets();

        if ((levels != null) && (levels.length != 0))
        {
            // save list override data
            ClassRegistry cc = this.docModel.classes;
            // The writer is kept in a field, so it outlives this call.
            this.overrideWriter = new ListOverrideWriter(cc, levels, this.listIdTable, this.styleSheet);
            this.overrideWriter.writeListOverrides();
            converted = true;
        }

        if (converted)
        {
            // dump bullet signs and numbering formats
            OutlineRule[] marks = this.listData.getShapes();
            if ((marks != null) && (marks.length != 0))
            {
                ListOverrideWriter whiteboard = this.overrideWriter;
                FaceRegistry fontList = this.docModel.faces;
                NumberingStyleConverter lform = new NumberingStyleConverter(fontList, marks, this.styleSheet, this.listIdTable);
                lform.buildStyles();
                success = true;
            }
        }

        return success;
    }

    /**
     * Writes one list definition as w:abstractNum, numbered index: its kind, name, the numbering
     * style it stands for (remapIds, by the definition's template number) and its levels.
     */
    public static void writeFace(DocumentContext2 context, int index, FaceEntry face, java.util.HashMap<Integer, Integer> styleLinks,
            java.util.HashMap<Integer, Integer> remapIds, TrackedXmlWriter writer)
    {
        writer.beginElement("w:abstractNum", "w:abstractNumId", Integer.toString(index));
        FormatInfo descriptor = face.getDescriptor();
        if (descriptor != null)
        {
            writer.writeValAttr("w:multiLevelType", descriptor.visible ? "singleLevel"
                    : descriptor.locked ? "hybridMultilevel" : "multilevel");
            if (descriptor.name != null)
            {
                writer.writeValAttr("w:name", descriptor.name);
            }
            Integer styleId = remapIds.get(descriptor.maxLevel);
            if (styleId != null)
            {
                writer.writeValAttr("w:styleLink", DocumentContext2.styleName(styleId.intValue()));
            }
        }
        StyleItem[] levels = face.getLevels();
        if (levels != null)
        {
            for (int i = 0; i < levels.length; i++)
            {
                if (levels[i] != null)
                {
                    int styleId = (descriptor != null && descriptor.codes != null && i < descriptor.codes.length)
                            ? descriptor.codes[i] : 0xfff;
                    writeLevel(context, i, levels[i], styleId, writer);
                }
            }
        }
        writer.endElement("w:abstractNum");
    }

    /**
     * Writes one list as w:num, numbered index: the list definition it uses and its level
     * overrides (a new start and, where the list has its own, the level).
     */
    public static void writeCodeGroup(DocumentContext2 context, int index, CodeGroup group, TrackedXmlWriter writer)
    {
        writer.beginElement("w:num", "w:numId", Integer.toString(index));
        writer.writeIntElement("w:abstractNumId", context.indexOfUnique(group.info.classId, true));
        if (group.entries != null)
        {
            for (CodeEntry entry : group.entries)
            {
                SlotInfo slot = entry.info;
                writer.beginElement("w:lvlOverride", "w:ilvl", Integer.toString(slot.index));
                if (slot.hasCount)
                {
                    writer.writeIntElement("w:startOverride", slot.repeatCount);
                }
                if (slot.usesOwnStyle && entry.style != null)
                {
                    writeLevel(context, slot.index, entry.style, 0xfff, writer);
                }
                writer.endElement("w:lvlOverride");
            }
        }
        writer.endElement("w:num");
    }

    /**
     * w:lvl from a level record as ListWriterBase builds it: start, number format, restart,
     * paragraph style, legal numbering, suffix, level text (placeholders as %1..%9), justification,
     * then the level's paragraph and run properties.
     */
    private static void writeLevel(DocumentContext2 context, int ilvl, StyleItem level, int styleId, TrackedXmlWriter writer)
    {
        writer.beginElement("w:lvl", "w:ilvl", Integer.toString(ilvl));
        StyleRecord record = level.getRecord();
        if (record != null)
        {
            writer.writeIntElement("w:start", record.valueCount);
            writer.writeValAttr("w:numFmt", OoxmlValues.numberFormatName(record.typeCode & 0xff));
            if (record.italic)
            {
                writer.writeIntElement("w:lvlRestart", record.alignByte);
            }
            if (styleId != 0xfff)
            {
                writer.writeValAttr("w:pStyle", DocumentContext2.styleName(styleId));
            }
            if (record.bold)
            {
                writer.writeBoolElement("w:isLgl", true);
            }
            if (record.shortCode != 0)
            {
                writer.writeValAttr("w:suff", OoxmlValues.suffixName(record.shortCode));
            }
            writer.writeValAttr("w:lvlText", OoxmlValues.encodeControlChars(level.getLabel()));
            writer.writeValAttr("w:lvlJc", OoxmlValues.alignmentName(record.levelByte));
        }
        ParagraphPropertiesWriter.write(context, writer, level.getValueA());
        RunPropertiesWriter.writeRunProperties(context, writer, level.getValueB());
        writer.endElement("w:lvl");
    }
}

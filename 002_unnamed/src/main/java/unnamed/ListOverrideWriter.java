/*
 * Turns each TabStops entry into a CodeGroup: a ClassInfo holding the entry's offset as id and its
 * level count, plus one CodeEntry per level. Each level carries a start value, a level index and
 * an optional style from createListLevelInfo. Each group is stored in overrideTable under the id
 * that listIdTable maps the entry's position to.
 */
package unnamed;

public final class ListOverrideWriter extends ListWriterBase
{
    private ClassRegistry overrideTable;
    private TabStops[] listEntries;

    public ListOverrideWriter(ClassRegistry overrideTable, TabStops[] listEntries, Converter listIdTable, StyleIdRegistry styleSheet)
    {
        super(styleSheet, listIdTable);
        this.overrideTable = overrideTable;
        this.listEntries = listEntries;
    }

    public final void writeListOverrides()
    {
        final int num = this.listEntries.length;
        for (int i = 0; i < num; i++)
        {
            TabStops lo = listEntries[i];
            Long index = lo.getPosition();
            Long loid = lo.getOffset();
            // An entry lacking a position or an offset gets no group.
            if ((index == null) || (loid == null))
            {
                continue;
            }

            CodeGroup ins = new CodeGroup();
            ClassInfo lovr = new ClassInfo();
            lovr.classId = lo.getOffset().intValue();
            lovr.styleByte = (byte) lo.getTabStopItems().length;
            lovr.modeByte = 0;
            lovr.kind = 0;
            ins.info = lovr;

            // insert add. levels as code entries
            for (TabStopSet levelTabs : lo.getTabStopItems())
            {
                CodeEntry entry = new CodeEntry();
                SlotInfo lvl = new SlotInfo();
                Long rpt = levelTabs.getTabPosition();
                // The start defaults to 1, and hasCount records whether one was given;
                // writeCodeGroup writes w:startOverride only when hasCount is set.
                lvl.repeatCount = (rpt != null) ? rpt.intValue() : 1;
                lvl.hasCount = (rpt != null);
                Long sty = levelTabs.getTabLeft();
                lvl.index = (sty != null) ? sty.byteValue() : 0;

                lvl.usesOwnStyle = false;

                ParagraphLayout mc = levelTabs.getTabAlign();
                if (mc != null)
                {
                    // writeCodeGroup writes a w:lvl for a slot only when usesOwnStyle is set and
                    // style is non-null.
                    entry.style = createListLevelInfo(mc);
                    lvl.usesOwnStyle = true;
                }
                else
                    lvl.usesOwnStyle = false;

                entry.info = lvl;

                // append level to list
                ins.addEntry(entry);
            }

            // finally do register ListOv with new list id
            Converter convIn = listIdTable;
            // Reuses the list's mapped id, or maps it to a new one the first time.
            Integer newIndex = listIdTable.getMappedId(index.intValue());
            if (newIndex == null)
                newIndex = listIdTable.mapId(index.intValue());

            overrideTable.addClass(newIndex, ins);
        }
    }
}

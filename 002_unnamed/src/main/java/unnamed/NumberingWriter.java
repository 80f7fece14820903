package unnamed;

/**
 * Converts list data into the document model: list overrides first, then bullet signs and number
 * formats.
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
}

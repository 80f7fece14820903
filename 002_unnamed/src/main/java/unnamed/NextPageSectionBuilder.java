package unnamed;

/**
 * Converter that gives items without data a depth of 2.
 */
final class NextPageSectionBuilder extends AbstractFillConverter
{
    /**
     * Holds the same values that were passed to initialize. It is assigned before convert runs.
     */
    private OutlineFormat sectionData = null;

    public NextPageSectionBuilder()
    {
        super();
    }

    /**
     * Configures the converter with the given parts and runs the conversion
     */
    public final void configure(
            TextDocument context, OutlineFormat values, ItemGroup attribs, ExtendedRunStyle document,
            StyleIdRegistry treeBuilder, StyleSheet4 historyList, DocumentPartType parentPart,
            TableGridSpacing options, Converter parent
    )
    {
        // Every overload runs the conversion immediately. An overload without attribs or
        // historyList passes null for that argument.
        super.applyStyles(context, values, attribs, document, treeBuilder, historyList, parentPart, options, parent);
        this.sectionData = values;
        this.insertFieldCode();
    }

    /**
     * Configures the converter with the given parts and runs the conversion
     */
    public final void configure(
            TextDocument context, OutlineFormat values, ItemGroup attribs, ExtendedRunStyle document,
            StyleIdRegistry treeBuilder, DocumentPartType parentPart, TableGridSpacing options, Converter parent
    )
    {
        super.applyStyles(context, values, attribs, document, treeBuilder, null, parentPart, options, parent);
        this.sectionData = values;
        this.insertFieldCode();
    }

    /**
     * Configures the converter with the given parts and runs the conversion
     */
    public final void configure(
            TextDocument context, OutlineFormat values, ExtendedRunStyle document,
            StyleIdRegistry treeBuilder, StyleSheet4 historyList, DocumentPartType parentPart,
            TableGridSpacing options, Converter parent
    )
    {
        super.applyStyles(context, values, null, document, treeBuilder, historyList, parentPart, options, parent);
        this.sectionData = values;
        this.insertFieldCode();
    }

    /**
     * Configures the converter with the given parts and runs the conversion
     */
    public final void configure(
            TextDocument context, OutlineFormat values, ExtendedRunStyle document,
            StyleIdRegistry treeBuilder, DocumentPartType parentPart,
            TableGridSpacing options, Converter parent
    )
    {
        super.applyStyles(context, values, null, document, treeBuilder, null, parentPart, options, parent);
        this.sectionData = values;
        this.insertFieldCode();
    }

    /**
     * Sets the default depth when the item has no data
     */
    @Override
    protected final void finishShape()
    {
        // Only items without data get the default depth of 2. Items that have data keep their
        // depth.
        Item shape = this.paragraphProperties;
        if (this.paragraphProperties.getData() == null) this.paragraphProperties.setDepth(2);
    }
}

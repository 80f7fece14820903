package unnamed;

final class HyperlinkFieldWriter extends AbstractElementWriter {
    private SectionPropertiesApplier tableBuilder;
    private FrameSync dataLayout;
    private int selectedIndex;

    HyperlinkFieldWriter(final TextDocument documentModel, final StyleIdRegistry textStyleTable, final Converter tabStopTable) {
        super(documentModel, textStyleTable, tabStopTable);
        tableBuilder = new SectionPropertiesApplier(documentModel);
        final TextDocument textModel = elementFactory;
        final WriterDocument documentLock = elementFactory.getDocumentLock();
        dataLayout = new FrameSync(textModel, (TextDocument) documentLock.getOrCreateStory(3));
        selectedIndex = 0;
    }

    private void layoutTableCells(final SectionBreakWithRef hyperlinkElement, final CharPosition firstSlot, final CharPosition secondSlot, final CharPosition thirdSlot, final CharPosition fourthSlot, final CharPosition fifthSlot, final CharPosition sixthSlot) {
        final TextDocument r = elementFactory;
        final MarkerList tblModel = elementFactory.getSubDocument().getRevisionModel();
        final int insertionPend = selectedIndex;
        final MarkerList.Marker pendingInsertion = tblModel.addMarkerAt(insertionPend);
        final Style2 charBuilder = elementFactory.getCharModel().findStyle(0, true);
        float fontSize = 10.5f;
        if (charBuilder != null) {
            fontSize = charBuilder.getResolvedProperties().getFloat(10, 10.5f);
        }
        final SectionPropertiesApplier applier = tableBuilder;
        if (firstSlot == null || secondSlot == null || thirdSlot == null || fourthSlot == null || fifthSlot == null || sixthSlot == null) {
            applier.setup(pendingInsertion, hyperlinkElement, fontSize);
        } else {
            applier.setup(pendingInsertion, hyperlinkElement, fontSize, firstSlot, secondSlot, thirdSlot, fourthSlot, fifthSlot, sixthSlot);
        }
    }

    @Override
    protected final ParagraphCollection.ParagraphCursor writeBlockStyled(final RunBase contentHandle, final StyleSheet4 formatting, final int nestingDepth, final Converter paragraphCollection) {
        final ParagraphCollection.ParagraphCursor paragraphCollectionItem = super.writeBlockStyled(contentHandle, formatting, nestingDepth, paragraphCollection);
        final ConcatenatedText textBuilder = layoutModel;
        if (12 == OoxmlAttributeConverter.getLastChar(elementFactory)) {
            selectedIndex = OoxmlAttributeConverter.getLastIndex(elementFactory);
        }
        return paragraphCollectionItem;
    }

    public final void handlePlacement(final FlagStyle fldCharModel) {
        if (!fldCharModel.isFlagA()) {
            if (!fldCharModel.isFlagB()) {
                if (fldCharModel.isFlagC()) {}
            }
        }
        final FrameSync fldCharCollector = dataLayout;
        if (fldCharModel.isFlagA()) {
            dataLayout.recordStart(OoxmlAttributeConverter.getLength(elementFactory), fldCharModel);
        } else if (fldCharModel.isFlagB()) {
            dataLayout.recordEnd(OoxmlAttributeConverter.getLength(elementFactory), fldCharModel);
        }
    }

    public final void renderTo(final ExtendedRunStyle attribs, final RecordCache notes, final LegacyStyle ssPropsContainer) {
        final PropertyBuilder attribsAdapter = new PropertyBuilder();
        dataLayout.renderPlacement(OoxmlAttributeConverter.getLength(elementFactory), notes, ssPropsContainer);
        OoxmlAttributeConverter.applyRunProperties(attribsAdapter, attribs, styleContext);
        OoxmlAttributeConverter.insertCharacterText(elementFactory, '\u0005', attribsAdapter.build());
    }

    public final void layoutTable(final SectionBreakWithRef hyperlinkElement, final CharPosition firstSlot, final CharPosition secondSlot, final CharPosition thirdSlot, final CharPosition fourthSlot, final CharPosition fifthSlot, final CharPosition sixthSlot) {
        layoutTableCells(hyperlinkElement, firstSlot, secondSlot, thirdSlot, fourthSlot, fifthSlot, sixthSlot);
    }

    public final boolean isComplete() {
        return listDepth == 0;
    }

    public final void layoutTableDefault(final SectionBreakWithRef hyperlinkElement) {
        layoutTableCells(hyperlinkElement, null, null, null, null, null, null);
    }

    public final void dispose() {
        dataLayout.dispose();
    }
}

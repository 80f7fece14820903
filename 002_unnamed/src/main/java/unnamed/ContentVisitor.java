/*
 * Declares the callbacks through which element handlers report parsed document content. Begin,
 * visit, end and finish calls carry wrapped elements, run properties and the DocumentPartType the
 * content belongs to. The handlers here call visit with an element wrapper and the part, or with a
 * break, its run properties and the part. They also call finish with the part when a bdo element
 * ends. Several methods are deprecated, among them the overloads taking a drawing map, and reset.
 */
package unnamed;

import java.util.HashMap;

/**
 * Receives the content of a parsed document as a sequence of callbacks.
 */
public interface ContentVisitor {

    void collect( HashMap<String, DiagramDrawingPart> drawings );
    @Deprecated
    void visit( boolean aboveBody, HashMap<String, DiagramDrawingPart> drawings );
    @Deprecated
    void visit( HeaderFooterKind kind, HashMap<String, DiagramDrawingPart> drawings );
    @Deprecated
    void end( HeaderFooterKind kind, HashMap<String, DiagramDrawingPart> drawings );
    @Deprecated
    void reset();

    void end( DocumentPartType tp );
    void begin( SheetReference ds );
    void visit( DocumentPartType tp, ParagraphStyle4 pProps );
    void finish( SheetReference ds );
    void visit( TabListing hints );
    void visit( StyleSheet4 dps );
    void visit( DocumentSettings dss );
    void visit( FlagStyle rdp, DocumentPartType tp );
    void finish( DocumentPartType tp );
    void visit( DocumentPartType tp );
    void begin( DocumentPartType tp );

    void visit( SectionBase secProps, ExtendedRunStyle pMark, DocumentPartType tp );
    void visit( SectionBreakBase secProps, RunProperties pMark, DocumentPartType tp );
    void visit( ContentMarkerImpl si, ExtendedRunStyle rPr, DocumentPartType tp );
    void visit( NamedSpanAnchor sp, DocumentPartType tp );

    void visit( RunBase con, int depth, DocumentPartType tp );
    void end( ExtendedRunStyle rPr );
    void visit( TextRun7 rr, ExtendedRunStyle tp, DocumentPartType paraProps );
    void visit( Container2 m, DocumentPartType pPr );
    void visit( ContainerList sdt, DocumentPartType pPr );
    /**
     * These four table-row overloads differ only in whether a ParagraphRef, a TableRowSettings,
     * both or neither come between the row and the part.
     */
    void visit( TableRowProperties row, TableRowSettings tableInfo, DocumentPartType pPr );
    void visit( TableRowProperties row, ParagraphRef m, TableRowSettings tableInfo, DocumentPartType pPr );
    void visit( TableRowProperties row, ParagraphRef m, DocumentPartType pPr );
    void visit( TableRowProperties row, DocumentPartType pPr );

    void visit( TableGridSpacing tRowPr, DocumentPartType tRowPr2 );
    void visit( SectionBreakWithRef m );
    void visit( PageMargins tRowPr, DocumentPartType tRowPr2 );
    void visit( TextElement bookmark, DocumentPartType tRowPr2 );
    /**
     * These two overloads take the same argument types in a different order: the part is last in
     * the first and third in the second, so the overload is picked by argument position.
     */
    void visit( String glyph, ExtendedRunStyle info, NumberingDefinition defs, DocumentPartType tp );
    void visit( String glyph, ExtendedRunStyle props, DocumentPartType docPt, NumberingDefinition defs );
    void visit( DocumentPartType tp, Directional odp );
    void visit( ExtendedRunStyle ps, LegacyStyle nested );
    void visit( TabStopListBase fonts );
}

package unnamed;

/**
 * The paragraph property runs of a fast-saved (complex) Word document, whose text is in several
 * pieces.
 */
public final class ComplexTextFieldStoryTable extends TextFieldStoryTable
{
    public ComplexTextFieldStoryTable( DataReader wordStream, DataReader tableStream, DataReader dataStream, int offset,
                                       int size, int fcMin, PiecesTable pieces, boolean complex )
    {
        super( wordStream, tableStream, dataStream, offset, size, fcMin, pieces, complex );
    }
}

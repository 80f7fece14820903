package unnamed;

/**
 * The character property runs of a fast-saved (complex) Word document, whose text is in several
 * pieces.
 */
public final class ComplexTextFieldTable extends TextFieldTable
{
    public ComplexTextFieldTable( DataReader wordStream, DataReader tableStream, int offset, int size, int fcMin,
                                  PiecesTable pieces )
    {
        super( wordStream, tableStream, offset, size, fcMin, pieces, true );
    }
}

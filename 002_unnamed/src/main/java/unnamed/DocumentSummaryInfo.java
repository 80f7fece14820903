package unnamed;

/**
 * The document summary information (company, category, counts...) of a document: its
 * "\005DocumentSummaryInformation" stream.
 */
public final class DocumentSummaryInfo extends PropertySetStream
{
    public DocumentSummaryInfo( DataReader stream )
    {
        super( stream );
    }
}

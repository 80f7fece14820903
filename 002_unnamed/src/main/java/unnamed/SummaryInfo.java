package unnamed;

/**
 * The summary information (title, author, dates...) of a document: its "\005SummaryInformation"
 * stream.
 */
public final class SummaryInfo extends PropertySetStream
{
    public SummaryInfo( DataReader stream )
    {
        super( stream );
    }
}

package unnamed;

/**
 * Puts the document's kept .doc tables back into a .doc being written: the tables that
 * SelectedAttributeApplier copied from the FIB slots of the file read into the document's
 * properties (glossary, macro commands, printer settings, captions, ...), written again unchanged
 * by WordDocumentFile.writeRawProperties.
 *
 * The bookmark names (slot 21) are left out: PageTableBuilder writes them with their starts and ends
 * from the main story's bookmarks.
 */
final class DocPropertiesWriter
{
    private static final int BOOKMARK_NAMES = 21;

    public void build( WriterDocument document, WordDocumentFile target )
    {
        ResourceMap properties = document.getDocumentProperties();
        if ( properties == null )
        {
            return;
        }
        RawPropertyStore store = target.getPropertyStore();
        for ( Integer slot : properties.getByteKeys() )
        {
            byte[] bytes = properties.getBytes( slot.intValue() );
            if ( slot.intValue() != BOOKMARK_NAMES && bytes != null && bytes.length > 0 )
            {
                store.put( slot.intValue(), bytes );
            }
        }
    }
}

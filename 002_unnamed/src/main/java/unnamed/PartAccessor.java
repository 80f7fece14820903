/*
 * Gives access to a main part and a document archive reader.
 */
package unnamed;

public interface PartAccessor {

	public Part getMainPart();

	public ArchiveReader getDocumentPart();
}

/*
 * Gives the index of an external book, as returned by ReferenceResolver.getExternalBook.
 */
package unnamed;

public interface ExternalBook
{
    int getIndex();
}

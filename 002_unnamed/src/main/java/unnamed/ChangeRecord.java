/*
 * One document change: its type, offset, length and source document.
 */
package unnamed;

public interface ChangeRecord {
    
    DocumentView getDocument();

    int getLength();

    int getOffset();

    int getType();
    
    void setLength(final int length);
}

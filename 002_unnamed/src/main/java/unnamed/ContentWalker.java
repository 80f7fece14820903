/*
 * Walks content by pushing items to a visitor: begin, then visitItem per item with offset, data
 * and position, then end.
 */
package unnamed;

import java.io.IOException;

public interface ContentWalker<T> {
  public void accept(ContentVisitor<T> visitor) throws IOException;

  public static interface ContentVisitor<T> {
    void visitItem(int offset, T data, ContentPosition position) throws IOException;

    void begin() throws IOException;

    void end() throws IOException;
  }

  public static interface ContentPosition {
    int getOffset();

    DocumentView getStoryText();
  }
}

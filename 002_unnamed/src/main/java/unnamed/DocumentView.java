/*
 * Contract for one story of a document: character access, ranges, page breaks, change propagation
 * through a TextModel listener and a ChangeDispatcher, and links to parent and sub-documents. It
 * also gives access to the models layered on the text. ChangeDispatcher reads getDocumentLock from
 * each change record's document to see whether a transaction is open.
 */
package unnamed;

import java.util.ArrayList;

public interface DocumentView extends Typed {

  void setPageBreaks(ArrayList<Integer> pageBreaks);

  /**
   * Takes a source offset and length plus a target array and the offset to write from.
   */
  int readChars(int offs, int length, char[] chars, int charsOffs);

  void setListener(TextModel.TextListener textListener);

  DocumentCursor getRange(int start, int end);

  TableEditor getRangeView(int start, int end);

  char charAt(int offset);

  int getLength();

  ArrayList<Integer> getPageBreaks();

  void applyChange(ChangeRecord record);

  DocumentView getSubDocument();

  DocumentView getParentDocument();

  WriterDocument getDocumentLock();

  void dispose();

  void refreshAll();

  ChangeDispatcher getChangeDispatcher();

  Span getPart(Span range);

  @Override
  int getType();

  ParagraphLayer getNoteModel();

  ParagraphLayer getRangeModel();

  StyleLayer getShapeModel();

  StyleLayer getFrameModel();

  FieldLayer getCommentModel();

  RunManager getColumnModel();

  CellMarkerList getParagraphModel();

  ParagraphList2 getLineModel();

  MarkerList getRevisionModel();

  ConcatenatedText getSectionModel();

  @Deprecated
  DocumentTracker getLegacyModel();

  ShapeLayer getListModel();

  FieldResultIndex getTableModel();

  BookmarkLayer getImageModel();

  BlockList getFieldSet();

  RowMarkerList getHyperlinkModel();

  HyperlinkLayer getBookmarkModel();

  AttributeEditor getPageModel();

  TextModel getHeaderModel();

  StyleSheet2 getCharModel();

  TableScanner getStyleSet();

  Container getBaseLayout();
}

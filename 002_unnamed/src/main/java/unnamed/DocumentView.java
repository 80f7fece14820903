package unnamed;

import java.util.ArrayList;

/**
 * A document part with offset-based character access, change dispatch and accessors for its model
 * layers.
 */
public interface DocumentView extends Typed {

  void setPageBreaks(ArrayList<Integer> pageBreaks);

  int readChars(int offs, int length, char[] chars, int charsOffs);

  void setListener(ConcatenatedText.TextListener textListener);

  DocumentCursor getRange(int start, int end);

  RangeView getRangeView(int start, int end);

  char charAt(int offset);

  int getLength();

  ArrayList<Integer> getPageBreaks();

  /**
   * Applies one edit record to this part.
   */
  void applyChange(ChangeRecord record);

  DocumentView getSubDocument();

  /**
   * Links nested parts to the part that contains them.
   */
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

  ColumnLayer getColumnModel();

  CellMarkerList getParagraphModel();

  ParagraphList2 getLineModel();

  MarkerList getRevisionModel();

  ConcatenatedText getSectionModel();

  @Deprecated
  DocumentTracker getLegacyModel();

  ShapeLayer getListModel();

  FieldResultIndex getTableModel();

  ImageResultIndex getImageModel();

  BlockList getFieldSet();

  RowMarkerList getHyperlinkModel();

  BookmarkLayer getBookmarkModel();

  WriterItem getPageModel();

  TextModel getHeaderModel();

  StyleSheet2 getCharModel();

  TableScanner getStyleSet();

  Container getBaseLayout();
}

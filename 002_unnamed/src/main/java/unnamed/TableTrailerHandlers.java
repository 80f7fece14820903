/*
 * Registers new handlers for comment-range start and end and for bookmark start and end on the
 * element path, each under its own tag name.
 */
package unnamed;

/**
 * Registers the handlers shared by tables and table rows.
 */
public final class TableTrailerHandlers
{

  /**
   * Creates fresh handler instances on every call. TableHandler3 and TableRowHandler each call it
   * once, on their first element.
   */
  public static void addTrailers(
      ContentVisitor parser,
      org.dom4j.ElementPath ctxt,
      DocumentPartType options)
  {
    CommentRangeStartHandler commentRangeStart =
      new CommentRangeStartHandler(parser, options);
    ctxt.addHandler(
        commentRangeStart.getTagName(),
        commentRangeStart);
    CommentRangeEndHandler commentRangeEnd =
      new CommentRangeEndHandler(parser, options);
    ctxt.addHandler(
        commentRangeEnd.getTagName(),
        commentRangeEnd);
    BookmarkStartHandler bookmarkStart =
      new BookmarkStartHandler(parser, options);
    ctxt.addHandler(
        bookmarkStart.getTagName(),
        bookmarkStart);
    BookmarkEndHandler bookmarkEnd =
      new BookmarkEndHandler(parser, options);
    ctxt.addHandler(
        bookmarkEnd.getTagName(),
        bookmarkEnd);
  }
  

}

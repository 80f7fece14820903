/*
 * Wraps a bookmark-end, move-range-end or comment-range marker element and tells which kind it is
 * by comparing the element's local name.
 */
package unnamed;

import org.dom4j.Element;

public class CommentOrBookmarkMarker extends MarkerBase
{
	private static final String NAMES[] = {
		"bookmarkEnd",
		"moveFromRangeEnd",
		"moveToRangeEnd",
		"commentRangeStart",
		"commentRangeEnd",
	};
	public static final Class<?> TYPE = CommentOrBookmarkMarker.class;
	public CommentOrBookmarkMarker(final Element node)
	{
		super(node);
		this.node = node;
	}
	/**
	 * For moveFromRangeEnd or moveToRangeEnd nodes all three checks return false.
	 */
	public final boolean isCommentRangeStart()
	{
		return node.getName().equals("commentRangeStart");
	}
	public final boolean isCommentRangeEnd()
	{
		return node.getName().equals("commentRangeEnd");
	}
	public final boolean isBookmarkEnd()
	{
		return node.getName().equals("bookmarkEnd");
	}
}

/*
 * Searches comments linearly in insertion order and returns the first one whose comment marker is
 * at the offset. Returns null when nothing matches or the list is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CommentList2
{
	List<Comment> comments = new ArrayList<>();
	
	public final Comment findComment(int offset)
	{
		int size = comments.size();
		Comment comment = null;
		for (int i = 0; i < size; i++)
		{
			comment = comments.get(i);
			if (offset == comment.commentMarker.getOffset())
			{
				return comment;
			}
			
		}
		return null;
	}
}

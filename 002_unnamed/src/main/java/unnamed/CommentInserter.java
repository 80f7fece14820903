/*
 * Inserts a comment for a selection. It adjusts the selection by mode, creates the Comment, adds
 * it to the selection's comment list, sets author, initials and the current date, then restores a
 * selection. Everything runs between getModel().start() and commitAction, so it forms one undo
 * action. createComment does not create anything; it looks up an existing comment by its end
 * offset.
 */
package unnamed;

import java.util.Date;

public final class CommentInserter
{
	public final Comment insertComment(SelectionMode selectionMode, DocumentCursor seltxt, String text, String initials)
	{
		seltxt.getModel().start();
		int start = seltxt.getStart();
		int end = seltxt.getEnd();
		
		if (SelectionMode.isTableLike(selectionMode))
		{
			if (selectionMode == SelectionMode.TABLE)
			{
				// Table and row selections drop their last two positions.
				seltxt.setRange(seltxt.getStart(), seltxt.getEnd()-2);
			}
			else if (selectionMode == SelectionMode.TABLEROW)
			{
				seltxt.setRange(seltxt.getStart(), seltxt.getEnd()-2);
			}
			else if (selectionMode == SelectionMode.TABLECOLUMN)
			{
				TableCell3 run = null;
				// For a column, the selection becomes the range of the run at end-1 on the block's
				// last line, shortened by one. If no block or run is found, the selection stays as
				// it was.
				Block block = seltxt.getRange().getFieldSet().findParent(seltxt.getEnd(), seltxt.getEnd());
				if (block != null)
				{
					Line line = block.getLine(block.size() - 1);
					run = (line == null)? null : line.findRunAt(seltxt.getEnd()-1);
				}
				if (run != null)
				{
					seltxt.setRange(run.getRangeStart(), run.getRangeEnd()-1);
				}
			}
			
			// After any table adjustment, start and end collapse to the adjusted end. For example,
			// a table span 10..30 becomes 10..28, so start and end are both 28.
			start = seltxt.getEnd();
			end = seltxt.getEnd();
		}
		
		if (SelectionMode.isShapeLike(selectionMode)) 
		{
			// Shape-like modes target the field found at start, or a single position when there is
			// no field.
			FieldLayer.FieldRange field =  (seltxt.range.getCommentModel().findFieldAt(start));
			if (field != null) {
				seltxt.setRange(field.begin.getOffset(), field.getEnd());
			}
			else {
				seltxt.setRange(start, start + 1);
			}
		}
		else if (!seltxt.hasSelection())
		{
			seltxt.expandToWord();
		}
		
		
		CommentList2 _comments = seltxt.getAnnotations();
		Comment comment = new Comment(text, seltxt);
		_comments.comments.add(comment);
		if (comment != null)
		{
			// Set comment initials and author
			comment.setAuthor(initials);
			comment.setInitials(initials);
			
			// Set comment date
			Date date = new Date();
			// Date's getters count years from 1900 and months from 0, hence +1900 and +1. Day of
			// week is getDay's, where Sunday is 0.
			DateTimeValue nstamp = new DateTimeValue(date.getMinutes(), date.getHours(), date.getDate(), date.getMonth()+1, date.getYear()+1900, date.getDay());
			comment.commentMarker.setInfo(nstamp);
			
			// When end equals the comment marker's offset, it steps past it: end 28 with getPos 28
			// becomes 29.
			if (end == comment.getPos())
			{
				end++;
			}
			PropertySet2 pr = seltxt.getRange().getPageModel().findRunAt(start, null).getAttrs();
			// When the run at start has key 28 set, the restored selection collapses to end.
			if (pr.getBoolean(28, false))
			{
				start = end;
			}
		}
		
		
		
		
		
		
		seltxt.setRange(start, end);
		// finish the undo action!
		seltxt.getModel().commitAction("add Comment");


		return comment;
	}
	
	public static Comment createComment(WriterDocument document, int start, int end){
		DocumentCursor range = new DocumentCursor(document.getMainStory(), start, end);
		return range.getAnnotations().findComment(end);
	}
	
}

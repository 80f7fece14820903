/*
 * Declares the callbacks a comment UI reports to: cancel, cursor selection, attaching and
 * detaching comment text with a state bundle, and enabled state.
 */
package cn.norvavio.moffice.writer.view;

import unnamed.DocumentCursor;
import unnamed.StateBundle;

public interface CommentCallback
{
    public abstract void onCancel();

    public abstract void onSelect(DocumentCursor cursor);

    public abstract void attachComment(StateBundle bundle, String aCommentText);

    public abstract void detachComment(StateBundle bundle, String author);

    public abstract void setEnabledState(boolean flag);
}

package unnamed;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Input connection that makes the edit text's cursor visible again whenever text is committed.
 */
public final class CursorVisibleInputConnection extends InputConnectionWrapper
{
    private EditText editText;

    public CursorVisibleInputConnection(InputConnection connection, boolean mutable, EditText editText)
    {
        super(connection, mutable);
        this.editText = editText;
    }

    /**
     * The cursor is made visible before delegating, even when the commit itself fails.
     */
    @Override
	public final boolean commitText(CharSequence text, int newCursorPosition)
    {
        this.editText.setCursorVisible(true);
        return super.commitText(text, newCursorPosition);
    }
}

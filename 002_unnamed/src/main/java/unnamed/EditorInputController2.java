/*
 * Keeps the editor's soft-keyboard state: the key handler, the input type, the composing flag, the
 * batch-edit depth and the EditorInfo settings of the current handler. setInputHandler chooses a
 * handler and starts a fresh EditorInfoState, so it must run before onCreateInputConnection and
 * the listener and show-flag methods. onCreateInputConnection then copies that state into the
 * EditorInfo and creates, once, the BatchState and the WriterInputConnection that are reused
 * afterwards. WriterInputConnection calls back into the batch, composing and editor-action
 * methods, and onEditorAction handles the keyboard's action key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class EditorInputController2 {

	private KeyEventHandler2 handler;
	private TextEditor editor;
	private boolean composingActive;
	private int inputType = InputType.TYPE_NULL;
	
	
	/**
	 * Only read by isBatchEditing while no BatchState exists; it is a plain flag, so nested begin
	 * and end calls are not counted.
	 */
	private boolean batchEditing;
	
	/**
	 * Nesting depth of batch edits once an input connection has been created.
	 */
	final class BatchState {
		int depth;
	}
	BatchState batchState;
	WriterInputConnection inputConnection;
	
	/**
	 * Listener that may consume an editor action before the default handling.
	 */
	public static interface EditorActionListener {
		public boolean consumeEditorAction();
	}
	
	final class EditorInfoState {
		/**
		 * Fields copied into {@code EditorInfo}.
		 */		
		int imeActionId;
		CharSequence actionLabel;

		int imeOptions = EditorInfo.IME_NULL;
		String privateImeOptions;
		Bundle extras;
		EditorActionListener actionListener;
		boolean showFlag;
	}

	/**
	 * Replaced by a fresh instance whenever a new input handler is set.
	 */
	EditorInfoState editorInfoState;
	
	public EditorInputController2(TextEditor editor) {
		this.editor = editor;
	}

	public final KeyEventHandler2 getHandler() {
		return handler;
	}
	
	public final EditorActionListener getActionListener() {
		return editorInfoState.actionListener;
	}
	
	/**
	 * Drops any open batch edits so that updateSelectionAndRestart can report to the keyboard
	 * again; the batchEditing flag is left as it is.
	 */
	public final void clearBatchDepth() {
		if (batchState != null) {
			if (batchState.depth != 0) {
				batchState.depth = 0;
			}
		}
	}

   	/**
   	 * Once a connection exists only the depth counts, and a depth below one reads as not batching.
   	 */
   	public final boolean isBatchEditing() {
		if (batchState != null) {
			return batchState.depth > 0;
		}
		return batchEditing;
	}
	
	public final void updateSelectionAndRestart() {

		final BatchState batchState = this.batchState;
		final int start = editor.getSelection().getStart();
		final int end = editor.getSelection().getEnd();
		
		// Skipped before the first connection and inside a batch edit, so the keyboard is not
		// restarted halfway through a group of edits; the -1 values report no composing region.
		if (batchState != null && batchState.depth == 0) {
			InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive(editor)) {
				imm.updateSelection(editor, start, end, -1, -1);
				imm.restartInput(editor);

				// the restarted input is no longer composing
				composingActive = false;

			}
		}
	}
	
	/**
	 * Through the connection this releases the Shift and Ctrl state of the default key handler.
	 */
	public final void clearComposingState() {
		if (inputConnection != null) {
			inputConnection.resetSelectionMode();
		}
	}
	
	public final boolean isComposingActive() {
		return composingActive;
	}
	
	/**
	 * @return true if a handler is set and the input type is an e-mail address or e-mail subject text
	 */
	public final boolean isEmailOrUri() {
		boolean result = false;
		if (handler != null) {
			// Class and variation are masked separately, so TYPE_CLASS_TEXT |
			// TYPE_TEXT_VARIATION_EMAIL_SUBJECT matches while a number class with any variation
			// does not.
			if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
				if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
					result = true;
				} else if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT) {
					result = true;
				}
			}
		}
		return result;
	}
	
	public final void beginBatchEdit() {
		batchEditing = true;
		if (batchState != null) {
			batchState.depth++;
		}
	}
	
	/**
	 * @param className null to use the default key handler, otherwise the class name of a {@link KeyEventHandler2}
	 * @param hideKeyboard with a null class name: true to use the default key handler, false to use no handler
	 */
	public final void setInputHandler(final CharSequence className, boolean hideKeyboard)	{

		// need a new state and info per each handler
		editorInfoState = new EditorInfoState();
		
		// The class is loaded by name and built with its no-argument constructor; a missing class
		// or failing constructor is rethrown as a RuntimeException, and a class that is not a
		// KeyEventHandler2 fails the cast.
		if (className != null) {
			Class<?> cls = null;
			try {
				cls = Class.forName(className.toString());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			try {
				handler = (KeyEventHandler2) cls.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			
			
            inputType = InputType.TYPE_CLASS_TEXT;
		} else if (hideKeyboard) {
        	// The editor is only focusable and clickable when a default handler exists.
        	handler = EditorKeyHandler.getInstance();
        	if (handler != null) {
				editor.setFocusable(true);
				editor.setClickable(true);
	        	editor.setLongClickable(true);
        	} else {
				editor.setFocusable(false);
				editor.setClickable(false);
	        	editor.setLongClickable(false);
        	}
        	inputType = InputType.TYPE_CLASS_TEXT;
        } else {
        	// With no handler the input type keeps its previous value.
        	handler = null;
        }

	}


	public final void setComposing(boolean isComposing) {
		composingActive = isComposing;
	}
	
	public final void setShowFlag(boolean isShown) {
		editorInfoState.showFlag = isShown;
	}
	
	/**
	 * Each call lowers the depth by one; clearBatchDepth resets it to 0.
	 */
	public final void endBatchEdit() {
		batchEditing = false;
		if (batchState != null) {
			batchState.depth--;
		}
	}
	
	/**
	 * Returns null when the editor is not a text editor; otherwise fills outEditorInfo and hands
	 * back the single shared connection.
	 */
	public final InputConnection onCreateInputConnection(final EditorInfo outEditorInfo) {

		InputConnection connection;
		if (editor.onCheckIsTextEditor()) {
			
			if (batchState == null) {
				batchState = new BatchState();
			}
			
			outEditorInfo.inputType = inputType;

			outEditorInfo.imeOptions = editorInfoState.imeOptions;
			outEditorInfo.privateImeOptions = editorInfoState.privateImeOptions;
			outEditorInfo.actionLabel = editorInfoState.actionLabel;
			outEditorInfo.actionId = editorInfoState.imeActionId;

			outEditorInfo.extras = editorInfoState.extras;


			// no action set: "next" if there is a view below, "done" otherwise
			if ((outEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) == 0) {

				if (editor.focusSearch(View.FOCUS_DOWN) != null) {
					outEditorInfo.imeOptions |= EditorInfo.IME_ACTION_NEXT;
				} else {
					outEditorInfo.imeOptions |= EditorInfo.IME_ACTION_DONE;
				}
				
				// Outside e-mail address and subject input the keyboard shows Enter instead of the
				// chosen action.
				if (isEmailOrUri() == false) {
					outEditorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
				}
			}
			
			// Both the class bits and the multi-line flag are compared, so plain TYPE_CLASS_TEXT
			// fails the test and only multi-line text gets the Enter key here.
			if ((outEditorInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE))
					== (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
				outEditorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			}

			if (inputConnection == null) {
				inputConnection = new WriterInputConnection(editor); 
			}
			
            outEditorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            outEditorInfo.imeOptions |= EditorInfo.IME_FLAG_FORCE_ASCII;
            outEditorInfo.initialSelStart = editor.getSelection().getStart();
            outEditorInfo.initialSelEnd = editor.getSelection().getEnd();
            // The caps mode is asked from the connection for the controller's own input type.
            outEditorInfo.initialCapsMode = inputConnection.getCursorCapsMode(this.inputType);
            connection = inputConnection;
			
		} else {
			
			connection = null;
			
		}
		return connection;
	}

	
	/**
	 * A listener that consumes the action ends the handling; otherwise NEXT moves focus to the
	 * view below and throws if it refuses focus, DONE hides the soft keyboard and any other action
	 * is ignored. Nothing happens before setInputHandler has run.
	 */
	public final void onEditorAction(int action) {
		final EditorInfoState state = editorInfoState;
		if (state != null) {
			if (state.actionListener != null) {
				EditorActionListener actionListener = state.actionListener;
				TextEditor editor = this.editor;
				if (actionListener.consumeEditorAction()) {
					return;
				}
			}
			
			if (action == EditorInfo.IME_ACTION_NEXT) {
				View v = editor.focusSearch(View.FOCUS_DOWN);
				if (v != null) {
		           if (!v.requestFocus(View.FOCUS_DOWN)) {
		        	   throw new IllegalStateException("focus search returned a view " +
		                                               "that wasn't able to take focus!");
		           }
				}
			} else if (action == EditorInfo.IME_ACTION_DONE) {
		        InputMethodManager mgr = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (mgr != null) {
		            mgr.hideSoftInputFromWindow(editor.getWindowToken(), 0);			
		        }
			}
		}
	}
	/**
	 * Stored in the current EditorInfoState, so a later setInputHandler discards it.
	 */
	public final void setOnEditorActionListener(EditorActionListener l) {
		editorInfoState.actionListener = l;
	}
}

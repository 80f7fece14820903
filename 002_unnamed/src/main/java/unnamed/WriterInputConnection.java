/*
 * Connects the soft keyboard to the writer editor: input-method calls become edits on the editor's
 * SelectionController and state changes on its EditorInputController2. Composing text builds up in
 * the inherited composingText buffer and every update is committed straight into the document,
 * while composingRange keeps the selection after the last update so the next one can tell whether
 * to start afresh. Behaviour depends on the default input method, read from the secure settings on
 * each call, and on a Japanese UI; most calls do nothing unless the editor is ready, and the
 * default key handler's Ctrl and Shift state turns committed text into shortcuts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.CompletionInfo;

import cn.norvavio.moffice.writer.view.TextEditor;

/**
 * Input connection of the writer's text editor, with workarounds for
 * specific soft input methods.
 */
public final class WriterInputConnection extends EditorInputConnection {

    /**
     * Read once when the connection is built; a Japanese UI makes every composing update start
     * afresh.
     */
    private boolean japaneseUi = ((AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) ? true : false);

	/**
	 * Static, so shared by every connection; set and cleared by performContextMenuAction.
	 */
	public static boolean selectingText = false;
	private TextEditor editor;

	protected Span composingRange = new Span(); // selection after the last composing update

	public WriterInputConnection(TextEditor editor) {
		super(editor, true);
		this.editor = editor;
	}

	/**
	 * Ready means writable, with an input handler, and focused.
	 */
	private boolean isEditorReady(){
		return !BuildFlags.isReadOnly() && editor != null && editor.getInputHandler() != null && editor.isFocused();
	}


	@Override
	public final SelectionController getEditor() {
		return editor != null ? editor.getSelection() : null;
	}

	/**
	 * True while the default key handler has Ctrl or Shift held; any other handler gives false.
	 */
	@Override
	public final boolean shouldCommitDirectly()
	{
		boolean shouldCommitDirectly = false;
		if (editor != null) {
			KeyEventHandler2 keyEventHandler = editor.getInputHandler().getHandler();
			if (keyEventHandler instanceof EditorKeyHandler) {
				shouldCommitDirectly = ((EditorKeyHandler) keyEventHandler).getCtrlPressed()
										|| ((EditorKeyHandler) keyEventHandler).getShiftPressed();
			}
		}
		return shouldCommitDirectly;
	}

	
    public enum InputMethodType {
        InputMethodType_unknown,
        InputMethodType_swype,
        InputMethodType_gokeyboard,
        InputMethodType_swiftKey,
		InputMethodType_atok,
        InputMethodType_nfx,
        InputMethodType_googlejapanese,
        InputMethodType_baidupadinput,
        InputMethodType_iflytek,
        InputMethodType_simeji,
        InputMethodType_motorola,
        InputMethodType_hangulkeyboard,
        InputMethodType_diopencn,
        InputMethodType_samsung,
        InputMethodType_atokmobile,
        InputMethodType_googlekorean,
        InputMethodType_sonyericsson,
        InputMethodType_huawei
    }

    /**
     * The id is matched by prefix in order and the first match wins; a missing or unmatched id
     * gives unknown.
     */
    @Override
    public final InputMethodType getInputMethodType()
    {
    	String inputMethodId = Settings.Secure.getString(editor.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    	if (inputMethodId == null) {
    		return InputMethodType.InputMethodType_unknown;
    	} else if (inputMethodId.startsWith("com.swype.android.inputmethod")) {
    		return InputMethodType.InputMethodType_swype;
    	} else if (inputMethodId.startsWith("com.jb.gokeyboard")) {
    		return InputMethodType.InputMethodType_gokeyboard;
    	} else if (inputMethodId.startsWith("com.touchtype.swiftkey")) {
    		return InputMethodType.InputMethodType_swiftKey;
		} else if (inputMethodId.startsWith("com.justsystems.atokmobile.service")) {
			return InputMethodType.InputMethodType_atok;
		} else if (inputMethodId.startsWith("com.sony.nfx.inputmethod")) {
			return InputMethodType.InputMethodType_nfx;
		} else if (inputMethodId.startsWith("com.google.android.inputmethod.japanese")) {
			return InputMethodType.InputMethodType_googlejapanese;
		} else if (inputMethodId.startsWith("com.baidu.padinput")) {
			return InputMethodType.InputMethodType_baidupadinput;
		} else if (inputMethodId.startsWith("com.iflytek.inputmethod")) {
			return InputMethodType.InputMethodType_iflytek;
		} else if (inputMethodId.startsWith("com.adamrocker.android.input.simeji")) {
			return InputMethodType.InputMethodType_simeji;
		} else if (inputMethodId.startsWith("com.motorola.inputmethod.entry")) {
			return InputMethodType.InputMethodType_motorola;
		} else if (inputMethodId.startsWith("com.socialnmobile.hangulkeyboard")) {
			return InputMethodType.InputMethodType_hangulkeyboard;
		} else if (inputMethodId.startsWith("com.diotek.ime.diopencn")) {
			return InputMethodType.InputMethodType_diopencn;
		} else if (inputMethodId.startsWith("com.samsung.inputmethod")) {
			return InputMethodType.InputMethodType_samsung;
		} else if (inputMethodId.startsWith("com.justsystems.atokmobile.tv.service")) {
			return InputMethodType.InputMethodType_atokmobile;
		} else if (inputMethodId.startsWith("com.google.android.inputmethod.korean")) {
			return InputMethodType.InputMethodType_googlekorean;
		} else if (inputMethodId.startsWith("com.sonyericsson.textinput.chinese")) {
    		return InputMethodType.InputMethodType_sonyericsson;
		} else if (inputMethodId.startsWith("com.huawei.inputmethod.hwpal")) {
			return InputMethodType.InputMethodType_huawei;
    	} else {
    		return InputMethodType.InputMethodType_unknown;
    	}
    }

    /**
     * Releases Shift and Ctrl on the default key handler; other handlers are left alone.
     */
    public final void resetSelectionMode()
    {
		if (editor != null) {
			KeyEventHandler2 keyEventHandler = editor.getInputHandler().getHandler();
			if (keyEventHandler instanceof EditorKeyHandler) {
				((EditorKeyHandler) keyEventHandler).setShiftPressed(false);
				((EditorKeyHandler) keyEventHandler).setCtrlPressed(false);
			}
		}
    }

	
	/**
	 * Text that is exactly a newline becomes a paragraph; other text is typed inside a batch edit.
	 * With autoCommit a trailing newline is split off, so ab followed by a newline types ab and
	 * then inserts a paragraph. Afterwards an auto-commit hides all popups and anything else shows
	 * them if idle.
	 */
	@Override
	protected final void commitComposing(CharSequence text, boolean autoCommit) {
		if (isEditorReady()) {

			SelectionController editor = getEditor();
			if (editor != null && text != null) {
				// The composing flag mirrors autoCommit and is later read by getTextBeforeCursor
				// and setComposingText.
				this.editor.getInputHandler().setComposing(autoCommit);
				
				boolean isNewline = "\n".equals(text.toString()) ? true : false;
				if (isNewline) {
					editor.insertParagraph();
				} else {
					// The batch calls go through this connection, so they only count while the
					// editor is ready.
					beginBatchEdit();
	                if (autoCommit && (text.toString().endsWith("\n") ? true : false)) {
	                    // the text ends with a new-line char: commit the text before it, then insert the new-line separately
	                    editor.typeSequence(text.subSequence(0, text.length() - 1), false);
	                    editor.insertParagraph();
	                } else {
	                    editor.typeSequence(text, autoCommit);
	                }
                    endBatchEdit();
				}
				if (autoCommit) {
					this.editor.hideAllPopupMenus();
				} else {
					this.editor.showPopupsIfIdle();
				}
			}
		}
	}
	
	/**
	 * Always reports success; the depth only changes while the editor is ready.
	 */
	@Override
	public final boolean beginBatchEdit()
	{
		if (isEditorReady()) {
			editor.getInputHandler().beginBatchEdit();
		}
		return true;
	}
	
	/**
	 * Succeeds whenever a selection controller exists; the states argument is not used.
	 */
	@Override
	public final boolean clearMetaKeyStates(int states)
	{
		boolean bSuccess = false;
		SelectionController editor = getEditor();
		if (editor != null) {
			if (this.editor.getInputHandler().getHandler() != null) {
			}
			bSuccess = true;
		}
		return bSuccess;
	}

	@Override
	public final boolean commitCompletion(CompletionInfo text) {
		String t = "commitCompletion " + text;
		if (isEditorReady()) {
			editor.getInputHandler().beginBatchEdit();
			
			editor.getInputHandler();
			
			editor.getInputHandler().endBatchEdit();
		}
		return true;
	}

	@Override
	public final boolean endBatchEdit()
	{
		if (isEditorReady()) {
			editor.getInputHandler().endBatchEdit();
		}
		return true;
	}
	
	/**
	 * Only acts while Ctrl is held. With Shift as well, E runs menu item -892 and any text then
	 * releases both modifiers; with Ctrl alone the upper-cased text, such as c as C, is looked up
	 * in keyNameCodes and its action run if found.
	 */
	@Override
	public final void commitTextDirect(CharSequence text)
	{
        boolean ctrl_key = false;
        if (editor != null) {
            KeyEventHandler2 keyEventHandler = editor.getInputHandler().getHandler();
            if (keyEventHandler instanceof EditorKeyHandler) {
				ctrl_key = ((EditorKeyHandler) keyEventHandler).getCtrlPressed();
			}
        }
        if (ctrl_key) {
        	boolean shift_key = false;
            if (editor != null) {
                KeyEventHandler2 keyEventHandler = editor.getInputHandler().getHandler();
                if (keyEventHandler instanceof EditorKeyHandler) {
					shift_key = ((EditorKeyHandler) keyEventHandler).getShiftPressed();
				}
            }
            if (shift_key) {
				if ("E".equalsIgnoreCase(text.toString())) {
					editor.onTextContextMenuItem(-892);
				}
				resetSelectionMode();
        	} else {
				if (editor.getInputHandler().getHandler() instanceof EditorKeyHandler) {
    	    		Integer sc_action = EditorKeyHandler.keyNameCodes.get(text.toString().toUpperCase());
					if (sc_action != null) {
						EditorKeyHandler.runContextMenuAction(editor, sc_action);
					}
    	    	}
			}
        }
	}
	
	/**
	 * Empties the buffer, collapses a normal selection to its end, clears the composing flag when
	 * ready, and always ends with the inherited handling.
	 */
	@Override
	public final boolean finishComposingText() {
        if (isEditorReady()) {
        	if (composingText.length() > 0) {
        		composingText.setLength(0);
    			SelectionController editor = getEditor();
    			if (editor != null && editor.hasSelection()) {
    				if (editor.getSelectionMode() == SelectionMode.NORMAL) {
        				// deselect everything, leaving the cursor at the end
    					int end = editor.getEnd();
    					editor.selectRange(editor.getDocument(), end, end);
    				}
    			}
        	}
        	editor.getInputHandler().setComposing(false);
        }
		return super.finishComposingText();
	}

	@Override
	public final Context getContext() {
		return editor.getContext();
	}
	
    /**
     * No selected text is reported for any flags.
     */
    @Override
    public final CharSequence getSelectedText(int flags)
    {
		String t = "getSelectedText flag=" + flags;
		CharSequence selected;
        selected = null;
		return selected;
    }
    
    /**
     * The Google Korean keyboard gets no text after the cursor either.
     */
    @Override
    public final CharSequence getTextAfterCursor(int length, int flags) {
        if (getInputMethodType() == InputMethodType.InputMethodType_googlekorean) {
            return "";
        } else {
            return super.getTextAfterCursor(length, flags);
        }
    }

    @Override
    public final CharSequence getTextBeforeCursor(int length, int flags) {
        if (getInputMethodType() == InputMethodType.InputMethodType_googlekorean) {
            // the Google Korean keyboard gets no text before the cursor
            return "";
        } else {
            SelectionController editor = getEditor();
		    if (editor == null) {
                return null;
            }
            int first = editor.getStart();
            int last = editor.getEnd();
            if (first > last) {
                int temp = first;
                first = last;
                last = temp;
            }
            // Without composing text the count starts at the selection start instead of its end.
            if (!this.editor.getInputHandler().isComposingActive()) {
                last = first;
            }
            if (last <= 0) {
                return "";
            }
            // Length is capped at the position: with start 10, end 14, composing and length 20,
            // the text from 0 to 14 is returned; without composing, 0 to 10.
            if (length > last) {
                length = last;
            }
            return editor.getContent().getRange(last - length, last).getText();
        }
    }
	
	/**
	 * The editor's menu handler runs inside a batch edit, and the call always reports success.
	 */
	@Override
	public final boolean performContextMenuAction(int id)
	{
		String t = "performContextMenuAction " + id;
		
		beginBatchEdit();
		// track whether the input method has started selecting text
		if (id == android.R.id.startSelectingText) {
			selectingText = true;
		} else if (id == android.R.id.stopSelectingText) {
			selectingText = false;
		}
		editor.onTextContextMenuItem(id);
		endBatchEdit();
		
		return true;
	}
	
	/**
	 * Forwards the action to EditorInputController2.onEditorAction when ready and always reports
	 * success.
	 */
	@Override
	public final boolean performEditorAction(int editorAction) {
		String t = "performEditorAction " + editorAction;
        if (isEditorReady()) {
			editor.getInputHandler().onEditorAction(editorAction);
		}
        return true;
	}

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        String t = "performPrivateCommand " + action;
		if (isEditorReady()) {
			editor.getInputHandler();
		}
        return true;
    }

	/**
	 * Empty text clears the buffer and, if composing is active, removes it with one backward
	 * delete. Other text is appended to the buffer, after clearing it when a reset is due, and the
	 * whole buffer is passed to commitComposing with autoCommit set.
	 */
	@Override
	public final boolean setComposingText(CharSequence text, int newCursorPosition) {
		String t = "setComposingText " + text + " pos " + newCursorPosition;
		if (text.length() == 0) {
			composingText.setLength(0);
			if (editor.getInputHandler().isComposingActive()) {
				// delete what was composed so far
				SelectionController editor = getEditor();
				beginBatchEdit();
				editor.deleteBackward(true);
				endBatchEdit();
				this.editor.getInputHandler().setComposing(false);
			}
		} else {
    		InputMethodType inputMethodType = getInputMethodType();

			SelectionController editor = getEditor();
			// With no selection controller the selection counts as unchanged.
			boolean changed = editor != null
					&& (composingRange.start != editor.getStart() ||
							composingRange.end != editor.getEnd());

			// start the composing text anew if the selection moved, several characters
			// came at once, the UI is Japanese or the input method needs it
			boolean reset = changed || text.length() > 1
    							|| japaneseUi
                               	|| inputMethodType == InputMethodType.InputMethodType_unknown
                               	|| inputMethodType == InputMethodType.InputMethodType_atok
                               	|| inputMethodType == InputMethodType.InputMethodType_nfx
                               	|| inputMethodType == InputMethodType.InputMethodType_googlejapanese
                               	|| inputMethodType == InputMethodType.InputMethodType_baidupadinput
                               	|| inputMethodType == InputMethodType.InputMethodType_simeji
                               	|| inputMethodType == InputMethodType.InputMethodType_motorola
								|| inputMethodType == InputMethodType.InputMethodType_hangulkeyboard
                               	|| inputMethodType == InputMethodType.InputMethodType_diopencn
                               	|| inputMethodType == InputMethodType.InputMethodType_samsung
								|| inputMethodType == InputMethodType.InputMethodType_googlekorean
								|| inputMethodType == InputMethodType.InputMethodType_sonyericsson
								|| inputMethodType == InputMethodType.InputMethodType_huawei;
			// Example: buffer ab, unchanged selection and one character c from SwiftKey keep the
			// buffer and give abc; any reset reason leaves just c.
			if (reset) {
				composingText.setLength(0);
			}
			composingText.append(text);
            commitComposing(composingText.toString(), true);

			// The selection is read again after the commit so the next call compares against where
			// this one left it.
			editor = getEditor();
			if (editor != null) {
				composingRange.set(editor.getStart(), editor.getEnd());
			}
		}
		return true;
	}

	/**
	 * Negative bounds or no selection controller fail; iFlytek and (0, 0) are ignored, (1, 1) and
	 * (1, 3) run menu items -1001 and -1002, and any other pair changes nothing yet reports
	 * success.
	 */
	@Override
	public final boolean setSelection(int start, int end) {
		String t = "setSelection " + start + ", " + end;
		
		boolean success = true;
		SelectionController editor = getEditor();
		if (editor == null || start < 0 || end < 0) {
			success = false;
		} else if (getInputMethodType() == InputMethodType.InputMethodType_iflytek) {
			// ignored for iFlytek
			
		} else if (start == 0 && end == 0) {
  			// (0, 0) is ignored
  			
        } else if (start == 1 && end == 1) {
        	this.editor.onTextContextMenuItem(-1001);
        } else if (start == 1 && end == 3) {
        	this.editor.onTextContextMenuItem(-1002);
        }
		return success;
	}
    
}

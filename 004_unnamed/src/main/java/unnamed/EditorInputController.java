/*
 * Holds the input-method setup for a presentation view. setKeyHandlerClass picks a key handler and
 * input type and creates fresh editor state. onCreateInputConnection copies that state into
 * EditorInfo and creates one TextInputConnection2 the first time, then reuses it. That connection
 * reports batch edits and editor actions back through beginBatchEdit, endBatchEdit and
 * onEditorAction. setKeyHandlerClass must run before onCreateInputConnection, getActionListener or
 * setFullscreenDisabled, because editorState is null until then.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.presentation.ui.views.PptInputController;

public final class EditorInputController
{
  /**
   * Created by the first onCreateInputConnection call. Until then begin and end batch calls only
   * change the batching flag; after that, depth counts the nesting.
   */
  BatchState batchState;
  private boolean batching;
  private boolean composing;
  EditorState editorState;
  private TextInputConnection2 inputConnection;
  private int inputType = 0;
  private KeyHandler keyHandler;
  private PptInputController view;
  
  public EditorInputController(PptInputController editView)
  {
    this.view = editView;
  }
  
  public final boolean isComposing()
  {
    return this.composing;
  }
  
  /**
   * True only when there is a key handler, the class bits equal 1 and the variation bits are 32 or
   * 48. In this class inputType is only ever 0 or 1, and both have variation bits of 0.
   */
  public final boolean isMultiLine()
  {
    if ((this.keyHandler == null) || ((this.inputType & 0xF) != 1)) {
      return false;
    }
    int i = this.inputType & 0xFF0;
    if ((i == 32) || (i == 48)) {
      return true;
    }
    return false;
  }
  
  public final KeyHandler getKeyHandler() {
    return this.keyHandler;
  }
  
  /**
   * Needs setKeyHandlerClass to have run first, since editorState is null before that.
   */
  public final ActionListener getActionListener() {
    return this.editorState.actionListener;
  }
  
  public final void beginBatchEdit() {
    this.batching = true;
    if (this.batchState != null) {
    	this.batchState.depth += 1;
    }
  }
  
  /**
   * Clears batching on every call, nested or not; nesting is tracked only by depth.
   */
  public final void endBatchEdit() {
    this.batching = false;
    if (this.batchState != null) {
    	this.batchState.depth -= 1;
    }
  }
  
  /**
   * Replaces editorState on each call, which drops earlier options such as fullscreenDisabled. A
   * class name takes precedence over editable: the class is loaded and built with its no-argument
   * constructor, any reflective failure is rethrown as a RuntimeException, and the input type is
   * set to 1.
   */
  public final void setKeyHandlerClass(CharSequence keyHandlerClass, boolean editable)
  {
    this.editorState = new EditorState();
    if (keyHandlerClass != null) {
      try {
        Object clz = Class.forName(keyHandlerClass.toString());
        this.keyHandler = ((KeyHandler)((Class)clz).newInstance());
        this.inputType = 1;
      }
      catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
      catch (InstantiationException e) {
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
    else if (editable) {
      // The shared handler may be null; the view's focusable, clickable and long-clickable flags
      // follow whether one was obtained.
      this.keyHandler = KeyInputHandler.getInstance();
      if (this.keyHandler != null) {
        ((View) view).setFocusable(true);
        ((View) view).setClickable(true);
        ((View) view).setLongClickable(true);
      } else {
        ((View) view).setFocusable(false);
        ((View) view).setClickable(false);
        ((View) view).setLongClickable(false);
      }
      this.inputType = 1;
    } else {
      // When not editable there is no key handler, and inputType keeps its previous value.
      this.keyHandler = null;
    }
  }
  
  public final void setComposing(boolean composing) {
    this.composing = composing;
  }
  
  /**
   * Requires editorState, so call this only after setKeyHandlerClass.
   */
  public final void setFullscreenDisabled(boolean b) {
    this.editorState.fullscreenDisabled = b;
  }
  
  final class BatchState
  {
    int depth;
    
    BatchState() {}
  }
  
  final class EditorState
  {
    CharSequence actionLabel;
    EditorInputController.ActionListener actionListener;
    Bundle extras;
    boolean fullscreenDisabled;
    int imeActionId;
    int imeOptions = 0;
    String privateImeOptions;
    
    EditorState() {}
  }
  
  /**
   * Returns null, offering no connection, when the view is not a text editor. Otherwise it reads
   * editorState, so setKeyHandlerClass must have run first.
   */
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    if (!view.onCheckIsTextEditor()) {
      return null;
    }
    
    if (this.batchState == null) {
      this.batchState = new BatchState();
    }
    outAttrs.inputType = this.inputType;
    outAttrs.imeOptions = this.editorState.imeOptions;
    outAttrs.privateImeOptions = this.editorState.privateImeOptions;
    outAttrs.actionLabel = this.editorState.actionLabel;
    outAttrs.actionId = this.editorState.imeActionId;
    outAttrs.extras = this.editorState.extras;
    // When no action is set in the low byte, requests action 5 if focusSearch finds a view in
    // direction 130, and 6 otherwise; these are the two codes onEditorAction handles. When
    // isMultiLine is false the 0x40000000 flag is added too.
    if ((outAttrs.imeOptions & 0xFF) == 0) {
      View vView = ((View) view).focusSearch(130);
      if (vView != null) {
        outAttrs.imeOptions |= 0x5;
      } else {
        outAttrs.imeOptions |= 0x6;
      }
      if (!isMultiLine()) {
        outAttrs.imeOptions |= 0x40000000;
      }
    }
    // Sets the same flag when the input type bits under 0x2000F equal 131073, whichever branch ran
    // above.
    if ((outAttrs.inputType & 0x2000F) == 131073) {
      outAttrs.imeOptions |= 0x40000000;
    }
    
    // A single connection is reused for every later call, so its composing buffer survives when
    // the input method reconnects.
    if (this.inputConnection == null) {
      this.inputConnection = new TextInputConnection2(this.view, this);
    }
    
    outAttrs.imeOptions |= 0x10000000;
    
    outAttrs.imeOptions |= 0x80000000;
    
    // Reports an initial selection from 0 to 1, and takes the caps mode from the connection for
    // the current input type.
    outAttrs.initialSelStart = 0;
    outAttrs.initialSelEnd = 1;
    outAttrs.initialCapsMode = this.inputConnection.getCursorCapsMode(this.inputType);
    return this.inputConnection;
  }
  
  /**
   * Does nothing before setKeyHandlerClass has run. If a listener's consumeAction returns true,
   * the action is handled there alone; otherwise code 5 moves focus down and code 6 hides the soft
   * keyboard.
   */
  public final void onEditorAction(int actionCode) {
    if (this.editorState == null) {
      return;
    }
    
    if (this.editorState.actionListener != null) {
      ActionListener actionListener = this.editorState.actionListener;
      PptInputController view = this.view;
      if (actionListener.consumeAction()) {
        return;
      }
    }
    
    if (actionCode == 5) {
      View v = ((View) view).focusSearch(130);
      // Throws if the found view refuses focus, rather than leaving focus where it was.
      if ((v != null) && (!v.requestFocus(130))) {
        throw new IllegalStateException(
          "focus search returned a view that wasn't able to take focus!");
      }
    } else if (actionCode == 6) {
      InputMethodManager vInputMethodManager = 
        (InputMethodManager)((View) view).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      
      if (vInputMethodManager != null) {
        vInputMethodManager.hideSoftInputFromWindow(((View) view).getWindowToken(), 0);
      }
    }
  }
  
  /**
   * Lets the owner handle editor actions first; returning true stops the default handling in
   * onEditorAction.
   */
  public static interface ActionListener
  {
    boolean consumeAction();
  }
}

/*
 * Adapts an input method's calls to a subclass that consumes text. commitText keeps composingText
 * and then either calls commitDirect or passes the buffer to deliverText and empties it, depending
 * on isDirectCommit. Queries about surrounding text return fixed strings, never document contents;
 * for extracted text, the string depends on the reported input method type. performEditorAction
 * turns any editor action into an Enter key down/up pair sent through sendKeyEvent.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public abstract class TextInputConnection extends BaseInputConnection
{
  /**
   * Receives the live composingText builder, which is emptied right after this returns.
   * Implementations must copy it if they keep it.
   */
  protected abstract void deliverText(CharSequence text, boolean flag);
  
  protected StringBuilder composingText = new StringBuilder();
  
  final ExtractedText extractedText = new ExtractedText();
  private final boolean suppressCompletions;
  
  public TextInputConnection(View view, boolean complete) {
    super(view, complete);

    this.suppressCompletions = (!complete);
  }
  
  public abstract boolean isDirectCommit();
  
  /**
   * Defaults to unknown; subclasses override it to choose a getExtractedText branch.
   */
  public TextInputConnection2.InputMethodType getInputMethodType() {
      return TextInputConnection2.InputMethodType.InputMethodType_unknown;
  }
  
  public boolean beginBatchEdit()
  {
	  return false;
  }
  
  public boolean clearMetaKeyStates(int states)
  {
    return true;
  }
  
  /**
   * Every branch except one leaves the buffer equal to text. For example, buffer "hi" with text
   * "hi" ends as "hi". The exception is a space committed while the buffer is non-empty: buffer
   * "hi" with text " " becomes "hi ". The space test uses equals, so it matches a String " ".
   */
  public boolean commitText(CharSequence text, int newCursorPosition)
  {
    String trace;
    boolean flag = true;
    if (this.composingText.toString().equals(text.toString()))
    {
      this.composingText.setLength(0);
      flag = true;
    }
    else if ((text.equals(" ")) && (this.composingText.length() > 0))
    {
      this.composingText.append(text);
      flag = false;
    }
    else
    {
      flag = true;
    }
    
    
    if (flag)
    {
      this.composingText.setLength(0);
      this.composingText.append(text);
    }
    
    
    // The direct path leaves the buffer in place and returns false. The delivery path clears it
    // and returns true.
    if (isDirectCommit())
    {
      commitDirect(text);
    }
    else
    {
      trace = "commitText " + text + " pos " + newCursorPosition;
      
      deliverText(this.composingText, false);
      
      this.composingText.setLength(0);
      
      return true;
    }
    
   
    return false;
  }
  
  public abstract void commitDirect(CharSequence text);

  public boolean endBatchEdit()
  {
	  return false;
  }
  
  public boolean finishComposingText()
  {
    return true;
  }
  
  public Context getContext()
  {
    // Returning null here sends the gokeyboard branch of getExtractedText to its non-landscape
    // case unless a subclass overrides this.
    return null;
  }
  
  public int getCursorCapsMode(int reqModes)
  {
    // Caps mode is worked out at offset 0 of the fixed text "a", not at the real cursor.
    return TextUtils.getCapsMode("a", 0, reqModes);
  }
  
  public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
  {
	 // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the text is empty;
	 // otherwise it is "aaa" with a selection covering index 1 to 2.
	 if (getInputMethodType() == TextInputConnection2.InputMethodType.InputMethodType_gokeyboard) {
        Context ctx = getContext();
        boolean b = ctx != null ? 2 == ctx.getResources().getConfiguration().orientation : false;
        
        if (b) {
            this.extractedText.text = "";
            this.extractedText.selectionStart = 0;
            this.extractedText.selectionEnd = 0;
        
        } else {
            this.extractedText.text = "aaa";
            this.extractedText.selectionStart = 1;
            this.extractedText.selectionEnd = 2;
        }
        
     } else if (getInputMethodType() == TextInputConnection2.InputMethodType.InputMethodType_nfx) {
         // The nfx input method type gets null, meaning no extracted text is available.
         return null;
         
     } else {
        this.extractedText.text = "a";
        this.extractedText.selectionStart = 0;
        this.extractedText.selectionEnd = 0;
     }
    
    
    return this.extractedText;
  }
  
  public CharSequence getTextAfterCursor(int length, int flags){
    return "a";
  }
  
  public CharSequence getTextBeforeCursor(int length, int flags)
  {
    return " ";
  }
  
  public boolean performEditorAction(int actionCode)
  {
    
    long uptimeMillis = SystemClock.uptimeMillis();
    // An editor action is sent as an Enter key down/up pair, flagged soft keyboard,
    // keep touch mode and editor action. The up event reuses the down time so the two
    // events pair.
    KeyEvent downKeyEvent = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);
    
    sendKeyEvent(downKeyEvent);
    KeyEvent upKeyEvent = new KeyEvent(uptimeMillis, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);
   
    sendKeyEvent(upKeyEvent);
    
    return true;
  }
  
  /**
   * Composing regions are not tracked; the request is accepted and ignored.
   */
  public boolean setComposingRegion(int start, int end)
  {
  
    return true;
  }
}

/*
 * Turns hardware key presses into text edits on a PptInputController view, unless the build is
 * read-only. onKeyDown tries several cases in turn: Ctrl chords, shifted keys, NumLock keypad
 * keys, delete, Enter and Space, plain digits, and typeable keys. Anything it does not handle goes
 * to DefaultKeyHandler. onKeyUp clears the Ctrl latch that onKeyDown sets. onKeyShortcut commits
 * the multi-character text that ACTION_MULTIPLE events carry.
 */
package unnamed;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.CallbackView;
import cn.norvavio.moffice.presentation.ui.views.PptInputController;

public final class KeyInputHandler extends DefaultKeyHandler
  implements KeyHandler
{
  /**
   * Created lazily by getInstance with no locking, so there is one shared handler per process.
   */
  private static KeyInputHandler instance;
  /**
   * Set on any key down while Ctrl is held and cleared when a Ctrl key is released; callers read
   * it through isModifierLatched.
   */
  private boolean modifierLatched = false;
  
  private CapsMode capsMode;
  private boolean capsEnabled;
  
  private KeyInputHandler(CapsMode mode, boolean caps) {
	this.capsMode = mode;  
	this.capsEnabled = caps;
  }

  public static KeyInputHandler getInstance()
  {
    if (instance == null) {
      instance = new KeyInputHandler(CapsMode.NONE, false);
    }
    return instance;
  }
  
  /**
   * When this is false, onKeyDown defers entirely to the superclass and onKeyShortcut reports
   * nothing handled.
   */
  private static boolean isEnabled() {
      return !BuildFlags.isReadOnly();
  }
  
  /**
   * Covers Tab, the letters A–Z with comma and period, star and pound, and the run from grave
   * through at (minus, equals, brackets, backslash, semicolon, apostrophe, slash). Digits are
   * tested separately by callers.
   */
  private static boolean isTypeableKey(int key) {
      return (key == KeyEvent.KEYCODE_TAB) || ((key >= KeyEvent.KEYCODE_A) && (key <= KeyEvent.KEYCODE_PERIOD)) || ((key >= KeyEvent.KEYCODE_STAR) && (key <= KeyEvent.KEYCODE_POUND)) || ((key >= KeyEvent.KEYCODE_GRAVE) && (key <= KeyEvent.KEYCODE_AT));
  }
  
  @Override
  public final boolean onKeyDown(View view, int keyCode, KeyEvent event)
  {
    if (!isEnabled())
      return super.onKeyDown(view, keyCode, event);
    
   
    // The view must be a PptInputController, or this cast throws.
    PptInputController pptInputController = (PptInputController)view;
    // Any Ctrl bit swallows the key and inserts nothing, so Ctrl+letter never types a character.
    boolean modifier = ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) || ((event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON) || ((event.getMetaState() & KeyEvent.META_CTRL_RIGHT_ON) == KeyEvent.META_CTRL_RIGHT_ON);
    if (modifier)
    {
      this.modifierLatched = true;
      return true;
    }
    
    int unicodeChar;
    if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON)
    {
      // Shift only handles digits and typeable keys, using the shifted character; Shift with
      // Enter, Space or Delete falls through to the superclass.
      if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9) || isTypeableKey(keyCode)) {
        
        unicodeChar = event.getUnicodeChar(KeyEvent.META_SHIFT_ON);
        
        pptInputController.replaceText(String.valueOf((char)unicodeChar));
        
        return true;
      }
    }
    else
    {            
      // Keypad keys only insert text while NumLock is on. Keypad Enter becomes a carriage return
      // like the main Enter key.
      if (((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) && (keyCode >= KeyEvent.KEYCODE_NUMPAD_0) && (keyCode <= KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN))
      {
        if ((keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
        	pptInputController.setComposingText("\r"); 
        	
            return true;
        } else {
            
            unicodeChar = event.getUnicodeChar(KeyEvent.META_NUM_LOCK_ON);
            
            pptInputController.replaceText(String.valueOf((char)unicodeChar));
            
            return true;
        }
        
      }
      else if (keyCode == KeyEvent.KEYCODE_DEL)
      {
        // Delete clears the input but still returns false, so the event counts as unhandled.
        pptInputController.clearInput();
        
        return false;
      }
      else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (keyCode == KeyEvent.KEYCODE_FORWARD_DEL))
      {
        pptInputController.clearInput();
        
        return false;
      }
      else if (keyCode == KeyEvent.KEYCODE_ENTER)
      {
        pptInputController.setComposingText("\r"); 
        
        return true;
      }
      else if (keyCode == KeyEvent.KEYCODE_SPACE)
      {
        pptInputController.setComposingText(" "); 
        
        return true;
      }
      else
      {
        if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9))
        {
          // Digits are built from the key code, not the keyboard layout; for example, KEYCODE_7
          // minus KEYCODE_0 gives "7".
          int digit = keyCode - KeyEvent.KEYCODE_0;
          
          String digitText = Integer.valueOf(digit).toString();
          
          pptInputController.replaceText(digitText);
          
          return true;
        }
        
        
        if (isTypeableKey(keyCode)) {
          
          unicodeChar = event.getUnicodeChar();
          
          pptInputController.replaceText(String.valueOf((char)unicodeChar));
          
          
          return true;
        }
      }
    }
    
    
    // Reached by any shifted key that is not typeable and by any unmatched key.
    return super.onKeyDown(view, keyCode, event);
  }
  
  @Override
  public final boolean onKeyShortcut(View view, KeyEvent event) {
	  if (!isEnabled())
	      return false;
	  
      boolean key = false;
      // An ACTION_MULTIPLE event with KEYCODE_UNKNOWN carries a whole string in getCharacters.
      // Null or empty strings are ignored and return false.
      if ((event.getAction() == KeyEvent.ACTION_MULTIPLE) && (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) {
          CharSequence text = event.getCharacters();
          
          if ((text != null) && (text.length() != 0)) {
              ((CallbackView)view).commitText(text, false);
              key = true;
          }
      }
      return key;
  }
  
  public final boolean isModifierLatched()
  {
	  return this.modifierLatched;
  }
  
  public enum CapsMode
  {
    NONE, SENTENCES, WORDS, CHARACTERS;
  }
  
  @Override
  public final boolean onKeyUp(View view, int keyCode, KeyEvent event)
  {
    // Either Ctrl key being released clears the latch, even if the other one is still held.
    boolean code = (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) || (keyCode == KeyEvent.KEYCODE_CTRL_RIGHT);
    if (code)
    {
      this.modifierLatched = false;
    }
    return super.onKeyUp(view, keyCode, event);
  }
}

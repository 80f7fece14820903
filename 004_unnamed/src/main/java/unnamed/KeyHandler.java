/*
 * Key callbacks for a view; each returns whether it consumed the event. EditorInputController
 * builds implementations from a class name.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public abstract interface KeyHandler
{
  public abstract boolean onKeyDown(View view, int keyCode, KeyEvent keyEvent);
  
  public abstract boolean onKeyUp(View view, int keyCode, KeyEvent keyEvent);
  
  public abstract boolean onKeyShortcut(View view, KeyEvent keyEvent);
}

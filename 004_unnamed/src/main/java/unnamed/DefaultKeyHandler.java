/*
 * Key callbacks that always return false, so every key event is left unhandled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public class DefaultKeyHandler
{
  public boolean onKeyDown(View view, int keyCode, KeyEvent event)
  {
    return false;
  }
  
  public boolean onKeyUp(View view, int keyCode, KeyEvent event)
  {
    return false;
  }
}

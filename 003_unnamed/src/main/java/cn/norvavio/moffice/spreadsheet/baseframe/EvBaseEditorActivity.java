/*
 * Abstract editor activity adding the EventTag interface and an empty onEditorReady hook.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;

import unnamed.EventCallbacks;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity
  implements EventCallbacks.EventTag
{
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public void onEditorReady()
  {
  }
}

/*
 * Behaves as the platform KeyboardView except that it sets a minimum height of one pixel when
 * constructed.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class DigitKeyboardView extends KeyboardView
{
  public DigitKeyboardView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setMinimumHeight(1);
  }
}

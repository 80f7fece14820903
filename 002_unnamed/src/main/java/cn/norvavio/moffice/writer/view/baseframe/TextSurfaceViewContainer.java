/*
 * A FrameLayout whose onLayout is empty, so it never positions its children.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextSurfaceViewContainer extends FrameLayout
{
  public TextSurfaceViewContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
  }
}

package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextSurfaceViewContainer extends FrameLayout
{
  public TextSurfaceViewContainer(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Left empty, so this container never positions its children.
   */
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
  }
}

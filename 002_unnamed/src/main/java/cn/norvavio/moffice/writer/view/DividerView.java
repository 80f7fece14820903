/*
 * Draws a vertical divider at the on-screen left edge of the editor's balloon view, or of its
 * spell-check view when balloons are off, and lets a horizontal drag near it change the editor's
 * margin ratio. A press within 40 pixels of the divider starts a drag. Each move turns its
 * distance into a ratio change on the layout controller. In layout mode 1, release scrolls to the
 * page noted at the press. setTextEditor must be called before a press lands near the divider,
 * since every path from there on uses the editor.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Environment2;
import unnamed.HitResult;
import unnamed.StringTable;

public class DividerView extends View {

  /**
   * Buffer for getLocationOnScreen; dividerX is refreshed from it on every draw and is also the
   * position touches are tested against.
   */
  int[] location = new int[2];
  float dividerX;

  TextEditor editor;
  private boolean dragging = false;
  float startX = -1.0f;
  float handleY = -1.0f;
  long downTime;
  /**
   * Page row noted at the press in layout mode 1 and scrolled to on release.
   */
  private int targetPage = 0;

  private Drawable dividerHandle;
  private Drawable leftHandle;
  private Drawable rightHandle;

  public DividerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    StringTable bus = Environment2.getStringTable();
    leftHandle = context.getResources().getDrawable(bus.lookupLabel("public_drag_left"));
    leftHandle.setBounds(0, 0, leftHandle.getIntrinsicWidth(), leftHandle.getIntrinsicHeight());
    rightHandle = context.getResources().getDrawable(bus.lookupLabel("public_drag_right"));
    rightHandle.setBounds(0, 0, rightHandle.getIntrinsicWidth(), rightHandle.getIntrinsicHeight());
    dividerHandle = context.getResources().getDrawable(bus.lookupLabel("public_drag_divider"));
  }

  public DividerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DividerView(Context context) {
    this(context, null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (editor == null) {
      return;
    }
    View popupView = null;
    if (editor.getBalloonView().isBalloonEnabled()) {
      popupView = editor.getBalloonView();
    } else {
      popupView = editor.getSpellCheckView();
    }
    popupView.getLocationOnScreen(location);
    dividerX = location[0];

    if (dividerHandle != null) {
      canvas.save();
      // Bounds centred on dividerX, plus a further shift left by half the width, put the handle's
      // right edge on the divider: a width of 20 at x 500 gives bounds 490..510, drawn at
      // 480..500.
      int sx = (int) (dividerX - dividerHandle.getIntrinsicWidth() / 2);
      dividerHandle.setBounds(sx, 0, sx + dividerHandle.getIntrinsicWidth(), editor.visibleHeight());
      canvas.translate(-dividerHandle.getIntrinsicWidth() / 2, 0);
      dividerHandle.draw(canvas);
      canvas.restore();
    }

    // While dragging, arrow handles sit 60 pixels out from the divider on each side, centred
    // vertically on the press position.
    if (dragging) {
      // draw the left side drag handle
      int dx = 60;
      float x = (int) (dividerX - dx - leftHandle.getIntrinsicWidth()),
          y = handleY - leftHandle.getIntrinsicHeight() / 2;
      canvas.save();
      canvas.translate(x, y);
      leftHandle.draw(canvas);
      canvas.restore();
      // draw the right side drag handle
      x = (int) (dividerX + dx);
      y = handleY - rightHandle.getIntrinsicHeight() / 2;
      canvas.save();
      canvas.translate(x, y);
      rightHandle.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {

    int action = e.getAction();
    float x = e.getX(), y = e.getY();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;

        // Only a press strictly within 40 pixels of the divider starts a drag; any other press
        // returns false and passes on.
        if (dragging || dividerX - 40 >= x || dividerX + 40 <= x) {
          return false;
        }
        dragging = true;

        LayoutConfig lc = editor.getLayoutController();

        if (lc != null && lc.getLayoutMode() == 1) {
          HitResult hr = editor.getLayoutEngine().getPositionAtPoint(editor.getScrollOffsetX() + editor.visibleWidth() / 2, editor.getScrollOffsetY(), true, false);
          if (hr != null && hr.getSpanCount() == 0) {
            // remember the page at the start of the drag
            targetPage = hr.getRow();
          }
        }

        startX = x;
        handleY = y;
        downTime = System.currentTimeMillis();
        this.invalidate();

        // Returning true is what lets MOVE and UP reach this view.
        return true;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          float distX = x - startX;
          // Moves under 2 pixels are ignored without updating startX, so small moves add up until
          // they pass the threshold.
          if (Math.abs(distX) < 2.0f) {
            return true;
          }

          // The distance as a fraction of editor width is subtracted from the ratio, and the
          // result is clamped to 0.15..0.5. With a width of 1000, a 50-pixel drag to the right and
          // a ratio of 0.3, the new ratio is 0.25.
          float offset = distX / editor.getMeasuredWidth();
          LayoutConfig layoutConfig = editor.getLayoutController();
          float newValue = Math.max(0.15f, layoutConfig.getMarginRatio() - offset);
          float min = Math.min(0.5f, newValue);

          // The document stays locked while the ratio is applied and is unlocked afterwards.
          editor.getLayoutEngine().getDocument().lock();

          if (editor.getBalloonView().isBalloonEnabled()) {
            editor.getLayoutController().setMarginRatio(min, true, targetPage);
          } else if (editor.getSpellCheckView().isSpellCheckEnabled()) {
            boolean flag = editor.getLayoutController().getLayoutMode() == 1;
            editor.getLayoutController().setMarginRatio(min, flag, targetPage);
            editor.getSpellCheckView().requestLayout();
          }

          editor.getLayoutEngine().getDocument().unlock();
          startX = x;
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Ending a drag redraws without the handles; an UP or CANCEL with no drag in progress
        // falls through and returns false.
        if (dragging) {
          dragging = false;

          this.invalidate();
          LayoutConfig layoutConfig = editor.getLayoutController();
          if (layoutConfig.getLayoutMode() == 1) {
            editor.scrollToCp(editor.getDocument().getMainStory(), targetPage, false);
          }
          return true;
        }
      default:
        break;
    }
    return false;
  }

  /**
   * GONE also removes the view from layout, not only from sight.
   */
  public void setEnable(boolean enable) {
    this.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  public void setTextEditor(TextEditor textEidtor) {
    editor = textEidtor;
  }
}

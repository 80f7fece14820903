/*
 * A popup menu of text items with a close button that also dismisses when touched outside. The
 * constructor inflates the frame, using layout and view ids looked up by name through the
 * StringTable from Environment2, and sets a width cap by screen class. addItem fills the list, and
 * showAt measures it and places it centred above an anchor point, kept inside the screen and below
 * the status bar. A click on an item passes the id given to addItem to the ItemClickListener.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.StringTable;
import unnamed.Environment2;
import unnamed.ScreenUtil;

public final class PptPopupMenu extends PopupWindow implements View.OnClickListener {
    private final int maxWidth;
    private final WindowManager windowManager;
    private final LayoutInflater inflater;
    private final View arrowView;
    private final ViewGroup itemsContainer;
    private final int dividerLayoutId;
    private final int itemLayoutId;
    private ItemClickListener listener;

    public PptPopupMenu(Context context) {
        super(context, null, 0);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       
        // Layout and view ids are looked up by name at run time, not taken from the generated R
        // class.
        StringTable stringTable = Environment2.getStringTable();
        float widthMaxDIP = 0;
        if (ScreenUtil.isXLargeScreen(context)) {
            widthMaxDIP = 108f;
        } else if (ScreenUtil.isLargeScreen(context)) {
            widthMaxDIP = 80f;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Width cap in pixels. For example, 80 dip on a large screen at density 2 gives 80 * 6 - 5
        // = 475. Other screens leave widthMaxDIP at 0: no cap but the screen's width.
        maxWidth = (int)(widthMaxDIP * (density * 3f)) - 5;
        inflater = LayoutInflater.from(context);
        LinearLayout rootView = new LinearLayout(context);
        View contentView = inflater.inflate(stringTable.lookupName("ppt_popmenu"), rootView, true);
        itemsContainer = (ViewGroup) contentView.findViewById(stringTable.lookupTitle("ppt_popmenu_items_container"));
        
        arrowView = contentView.findViewById(stringTable.lookupTitle("writer_popmenu_arrow_bottom"));
        itemLayoutId = stringTable.lookupName("ppt_popmenu_item");
        dividerLayoutId = stringTable.lookupName("ppt_popmenu_divider");
        setContentView(contentView);
        // Outside-touchable is what lets the popup receive the ACTION_OUTSIDE events that
        // TouchDismissListener handles.
        setOutsideTouchable(true);
        contentView.findViewById(stringTable.lookupTitle("ppt_popmenu_close")).setOnClickListener(new CloseClickListener());
        contentView.setOnTouchListener(new TouchDismissListener());
    }

    public final void setListener(ItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public final void showAt(View anchorView, final int xOffset, final int yOffset) {
        // The anchor point is the anchor view's top-left corner on screen plus the given offsets,
        // not the view's centre.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorX = location[0] + xOffset;
        int anchorY = location[1] + yOffset;

        arrowView.setVisibility(View.GONE);
        View contentView = getContentView();
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // maxWidth is not positive on screens that are neither large nor xlarge, so there the
        // measured width is used without a cap.
        final int width = maxWidth > 0 ? Math.min(contentView.getMeasuredWidth(), maxWidth) : contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Centres the menu horizontally on the anchor point with its bottom at that point. For an
        // anchor at (500, 300) and a 200x150 menu, it is placed at (400, 150) before clamping.
        int x = anchorX - width / 2;
        int y = anchorY - height;
        y = Math.max(y, 0);
        x = Math.max(x, 0);
        int screenW = windowManager.getDefaultDisplay().getWidth();
        int screenH = windowManager.getDefaultDisplay().getHeight();
        if (y + height > screenH) {
            y = Math.max(screenH - height, 0);
        }
        if (x + width > screenW) {
            x = Math.max(screenW - width, 0);
        }
        // The anchor view's context must be an Activity or these casts throw. The menu's top is
        // pushed down to clear the status bar.
        if (y < ScreenUtil.getStatusBarHeight((Activity)anchorView.getContext())) {
            y = ScreenUtil.getStatusBarHeight((Activity)anchorView.getContext());
        }
        // The popup is no larger than the screen in either direction, even when the content
        // measures larger.
        setWidth(Math.min(width, screenW));
        setHeight(Math.min(height, screenH));

        showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public final void addItem(String label, int viewId) {
        // A divider goes before every item except the first, so n items get n - 1 dividers.
        if (itemsContainer.getChildCount() != 0) {
            inflater.inflate(dividerLayoutId, itemsContainer);
        }
        // Inflating with attachToRoot false returns the item view itself, which is needed for
        // setId and setText before it is added.
        TextView item = (TextView) inflater.inflate(itemLayoutId, itemsContainer, false);
        item.setId(viewId);
        item.setText(label);
        item.setOnClickListener(this);
        itemsContainer.addView(item);
    }

    public final void onClick(View view) {
        // With no listener set, item clicks are ignored and the menu stays open.
        if (listener != null) {
            listener.onItemSelected(view.getId());
        }
    }

    public static interface ItemClickListener {
        public abstract void onItemSelected(int viewId);
    }

    private final class TouchDismissListener implements View.OnTouchListener {

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Only outside touches are consumed. Other events return false and go on to the
            // content view.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                PptPopupMenu.this.dismiss();
                return true;
            }
            return false;
        }
    }

    private final class CloseClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            PptPopupMenu.this.dismiss();
        }
    }

}

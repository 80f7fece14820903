/*
 * Builds a popup menu of tappable text items separated by dividers, with an optional arrow
 * pointing at a spot in a TextEditor. Items are added with addItem or addItemView, then
 * showAtPosition measures the content, clamps it to the display and places it above the given
 * point after converting that point to screen coordinates. Clicks on items created by addItem
 * forward the item's view id to the registered ItemClickListener, while the close button and
 * touches outside the window dismiss it. Layout and view ids come from StringTable lookups by
 * resource name, so those names must resolve.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.StringTable;

public final class ArrowPopupMenu
        extends PopupWindow
        implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final ViewGroup itemContainer;
    private final View arrowView;
    /**
     * Upper bound on the popup width in pixels, fixed once in the constructor from the two
     * dimension resources.
     */
    private final int maxWidth;
    private final int itemLayoutId;
    private final int dividerLayoutId;
    private final WindowManager windowManager;
    private ItemClickListener listener;

    public ArrowPopupMenu(Context context) {
        super(context, null, 0);

        windowManager = (WindowManager) context.getSystemService("window");
        StringTable table = Environment2.getStringTable();
        // Three minimum-width items plus the close button
        maxWidth = (int) (context.getResources()
                .getDimensionPixelSize(table.lookupValue("writer_text_popmenu_min_width")) * 3.0f
                + context.getResources()
                .getDimensionPixelSize(table.lookupValue("writer_text_popmenu_closebtn_width")));
        inflater = LayoutInflater.from(context);
        LinearLayout rootView =
                new LinearLayout(context);

        // The layout is inflated into a plain LinearLayout and attached to it, so the views found
        // below are descendants of rootView.
        inflater.inflate(
                table.lookupName("writer_popmenu_with_arrow"),
                rootView,
                true);

        itemContainer =
                (ViewGroup) rootView.findViewById(
                        table.lookupTitle("writer_popmenu_items_container"));

        arrowView =
                rootView.findViewById(
                        table.lookupTitle("writer_popmenu_arrow_bottom"));

        itemLayoutId =
                table.lookupName("writer_popmenu_item");

        dividerLayoutId =
                table.lookupName("writer_popmenu_divider");

        setContentView(rootView);
        // Outside touches reach the window as ACTION_OUTSIDE events, which the
        // OutsideTouchListener set on the root turns into a dismiss.
        setOutsideTouchable(true);
        rootView.findViewById(table.lookupTitle("writer_popmenu_close"))
                .setOnClickListener(new CloseClickListener());

        rootView.setOnTouchListener(new OutsideTouchListener());
    }

    /**
     * A divider is inflated before every item except the first, so the container alternates item,
     * divider, item; clear() removes the dividers as well.
     */
    public void addItemView(View itemView) {
        if (itemContainer.getChildCount() != 0) {
            inflater.inflate(dividerLayoutId, itemContainer);
        }
        itemContainer.addView(itemView);
    }

    /**
     * x and y are relative to editText. For example, an editor at screen (100, 300) with x = 50
     * and y = 200 gives the point (150, 500); a measured 240 by 80 popup then gets a top of 420
     * and a left of 150 - 120 = 30, and each is pulled back if the popup would run past the
     * display.
     */
    public void showAtPosition(TextEditor editText, int x, int y, boolean showArrow) {
        int[] arrayOfInt = new int[2];
        editText.getScreenLocation(arrayOfInt);
        int xPos = x + arrayOfInt[0];
        int yPos = y + arrayOfInt[1];

        // 0 and 8 are View.VISIBLE and View.GONE; setting this before measuring means the arrow
        // counts toward the measured size only when shown.
        arrowView.setVisibility(showArrow ? 0 : 8);
        View contentView = getContentView();
        contentView.measure(-2, -2);
        int popupWidth = Math.min(contentView.getMeasuredWidth(), maxWidth);
        int popupHeight = contentView.getMeasuredHeight();
        // The popup's bottom edge sits at the target point, and its top is never placed above the
        // screen.
        yPos = Math.max(yPos - popupHeight, 0);
        int popupX = Math.max(xPos - popupWidth / 2, 0);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Math.max keeps the position at 0 when the popup is larger than the display in that
        // direction.
        if (yPos + popupHeight > screenHeight) {
            yPos = Math.max(screenHeight - popupHeight, 0);
        }
        if (popupX + popupWidth > screenWidth) {
            popupX = Math.max(screenWidth - popupWidth, 0);
        }
        // The window size is also capped at the display size.
        setWidth(Math.min(popupWidth, screenWidth));
        setHeight(Math.min(popupHeight, screenHeight));
        // Gravity 0 makes popupX and yPos plain offsets from the window's origin.
        showAtLocation(editText, 0, popupX, yPos);

        if (showArrow) {
            // Centres the arrow on the target point, kept between 0 and the popup width minus the
            // arrow width.
            int leftMargin = Math.min(Math.max(xPos - popupX - arrowView.getMeasuredWidth() / 2, 0), getWidth() - arrowView.getMeasuredWidth());
            ((ViewGroup.MarginLayoutParams) arrowView.getLayoutParams()).leftMargin = leftMargin;
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void showAtPositionNoArrow(TextEditor editText, int x, int y) {
        showAtPosition(editText, x, y, false);
    }

    public void clear() {
        itemContainer.removeAllViews();
    }

    public boolean isEmpty() {
        return itemContainer.getChildCount() == 0;
    }

    /**
     * The itemId becomes the view id, which is what onClick reports; ids are not checked for
     * duplicates.
     */
    public void addItem(String title, int itemId) {
        if (itemContainer.getChildCount() != 0) {
            inflater.inflate(dividerLayoutId, itemContainer);
        }
        TextView itemView =
                (TextView) inflater.inflate(itemLayoutId, itemContainer, false);
        itemView.setId(itemId);
        itemView.setText(title);
        itemView.setOnClickListener(this);
        itemContainer.addView(itemView);
    }

    /**
     * Reached from items created by addItem; with no listener set the click is ignored.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemSelected(view.getId());
        }
    }

    public interface ItemClickListener {
        void onItemSelected(int index);
    }

    private final class CloseClickListener
            implements View.OnClickListener {
        public void onClick(View view) {
            dismiss();
        }

        private CloseClickListener() {
        }
    }

    private final class OutsideTouchListener
            implements View.OnTouchListener {
        /**
         * Only ACTION_OUTSIDE is consumed; every other touch returns false and passes on.
         */
        public boolean onTouch(View view, MotionEvent event) {
            boolean consumed;
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                consumed = true;
            } else {
                consumed = false;
            }
            return consumed;
        }

        private OutsideTouchListener() {
        }

    }
}

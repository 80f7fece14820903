package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A button that shows its value as text and opens a list of values under it (or above it, where
 * the room below is short). Picking an entry makes it the button's text and its selected position,
 * then tells the item click listener. Subclasses reach the popup through mPopup.
 */
public class NewDropDownButton extends Button {
    protected final PopupWindow mPopup;
    private final ListView listView;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private boolean dropDownAbove;
    protected int selectedPosition = -1;

    public NewDropDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                setText(item == null ? "" : item.toString());
                selectedPosition = position;
                if (itemClickListener != null)
                    itemClickListener.onItemClick(parent, view, position, id);
                if (itemSelectedListener != null)
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                if (isPopupShowing())
                    dismissDropDown();
            }
        });
        mPopup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Told of the entry picked, after the item click listener. */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Whether the button's text is enough to narrow the list to matching entries: any text. */
    public boolean enoughToFilter() {
        return getText().length() > 0;
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    /** Whether the list was last placed above the button, as chosen by showDropDown. */
    public boolean isDropDownAbove() {
        return dropDownAbove;
    }

    /** Whether the popup itself sits above the button (the platform may move it there). */
    public boolean isAboveAnchor() {
        return mPopup.isAboveAnchor();
    }

    public void setDropDownAnimationStyle(int style) {
        mPopup.setAnimationStyle(style);
    }

    /** Shows the list as wide as the button; above it when the room below is too short. */
    public void showDropDown() {
        if (adapter == null || getWindowToken() == null)
            return;
        if (adapter instanceof Filterable && enoughToFilter())
            ((Filterable) adapter).getFilter().filter(getText());
        listView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getRootView().getHeight(), MeasureSpec.AT_MOST));
        int listHeight = listView.getMeasuredHeight();
        int[] location = new int[2];
        getLocationInWindow(location);
        int roomBelow = getRootView().getHeight() - location[1] - getHeight();
        dropDownAbove = roomBelow < listHeight && location[1] > roomBelow;
        int height = Math.min(listHeight, dropDownAbove ? location[1] : roomBelow);
        int yOffset = dropDownAbove ? -(getHeight() + height) : 0;
        if (mPopup.isShowing())
            mPopup.update(this, 0, yOffset, getWidth(), height);
        else {
            mPopup.setWidth(getWidth());
            mPopup.setHeight(height);
            mPopup.showAsDropDown(this, 0, yOffset);
        }
    }

    public void dismissDropDown() {
        mPopup.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDropDown();
        super.onDetachedFromWindow();
    }
}

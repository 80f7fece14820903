package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;

/**
 * An edit field with a drop-down list of completions under it, as the storage dialog uses for the
 * server address. Typing at least the threshold's number of characters filters the adapter and
 * shows the list; {@link #showDropDown()} shows it at once. Picking an entry puts its text in the
 * field.
 */
public class MyAutoCompleteTextView extends EditText {
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final PopupWindow popup;
    private final ListView listView;
    private int threshold;
    private int dropDownWidth;
    private int dropDownHeight;
    private int dropDownHorizontalOffset;
    private int dropDownVerticalOffset;
    private boolean wrapDropDown;
    private boolean blockCompletion;

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme's my_autoCompleteTextViewStyle gives the defaults.
        int defStyle = R.styleable.OfficeAppTheme[R.styleable.OfficeAppTheme_my_autoCompleteTextViewStyle];
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyAutoCompleteTextView, defStyle, 0);
        threshold = Math.max(1, a.getInt(R.styleable.MyAutoCompleteTextView_completionThreshold, 2));
        dropDownWidth = a.getLayoutDimension(R.styleable.MyAutoCompleteTextView_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownHeight = a.getLayoutDimension(R.styleable.MyAutoCompleteTextView_dropDownHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownHorizontalOffset = a.getDimensionPixelOffset(R.styleable.MyAutoCompleteTextView_dropDownHorizontalOffset, 0);
        dropDownVerticalOffset = a.getDimensionPixelOffset(R.styleable.MyAutoCompleteTextView_dropDownVerticalOffset, 0);
        a.recycle();

        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                blockCompletion = true;
                setText(item == null ? "" : item.toString());
                blockCompletion = false;
                setSelection(length());
                dismissDropDown();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTyped(s);
            }
        });
    }

    /** Typing far enough filters the list and shows what is left; less hides it. */
    private void onTyped(CharSequence text) {
        if (adapter == null || !hasFocus() || blockCompletion)
            return;
        if (text.length() >= threshold) {
            if (adapter instanceof Filterable) {
                ((Filterable) adapter).getFilter().filter(text, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        if (count > 0)
                            showDropDown();
                        else
                            dismissDropDown();
                    }
                });
            } else {
                showDropDown();
            }
        } else {
            dismissDropDown();
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = Math.max(1, threshold);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Hears the entry the drop-down list's selection moves to (keys or trackball). */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        listView.setOnItemSelectedListener(listener);
    }

    /** Off lets the list reach past the screen's edges. */
    public void setClippingEnabled(boolean enabled) {
        popup.setClippingEnabled(enabled);
    }

    /** On, the list is as wide as its longest entry; off, as the drop-down width says. */
    public void setShowDropDownWrap(boolean wrap) {
        this.wrapDropDown = wrap;
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void showDropDown() {
        if (adapter == null || getWindowToken() == null)
            return;
        int width = wrapDropDown || dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? measureEntries()
                : dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT ? getWidth() : dropDownWidth;
        popup.setWidth(Math.max(width, getWidth() / 2));
        popup.setHeight(dropDownHeight);
        if (popup.isShowing())
            popup.update(this, dropDownHorizontalOffset, dropDownVerticalOffset, popup.getWidth(), popup.getHeight());
        else
            popup.showAsDropDown(this, dropDownHorizontalOffset, dropDownVerticalOffset);
    }

    public void dismissDropDown() {
        popup.dismiss();
    }

    private int measureEntries() {
        int width = 0;
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(spec, spec);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width + listView.getPaddingLeft() + listView.getPaddingRight();
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDropDown();
        super.onDetachedFromWindow();
    }
}

/*
 * A linear layout that watches its direct KRadioButton children and unchecks the previously
 * recorded one when another one's checked state changes. A hierarchy listener makes each added
 * radio button report through its secondary listener, and removes that link on removal; it
 * forwards these events to any user-set listener. The checking flag marks changes made by the
 * group itself, so the callback they cause is ignored. An initial android:checkedButton is applied
 * after inflation, and a button added while already checked takes over from the earlier one.
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class KRadioGroup extends KLinearLayout {
    /**
     * -1 means no button is recorded as checked.
     */
    private int checkedId;
    private KCompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * True while the group itself changes a child's state, so that child's callback does not act
     * again.
     */
    private boolean checking;
    private RadioGroupListener onCheckedChangeListener;
    private HierarchyChangeForwarder hierarchyListener;

    public interface RadioGroupListener {
    }

    private class HierarchyChangeForwarder implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        private HierarchyChangeForwarder() {
        }

        public void onChildViewAdded(View parent, View child) {
            if (parent == KRadioGroup.this && (child instanceof KRadioButton)) {
                // A child with no id gets its hashCode, so findViewById in setChildChecked can
                // reach it.
                if (child.getId() == -1) {
                    child.setId(child.hashCode());
                }
                ((KRadioButton) child).setSecondaryCheckedListener(KRadioGroup.this.checkedListener);
            }
            if (this.delegate != null) {
                this.delegate.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            if (parent == KRadioGroup.this && (child instanceof KRadioButton)) {
                ((KRadioButton) child).setSecondaryCheckedListener(null);
            }
            if (this.delegate != null) {
                this.delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    public static class LayoutParams extends KLinearLayout.LayoutParams {
        public LayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super((MarginLayoutParams) source);
        }

        /**
         * A missing width or height falls back to WRAP_CONTENT instead of failing inflation.
         */
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                this.width = WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                this.height = WRAP_CONTENT;
            }
        }
    }

    private class CheckedChangeListener implements KCompoundButton.OnCheckedChangeListener {
        private CheckedChangeListener() {
        }

        @Override
        public final void onCheckedChanged(KCompoundButton buttonView) {
            // Example: button 5 is checked and the user clicks button 7. Button 7 calls this
            // listener, which sets checking and unchecks button 5; button 5's own callback is then
            // ignored. Finally checkedId becomes 7.
            if (!KRadioGroup.this.checking) {
                KRadioGroup.this.checking = true;
                if (KRadioGroup.this.checkedId != -1) {
                    KRadioGroup.this.setChildChecked(KRadioGroup.this.checkedId, false);
                }
                KRadioGroup.this.checking = false;
                KRadioGroup.this.updateCheckedId(buttonView.getId());
            }
        }
    }

    public KRadioGroup(Context context) {
        this(context, null);
    }

    public KRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkedId = -1;
        this.checking = false;
        if (null == attrs) {
            // With no attributes, the default orientation value is used and the listeners are
            // installed.
            setOrientation(1);
            init();
            return;
        }
        // Remembers the XML checkedButton id; onFinishInflate checks it once the children exist.
        int button = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "checkedButton", -1);
        if (button != -1) {
            this.checkedId = button;
        }
        setOrientation(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "orientation", 1));
        init();
    }

    private void init() {
        this.checkedListener = new CheckedChangeListener();
        this.hierarchyListener = new HierarchyChangeForwarder();
        // Calls the superclass directly, because this class's override only stores a delegate.
        // This must run before any child is added.
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    @Override
    protected final KLinearLayout.LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ignores ids that are not found or that do not belong to a KRadioButton.
     */
    private void setChildChecked(int id, boolean checked) {
        View v = findViewById(id);
        if (v != null && (v instanceof KRadioButton)) {
            ((KRadioButton) v).setChecked(checked);
        }
    }

    private void updateCheckedId(int id) {
        this.checkedId = id;
        if (this.onCheckedChangeListener != null) {
            // the listener interface declares no callback
            int i = this.checkedId;
        }
    }

    @Override
    public final KLinearLayout.LayoutParams generateAttrLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    private LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the new button is not yet a child and the earlier checked
        // one is unchecked instead of it.
        if (child instanceof KRadioButton) {
            KRadioButton button = (KRadioButton) child;
            if (button.isChecked()) {
                this.checking = true;
                if (this.checkedId != -1) {
                    setChildChecked(this.checkedId, false);
                }
                this.checking = false;
                updateCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Only this class's LayoutParams pass the check.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    /**
     * Applies the XML checkedButton once the children exist. The checking flag stops the resulting
     * callback from also unchecking the stored id.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.checkedId != -1) {
            this.checking = true;
            setChildChecked(this.checkedId, true);
            this.checking = false;
            updateCheckedId(this.checkedId);
        }
    }

    public void setOnCheckedChangeListener(RadioGroupListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Stores the user's listener as a delegate instead of replacing the forwarder, which would
     * stop radio buttons from being wired to the group.
     */
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        this.hierarchyListener.delegate = listener;
    }
}

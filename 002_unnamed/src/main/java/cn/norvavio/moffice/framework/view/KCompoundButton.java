/*
 * A text view with a checked state and a separately drawn button drawable. The checked state is
 * merged into the drawable state, which drawableStateChanged passes on to the button drawable.
 * onDraw draws the text, shifted for right-to-left layouts when needed, then places the drawable
 * in a padding strip chosen by buttonType, shrinks it when scaleType asks, and aligns it by
 * gravity. setChecked notifies a public listener and a package-level secondary listener, which
 * KRadioGroup uses. SavedState carries the checked flag across instance-state save and restore.
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

public class KCompoundButton extends KTextView implements Checkable {
    /**
     * Merged into the drawable state while checked, so state-list button drawables can show the
     * checked image.
     */
    private static final int[] CHECKED_STATE_SET;

    /**
     * Writes the checked flag after the superclass state, and the Parcel constructor reads it in
     * the same order.
     */
    static final class SavedState extends View.BaseSavedState {
        public static final Creator<SavedState> CREATOR;
        boolean checked;

        static {
            CREATOR = new Creator<SavedState>() {
                @Override
                public final SavedState createFromParcel(Parcel parcel) {
                    return new SavedState(parcel);
                }

                @Override
                public final SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.checked = ((Boolean) in.readValue(null)).booleanValue();
        }

        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(Boolean.valueOf(this.checked));
        }

        public final String toString() {
            return "KCompoundButton.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checked=" + this.checked + "}";
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(KCompoundButton button);
    }

    /**
     * Picks the strip for the drawable: 1 is the top padding, 2 the right padding, 3 the bottom
     * padding, and any other value the left padding.
     */
    private int buttonType;
    private Drawable buttonDrawable;
    private int buttonResId;
    private boolean checked;
    /**
     * Set while listeners run, so a listener that calls setChecked changes the value without
     * triggering a second round of notifications.
     */
    private boolean broadcasting;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener secondaryCheckedListener;
    /**
     * Value 1 shrinks a too-large drawable to fit its strip; any other value draws it at its
     * intrinsic size.
     */
    private int scaleType;

    static {
        CHECKED_STATE_SET = new int[]{16842912};
    }

    public KCompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.buttonType = 0;
        this.scaleType = 0;
        // Reads button and checked straight from the android namespace, so they apply even without
        // a styleable declaration.
        if (attrs != null) {
            int buttonId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "button", 0);
            if (buttonId != 0) {
                setButtonDrawable(buttonId);
            }
            boolean checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
            setChecked(checked);
        }
    }

    public KCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KCompoundButton(Context context) {
        this(context, null);
    }

    /**
     * Package-level second listener, used by KRadioGroup, so the group and a user listener can
     * watch the same button.
     */
    final void setSecondaryCheckedListener(OnCheckedChangeListener listener) {
        this.secondaryCheckedListener = listener;
    }

    /**
     * Adds the checked flag only when the superclass has not already fully populated the event.
     */
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        if (!populated) {
            event.setChecked(this.checked);
        }
        return populated;
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.buttonDrawable != null) {
            this.buttonDrawable.setState(getDrawableState());
            // A disabled button is drawn at alpha 102 of 255, about 40 percent opacity.
            this.buttonDrawable.setAlpha(isEnabled() ? 255 : 102);
            invalidate();
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so the checked state can be merged without overflowing the
        // array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    protected void onDraw(Canvas canvas) {
        boolean changeDir;
        boolean leftSide = true;
        // Mirroring applies only in right-to-left mode, and only to the left and right strips
        // (types 0 and 2); the top and bottom strips are left alone.
        if (LayoutDirection.isRtl && 1 != this.buttonType && 3 != this.buttonType) {
            changeDir = true;
        } else {
            changeDir = false;
        }
        if (changeDir) {
            int offX;
            // The text moves by the padding reserved for the button, so that space ends up on the
            // opposite side. Type 0 with paddingLeft 40 shifts the text left by 40; type 2 shifts
            // it right by paddingRight.
            if (2 != this.buttonType) {
                leftSide = false;
            }
            if (leftSide) {
                offX = getPaddingRight();
            } else {
                offX = -getPaddingLeft();
            }
            canvas.translate((float) offX, 0.0f);
            super.onDraw(canvas);
            canvas.translate((float) (-offX), 0.0f);
        } else {
            super.onDraw(canvas);
        }
        if (this.buttonDrawable != null) {
            int top;
            int bottom;
            int right;
            int left;
            switch (this.buttonType) {
                case 1:
                    right = getWidth();
                    bottom = getPaddingTop();
                    top = 0;
                    left = 0;
                    break;
                case 2:
                    left = getWidth() - getPaddingRight();
                    right = getWidth();
                    bottom = getHeight();
                    top = 0;
                    break;
                case 3:
                    right = getWidth();
                    left = 0;
                    top = getHeight() - getPaddingBottom();
                    bottom = getHeight();
                    break;
                default:
                    right = getPaddingLeft();
                    bottom = getHeight();
                    top = 0;
                    left = 0;
                    break;
            }
            int bh = this.buttonDrawable.getIntrinsicHeight();
            int bw = this.buttonDrawable.getIntrinsicWidth();
            // Example: a 40x100 strip and a 60x60 drawable give scale min(40/60, 100/60) = 0.667,
            // so it is drawn at 40x40. Zero intrinsic sizes skip scaling, which avoids dividing by
            // zero.
            boolean needToFit = 1 == this.scaleType && bh != 0 && bw != 0 && (bw > right - left || bh > bottom - top);
            if (needToFit) {
                float scale = Math.min(((float) (right - left)) / ((float) bw), ((float) (bottom - top)) / ((float) bh));
                bw = (int) (((float) bw) * scale);
                bh = (int) (((float) bh) * scale);
            }
            // Centres or bottom-aligns within the strip; with any other vertical gravity the
            // drawable stays at the strip top. Example: strip 0..100 with bh 40 centred gives top
            // 30.
            switch (this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    top = (bottom + top - bh) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = bottom - bh;
                    break;
            }
            switch (this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    left = (right + left - bw) / 2;
                    break;
                case Gravity.RIGHT:
                    left = right - bw;
                    break;
            }
            if (changeDir) {
                // Mirrors horizontally: width 200, left 0 and bw 30 become left 170.
                left = (getWidth() - left) - bw;
            }
            this.buttonDrawable.setBounds(left, top, left + bw, top + bh);
            this.buttonDrawable.draw(canvas);
        }
    }

    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        // Asks the text view to save its text as well, so it comes back along with the checked
        // flag.
        setFreezesText(true);
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }

    /**
     * Toggles before super.performClick, so click listeners already see the new state.
     */
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    public void setButtonDrawable(int resid) {
        // A zero id is always applied, while an unchanged nonzero id is skipped. A zero id gives a
        // null drawable, which keeps the current drawable and only refreshes the drawable state.
        if (resid == 0 || resid != this.buttonResId) {
            this.buttonResId = resid;
            Drawable d = null;
            if (this.buttonResId != 0) {
                d = getResources().getDrawable(this.buttonResId);
            }
            setButtonDrawable(d);
        }
    }

    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            // Detaches the old drawable's callback and its scheduled frames, so it no longer
            // invalidates this view.
            if (this.buttonDrawable != null) {
                this.buttonDrawable.setCallback(null);
                unscheduleDrawable(this.buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(getVisibility() == View.VISIBLE, false);
            this.buttonDrawable = d;
            this.buttonDrawable.setState(null);
            // Keeps the view at least as tall as the button image.
            setMinHeight(this.buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    public void setButtonType(int buttonType) {
        if (this.buttonType != buttonType) {
            this.buttonType = buttonType;
            invalidate();
        }
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (!this.broadcasting) {
                this.broadcasting = true;
                if (this.onCheckedChangeListener != null) {
                    this.onCheckedChangeListener.onCheckedChanged(this);
                }
                if (this.secondaryCheckedListener != null) {
                    this.secondaryCheckedListener.onCheckedChanged(this);
                }
                this.broadcasting = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setScaleType(int scaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            invalidate();
        }
    }

    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * Lets the button drawable invalidate and animate this view.
     */
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == this.buttonDrawable;
    }
}

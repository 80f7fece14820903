/*
 * Builds a dialog from one inflated layout whose views are located through names in the string
 * table, then filled in by chained setters for the title, message, icon, custom content and up to
 * three buttons. Each button setter reveals the bottom bar and some dividers. All buttons share
 * one click listener, which can dismiss the dialog before forwarding to the matching
 * DialogInterface listener. show and dismiss add the dialog to and remove it from a static shared
 * set, and dismissAll closes that set in one pass; TrackedDialog gives a plain Dialog the same
 * tracking. Every setter relies on the constructor having found all the views.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import unnamed.Environment2;
import unnamed.StringTable;
import unnamed.ViewUtils;

public class CustomDialog extends Dialog {
    public enum IconType {
        info, alert, error, none
    }

    /**
     * Matches the clicked view by identity against the three buttons and passes this dialog, plus
     * the BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL constant, to that button's listener.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            // Dismissal runs before the listener, so the listener sees a dialog that is already
            // dismissed and, when tracked, already removed from the shared set.
            if (dismissOnClick) {
                dismiss();
            }
            // A button with a null listener still dismisses when dismissOnClick is set.
            if (view == positiveButton && positiveListener != null) {
                positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            } else if (view == negativeButton && negativeListener != null) {
                negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
            } else if (view == neutralButton && neutralListener != null) {
                neutralListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        }

    };
    private View customView;
    private ImageView iconView;
    private TextView messageView;
    private TextView titleView;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;
    // Dialogs currently shown, so they can all be dismissed at once
    private static Vector<Dialog> dialogs;
    private boolean dismissOnClick = true;
    /**
     * Read by show and dismiss. Once disableTracking clears it, show stops adding the dialog and
     * dismiss stops removing it, so a dialog disabled while shown stays in the set until
     * dismissAll clears it.
     */
    private boolean autoTrack = true;
    private View rootView;
    private Context mContext;
    private LayoutInflater inflater;
    private View dialogBackground;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private FrameLayout customPanel;
    private View bottomDivider;
    private View button1Divider;
    private View button2Divider;
    private View bottomLayout;
    private FrameLayout customContainer;

    /**
     * Uses no initial custom view, the alert icon and the theme looked up under
     * Theme_TranslucentDlg; the other short constructors differ only in the view or the icon.
     */
    public CustomDialog(Context context) {
        this(context, null, IconType.alert,
                Environment2.getStringTable().lookupStyle("Theme_TranslucentDlg"));
    }

    public CustomDialog(Context context, View view) {
        this(context, view, IconType.alert,
                Environment2.getStringTable().lookupStyle("Theme_TranslucentDlg"));
    }

    public final CustomDialog setTitleLeft(String title) {
        return setTitleText(title, Gravity.LEFT);
    }

    /**
     * The button's parent must be a LinearLayout or the cast throws ClassCastException; the parent
     * stores the new params and lays the button out again.
     */
    public static void setButtonLayoutParams(Button button, LinearLayout.LayoutParams layoutparams) {
        ((LinearLayout) button.getParent()).updateViewLayout(button, layoutparams);
    }
    private static void untrack(Dialog dialog) {
        dialogs.remove(dialog);
    }

    private CustomDialog setTitleText(String title, int gravity) {
        titleView.setText(title);
        titleView.setGravity(gravity);
        return this;
    }

    public static void dismissAll() {
        if (dialogs != null) {
            // Iterates over a copy because each dismiss() of a tracked dialog calls untrack, which
            // removes it from the Vector and would otherwise break this iteration with
            // ConcurrentModificationException.
            Iterator iterator = new ArrayList(dialogs).iterator();
            while (iterator.hasNext()) {
                Dialog dialog = (Dialog) iterator.next();
                if ((dialog != null) && (dialog.isShowing())) {
                    View focus = dialog.getCurrentFocus();
                    if (focus != null) {
                        ViewUtils.hideSoftInput(focus);
                    }
                    dialog.dismiss();
                }
            }
            // Clearing afterwards also drops entries that were not showing, and dialogs whose
            // dismiss does not untrack, such as ones with tracking disabled.
            dialogs.clear();
        }
    }

    public final CustomDialog setTitleRes(int resId, int gravity) {
        return setTitleText(mContext.getString(resId), gravity);
    }

    public final CustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    /**
     * Routes a TextView into the scrolling content layout and any other view into the custom
     * panel. It adds rather than replaces, so views from earlier calls stay until clearContent; a
     * null view changes only the stored field.
     */
    public final CustomDialog setCustomView(View view) {
        customView = view;
        if (customView != null) {
            if ((customView instanceof TextView)) {
                scrollView.setVisibility(View.VISIBLE);
                customView.requestLayout();
                contentLayout.addView(customView);
            } else {
                customPanel.setVisibility(View.VISIBLE);
                customContainer.addView(view);
                // With only non-text content the scroll area holds no children, so it is set GONE
                // and takes no space.
                if (contentLayout.getChildCount() <= 0)
                    scrollView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Shows the bottom bar and its divider but no divider between buttons; those are set by the
     * negative and neutral setters, so they depend on call order. For example, neutral before
     * positive leaves button2Divider hidden unless a negative button is added, while positive
     * before neutral shows it.
     */
    public final CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
        positiveButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public final void setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
    }

    public final CustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public final CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeListener = listener;
        negativeButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        // button1Divider appears only if the neutral button is already visible; button2Divider
        // always appears.
        if (neutralButton.getVisibility() == View.VISIBLE)
            button1Divider.setVisibility(View.VISIBLE);
        button2Divider.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setMessageRes(int resId) {
        // Reads the string through getContext() rather than mContext and centers it, subject to
        // the first-call gravity rule of setMessageView.
        return setMessageView(getContext().getResources().getString(resId), Gravity.CENTER);
    }

    public final CustomDialog setCustomViewRes(int layoutResId) {
        return setCustomView(inflater.inflate(layoutResId, null));
    }

    public final CustomDialog setIconRes(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public final CustomDialog setTitleResLeft(int resId) {
        return setTitleText(mContext.getString(resId), Gravity.LEFT);
    }

    public final CustomDialog setNeutralButton(int resId,
                                               android.content.DialogInterface.OnClickListener listener) {
        return setNeutralButton(mContext.getString(resId), listener);
    }

    public final CustomDialog setNeutralButton(String text,
                                               android.content.DialogInterface.OnClickListener listener) {
        neutralButton.setText(text);
        neutralListener = listener;
        neutralButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE)
            button2Divider.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setMessage2(String message) {
        return setMessageView(message, Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        // Untracks only while showing, so dismissing an already hidden dialog leaves the shared
        // set alone.
        if ((autoTrack) && (isShowing()))
            untrack(this);
        super.dismiss();
    }

    /**
     * The TextView is created once. The gravity takes effect only on that first call and is ignored
     * afterwards.
     */
    public final CustomDialog setMessageView(String message, int gravity) {
        if (messageView == null) {
            messageView = new TextView(mContext);
            messageView.setGravity(gravity);
        }
        messageView.setText(message);
        // A messageView that has a parent was added by an earlier call, so only its text changes;
        // adding it again would throw IllegalStateException because a view can have only one
        // parent. After clearContent it has no parent and is added again through setCustomView.
        if (messageView.getParent() != null) {
            customView = messageView;
            return this;
        }
        return setCustomView(messageView);
    }

    public final void setContentPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false reports that no search was started, so the search key opens nothing from
        // this dialog.
        return false;
    }

    public final void clearCustomPanelPadding() {
        customPanel.setPadding(0, 0, 0, 0);
    }

    public final View getCustomView() {
        return customView;
    }

    public final Button getPositiveButton() {
        return positiveButton;
    }

    public final Button getNegativeButton() {
        return negativeButton;
    }

    public final Button getNeutralButton() {
        return neutralButton;
    }

    private static void track(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new Vector();
        }
        // The contains check keeps the set free of duplicates when show is called on a dialog that
        // is already tracked.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Empties the body and hides every button, but leaves the title, icon, button listeners and
     * the customView field unchanged.
     */
    public final void clearContent() {
        contentLayout.removeAllViews();
        customContainer.removeAllViews();
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        button1Divider.setVisibility(View.GONE);
        button2Divider.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    public final void disableTracking() {
        autoTrack = false;
    }

    /**
     * Replacing the content would take rootView out of the window while every setter keeps writing
     * to rootView's views.
     */
    @Override
    @Deprecated
    public void setContentView(int i) {
        super.setContentView(i);
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        if (autoTrack)
            track(this);
    }

    public CustomDialog(Context context, IconType icontype) {
        this(context, null, icontype, Environment2.getStringTable().lookupStyle(
                "Theme_TranslucentDlg"));
    }

    /**
     * The int is the theme passed to Dialog; the shorter constructors supply the one looked up
     * under Theme_TranslucentDlg. The inflated layout must contain every view named below, since
     * the setters use them without null checks.
     */
    public CustomDialog(Context context, View view, IconType icontype, int i) {
        super(context, i);
        StringTable stringTable = Environment2.getStringTable();
        inflater = LayoutInflater.from(context);
        mContext = context;
        rootView = inflater.inflate(stringTable.lookupName("public_custom_dialog"), null);
        dialogBackground = rootView.findViewById(stringTable.lookupTitle("dialog_background"));
        iconView = (ImageView) rootView.findViewById(stringTable.lookupTitle("dialog_icon"));
        titleView = (TextView) rootView.findViewById(stringTable.lookupTitle("dialog_title"));
        scrollView = (ScrollView) rootView.findViewById(stringTable.lookupTitle("dialog_scrollview"));
        contentLayout = (LinearLayout) rootView.findViewById(
                stringTable.lookupTitle("dialog_content_layout"));
        customPanel = (FrameLayout) rootView.findViewById(stringTable.lookupTitle("customPanel"));
        customContainer = (FrameLayout) rootView.findViewById(stringTable.lookupTitle("custom"));
        bottomLayout = rootView.findViewById(stringTable.lookupTitle("dialog_bottom_layout"));
        positiveButton = (Button) rootView.findViewById(
                stringTable.lookupTitle("dialog_button_positive"));
        negativeButton = (Button) rootView.findViewById(
                stringTable.lookupTitle("dialog_button_negative"));
        neutralButton = (Button) rootView.findViewById(
                stringTable.lookupTitle("dialog_button_neutral"));
        bottomDivider = rootView.findViewById(stringTable.lookupTitle("dialog_bottom_divider"));
        button1Divider = rootView.findViewById(stringTable.lookupTitle("dialog_button_divider1"));
        button2Divider = rootView.findViewById(stringTable.lookupTitle("dialog_button_divider2"));
        // All three dividers get the same fixed color, overriding the color the layout gives them.
        bottomDivider.setBackgroundColor(0xffb4b8c3);
        button1Divider.setBackgroundColor(0xffb4b8c3);
        button2Divider.setBackgroundColor(0xffb4b8c3);
        // Content is placed before setContentView; a null view only leaves customView null.
        setCustomView(view);
        setContentView(rootView);
        stringTable = Environment2.getStringTable();
        if (icontype == IconType.info) {
            iconView.setImageResource(stringTable.lookupLabel("dialog_icon_info"));
        } else if (icontype == IconType.alert) {
            iconView.setImageResource(stringTable.lookupLabel("dialog_icon_alert"));
        } else if (icontype == IconType.error) {
            iconView.setImageResource(stringTable.lookupLabel("dialog_icon_error"));
        } else {
            iconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        }
        // Touching outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shares the static set with CustomDialog, so dismissAll also closes these. autoTrack has no
     * setter here, so every instance is tracked while it is shown.
     */
    public static class TrackedDialog extends Dialog {
        @Override
        public boolean onSearchRequested() {
            return false;
        }

        @Override
        public void dismiss() {
            if (autoTrack && isShowing()) {
                untrack(this);
            }
            super.dismiss();
        }

        @Override
        public void show() {
            super.show();
            if (autoTrack) {
                track(this);
            }
        }

        private boolean autoTrack = true;

        public TrackedDialog(Context context, int i) {
            super(context, i);
        }

    }

}

/*
 * Shows a progress bar inside a CustomDialog with the info icon, using one of two layouts chosen
 * by style. STYLE_SIMULATED adds a percent label refreshed through a Handler; any other style uses
 * a layout with a bar and a message view. The bar exists only after onCreate, so setters called
 * earlier store pending values that onCreate replays once the layout is built. Since onCreate
 * reads style only then, setProgressStyle must be called before the first show. setProgress
 * follows onStart and onStop through the started flag instead of checking the bar.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import unnamed.Environment2;
import unnamed.StringTable;

public final class ProgressDialog2 extends CustomDialog {

    /**
     * Builds a dialog that is not indeterminate, not cancelable and has no cancel listener.
     */
    public static ProgressDialog2 createProgressDialog(Context context, CharSequence title,
                                                       CharSequence message) {
        return createProgressDialogFull(context, title, message, false, false, null);
    }

    /**
     * The title must be non-null because of toString().
     */
    public static ProgressDialog2 createProgressDialogOptions(Context context,
                                                              CharSequence title,
                                                              CharSequence message,
                                                              boolean indeterminate, boolean cancelable) {
        return createProgressDialogFull(context, title, message, indeterminate, cancelable, null);
    }

    private static ProgressDialog2 createProgressDialogFull(Context context,
                                                            CharSequence title,
                                                            CharSequence message,
                                                            boolean indeterminate, boolean cancelable,
                                                            android.content.DialogInterface.OnCancelListener cancelListener) {
        // A freshly built dialog has no bar yet, so the message and the indeterminate flag go into
        // pending fields, while the title goes straight to the view CustomDialog already found.
        ProgressDialog2 dialog = new ProgressDialog2(context);
        dialog.setTitleLeft(title.toString());
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Only the simulated style creates the handler; the empty message asks it to recompute the
     * percent label from the bar.
     */
    private void postProgressUpdate() {
        if (style == STYLE_SIMULATED) {
            handler.sendEmptyMessage(0);
        }
    }

    private void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            pendingIndeterminate = indeterminate;
        }
    }

    private void setMessage(CharSequence message) {
        if (progressBar != null) {
            // The simulated style shows the message in CustomDialog's centered text view; the
            // other style uses the layout's own message view.
            if (style == STYLE_SIMULATED) {
                super.setMessage2(message.toString());
            } else {
                messageView2.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }

    public ProgressDialog2(Context context) {
        super(context, CustomDialog.IconType.info);
        style = 0;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        StringTable stringTable = Environment2.getStringTable();
        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        if (style == STYLE_SIMULATED) {
            handler = new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    // Example: progress 50 of max 200 gives 0.25, shown as "25%" in an English
                    // locale, in bold.
                    double d = (double) progressBar.getProgress()
                            / (double) progressBar.getMax();
                    SpannableString percentText = new SpannableString(percentFormat.format(d));
                    percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    percentView.setText(percentText);
                }

            };
            View view = layoutinflater.inflate(
                    stringTable.lookupName("public_alert_dialog_progress"), null);
            progressBar = (ProgressBar) view.findViewById(
                    stringTable.lookupTitle("progress"));
            percentView = (TextView) view.findViewById(
                    stringTable.lookupTitle("progress_percent"));
            // Percent format without fraction digits, so 1 of 3 gives 0.333... and shows as 33%.
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            // The layout is not a TextView, so CustomDialog places it in its custom panel.
            setCustomView(view);
        } else {
            View view = layoutinflater.inflate(
                    stringTable.lookupName("public_progress_dialog"), null);
            progressBar = (ProgressBar) view.findViewById(
                    stringTable.lookupTitle("progress"));
            messageView2 = (TextView) view.findViewById(
                    stringTable.lookupTitle("message"));
            setCustomView(view);
        }
        // Pending values are replayed only when positive, so 0 acts as unset. Max is applied
        // before progress because ProgressBar clamps progress to its max: with setMax(200) and
        // setProgress(150) called before showing, the bar keeps 150 instead of 100.
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) {
            progressBar.setProgress(pendingProgress);
        }
        if (pendingSecondaryProgress > 0) {
            int secondaryProgress = pendingSecondaryProgress;
            if (progressBar != null) {
                progressBar.setSecondaryProgress(secondaryProgress);
                postProgressUpdate();
            } else {
                pendingSecondaryProgress = secondaryProgress;
            }
        }
        if (pendingIncrement > 0) {
            int increment = pendingIncrement;
            if (progressBar != null) {
                progressBar.incrementProgressBy(increment);
                postProgressUpdate();
            } else {
                pendingIncrement = increment + pendingIncrement;
            }
        }
        if (pendingSecondaryIncrement > 0) {
            int secondaryIncrement = pendingSecondaryIncrement;
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(secondaryIncrement);
                postProgressUpdate();
            } else {
                pendingSecondaryIncrement = secondaryIncrement + pendingSecondaryIncrement;
            }
        }
        if (pendingProgressDrawable != null) {
            Drawable progressDrawable = pendingProgressDrawable;
            if (progressBar != null) {
                progressBar.setProgressDrawable(progressDrawable);
            } else {
                pendingProgressDrawable = progressDrawable;
            }
        }
        if (pendingIndeterminateDrawable != null) {
            Drawable indeterminateDrawable = pendingIndeterminateDrawable;
            if (progressBar != null) {
                progressBar.setIndeterminateDrawable(indeterminateDrawable);
            } else {
                pendingIndeterminateDrawable = indeterminateDrawable;
            }
        }
        if (pendingMessage != null) {
            // Runs setMessage again now that the bar exists, so the message reaches the view
            // chosen by style.
            setMessage(pendingMessage);
        }
        // Applied every time, so the default of false also reaches the bar.
        setIndeterminate(pendingIndeterminate);
        // Refreshes the percent label once so that it matches the replayed values.
        postProgressUpdate();
        super.onCreate(bundle);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // Home, menu and search keys are swallowed
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                // Other keys, back included, get the default Dialog handling.
                return super.onKeyDown(keyCode, keyevent);
        }
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        started = false;
    }

    public final void setMax(int max) {
        // Checks the bar rather than started, so after onCreate the max is applied even before
        // onStart.
        if (progressBar != null) {
            progressBar.setMax(max);
            postProgressUpdate();
        } else {
            pendingMax = max;
        }
    }

    public final void setProgress(int progress) {
        // Values are buffered while the dialog is not started, that is before onStart or after
        // onStop; the buffer is replayed only in onCreate.
        if (started) {
            progressBar.setProgress(progress);
            postProgressUpdate();
        } else {
            pendingProgress = progress;
        }
    }

    /**
     * Read only in onCreate, which runs on the first show; a later call does not change the layout
     * already built.
     */
    public final void setProgressStyle(int style) {
        this.style = style;
    }

    private NumberFormat percentFormat;
    private TextView percentView;
    private boolean started;
    private int style;
    private int pendingProgress;
    private int pendingMax;
    private int pendingIncrement;
    private int pendingSecondaryProgress;
    private int pendingSecondaryIncrement;
    private boolean pendingIndeterminate;
    private Drawable pendingProgressDrawable;
    private Drawable pendingIndeterminateDrawable;
    private CharSequence pendingMessage;
    private ProgressBar progressBar;
    private TextView messageView2;
    private Handler handler;
    /**
     * Any other style value, including the default 0, selects the plain progress layout.
     */
    static final int STYLE_SIMULATED = 1;

}

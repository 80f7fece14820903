/*
 * Shows a one-time tip popup naming the kinds of document content that could not be shown. onEvent
 * turns a bit mask into a space-separated list of localized labels, inflates the tip layout, and
 * shows it full width at the anchor view's vertical position in its window. Once a tip has been
 * shown, tipShown blocks any later tip from this instance.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import unnamed.Callback;

public final class ContentTipPopup implements Callback
{
    public ContentTipPopup(Context context, View view)
    {
        tipShown = false;
        this.context = context;
        anchorView = view;
    }

    private Context context;
    private View anchorView;
    /**
     * Set only after a popup is actually shown, so a mask with no recognized bits leaves later
     * events free to show a tip.
     */
    private boolean tipShown;

    @Override
    public final void onEvent(int lackcontent)
    {
        if (tipShown)
            return;
        // The event is tracked before the mask is checked. It is therefore counted on each call
        // until a tip has been shown, even when no label matches.
        OfficeApp.getInstance().trackAppEvent("pdf_lackcontenttip");
        String resourceName = null;
        // Labels are appended in a fixed order, and each appears at most once: picture format for
        // bits 0x1 to 0x10, font for 0x20 to 0x80, then comment for 0x800, bookmark for 0x400 and
        // vertical text for 0x100. For example, 0x821 yields the picture format, font and comment
        // strings joined by single spaces.
        if ((lackcontent & 1) != 0 || (lackcontent & 2) != 0 || (lackcontent & 8) != 0 || (lackcontent & 4) != 0 || (lackcontent & 0x10) != 0)
            if (resourceName == null)
                resourceName = context.getResources().getString(R.string.pdf_picture_format);
            else
                resourceName = (new StringBuilder(String.valueOf(resourceName))).append(" ").append(context.getResources().getString(R.string.pdf_picture_format)).toString();
        if ((lackcontent & 0x20) != 0 || (lackcontent & 0x40) != 0 || (lackcontent & 0x80) != 0)
            if (resourceName == null)
                resourceName = context.getResources().getString(R.string.pdf_font);
            else
                resourceName = (new StringBuilder(String.valueOf(resourceName))).append(" ").append(context.getResources().getString(R.string.pdf_font)).toString();
        if ((lackcontent & 0x800) != 0)
            if (resourceName == null)
                resourceName = context.getResources().getString(R.string.pdf_comment);
            else
                resourceName = (new StringBuilder(String.valueOf(resourceName))).append(" ").append(context.getResources().getString(R.string.pdf_comment)).toString();
        if ((lackcontent & 0x400) != 0)
            if (resourceName == null)
                resourceName = context.getResources().getString(R.string.pdf_bookmark);
            else
                resourceName = (new StringBuilder(String.valueOf(resourceName))).append(" ").append(context.getResources().getString(R.string.pdf_bookmark)).toString();
        if ((lackcontent & 0x100) != 0)
            if (resourceName == null)
                resourceName = context.getResources().getString(R.string.pdf_vertical_text);
            else
                resourceName = (new StringBuilder(String.valueOf(resourceName))).append(" ").append(context.getResources().getString(R.string.pdf_vertical_text)).toString();
        // No recognized bit means no label and no popup.
        if (resourceName == null)
            return;
        int location[] = {
                0, 0
        };
        anchorView.getLocationInWindow(location);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contenttip = inflater.inflate(R.layout.pdf_lack_content_tip, null);
        final PopupWindow window = new PopupWindow(context);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setContentView(contenttip);
        // Outside-touchable together with a background lets touches outside the window reach the
        // interceptor below as ACTION_OUTSIDE.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView)contenttip.findViewById(R.id.pdf_lack_content_info)).setText(resourceName);
        window.setTouchInterceptor(new android.view.View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                boolean consumed = false;
                // A touch outside dismisses the tip and consumes the event.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    consumed = true;
                }
                return consumed;
            }
        });
        // Only the anchor's y coordinate is used. Gravity.TOP with x 0 places the full-width tip
        // at the anchor's top edge.
        window.showAtLocation(anchorView, Gravity.TOP, 0, location[1]);
        tipShown = true;
    }
}

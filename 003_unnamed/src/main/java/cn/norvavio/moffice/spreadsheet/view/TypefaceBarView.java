/*
 * Font attribute bar: it inflates its own layout, turns clicks on five groups into calls on a
 * TypefaceListener, and logs an "et_fontAttr" tracker event for each click it handles. The font
 * family button is made non-clickable, so its clicks are handled by fontFamilyGroup.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;

public class TypefaceBarView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public LinearLayout fontFamilyGroup, boldGroup, italicGroup, underlineGroup, colorGroup;
    public Button fontFamilyButton;
    private TypefaceListener listener;

    public TypefaceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(2130903170, null);
        // The two -1 values are MATCH_PARENT for width and height.
        addView(rootView, -1, -1);
        fontFamilyGroup = (LinearLayout) rootView.findViewById(2131231563);
        boldGroup = (LinearLayout) rootView.findViewById(2131231566);
        italicGroup = (LinearLayout) rootView.findViewById(2131231569);
        underlineGroup = (LinearLayout) rootView.findViewById(2131231572);
        colorGroup = (LinearLayout) rootView.findViewById(2131231575);
        fontFamilyButton = (Button) rootView.findViewById(2131231565);
        fontFamilyButton.setClickable(false);
        fontFamilyGroup.setOnClickListener(this);
        boldGroup.setOnClickListener(this);
        italicGroup.setOnClickListener(this);
        underlineGroup.setOnClickListener(this);
        colorGroup.setOnClickListener(this);
    }

    public final void setListener(TypefaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are dropped and nothing is tracked.
        if (listener != null) {
            if (view == fontFamilyGroup || view == fontFamilyButton) {
                // Family and colour clicks pass the clicked view as the anchor argument; bold,
                // italic and underline pass nothing.
                listener.onFontFamilyClicked(view);
                SpreadsheetTracker.trackEvent("et_fontAttr");
            } else if (view == boldGroup) {
                listener.onBoldClicked();
                SpreadsheetTracker.trackEvent("et_fontAttr");
            } else if (view == italicGroup) {
                listener.onItalicClicked();
                SpreadsheetTracker.trackEvent("et_fontAttr");
            } else if (view == underlineGroup) {
                listener.onUnderlineClicked();
                SpreadsheetTracker.trackEvent("et_fontAttr");
            } else if (view == colorGroup) {
                listener.onColorClicked(view);
                SpreadsheetTracker.trackEvent("et_fontAttr");
            }
        }
    }

    public interface TypefaceListener {
        void onFontFamilyClicked(View anchor);

        void onBoldClicked();

        void onItalicClicked();

        void onUnderlineClicked();

        void onColorClicked(View anchor);
    }
}

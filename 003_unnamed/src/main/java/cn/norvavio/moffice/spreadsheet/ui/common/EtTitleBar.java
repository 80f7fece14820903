/*
 * A title bar with two states. The normal state shows return and close icons plus a title; the
 * dirty state shows OK and cancel buttons instead. setDirtyMode switches between the two, and the
 * setters attach click listeners to the buttons.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EtTitleBar extends LinearLayout
{
    public Button cancelButton;
    public ImageView closeButton;
    public Button okButton;
    public ImageView returnButton;
    public TextView titleText;

    public EtTitleBar(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // Inflated with attachToRoot true, so the layout's views become children of this bar and
        // findViewById on the bar finds them.
        LayoutInflater.from(context).inflate(2130903169, this, true);
        returnButton = (ImageView)findViewById(2131231558);
        closeButton = (ImageView)findViewById(2131231561);
        okButton = (Button)findViewById(2131231559);
        cancelButton = (Button)findViewById(2131231562);
        titleText = (TextView)findViewById(2131231560);
    }

    /**
     * Flips five visibilities together. With flag true, return, close and title become GONE (8)
     * while OK and cancel become VISIBLE (0); flag false reverses every one. i and j are reused as
     * scratch values for each view.
     */
    public void setDirtyMode(boolean flag)
    {
        ImageView imageview = returnButton;
        int i;
        ImageView imageview1;
        Button button;
        Button button1;
        TextView textview;
        int j;
        if(flag)
            j = 8;
        else
            j = 0;
        imageview.setVisibility(j);
        imageview1 = closeButton;
        if(flag)
        i = 8;
        else
        i = 0;
        imageview1.setVisibility(i);
        button = okButton;
        if(flag)
        j = 0;
        else
        j = 8;
        button.setVisibility(j);
        button1 = cancelButton;
        if(flag)
        i = 0;
        else
        i = 8;
        button1.setVisibility(i);
        textview = titleText;
        if(flag)
        i = 8;
        else
        i = 0;
        textview.setVisibility(i);
    }

    /**
     * Each setter replaces the single listener on its button; passing null clears it.
     */
    public void setOnCancelListener(android.view.View.OnClickListener onclicklistener)
    {
        cancelButton.setOnClickListener(onclicklistener);
    }

    public void setOnCloseListener(android.view.View.OnClickListener onclicklistener)
    {
        closeButton.setOnClickListener(onclicklistener);
    }

    public void setOnOkListner(android.view.View.OnClickListener onclicklistener)
    {
        okButton.setOnClickListener(onclicklistener);
    }

    public void setOnReturnListener(android.view.View.OnClickListener onclicklistener)
    {
        returnButton.setOnClickListener(onclicklistener);
    }

    public void setTitle(String s)
    {
        titleText.setText(s);
    }
}

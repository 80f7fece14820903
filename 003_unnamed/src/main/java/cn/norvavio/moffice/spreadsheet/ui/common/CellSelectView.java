/*
 * A frame view holding a text field and an OK button, switched between visible and gone by show
 * and hide. Each switch first tells the mode listener that the mode was entered or left. An OK
 * click tells the select listener that input is finished.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CellSelectView extends FrameLayout implements View.OnClickListener
{
    private CellModeListener cellModeListener;
    private CellSelectListener cellSelectListener;
    public EditText inputText;
    public Button okButton;
    public View rootView;

    public CellSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        cellSelectListener = null;
        cellModeListener = null;
        rootView = LayoutInflater.from(context).inflate(2130903113, this);
        okButton = (Button)rootView.findViewById(2131231049);
        inputText = (EditText)rootView.findViewById(2131231048);
        okButton.setOnClickListener(this);
    }

    /**
     * Requires a mode listener to have been set beforehand; show has the same requirement.
     */
    public final void hide()
    {
        cellModeListener.onExitMode();
        setVisibility(View.GONE);
    }

    public void onClick(View view)
    {
        // Clicks from any other view, or clicks made while no select listener is set, are ignored.
        if(view != okButton || cellSelectListener == null)
            return;
        cellSelectListener.onFinish();
    }

    public void setCellSelectListener(CellSelectListener cellselectlistener)
    {
        cellSelectListener = cellselectlistener;
    }

    public void setCellSelectModeListener(CellModeListener cellmodelistener)
    {
        cellModeListener = cellmodelistener;
    }

    public final void show()
    {
        cellModeListener.onEnterMode();
        setVisibility(View.VISIBLE);
    }

    public static interface CellSelectListener
    {

        public abstract void onCancel();

        public abstract void onFinish();
    }

    public static interface CellModeListener
    {

        public abstract void onEnterMode();

        public abstract void onExitMode();
    }
}

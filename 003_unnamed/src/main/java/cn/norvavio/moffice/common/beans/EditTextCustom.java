package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the spreadsheet's dialogs (hyperlink text, address, cell reference, mail
 * fields), placed from their layouts.
 */
public class EditTextCustom extends EditText {

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds a modal dialog that asks for an author name: a message, a label and a single-line edit
 * field inside a scroll view, with OK and Cancel buttons. The constructor builds everything, and
 * show() only displays it. The listener supplies the starting name and receives the confirmed one,
 * first through setUserName and then onNameConfirmed. OK with an empty field shows a toast and
 * leaves the dialog open. A text watcher cuts input longer than maxLength back to that length.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomDialog;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * 输入作者名字的对话框。
 */
public final class AuthorNameDialog
{
    private TextView messageView;
    private CustomDialog dialog;
    private EditText authorEdit;
    /**
     * Upper limit on the name length, used both by the input filter and by the text watcher.
     */
    private int maxLength;
    private TextView authorLabel;
    private DisplayMetrics metrics;
    
    /** 可设置和接受作者名字的接口。 */
    public interface AuthorNameListener
    {
        /** @return 当前作者名字。*/
    	String getUserName();

        /** 当用户确认名字后执行该操作。 */
        void onNameConfirmed(int which);
        
        /** 设置作者名字。 */
        void setUserName(String userName);
    }


    /**
     *构造对话框
     *@param textEditor- TextEditor
     *@param titleId - 标题文字的资源索引
     *@param messageId - 信息文字的资源索引
     *@param authorListener - 作者名字监听器
     */
    public AuthorNameDialog(TextEditor textEditor, int titleId, int messageId, AuthorNameListener authorListener)
    {
        maxLength = 50;
        // The display metrics are kept so that the text sizes at the end can be converted from
        // pixels back to scaled units.
        WindowManager wm = (WindowManager)textEditor.getContext().getSystemService("window");
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final Context context = textEditor.getContext();
        dialog = new CustomDialog(context, CustomDialog.IconType.info);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(3, 5, 3, 5);
        messageView = new TextView(context);
        LinearLayout authorLine = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams authorLP = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        authorLP.topMargin = 10;
        authorLine.setLayoutParams(authorLP);
        StringTable stringTable = Environment2.getStringTable();
        authorLabel = new TextView(context);
        authorLabel.setText(stringTable.getString("writer_comment_author"));
        authorEdit = new EditText(context);
        // The filter allows one character more than maxLength so that overflow still reaches the
        // watcher, which trims it and warns the user instead of silently dropping input; pasting
        // 60 characters keeps 51, then the watcher cuts them to 50.
        authorEdit.setFilters(new android.text.InputFilter[] {
            new android.text.InputFilter.LengthFilter(maxLength + 1)
        });
        // With no listener the field starts empty.
        if (authorListener != null)
            authorEdit.setText(authorListener.getUserName());
        authorEdit.setSingleLine();
        authorEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable s)
            {
                String content = authorEdit.getText().toString();
                if (content.length() > maxLength)
                {
                    // setText fires afterTextChanged again, but the new length equals maxLength,
                    // so that pass does nothing and the recursion stops.
                    authorEdit.setText(content.substring(0, maxLength));
                    // Puts the caret at the end of the shortened text.
                    authorEdit.setSelection(maxLength);
                    textEditor.hideKeyboardFor(authorEdit);
                    StringTable stringTable = Environment2.getStringTable();
                    Toast.makeText(authorEdit.getContext(), stringTable.getString("writer_comment_content_overLitmit_tips"), 500).show();
                }
            }

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
        // Focus plus select-all means the first keystroke replaces the prefilled name.
        authorEdit.requestFocus();
        authorEdit.selectAll();
        authorEdit.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        authorLine.addView(authorLabel);
        authorLine.addView(authorEdit);
        ScrollView scrollView = new ScrollView(context);
        container.addView(messageView);
        container.addView(authorLine);
        scrollView.addView(container);
        dialog.setCustomView(scrollView);
        // Clicks must not close the dialog by themselves, so that the OK handler can keep it open
        // on empty input and dismiss it only after success.
        dialog.setDismissOnClick(false);
        dialog.setPositiveButton(stringTable.lookupCode("public_ok"), new android.content.DialogInterface.OnClickListener() 
        {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                String name = authorEdit.getText().toString();
                // Only an exactly empty string is rejected; a name made of spaces is accepted.
                if (name.equals(""))
                {
                	StringTable stringTable = Environment2.getStringTable();
                    Toast.makeText(context, stringTable.getString("public_inputEmpty"), 500).show();
                } else {
                    if (authorListener != null)
                    {
                        // The name is stored before onNameConfirmed runs, so the confirm callback
                        // already sees the new name.
                        authorListener.setUserName(name);
                        authorListener.onNameConfirmed(which);
                    }
                    // The dialog closes even without a listener; the name is then simply not
                    // passed on.
                    textEditor.hideKeyboardFor(authorEdit);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(stringTable.lookupCode("public_cancel"), new android.content.DialogInterface.OnClickListener() 
        {

            @Override
            public final void onClick(DialogInterface dialog, int i)
            {
                // Cancel closes the dialog without calling the listener.
                dialog.dismiss();
            }

        });
        dialog.setTitleResLeft(titleId);
        messageView.setText(messageId);
        // getTextSize returns pixels while setTextSize takes scaled units, so each value is
        // divided by the scaled density; each view copies the size of the one before it.
        messageView.setTextSize(dialog.getTitleView().getTextSize() / metrics.scaledDensity);
        authorLabel.setTextSize(messageView.getTextSize() / metrics.scaledDensity);
        authorEdit.setTextSize(authorLabel.getTextSize() / metrics.scaledDensity);
    }

    public final void show()
    {
        // The guard keeps repeated calls from showing the dialog twice.
        if (!dialog.isShowing())
            dialog.show();
    }
}

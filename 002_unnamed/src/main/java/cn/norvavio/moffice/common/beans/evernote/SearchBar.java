/*
 * Provides a search input with a clear button and a cancel button. The clear button is visible
 * only while the field holds text, and an optional callback runs after each text change. The
 * cancel button hides the soft keyboard before calling the listener it was given. Owners wire
 * listeners through the setter methods after construction.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;

import unnamed.ScreenUtil;

public class SearchBar extends LinearLayout {
    private Context mContext;

    private static final String TAG = null;

    private Runnable textChangedCallback;
    private Button cancelButton;
    private EditText editText;
    private ImageButton clearButton;
    
    /**
     * Setting empty text fires the watcher, which hides this button and runs the text callback.
     */
    private OnClickListener clearClickListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            editText.setText("");
            
        }
        
    };

    public SearchBar(final Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    /**
     * Shared by both constructors so inflation and wiring happen the same way.
     */
    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        inflater.inflate(R.layout.documents_evernote_search_bar, this);

        clearButton = (ImageButton)findViewById(R.id.search_input_clean);
        clearButton.setOnClickListener(clearClickListener);
        // Hidden until the first insertion of text.
        clearButton.setVisibility(View.GONE);
        
        cancelButton = (Button)findViewById(R.id.btn_search_cancel);
        
        editText = (EditText)findViewById(R.id.search_input);

        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // count > 0 means characters were inserted. An empty field hides the button
                // again.
                if(count > 0 && clearButton.getVisibility() != View.VISIBLE){
                    clearButton.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs for every change, including changes made by setEditText or the clear
                // button.
                if (textChangedCallback != null) {
                    textChangedCallback.run();
                }
            }

        });
    }
    
    public void setCancelButtonOnClickListener(final OnClickListener cancelListener){
        // A null listener is ignored and any earlier listener stays in place.
        if(cancelListener != null){
            cancelButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before the caller's handler runs.
                    ScreenUtil.hideSoftInput(editText);
                    
                    // 响应事件
                    cancelListener.onClick(v);
                }
            });
        }
    }
    
    
    public void setEditText(final String txt){
        // A null value leaves the field unchanged; any other value fires the text watcher.
        if(txt != null){
            editText.setText(txt);
        }
    }
    
    public void setEditTextOnKeyListener(final OnKeyListener keyListener){
        // A null listener is ignored rather than clearing the current one.
        if(keyListener != null){
            editText.setOnKeyListener(keyListener);
        }
    }

    public void setEditTextOnTextChangedListener(final Runnable callback) {
        // Passing null stops the callback from running after later changes.
        textChangedCallback = callback;
    }

    public final void requestInputFocus() {
        // 请求输入焦点
        editText.requestFocus();
    }
    
    public final String getText(){
        
        return editText.getText().toString();
        
    }
}

/*
 * An EditText that lets an outside listener take keys before the input method sees them:
 * onKeyPreIme asks the registered KeyPreImeListener first and falls back to the standard handling
 * when no listener is set or it returns false.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 可独自处理批注KeyPreIme的EditText
 */
public class NoteEditText extends EditText {

	public NoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyPreImeListener != null
				&& keyPreImeListener.handleKeyPreIme(keyCode)) {
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnKeyPreImeListener(KeyPreImeListener l) {
		keyPreImeListener = l;
	}

	/**
	 * Null until setOnKeyPreImeListener is called; while it is null, every key goes to the default
	 * handling.
	 */
	private KeyPreImeListener keyPreImeListener;

	/**
	 * 键盘按键事件监听接口
	 */
	public interface KeyPreImeListener {

		/**
		 * 按键事件处理，返回true代表事件已处理，false代表事件未处理，由系统继续处理
		 * 
		 * @param keyCode 按键事件
		 * @return true：代表事件已处理 false：代表事件未处理
		 */
		public boolean handleKeyPreIme(int keyCode);

	}

}

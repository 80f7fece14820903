package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the print page range: a platform NumberPicker whose listener is told
 * after the user changes the value (setValue tells no one).
 */
public class MyNumberPicker extends NumberPicker {

	/** Told after the picker's value has changed. */
	public interface OnValueChangedListener {
		void onRangeChanged();
	}

	public MyNumberPicker(Context context) {
		super(context);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangedListener listener) {
		setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onRangeChanged();
			}
		});
	}
}

/*
 * A password form with a password field, a confirm field, a clear icon beside each field, and a
 * show-password check box. The check box switches both fields between masked and plain text.
 * verifyMatch compares the two fields, showing the clear icons and revealing the text on a
 * mismatch. resetInputs empties both fields, and the constructor ends with it, so the form starts
 * empty.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

public class PasswordInputView extends FrameLayout implements
		android.view.View.OnClickListener {
	public LinearLayout inputContainer;
	public EditText passwordEdit;
	public EditText confirmEdit;
	private ImageView clearPasswordIcon;
	private ImageView clearConfirmIcon;
	public CheckBox showPasswordCheck;

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inputContainer = null;
		this.passwordEdit = null;
		this.confirmEdit = null;
		this.clearPasswordIcon = null;
		this.clearConfirmIcon = null;
		this.showPasswordCheck = null;
		this.inputContainer = (LinearLayout) LayoutInflater.from(context)
				.inflate(2130903160, null);
		addView(this.inputContainer);
		this.passwordEdit = (EditText) this.inputContainer
				.findViewById(2131231508);
		this.confirmEdit = (EditText) this.inputContainer
				.findViewById(2131231511);
		this.clearPasswordIcon = (ImageView) this.inputContainer
				.findViewById(2131231509);
		this.clearConfirmIcon = (ImageView) this.inputContainer
				.findViewById(2131231512);
		this.showPasswordCheck = ((CheckBox) this.inputContainer
				.findViewById(2131231513));

		this.clearPasswordIcon.setOnClickListener(this);
		this.clearConfirmIcon.setOnClickListener(this);

		this.showPasswordCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton btn,
							boolean checked) {
						// Unchecked masks both fields and checked shows their text, so the one box
						// controls both fields.
						TransformationMethod transformationmethod;
						if (!checked)
							transformationmethod = PasswordTransformationMethod
									.getInstance();
						else
							transformationmethod = HideReturnsTransformationMethod
									.getInstance();
						PasswordInputView.this.passwordEdit
								.setTransformationMethod(transformationmethod);
						PasswordInputView.this.confirmEdit
								.setTransformationMethod(transformationmethod);
					}

				});

		resetInputs();
	}

	/**
	 * Empties both fields and hides both clear icons; it always returns true.
	 */
	public final boolean resetInputs() {
		this.passwordEdit.setText("");
		this.confirmEdit.setText("");
		this.clearPasswordIcon.setVisibility(View.GONE);
		this.clearConfirmIcon.setVisibility(View.GONE);
		return true;
	}

	/**
	 * The comparison is an exact string match, so case matters and two empty fields count as a
	 * match. setChecked fires the check box listener only when the state changes: a match masks
	 * the text and a mismatch reveals it.
	 */
	public final boolean verifyMatch() {
		boolean match;
		if (this.passwordEdit.getText().toString()
				.equals(this.confirmEdit.getText().toString())) {
			match = true;
		} else {
			match = false;
		}
		if (match) {
			this.clearPasswordIcon.setVisibility(View.GONE);
			this.clearConfirmIcon.setVisibility(View.GONE);
			this.showPasswordCheck.setChecked(false);
		} else {
			this.clearPasswordIcon.setVisibility(View.VISIBLE);
			this.clearConfirmIcon.setVisibility(View.VISIBLE);
			this.showPasswordCheck.setChecked(true);
			// A mismatch also hands resource id 2131100607 with two zeros to
			// UiDispatcher.postThreeInts.
			UiDispatcher.postThreeInts(2131100607, 0, 0);
		}

		return match;
	}

	public final String getPassword() {
		String password = this.passwordEdit.getText().toString();
		return password;
	}

	@Override
	public void onClick(View view) {
		// Each clear icon empties only its own field and then hides itself. Clicks from any other
		// view fall through unchanged.
		switch (view.getId()) {
		case 2131231509: {
			this.passwordEdit.setText("");
			view.setVisibility(View.GONE);
			return;
		}
		case 2131231512: {
			this.confirmEdit.setText("");
			view.setVisibility(View.GONE);
			return;
		}
		}
	}

	/**
	 * true makes both fields focusable and enables the check box. false stops focus and disables
	 * the check box but keeps the text. One of two colours is applied to the two labels and to the
	 * check box text.
	 */
	public void setInputEnabled(boolean phone) {
		final int normalColor;
		if (phone) {
			normalColor = getResources().getColor(2130838977);
		} else {
			normalColor = getResources().getColor(2130838997);
		}

		((TextView) this.inputContainer.findViewById(2131231507))
				.setTextColor(normalColor);
		((TextView) this.inputContainer.findViewById(2131231510))
				.setTextColor(normalColor);

		this.passwordEdit.setFocusable(phone);
		this.passwordEdit.setFocusableInTouchMode(phone);
		this.confirmEdit.setFocusable(phone);
		this.confirmEdit.setFocusableInTouchMode(phone);
		this.showPasswordCheck.setEnabled(phone);
		this.showPasswordCheck.setTextColor(normalColor);
	}
}

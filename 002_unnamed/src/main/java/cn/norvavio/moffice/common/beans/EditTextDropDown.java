package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.R;

/**
 * Text field paired with a button that opens a NewSpinner list. Picking an entry copies the
 * spinner's text into the field.
 */
public class EditTextDropDown extends LinearLayout implements View.OnClickListener, NewSpinner.DropDownDismissListener {
	private final class CursorToEndWatcher implements TextWatcher {
		private CursorToEndWatcher() {
		}

		CursorToEndWatcher(final byte paramByte) {
			this();
		}

		@Override
		public final void afterTextChanged(final Editable paramEditable) {
			// Moves the caret to the end of the new text.
			Selection.setSelection(paramEditable, paramEditable.length());
		}

		@Override
		public final void beforeTextChanged(final CharSequence paramCharSequence, final int i, final int j, final int k) {
		}

		@Override
		public final void onTextChanged(final CharSequence paramCharSequence, final int i, final int j, final int k) {
		}
	}

	public static abstract interface OnItemSelectedListener {
		public abstract void onItemSelected();
	}

	private Button dropDownButton;

	public RelativeLayout dropDownLayout;

	public EditText editText;

	private OnItemSelectedListener itemClickListener;

	private NewSpinner spinner;

	private CursorToEndWatcher textWatcher;

	public EditTextDropDown(final Context paramContext) {
		this(paramContext, null);
	}

	public EditTextDropDown(final Context paramContext, final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.dropDownLayout = (RelativeLayout) LayoutInflater.from(paramContext).inflate(R.layout.public_edittext_dropdown_layout, null);
		addView(this.dropDownLayout, -1, -1);
		this.dropDownButton = ((Button) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_btn));
		this.editText = ((EditText) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_edittext));
		this.spinner = ((NewSpinner) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_sprinner));
		this.textWatcher = new CursorToEndWatcher((byte) 0);
		this.spinner.setBackgroundDrawable(null);
		this.spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				// The watcher is attached only around this setText, so the caret jumps to the end
				// after a pick but not while the user types.
				EditTextDropDown.this.editText.addTextChangedListener(EditTextDropDown.this.textWatcher);
				EditTextDropDown.this.editText.setText(EditTextDropDown.this.spinner.getText());
				EditTextDropDown.this.editText.removeTextChangedListener(EditTextDropDown.this.textWatcher);
				// The chosen value now lives in the edit text, so the spinner's own text is
				// cleared.
				EditTextDropDown.this.spinner.setText("");
				if (EditTextDropDown.this.itemClickListener != null) {
					EditTextDropDown.this.itemClickListener.onItemSelected();
				}
				EditTextDropDown.this.spinner.setBackgroundDrawable(null);
			}
		});
		this.spinner.setOnDropDownDismissListener(this);
		this.dropDownButton.setOnClickListener(this);
	}

	public final Editable getText() {
		return this.editText.getText();
	}

	@Override
	public void onClick(final View paramView) {
		if (paramView.getId() == this.dropDownButton.getId()) {
			ListAdapter localListAdapter = this.spinner.getAdapter();
			// With no adapter set, the button does nothing.
			if (localListAdapter != null) {
				// The field is locked while the list is open. onDropDownDismissed unlocks it.
				this.editText.setEnabled(false);
				this.editText.setCursorVisible(false);
				((Filterable) localListAdapter).getFilter().filter(null);
				this.spinner.showDropDown();
				this.spinner.setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public final void onDropDownDismissed() {
		this.editText.setEnabled(true);
		this.editText.setCursorVisible(true);
	}

	/**
	 * The bound guarantees the Filterable cast in onClick succeeds for adapters set here.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adpter) {
		this.spinner.setAdapter(adpter);
	}

	public void setOnItemClickListener(final OnItemSelectedListener paramOnItemSelectedListener) {
		this.itemClickListener = paramOnItemSelectedListener;
	}

	public void setText(final String paramString) {
		this.editText.setText(paramString);
	}
}

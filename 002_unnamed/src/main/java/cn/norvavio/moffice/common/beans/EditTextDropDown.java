/*
 * Compound input that pairs an EditText with a NewSpinner list opened from a button, so the user
 * can type a value or pick one from the list. Tapping the button locks the edit text and opens the
 * spinner's drop-down. Picking an item copies the spinner's text into the edit text, with the
 * caret at the end, clears the spinner and notifies the optional listener. When the list closes,
 * the spinner's dismiss callback unlocks the edit text again.
 */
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

public class EditTextDropDown extends LinearLayout implements View.OnClickListener, NewSpinner.DropDownDismissListener {
	/**
	 * Moves the caret to the end of the text after each change; it is attached only around the
	 * programmatic setText in the item click handler.
	 */
	private final class CursorToEndWatcher implements TextWatcher {
		private CursorToEndWatcher() {
		}

		@Override
		public final void afterTextChanged(final Editable editable) {
			Selection.setSelection(editable, editable.length());
		}

		@Override
		public final void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
		}

		@Override
		public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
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

	public EditTextDropDown(final Context context) {
		this(context, null);
	}

	public EditTextDropDown(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, then added so that it fills this layout.
		this.dropDownLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.public_edittext_dropdown_layout, null);
		addView(this.dropDownLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.dropDownButton = ((Button) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_btn));
		this.editText = ((EditText) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_edittext));
		this.spinner = ((NewSpinner) this.dropDownLayout.findViewById(R.id.public_common_edittext_dropdown_sprinner));
		this.textWatcher = new CursorToEndWatcher();
		this.spinner.setBackgroundDrawable(null);
		this.spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				// Adding the watcher just for this setText and removing it right after puts the
				// caret at the end of the chosen value, while the user's own typing keeps the
				// caret where they place it.
				EditTextDropDown.this.editText.addTextChangedListener(EditTextDropDown.this.textWatcher);
				EditTextDropDown.this.editText.setText(EditTextDropDown.this.spinner.getText());
				EditTextDropDown.this.editText.removeTextChangedListener(EditTextDropDown.this.textWatcher);
				// The spinner's text is emptied once its value has moved into the edit text, so
				// the chosen value shows only in the edit text.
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

	/**
	 * Returns the edit text's own Editable, so edits to it change the field.
	 */
	public final Editable getText() {
		return this.editText.getText();
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == this.dropDownButton.getId()) {
			ListAdapter adapter = this.spinner.getAdapter();
			// With no adapter set, nothing happens and the edit text stays enabled.
			if (adapter != null) {
				// Editing stays off while the list is open; onDropDownDismissed turns it back on.
				this.editText.setEnabled(false);
				this.editText.setCursorVisible(false);
				((Filterable) adapter).getFilter().filter(null);
				this.spinner.showDropDown();
				this.spinner.setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public final void onDropDownDismissed() {
		// Reverses the locking done in onClick when the drop-down closes.
		this.editText.setEnabled(true);
		this.editText.setCursorVisible(true);
	}

	/**
	 * The bound requires Filterable because onClick casts the adapter to it before showing the
	 * list.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		this.spinner.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemSelectedListener listener) {
		this.itemClickListener = listener;
	}

	public void setText(final String text) {
		this.editText.setText(text);
	}
}

/*
 * A popup panel that lets the user choose which kinds of files the document search lists, and that
 * also offers a manual refresh button. Tapping a row flips its checkbox and writes the matching
 * flag straight into the global preferences, so the choice persists even if no refresh follows.
 * When the popup closes, MyDocumentFiles calls hasFilterChanged to compare the current flags with
 * lastFilterState, then calls snapshotFilterState after it refreshes. The refrashRequested field
 * tells MyDocumentFiles that the refresh button already started a refresh.
 */
package cn.norvavio.moffice.documentmanager.mydocument;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

public class FileFilterSetting extends LinearLayout {

	private Button refreshButton;
	private View docItemRow;
	private View txtItemRow;
	private CheckBox docCheckBox;
	private CheckBox txtCheckBox;
	public boolean refrashRequested;
	private MyDocumentFiles documentFiles;
	/**
	 * This is taken once, at construction, so the first hasFilterChanged call compares against the
	 * flags that were set when the panel was built.
	 */
	private int lastFilterState = OfficeApp.getInstance().globalPrefs.getSearchFlags();

	public FileFilterSetting(MyDocumentFiles mydoc) {
		super(mydoc.getContext());
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.documents_mydocument_filesetting,
				this);
		documentFiles = mydoc;
		docItemRow = findViewById(R.id.checkbox_doc_item);
		txtItemRow = findViewById(R.id.checkbox_txt_item);
		docCheckBox = (CheckBox) findViewById(R.id.checkbox_doc);
		txtCheckBox = (CheckBox) findViewById(R.id.checkbox_txt);
		// The checkboxes ignore direct taps, so every toggle goes through the row listeners below,
		// which keep the box and the preference flag in step.
		docCheckBox.setClickable(false);
		txtCheckBox.setClickable(false);
		refreshButton = (Button)findViewById(R.id.file_refresh);

		// When the path flag is set, SearchResultModel.isSearchableFile accepts every file
		// whatever the other flags are, so both boxes are shown cleared and greyed out.
		if (OfficeApp.getInstance().globalPrefs.isSearchPathFlag()) {
			docCheckBox.setChecked(false);
			txtCheckBox.setChecked(false);
			docCheckBox.setEnabled(false);
			txtCheckBox.setEnabled(false);
		} else {
			if (OfficeApp.getInstance().globalPrefs.isSearchNameFlag()) {
				docCheckBox.setChecked(true);
			}
			if (OfficeApp.getInstance().globalPrefs.isSearchContentFlag()) {
				txtCheckBox.setChecked(true);
			}
		}

		docItemRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (docCheckBox.isChecked()) {
					docCheckBox.setChecked(false);
					OfficeApp.getInstance().globalPrefs.setSearchNameFlag(false);
				} else {
					docCheckBox.setChecked(true);
					OfficeApp.getInstance().globalPrefs.setSearchNameFlag(true);
				}
			}
		});
		txtItemRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txtCheckBox.isChecked()) {
					txtCheckBox.setChecked(false);
					OfficeApp.getInstance().globalPrefs.setSearchContentFlag(false);
				} else {
					txtCheckBox.setChecked(true);
					OfficeApp.getInstance().globalPrefs.setSearchContentFlag(true);
				}
			}
		});

		if (refreshButton != null) {
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is set before the dismiss so that the popup's dismiss listener in
					// MyDocumentFiles sees it and skips starting a second refresh.
					refrashRequested = true;
					documentFiles.dismissFilterPopup();
					documentFiles.startRefresh(true);
				}
			});
		}
	}

	/**
	 * The check compares the packed flag value, so toggling a row twice before closing counts as
	 * no change.
	 */
	public final boolean hasFilterChanged() {
		return OfficeApp.getInstance().globalPrefs.getSearchFlags() != lastFilterState;
	}

	public final void snapshotFilterState() {
		lastFilterState = OfficeApp.getInstance().globalPrefs.getSearchFlags();
	}
}

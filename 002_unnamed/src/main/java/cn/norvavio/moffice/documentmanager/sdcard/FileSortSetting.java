package cn.norvavio.moffice.documentmanager.sdcard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

/**
 * Sort-order chooser. A choice is written to sdcardFiles.sortType immediately, but it reaches the
 * global preferences only through saveSortFlag.
 */
public class FileSortSetting extends LinearLayout {

	private View filenameItem;  // Item for click listener
	private View filetimeItem;
	private RadioButton filenameRadio;
	private RadioButton filetimeRadio;
	private RadioGroup sortGroup;
	private Button refreshButton;
	private SDCardFiles sdcardFiles;

	public FileSortSetting(final SDCardFiles parent) {

		super(parent.mDocumentManager);
		
		LayoutInflater.from(parent.mDocumentManager).
			inflate(R.layout.documents_sdcardfiles_sortsetting, this);

		sdcardFiles = parent;
		// Find all views from layout
		filenameItem = this.findViewById(R.id.radiobtn_filename_item);
		filetimeItem = this.findViewById(R.id.radiobtn_filetime_item);
		filenameRadio = (RadioButton)this.findViewById(R.id.radiobtn_filename);
		filetimeRadio = (RadioButton)this.findViewById(R.id.radiobtn_filetime);
		sortGroup = (RadioGroup)this.findViewById(R.id.radiogroup_sort);
		refreshButton = (Button)this.findViewById(R.id.sort_refresh);

		// Set checked radio button according to last setting (0: by name, 1: by modification time)
		if (sdcardFiles.sortType == 0) {
			sortGroup.check(filenameRadio.getId());
		} else if (sdcardFiles.sortType == 1) {
			sortGroup.check(filetimeRadio.getId());
		}

		// Set click listeners for all items
		filenameItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sortGroup.check(filenameRadio.getId());  // Check corresponding radio button
			}
		});
		
		filetimeItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sortGroup.check(filetimeRadio.getId());
			}
		});
		
		// Registered after the initial check, so only user choices reach it.
		sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == filenameRadio.getId()) {
					sdcardFiles.sortType = 0;
				} else if (checkedId == filetimeRadio.getId()) {
					sdcardFiles.sortType = 1;
				}
			}
		});
		
		// Guarded because the inflated layout may not contain a refresh button.
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the popup before refreshing, then leaves property mode if it is on.
					sdcardFiles.sortPopup.dismiss();
					sdcardFiles.refreshCurrent();  // Resort and refresh
					
					if (sdcardFiles.isPropertyModeOn()) {
						sdcardFiles.setPropertyModeOff();
					}
				}
			});
		}
	}
	
	/**
	 * Returns true from a user change until saveSortFlag is called.
	 */
	public final boolean isSortChanged() {
		// Detect if sorting rule changed
		return OfficeApp.getInstance().globalPrefs.
				getSortFlag() != sdcardFiles.sortType;
	}
	
	public final void saveSortFlag() {
		// Save current rule as new global sorting rule
		OfficeApp.getInstance().globalPrefs.
			setSortFlag(sdcardFiles.sortType);
	}
}

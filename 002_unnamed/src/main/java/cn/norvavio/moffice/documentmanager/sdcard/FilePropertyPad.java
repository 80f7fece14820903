/*
 * Builds, entirely in code, a scrollable panel describing one file or folder. It shows the type
 * icon, then rows for name, size, type, location and modification date, and an Open button for
 * files only. The name, size and type rows put label and value side by side in landscape and stack
 * them in portrait; updateOrientation chooses the direction from isVerticalLayout. The location
 * and date rows are always stacked. The Open button passes the path to the FolderOpenListener
 * given to the constructor, and ActivityController orientation callbacks read the screen
 * orientation again and reorient the three rows.
 */
package cn.norvavio.moffice.documentmanager.sdcard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.FileTypes;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomFileListView;

import unnamed.DateUtils;
import unnamed.PathUtil;
import unnamed.ScreenUtil;

public class FilePropertyPad extends LinearLayout implements ActivityController.OrientationListener {
	
	/**
	 * Kept for the orientation callback, which checks portrait mode again after construction.
	 */
	private Context mContext = null;
	
	// TextView properties.
	private int textSize = 17;
	/**
	 * Appended to every label, so each label reads as its resource text followed by a colon and
	 * two spaces.
	 */
	private String labelSuffix = ":  "; 
	
	// LinearLayout properties.
	private int rowPadding = 10;
	/**
	 * The three rows whose direction changes with orientation are fields so that updateOrientation
	 * can reach them after construction.
	 */
	private LinearLayout nameRow;
	private LinearLayout sizeRow;
	private LinearLayout typeRow;
	/**
	 * Width of the block of property rows. updateOrientation sets it, and it is read once, when
	 * that block's layout params are built.
	 */
	private int contentWidth;
	
	private CustomFileListView.FileItem file;
	private SDCardFiles.FolderOpenListener callback;

	private boolean isVerticalLayout;
	
	public FilePropertyPad(Context context, CustomFileListView.FileItem itemFile, SDCardFiles.FolderOpenListener listener) {

		super(context);
		mContext = context;
		file = itemFile;
		callback = listener;

		// Must be set before updateOrientation runs further down, because that method picks the
		// row direction from this flag.
		isVerticalLayout = ScreenUtil.isPortrait(mContext);	

		LinearLayout infoLayout = new LinearLayout(mContext);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setPadding(20, 10, 10, 50);
		
		// File type icon.
		ImageView icon = new ImageView(mContext);
		// Folders pass null in place of a name to getIconForPath.
		icon.setImageBitmap(OfficeApp.getInstance().documentManager.
				getIconForPath(file.isDirectory() ? null : file.getName()));

		// File name property.
		TextView nameTextView = new TextView(mContext);
		nameTextView.setTextSize(textSize);
		nameTextView.setText(mContext.getResources().
				getText(R.string.documentmanager_file_property_name) + labelSuffix);
		nameTextView.getPaint().setFakeBoldText(true);
		
		TextView nameTextValue = new TextView(mContext);
		nameTextValue.setTextSize(textSize);
		nameTextValue.setText(file.getName());
		
		nameRow = new LinearLayout(mContext);
		nameRow.setPadding(0, rowPadding, 0, rowPadding);
		nameRow.addView(nameTextView);
		nameRow.addView(nameTextValue);
		
		// File size property.
		TextView sizeTextView = new TextView(mContext);
		sizeTextView.setTextSize(textSize);
		sizeTextView.setText(mContext.getResources().
				getText(R.string.documentmanager_file_property_size) + labelSuffix);
		sizeTextView.getPaint().setFakeBoldText(true);
		
		TextView sizeTextValue = new TextView(mContext);
		sizeTextValue.setTextSize(textSize);
		sizeTextValue.setText(PathUtil.formatFileSize(file.getSize()));
		
		sizeRow = new LinearLayout(mContext);
		sizeRow.setPadding(0, rowPadding, 0, rowPadding);
		sizeRow.addView(sizeTextView);
		sizeRow.addView(sizeTextValue);
		
		// File type property.
		TextView typeTextView = new TextView(mContext);
		typeTextView.setTextSize(textSize);
		typeTextView.setText(mContext.getResources().
				getText(R.string.documentmanager_file_property_type) + labelSuffix);
		typeTextView.getPaint().setFakeBoldText(true);
		
		TextView typeTextValue = new TextView(mContext);
		typeTextValue.setTextSize(textSize);
		// The extension only decides whether the type is known. An empty extension shows the
		// unknown text; any other lets FileTypes name the type from the full file name.
		String extension = PathUtil.getExtension(file.getName()).toUpperCase();
		if ("".equals(extension)) {
			extension = mContext.getResources().
					getText(R.string.documentmanager_file_property_unknown).toString();
		} else {
			extension = FileTypes.getFileTypeName(file.getName());
		}
		typeTextValue.setText(extension);
		
		typeRow = new LinearLayout(mContext);
		typeRow.setPadding(0, rowPadding, 0, rowPadding);
		typeRow.addView(typeTextView);
		typeRow.addView(typeTextValue);
		
		// File location property.
		TextView locationTextView = new TextView(mContext);
		locationTextView.setTextSize(textSize);
		locationTextView.setText(mContext.getResources().
				getText(R.string.documentmanager_file_property_location) + labelSuffix);
		locationTextView.getPaint().setFakeBoldText(true);
		
		TextView locationTextValue = new TextView(mContext);
		locationTextValue.setTextSize(textSize);
		locationTextValue.setText(file.getPath());
		
		LinearLayout locationRow = new LinearLayout(mContext);
		// Location and date stay stacked whatever the orientation, since updateOrientation never
		// touches these two rows.
		locationRow.setOrientation(LinearLayout.VERTICAL);
		locationRow.setPadding(0, rowPadding, 0, rowPadding);
		locationRow.addView(locationTextView);
		locationRow.addView(locationTextValue);
		
		// Modification date property.
		TextView dateTextView = new TextView(mContext);
		dateTextView.setTextSize(textSize);
		dateTextView.setText(mContext.getResources().
				getText(R.string.documentmanager_file_property_modifyDate) + labelSuffix);
		dateTextView.getPaint().setFakeBoldText(true);
		
		TextView dateTextValue = new TextView(mContext);
		dateTextValue.setTextSize(textSize);
		dateTextValue.setText(DateUtils.formatDate(file.getModifiedDate()));
		
		LinearLayout dateRow = new LinearLayout(mContext);
		dateRow.setOrientation(LinearLayout.VERTICAL);
		dateRow.setPadding(0, rowPadding, 0, rowPadding);
		dateRow.addView(dateTextView);
		dateRow.addView(dateTextValue);
		
		// Open listener.
		Button openButton = new Button(mContext);
		openButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onFolderOpen(file.getPath(), true);
			}
		});
		
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER;
		btnParams.topMargin = 30;
		openButton.setLayoutParams(btnParams);
		openButton.setPadding(40, 0, 40, 0);
		openButton.setText(mContext.getResources().
				getText(R.string.documentmanager_ribbon_open));
		openButton.setGravity(Gravity.CENTER);
		
		// The button is disabled for folders and for files whose extension has no handler in the
		// document manager; for folders it is also left out of the layout below.
		if (file.isDirectory() 
				|| OfficeApp.getInstance().documentManager.findHandler(PathUtil.getExtension(file.getName())) == null) {
			openButton.setEnabled(false);
		}

		// Layout.

		updateOrientation();

		infoLayout.addView(icon);	

		// updateOrientation ran just above, so contentWidth already holds fill or wrap to match
		// the current orientation when these params are built.
		LinearLayout.LayoutParams paramsFill = new LinearLayout.LayoutParams(
				contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(paramsFill);
		linearLayout.addView(nameRow);
		linearLayout.addView(sizeRow);
		linearLayout.addView(typeRow);
		linearLayout.addView(locationRow);
		linearLayout.addView(dateRow);

		infoLayout.addView(linearLayout);
		
		if (!file.isDirectory()) {
			infoLayout.addView(openButton);
		}
		
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		infoLayout.setGravity(Gravity.CENTER);
		
		LinearLayout layout = new LinearLayout(mContext);
		// The outer vertical container fills its parent and holds only the scroll view, which
		// holds the info block so that long content can scroll.
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(

				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(lParam);
		

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		scrollView.addView(infoLayout);

		setBackgroundResource(R.drawable.public_ribbon_toolbar_bg);
		layout.addView(scrollView);
		this.addView(layout);
	}
	
	/**
	 * In portrait the content width fills and the three rows stack label over value; in landscape
	 * the width wraps and label sits beside value. Only these three rows are changed here.
	 */
	private void updateOrientation() {

		if (isVerticalLayout) {
			contentWidth = LayoutParams.FILL_PARENT;
			nameRow.setOrientation(LinearLayout.VERTICAL);
			sizeRow.setOrientation(LinearLayout.VERTICAL);
			typeRow.setOrientation(LinearLayout.VERTICAL);
		} else {
			contentWidth = LayoutParams.WRAP_CONTENT;
			nameRow.setOrientation(LinearLayout.HORIZONTAL);
			sizeRow.setOrientation(LinearLayout.HORIZONTAL);
			typeRow.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	@Override
	public final void onOrientationChanged(int value) {
		// The orientation is read again from the screen rather than taken from value.
		isVerticalLayout = ScreenUtil.isPortrait(mContext);		
		updateOrientation();
	}

	/**
	 * Global layout changes need no handling; only orientation changes affect this panel.
	 */
	@Override
	public final void onGlobalLayoutChanged(int value) {
	}	
}

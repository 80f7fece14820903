/*
 * Drives the table style panel: six check boxes that toggle the table's first/last row and column
 * and banded row and column flags, plus a grid of style previews. The constructor inflates the
 * option rows and wires the previews, layoutStyleOptions() places the rows for the current device
 * and orientation, and setTableStyle() must supply the table before restore(), applyStyleToTable()
 * or any tablet edit runs. On tablets each check box change or preview click is written to the
 * table at once and reported through callback.onEdit(). On phones changes are only collected and
 * are committed together by applyStyleToTable(). restore() reloads the controls from the table
 * while the restoring flag mutes the change listener.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;

import cn.norvavio.moffice.R;

import unnamed.BuildFlags;
import unnamed.PageViewController;
import unnamed.ScreenUtil;
import unnamed.TableBase;
import unnamed.TableLookBase;

/**
 * Controller for the table style option check boxes and the table style previews.
 */
public final class TableStyleOptionsController implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, PreviewGroup.StyleOptions {

	private TableAttributePanel 									callback;

	private Context 							context;
	private PageViewController 									layoutHelper;

	private LinearLayout 										optionsAnchor;
	private LinearLayout                                        previewContent;
	/**
	 * The third column is the slot in checkBoxes and optionRows, and the isXxx() getters depend on
	 * this order: 0 first row, 1 first column, 2 last row, 3 last column, 4 banded rows, 5 banded
	 * columns.
	 */
	private int[][]												checkBoxMappings = { // (id of clickable view) (id of the contained checkbox) (index into checkBoxes and optionRows)
				{R.id.writer_table_fill_first_row,    R.id.writer_table_fill_first_row_checkbox,    0},
				{R.id.writer_table_fill_first_column, R.id.writer_table_fill_first_column_checkbox, 1},
				{R.id.writer_table_fill_last_row,     R.id.writer_table_fill_last_row_checkbox,     2},
				{R.id.writer_table_fill_last_column,  R.id.writer_table_fill_last_column_checkbox,  3},
				{R.id.writer_table_fill_inter_row,    R.id.writer_table_fill_inter_row_checkbox,    4},
				{R.id.writer_table_fill_inter_column, R.id.writer_table_fill_inter_column_checkbox, 5}
			};

	private CheckBox				                                checkBoxes[] = new CheckBox[6];
	private LinearLayout                                            optionRows[] = new LinearLayout[6];
	private TableBase 					                            styleTransaction;
	private PreviewGroup                                            previewGroup;
	private Preview                                                 selectedPreview;
	private boolean														restoring = false; // used to identify if "restore" function is called on checked change event

	private boolean														useTabletLayout = false; // false -> smartphone, true -> tablet
	private boolean														hasUserChanges = false; // true when user made a selection on the shown preview or the check box options
	private boolean														defaultStyleApplied = false; // true once the already selected style has been applied by a click

	public TableStyleOptionsController(TableAttributePanel panelManager, View rootView, PageViewController pageViewHelper) {
		callback = panelManager;
		layoutHelper = pageViewHelper;
		context = rootView.getContext();
		useTabletLayout = BuildFlags.isPadVersion() || ScreenUtil.isLargeScreen(context);

		optionsAnchor = (LinearLayout)rootView.findViewById(R.id.writer_table_style_options_anchor);
		previewContent = (LinearLayout) rootView.findViewById(R.id.writer_table_style_preview_content);

		initOptionViews();

		previewGroup = (PreviewGroup) rootView.findViewById(R.id.writer_table_style_preview_group);
		previewGroup.setup(layoutHelper, this);
		previewGroup.setPreviewMinDimenson(175, 100);
		previewGroup.setItemOnClickListener(this);

		if (useTabletLayout) {
			previewGroup.setPreviewGap(20, 40);
		} else {
			previewGroup.setPreviewGap(28, 20);
		}
	}

	/**
	 * Init the 6 option views and their click and checked change callbacks;
	 * they are not placed into a parent until layoutStyleOptions() is called.
	 */
	private void initOptionViews() {
		// The layout is inflated without a parent, so the rows stay detached and can be moved into
		// whichever table rows layoutStyleOptions() picks.
		ViewGroup optionContainer = (ViewGroup)LayoutInflater.from(context).inflate(
				R.layout.writer_table_style_options, null);
		for (int i=0; i < checkBoxMappings.length; ++i) {
			int[] mapping = checkBoxMappings[i];
			LinearLayout row = (LinearLayout)optionContainer.findViewById(mapping[0]);
			this.optionRows[mapping[2]] = row;
			checkBoxes[mapping[2]] = (CheckBox)row.findViewById(mapping[1]);
		}

		// Clicking anywhere on a row goes to onClick(), which toggles the row's check box, and
		// that toggle reaches onCheckedChanged().
		for (int i=0; i < optionRows.length; ++i) {
			optionRows[i].setOnClickListener(this);
		}
		for (int i=0; i < checkBoxes.length; ++i) {
			checkBoxes[i].setOnCheckedChangeListener(this);
		}
	}

	public final void layoutStyleOptions() {
		// detect if the display is in landscape based on its width and height
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		boolean horizontalDevice = metrics.widthPixels > metrics.heightPixels;

		// 1. reset the anchor
		for (int i=0; i < optionRows.length; ++i) {
			// A view can have only one parent, so each row is detached from the line it was put in
			// before. This lets the method run again, for example after a rotation.
			ViewParent originParent = optionRows[i].getParent();
			if (originParent != null) {
				((ViewGroup)originParent).removeAllViews();
			}
		}
		optionsAnchor.removeAllViews();

		// 2. lay out the options under their categories
		View optionsLayout = LayoutInflater.from(context).inflate(
				R.layout.writer_table_style_options_layout, optionsAnchor, false);
		TableRow rowFirst = (TableRow)optionsLayout.findViewById(R.id.writer_table_style_options_layout_land_top);
		TableRow rowSecond = (TableRow)optionsLayout.findViewById(R.id.writer_table_style_options_layout_land_middle);
		TableRow rowThird = (TableRow)optionsLayout.findViewById(R.id.writer_table_style_options_layout_land_bottom);
		// Rows go in the top line (slots 0, 2, 4) and columns in the bottom line (slots 1, 3, 5).
		// The middle line is hidden because it stays empty.
		if (useTabletLayout || horizontalDevice) {
			// tablets and landscape: rows in the first line, columns in the last line
			rowFirst.addView(optionRows[0]);
			rowFirst.addView(optionRows[2]);
			rowFirst.addView(optionRows[4]);
			rowThird.addView(optionRows[1]);
			rowThird.addView(optionRows[3]);
			rowThird.addView(optionRows[5]);
			rowSecond.setVisibility(View.GONE);
		} else { // smartphones in portrait: three lines of two options
			rowFirst.addView(optionRows[0]);
			rowFirst.addView(optionRows[1]);
			rowSecond.addView(optionRows[2]);
			rowSecond.addView(optionRows[3]);
			rowThird.addView(optionRows[4]);
			rowThird.addView(optionRows[5]);
		}
		optionsAnchor.addView(optionsLayout);

		// 3. adjust preview layout: main orientation and grid size
		if (useTabletLayout) {
			previewGroup.setLayoutStyle(1, 0);
		} else {
			previewContent.setOrientation(horizontalDevice ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			if (horizontalDevice) {
				previewGroup.setLayoutStyle(0, 3);
			} else {
				previewGroup.setLayoutStyle(0, 2);
			}
		}
	}

	public final boolean applyStyleToTable() {
		// Tablets already wrote every change as it happened, so only a phone with pending user
		// changes commits here. The false result means nothing was written.
		if (!hasUserChanges || useTabletLayout) {
			return false;
		}

		// The look edit is nested inside the style transaction: both start() calls come before
		// their setters, and the look is recorded before the outer commit. The style id is written
		// only if a preview was chosen, but all six flags are always written from the check boxes.
		try {
			this.styleTransaction.start();

			if (this.selectedPreview != null) {
				this.styleTransaction.setStyleID(this.selectedPreview.getStyleId());
			}
			TableLookBase tableLook = this.styleTransaction.getLook();
			tableLook.start();
			tableLook.setFirstColumn(isFirstColumn());
			tableLook.setFirstRow(isFirstRow());
			tableLook.setLastColumn(isLastColumn());
			tableLook.setLastRow(isLastRow());
			tableLook.setColumnBand(isBandedColumns());
			tableLook.setRowBand(isBandedRows());
			tableLook.recordAction("set table look");

			this.styleTransaction.recordAction("commit table style");
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return true;
	}


	@Override
	public final boolean isFirstRow() {
		return checkBoxes[0].isChecked();
	}

	@Override
	public final boolean isFirstColumn() {
		return checkBoxes[1].isChecked();
	}

	@Override
	public final boolean isLastRow() {
		return checkBoxes[2].isChecked();
	}

	@Override
	public final boolean isLastColumn() {
		return checkBoxes[3].isChecked();
	}

	@Override
	public final boolean isBandedRows() {
		return checkBoxes[4].isChecked();
	}

	@Override
	public final boolean isBandedColumns() {
		return checkBoxes[5].isChecked();
	}

	public final void setTableStyle(TableBase tableTransaction) {
		this.styleTransaction = tableTransaction;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setChecked() calls made by restore() land here too. Returning early keeps them from
		// counting as user changes and from being written back to the table.
		if (restoring) {
			return; // check changes made by restore() only sync the UI with the table and are no user changes
		} else {
			// The previews are redrawn on every real change so they reflect the new flag
			// combination, on phones as well as tablets.
			previewGroup.refreshPreviews();
			hasUserChanges = true;
			callback.setButtonsEnabled(hasUserChanges);
			if (!useTabletLayout) {
				// leave all changes to be committed at one time if on smartphones
				return;
			}
		}

		boolean syncButton = true;
		TableLookBase tableLook = styleTransaction.getLook();
		try {
			// Only the flag of the box that changed is pushed. onEdit() runs only when the id
			// matched one of the six boxes and no RemoteException was thrown.
			switch (buttonView.getId()) {
			case R.id.writer_table_fill_first_row_checkbox:
				tableLook.setFirstRow(isFirstRow());
				break;
			case R.id.writer_table_fill_first_column_checkbox:
				tableLook.setFirstColumn(isFirstColumn());
				break;
			case R.id.writer_table_fill_last_row_checkbox:
				tableLook.setLastRow(isLastRow());
				break;
			case R.id.writer_table_fill_last_column_checkbox:
				tableLook.setLastColumn(isLastColumn());
				break;
			case R.id.writer_table_fill_inter_row_checkbox:
				tableLook.setRowBand(isBandedRows());
				break;
			case R.id.writer_table_fill_inter_column_checkbox:
				tableLook.setColumnBand(isBandedColumns());
				break;
			default:
				syncButton = false;
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			syncButton = false;
		}
		if (syncButton) {
			this.callback.onEdit();
		}
	}

	@Override
	public final void onClick(View v) {
		// A click on an option row is matched to its check box through checkBoxMappings, and
		// toggle() then fires onCheckedChanged().
		if (!(v instanceof Preview)) {
			int potentialCheckBoxId = v.getId();
			for (int i=0; i < checkBoxMappings.length; ++i) {
				int[] mapping = checkBoxMappings[i];
				if (mapping[0] == potentialCheckBoxId) {
					checkBoxes[mapping[2]].toggle();
					break;
				}
			}
		} else { // preview image clicked
			hasUserChanges = true; // there may be no actual selection change, but the buttons still need to be enabled
			callback.setButtonsEnabled(hasUserChanges);

			// Clicking the preview that is already selected changes no selection. On a tablet its
			// style is written to the table only the first time, so the default style can be
			// applied once without repeated edits.
			if (v == selectedPreview) {
				if (useTabletLayout) {
					if (!defaultStyleApplied) {
						// the already selected style is applied only on its first click
						try {
							styleTransaction.setStyleID(selectedPreview.getStyleId());
							callback.onEdit();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						defaultStyleApplied = true;
					}
				}
				return;
			}

			// The old preview is deselected before the new one is marked, so at most one preview
			// shows as selected. Only tablets write the new style id immediately; phones wait for
			// applyStyleToTable().
			if (selectedPreview != null) {
				selectedPreview.setSelected(false);
			}
			selectedPreview = (Preview)v;
			selectedPreview.setSelected(true);

			if (useTabletLayout) {
				try {
					styleTransaction.setStyleID(selectedPreview.getStyleId());
					callback.onEdit();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void restore() {
		// setChecked() fires onCheckedChanged() only when the state actually flips, and the
		// restoring flag makes those calls skip both the table write and the change tracking.
		restoring = true;
		try {
			TableLookBase tableLook = styleTransaction.getLook();
			checkBoxes[0].setChecked(tableLook.getFirstRow());
			checkBoxes[1].setChecked(tableLook.getFirstColumn());
			checkBoxes[2].setChecked(tableLook.getLastRow());
			checkBoxes[3].setChecked(tableLook.getLastColumn());
			checkBoxes[4].setChecked(tableLook.getRowBand());
			checkBoxes[5].setChecked(tableLook.getColumnBand());
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (selectedPreview != null) {
			selectedPreview.setSelected(false);
		}
		try {
			// The preview matching the table's current style becomes selected. If no preview
			// matches, or the lookup throws, nothing is selected.
			this.selectedPreview = previewGroup.findByStyleId(styleTransaction.getStyleId());
		} catch (RemoteException e) {
			this.selectedPreview = null;
			e.printStackTrace();
		}
		if (selectedPreview != null) {
			selectedPreview.setSelected(true);	
		}
		previewGroup.refreshPreviews();

		restoring = false;
		// After syncing, the controls match the table, so pending changes are cleared and the
		// callback disables its buttons.
		hasUserChanges = false;
		callback.setButtonsEnabled(hasUserChanges);
	}

}

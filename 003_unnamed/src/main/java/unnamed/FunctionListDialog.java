/*
 * Shows a two-level picker of spreadsheet function names. The first level lists categories from a
 * string array, and tapping one reloads the same ListView with that category's functions, each
 * paired with a parameter hint looked up by name. Every level change goes through loadItems, which
 * sets showingCategories and swaps the row-click listener, so the back button, the hardware Back
 * key and both listeners all branch on that one flag. Picking a function hands its name to the
 * cell popup, records it in a recent list shared by every instance, and dismisses. show registers
 * for orientation callbacks, and dismiss unregisters and resets to the category level, so the next
 * show starts at the top.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog for displaying a list of functions to the user.
 */
public final class FunctionListDialog extends CustomDialog.TrackedDialog implements ActivityController.OrientationListener
{
	/**
	 * Repository of recent functions
	 */
	private static RecentItems functionRepository = new RecentItems();
	/**
	 * Whether or not we're showing the category level
	 */
	private boolean showingCategories = false;
	private Animation functionAnimation;
	private Animation categoryAnimation;
	private ActivityController activity;
	/**
	 * Main content view (inflated layout)
	 */
	private View contentView;
	private ListView listView;
	/**
	 * Contains the listview (needed in case we need to manipulate padding)
	 */
	private View listContainer;
	private View leftSideView;
	private View rightSideView;
	private EtTitleBar titleBar;
	private View closeButton;
	private View backButton;
	private LayoutInflater inflater;

	/**
	 * Inflates the layout, wires the title-bar buttons and the Back key, then loads the category
	 * level. The two click-listener fields are set by their initialisers before this body runs
	 * after super, so loadItems can already attach them here.
	 */
	public FunctionListDialog(ActivityController controller)
	{
		super(controller, R.style.Theme_Dialog_Translucent_NoTitle);
		this.activity = controller;
		this.inflater = LayoutInflater.from(this.activity);
		this.contentView = this.inflater.inflate(R.layout.et_function_list, null);
		this.titleBar = ((EtTitleBar) this.contentView.findViewById(R.id.et_function_root_title));
		this.titleBar.titleText.setText(R.string.et_function_list);
		this.closeButton = this.contentView.findViewById(R.id.et_function_root_title_close);
		this.backButton = this.contentView.findViewById(R.id.et_function_root_title_back);
		this.listView = (ListView) this.contentView.findViewById(R.id.et_function_listview);
		this.listView.setFastScrollEnabled(true);
		this.listContainer = this.contentView.findViewById(R.id.et_single_top_layout);
		this.leftSideView = this.contentView.findViewById(R.id.et_single_left_view);
		this.rightSideView = this.contentView.findViewById(R.id.et_single_right_view);
		this.functionAnimation = AnimationUtils.loadAnimation(this.contentView.getContext(), R.anim.et_function_list_function_in);
		this.categoryAnimation = AnimationUtils.loadAnimation(this.contentView.getContext(), R.anim.et_function_list_category_in);
		this.setContentView(this.contentView);
		// Close and back views are null-checked, so a layout without either just leaves that
		// action unwired; the title bar itself is assumed present.
		if (this.closeButton != null)
		{
			this.closeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					FunctionListDialog.this.dismiss();
				}
			});
		}
		if (this.backButton != null)
		{
			this.backButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					// At the category level the back button closes the dialog; inside a category
					// it returns to the category list instead.
					if (FunctionListDialog.this.showingCategories)
					{
						FunctionListDialog.this.dismiss();
					}
					else
					{
						FunctionListDialog.this.loadItems(-1);
					}
					// The event is tracked in both cases, after the level change or dismiss has
					// happened.
					SpreadsheetTracker.trackEvent("et_function_back");
				}
			});
		}
		this.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Only the ACTION_DOWN of Back inside a category is consumed. At the category
				// level false is returned, so the dialog's default Back handling applies.
				boolean result = false;
				//if the back button was clicked
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					//if we're in the second level
					if (FunctionListDialog.this.showingCategories == false)
					{
						//go back to level 1
						FunctionListDialog.this.loadItems(-1);
						result = true;
					}
				}
				return result;
			}
		});
		this.loadItems(-1);
	}

	/**
	 * Load the appropriate level of item categories
	 *
	 * @param category the category in which to display the items - {@code -1} represents the first level
	 */
	private void loadItems(int category)
	{
		// The flag is cleared first and set again only for -1, so every non-negative category
		// index lands at the function level.
		this.showingCategories = false;
		this.contentView.invalidate();
		String[] functionNames = null;
		Resources res = this.contentView.getContext().getResources();
		// categoryClickListener passes the tapped row position in unchanged, so the row order of
		// the category array must match these case numbers. Index 1 reads the shared recent list
		// rather than a resource array.
		switch (category)
		{
			// first level
			case -1:
				this.showingCategories = true;
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_category_list);
				break;
				// toplevel
			case 0:
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_top_list);
				break;
				// recents
			case 1:
				functionNames = functionRepository.getItems();
				break;
			case 2:
				// financial
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_financial_list);
				break;
			case 3:
				// database
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_database_list);
				break;
			case 4:
				// date and time
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_datetime_list);
				break;
			case 5:
				//reference
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_reference_list);
				break;
			case 6:
				//math
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_math_list);
				break;
			case 7:
				//engineering
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_engineer_list);
				break;
			case 8:
				//Info Function
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_info_list);
				break;
			case 9:
				//Logical Function
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_logical_list);
				break;
			case 10:
				//Statistical Function
				functionNames = this.contentView.getContext().getResources().getStringArray(R.array.function_tatistical_list);
				break;
		}
		// The listener is swapped together with the data so that a tap is read at the level
		// currently shown.
		if (this.showingCategories)
		{
			this.listView.setOnItemClickListener(this.categoryClickListener);
		}
		else
		{
			this.listView.setOnItemClickListener(this.functionClickListener);
		}
		List data = new ArrayList();
		if (this.showingCategories)
		{
			// Category rows carry only a name, bound to the single label of the row layout.
			for (String funcName : functionNames)
			{
				try
				{
					Map name = new HashMap();
					name.put("name", funcName);
					data.add(name);
				}
				catch (Exception e)
				{
				}
			}
			this.listView.setAdapter(new SimpleAdapter(this.activity, data, R.layout.et_function_list_style,
					new String[] { "name" }, new int[] { R.id.et_name_row }));
			this.listView.setAnimationCacheEnabled(false);
			this.listView.startAnimation(this.categoryAnimation);
		}
		else
		{
			// A function row needs both a name and a parameter hint. The hint is a string resource
			// named by appending the function name to "et_function_list_info_", so a function
			// named SUM needs et_function_list_info_SUM. If the table lookup or the resource
			// lookup throws, data.add is skipped and that function is missing from the list.
			for (String funcName : functionNames)
			{
				try
				{
					Map name = new HashMap();
					name.put("name", funcName);
					// look up the function in the function table
					FunctionTable.getFunction(funcName);
					name.put("paramlist", res.getString(res.getIdentifier("et_function_list_info_" + funcName, "string",
							this.contentView.getContext().getPackageName())));
					data.add(name);
				}
				catch (Resources.NotFoundException e)
				{
					String errorTag = "function:" + funcName;
				}
				catch (Exception e)
				{
					String errorTag = "function:" + funcName;
				}
			}
			this.listView.setAdapter(new SimpleAdapter(this.activity, data, R.layout.et_function_list_function_style,
					new String[] { "name", "paramlist" }, new int[] { R.id.et_function_list_function_style_name_label,
							R.id.et_function_list_function_style_parameters_label }));
			this.listView.setAnimationCacheEnabled(false);
			// Each level has its own entrance animation, replayed on every load, including the
			// reload that dismiss performs.
			this.listView.startAnimation(this.functionAnimation);
		}
	}

	/**
	 * Click listener for the category list
	 */
	private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public final void onItemClick(AdapterView parent, View v, int position, long id)
		{
			// Acts only at the category level; the row position becomes the category index.
			if (FunctionListDialog.this.showingCategories)
				FunctionListDialog.this.loadItems(position);
		}
	};
	/**
	 * Click listener for the function list within a category
	 */
	private AdapterView.OnItemClickListener functionClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public final void onItemClick(AdapterView parent, View v, int position, long id)
		{
			// The adapter items are the maps built in loadItems, so the "name" key holds the
			// function name shown in the row.
			if (FunctionListDialog.this.showingCategories == false)
			{
				// get information from the map
				Object obj = parent.getAdapter().getItem(position);
				// if it is a map
				if (obj instanceof Map)
				{
					// cast and get the name of the item
					Map row = (Map) obj;
					// Extract the name
					Object name = row.get("name");
					// The name goes into the cell popup first and is then pushed onto the shared
					// recent list that case 1 of loadItems displays.
					SpreadsheetToolbarManager.cellPopup.insertFunctionName(name.toString());
					FunctionListDialog.functionRepository.addRecent(name.toString());
				}
				// Dismissal happens even when the item is not a map.
				FunctionListDialog.this.dismiss();
			}
		}
	};

	/**
	 * Only a tablet in landscape shows the two side views and gives the list container 75 pixels
	 * of left and right padding. Every other case hides them and zeroes the horizontal padding.
	 * Top and bottom padding are kept as they were.
	 */
	@Override
	public final void onOrientationChanged(int orientation)
	{
		if (ScreenUtil.isTablet(this.activity))
		{
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				this.leftSideView.setVisibility(View.VISIBLE);
				this.rightSideView.setVisibility(View.VISIBLE);
				this.listContainer.setPadding(75, this.listContainer.getPaddingTop(), 75, this.listContainer.getPaddingBottom());
			}
			else
			{
				this.leftSideView.setVisibility(View.GONE);
				this.rightSideView.setVisibility(View.GONE);
				this.listContainer.setPadding(0, this.listContainer.getPaddingTop(), 0, this.listContainer.getPaddingBottom());
			}
		}
		else
		{
			this.leftSideView.setVisibility(View.GONE);
			this.rightSideView.setVisibility(View.GONE);
			this.listContainer.setPadding(0, this.listContainer.getPaddingTop(), 0, this.listContainer.getPaddingBottom());
		}
	}

	/**
	 * Layout changes are ignored; only orientation changes adjust the side views and padding.
	 */
	@Override
	public final void onGlobalLayoutChanged(int orientation)
	{
	}

	/**
	 * super.dismiss runs only while showing, but the reset to the category level and the removal
	 * of the orientation listener happen on every call.
	 */
	@Override
	public final void dismiss()
	{
		if (this.isShowing())
		{
			super.dismiss();
		}
		this.loadItems(-1);
		this.activity.removeOrientationListener(this);
	}

	/**
	 * The current orientation is applied before registering and showing, so the layout is right on
	 * first display. A show while already visible does nothing, so the listener is not added a
	 * second time.
	 */
	@Override
	public final void show()
	{
		if (!this.isShowing())
		{
			this.onOrientationChanged(this.activity.getResources().getConfiguration().orientation);
			this.activity.addOrientationListener(this);
			super.show();
		}
	}
}

/*
 * Shows a panel at the bottom of the spreadsheet view. It lists the sum, average, count, min and
 * max of the current selection, or, when the selection is an exact merged area with text, that
 * text plus a contact toolbar. onBatchFinish reads the active sheet of workbook 0 and then posts
 * the view update, where setCellValueMode picks the mode and fillStatValue shortens each number to
 * fit the stats panel's width. The height is driven by drag, absolute-drag and fling callbacks
 * through setHeight, which clamps it; onDragEnd or onFlingFinished then settle it on the expanded
 * or collapsed height, animated by HeightAnimator on its own thread. Orientation changes swap
 * between two inflated layouts and re-bind every child field, so initViews has to run after each
 * swap.
 */
package cn.norvavio.moffice.spreadsheet.view;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;

import java.text.DecimalFormat;

import unnamed.BatchListener;
import unnamed.CellRange4;
import unnamed.SelectionStats;
import unnamed.EmailIntents;
import unnamed.EventBridge;
import unnamed.OfficeApp2;
import unnamed.ScreenUtil;
import unnamed.Sheet;
import unnamed.ViewClickCommand;
import unnamed.Workbook2;

public class BackBoardView extends FrameLayout
  implements View.OnClickListener, ActivityController.OrientationListener, BackBoradExpandToolBarView.CellActionListener, BatchListener
{
  /**
   * 25 dp converted to pixels with rounding, kept free beside the stat text; at density 2 it is
   * (int)(0.5 + 50) = 50 px.
   */
  private static final int textMarginPx = (int)(0.5F + 25.0F * OfficeApp.density);
  private final String averageLabel;
  public int landscapeHeight;
  private LinearLayout mExpandLayout;
  /**
   * Full height for the current orientation, set in onOrientationChanged; setHeight allows up to
   * this plus mCollapseThreshold.
   */
  private int mExpandedHeight = 0;
  /**
   * Lowest height setHeight allows; zero until setCollapseMode picks the portrait or landscape
   * collapsed size.
   */
  private int mCollapsedHeight = 0;
  private TextView mSum = null;
  private TextView mAverage = null;
  private TextView mCount = null;
  private TextView mMin = null;
  private TextView mMax = null;
  private TextView mCellValue = null;
  private LinearLayout mCountPanel = null;
  private LinearLayout mCellValuePanel = null;
  private LinearLayout mStatsPanel = null;
  private LinearLayout mStatsRowPanel = null;
  private BackBoradExpandToolBarView mExpandToolBar = null;
  private ClipboardManager clip = null;
  private Paint mPaint = new Paint();
  boolean mSlideDisabled = false;
  /**
   * Running total of onDragMove offsets since the last drag end, fling or lock change.
   */
  private int mDragOffset = 0;
  private DecimalFormat mDecimalFormat = new DecimalFormat();
  /**
   * Last height written by setHeight, compared by the drag, collapse and orientation logic against
   * the expanded and collapsed heights.
   */
  private int oldHeight = 0;
  /**
   * Time and position of the last ACTION_DOWN, used by onTouchEvent to recognise a quick vertical
   * swipe.
   */
  private long oldTime = 0L;
  private float oldY = 0.0F;
  private float oldX = 0.0F;
  public int portraitHeight;
  /**
   * Both layouts are inflated once and onOrientationChanged attaches one of them, so the fields
   * bound by initViews belong to whichever is attached.
   */
  private View pView = null;
  private View lView = null;
  /**
   * Target state that animateToTarget moves toward, also reported by isShowing.
   */
  private boolean expanded = false;
  /**
   * Set once a drag reaches the height cap (expanded plus threshold) while sliding is unlocked;
   * onDragEnd then toggles expanded.
   */
  private boolean expandPending = false;
  /**
   * Makes the next onLayout recompute the panel, once fillStatValue can see the new panel width.
   */
  private boolean willRelayoutForCount = false;
  /**
   * When true, reaching the height cap no longer marks an expand as pending.
   */
  private boolean lockSlide = false;
  /**
   * Cleared by setInputLocked; while false the drag handlers ignore input and setShowing only
   * accepts hide requests.
   */
  private boolean canUse = true;
  /**
   * Toolbar icon state carried across layout swaps, since initViews re-binds to a fresh toolbar.
   */
  private boolean toolbarOtherIconsShown = false;
  /**
   * True once the current gesture has either produced a fling or lasted over a second, so each
   * touch sequence yields at most one fling.
   */
  private boolean notRight = false;
  private boolean noSim = false;
  private int mCollapsedPortraitHeight;
  private int mCollapsedLandscapeHeight;
  /**
   * Extra height allowed past the expanded height; reaching the resulting cap is what arms
   * expandPending.
   */
  private int mCollapseThreshold;
  private final String countLabel;
  private int mStatMinwidth;
  private final String minLabel;
  private final String maxLabel;
  private ImageView mShadowImage;
  private final String sumLabel;
  /**
   * Decimal separator of the default locale, which fillStatValue looks for in a cut-off number.
   */
  private final String defaultDecimalSeparator;
  private int mStatPadding;
  private ImageView mTopShadowImage;

  public BackBoardView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    Resources localResources = getContext().getResources();
    this.landscapeHeight = localResources.getDimensionPixelSize(R.dimen.et_backboard_land_height);
    this.portraitHeight = localResources.getDimensionPixelSize(R.dimen.et_backboard_port_height);
    this.mCollapsedLandscapeHeight = localResources.getDimensionPixelSize(R.dimen.et_backboard_collapsed_land_height);
    this.mCollapsedPortraitHeight = localResources.getDimensionPixelSize(R.dimen.et_backboard_collapsed_port_height);
    this.mCollapseThreshold = localResources.getDimensionPixelSize(R.dimen.et_backboard_collapse_threshold);
    this.mStatMinwidth = localResources.getDimensionPixelSize(R.dimen.et_backboard_stat_minwidth);
    this.mStatPadding = localResources.getDimensionPixelSize(R.dimen.et_backboard_stat_padding);
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    this.clip = (ClipboardManager)paramContext.getSystemService("clipboard");
    this.pView = localLayoutInflater.inflate(R.layout.et_backboard_view_port, null);
    this.lView = localLayoutInflater.inflate(R.layout.et_backboard_view_land, null);
    // Grouping is off, so neither the measured text nor the text later copied to the clipboard
    // contains group separators.
    this.mDecimalFormat.setGroupingUsed(false);
    this.defaultDecimalSeparator = String.valueOf(this.mDecimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
    this.sumLabel = paramContext.getString(R.string.et_backboard_sum);
    this.countLabel = paramContext.getString(R.string.et_backboard_count);
    this.minLabel = paramContext.getString(R.string.et_backboard_minValue);
    this.maxLabel = paramContext.getString(R.string.et_backboard_maxValue);
    this.averageLabel = paramContext.getString(R.string.et_backboard_average);
    this.mShadowImage = new ImageView(paramContext);
    this.mTopShadowImage = new ImageView(paramContext);
    this.mShadowImage.setImageResource(R.drawable.et_backboard_view_shadow);
    this.mShadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
    this.mTopShadowImage.setImageResource(R.drawable.et_backboard_view_shadow_top);
    this.mTopShadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
    FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    this.mShadowImage.setLayoutParams(localLayoutParams1);
    this.mTopShadowImage.setLayoutParams(localLayoutParams2);
    this.mTopShadowImage.setVisibility(View.GONE);
    // Attaches the layout for the current orientation and sets mExpandedHeight; mExpandToolBar is
    // still null here, which the null check in onOrientationChanged allows for.
    onOrientationChanged(getResources().getConfiguration().orientation);
    initViews();
  }

  private void applyLabelStyle(TextView paramTextView)
  {
    paramTextView.setMinWidth(this.mStatMinwidth);
    paramTextView.setPadding(this.mStatPadding, 0, this.mStatPadding, 0);
    paramTextView.setGravity(19);
  }

  /**
   * Writes the label plus the value, shortening the value so the line fits the stats panel width
   * less textMarginPx. A fractional prefix that fits keeps as many fraction digits as fit;
   * otherwise scientific notation with up to 20 fraction digits is used.
   */
  private void fillStatValue(TextView paramTextView, String paramString, double paramDouble)
  {
    this.mPaint.setTextSize(paramTextView.getTextSize());
    StringBuilder localStringBuilder = new StringBuilder(paramString);
    // Up to 50 fraction digits, so the first attempt shows the full value.
    this.mDecimalFormat.setMaximumFractionDigits(50);
    String str1 = this.mDecimalFormat.format(paramDouble);
    float f = 0.0F + this.mPaint.measureText(paramString + str1);
    int i = this.mStatsPanel.getWidth();
    // The width is zero before the panel is laid out; the full text is shown, and onLayout
    // recomputes after a global layout change.
    if (i == 0)
    {
    	localStringBuilder.append(str1);
    	paramTextView.setText(localStringBuilder.toString());
    	return;
    }
    if (f + textMarginPx <= i)
    {
      localStringBuilder.append(str1);
      paramTextView.setText(localStringBuilder.toString());
      return;
    }
    // breakText returns how many characters fit, and those beyond the label's length are the part
    // of the number that fits. Example: width 300, margin 25, a 4-character label and 12 fitting
    // characters give an 8-character prefix such as 123.4567.
    int j = this.mPaint.breakText(paramString + str1, true, i - textMarginPx, null);
    String str2 = "";
    if (j - paramString.length() > 0)
      str2 = str1.substring(0, j - paramString.length());
    // The prefix is used only if it holds the separator, does not end with it and parses to a
    // non-zero value; a prefix like 123 or 0.000, or one that fails to parse, falls to scientific
    // notation.
    boolean bool = true;
    try
    {
    	bool = str2.contains(this.defaultDecimalSeparator);
    	if(bool)
    		bool = !str2.endsWith(this.defaultDecimalSeparator);
    	if(bool)
    		bool = Double.valueOf(str2).doubleValue() != 0.0;
    }
    catch (NumberFormatException localNumberFormatException)
    {
    	bool = false;
    }
    if (!bool)
    {
      // fall back to the longest scientific notation that fits the panel width
      String str3 = null;
      DecimalFormat localDecimalFormat = new DecimalFormat();
      // Tries 20 down to 1 optional fraction digits and stops at the first form that fits; if none
      // fits, the one-digit form from the last pass is used anyway.
      for (int k = 20; k > 0; k--)
      {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("0.");
        for (int m = 0; m < k; m++)
          localStringBuffer.append("#");
        localStringBuffer.append("E0");
        localDecimalFormat.applyPattern(localStringBuffer.toString());
        str3 = localDecimalFormat.format(paramDouble);
        if (this.mPaint.measureText(paramString + str3) + textMarginPx < i)
          break;
      }
      localStringBuilder.append(str3);
      paramTextView.setText(localStringBuilder.toString());
    }
    else
    {
    	int n = str2.indexOf('.');
    	// Fraction limit is the prefix length minus the '.' position minus one: "123.45" gives
    	// 6 - 3 - 1 = 2 digits.
    	this.mDecimalFormat.setMaximumFractionDigits(str2.length() - n - 1);
    	// DecimalFormat rounds the dropped digits rather than cutting them off.
    	localStringBuilder.append(this.mDecimalFormat.format(paramDouble));
    	paramTextView.setText(localStringBuilder.toString());
    }
  }

  /**
   * Fills the five statistic views; count is shown unformatted after its label.
   */
  private void showStats(double sum, double average, int count, double min, double max)
  {
    fillStatValue(this.mSum, this.sumLabel, sum);
    fillStatValue(this.mAverage, this.averageLabel, average);
    this.mCount.setText(this.countLabel + count);
    fillStatValue(this.mMin, this.minLabel, min);
    fillStatValue(this.mMax, this.maxLabel, max);
  }

  // switches between the single cell value and the statistics of the selection
  private void setCellValueMode(boolean cellMode)
  {
    // Cell mode hides every stat view and shows the cell value and the contact toolbar; stats mode
    // does the reverse, and clickability follows visibility so only visible views react to a tap.
    if (cellMode)
    {
      this.mSum.setVisibility(View.GONE);
      this.mAverage.setVisibility(View.GONE);
      this.mCount.setVisibility(View.GONE);
      this.mMin.setVisibility(View.GONE);
      this.mMax.setVisibility(View.GONE);
      this.mStatsRowPanel.setVisibility(View.GONE);
      this.mCellValue.setVisibility(View.VISIBLE);
      this.mExpandToolBar.setVisibility(View.VISIBLE);
      this.mExpandLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.mSum.setVisibility(View.VISIBLE);
      this.mAverage.setVisibility(View.VISIBLE);
      this.mCount.setVisibility(View.VISIBLE);
      this.mMin.setVisibility(View.VISIBLE);
      this.mMax.setVisibility(View.VISIBLE);
      this.mStatsRowPanel.setVisibility(View.VISIBLE);
      this.mCellValue.setVisibility(View.GONE);
      this.mExpandToolBar.setVisibility(View.GONE);
      this.mExpandLayout.setVisibility(View.GONE);
    }
    this.mCountPanel.setVisibility(!cellMode ? View.VISIBLE : View.GONE);
    this.mSum.setClickable(!cellMode);
    this.mAverage.setClickable(!cellMode);
    this.mCount.setClickable(!cellMode);
    this.mMin.setClickable(!cellMode);
    this.mMax.setClickable(!cellMode);
    this.mCellValue.setClickable(cellMode);
    this.mExpandToolBar.setClickable(cellMode);
  }

  /**
   * Animates to whichever height matches expanded and records a drag event, also when called from
   * setShowing or a fling.
   */
  private void animateToTarget()
  {
    if (this.expanded)
    	animateHeightTo(this.mExpandedHeight);
    else
    	animateHeightTo(this.mCollapsedHeight);
    
    SpreadsheetTracker.trackEvent("et_backboard_drag");
  }

  private void animateHeightTo(int paramInt)
  {
    // Starts from the current layout height, so the layout params must already exist.
    int i = getLayoutParams().height;
    new HeightAnimator(i, paramInt).start();
  }

  /**
   * Looks up child views in whichever layout is attached and re-registers the listeners; the SIM
   * state is refreshed before setOtherIconsShown because only that call applies it to the call
   * button.
   */
  private void initViews()
  {
    this.mSum = ((TextView)findViewById(R.id.et_backboard_sum));
    this.mAverage = ((TextView)findViewById(R.id.et_backboard_average));
    this.mCount = ((TextView)findViewById(R.id.et_backboard_count));
    this.mMin = ((TextView)findViewById(R.id.et_backboard_min));
    this.mMax = ((TextView)findViewById(R.id.et_backboard_max));
    this.mCellValue = ((TextView)findViewById(R.id.et_backboard_cell_id));
    applyLabelStyle(this.mSum);
    applyLabelStyle(this.mAverage);
    applyLabelStyle(this.mCount);
    applyLabelStyle(this.mMin);
    applyLabelStyle(this.mMax);
    applyLabelStyle(this.mCellValue);
    this.mCountPanel = ((LinearLayout)findViewById(R.id.et_backboard_stat_panel_count));
    this.mCellValuePanel = ((LinearLayout)findViewById(R.id.et_backboard_stat_panel_cell_id));
    this.mStatsPanel = ((LinearLayout)findViewById(R.id.et_backboard_stats_panel));
    this.mStatsRowPanel = ((LinearLayout)findViewById(R.id.et_backboard_stat_panel_row));
    this.mExpandToolBar = ((BackBoradExpandToolBarView)findViewById(R.id.et_backboard_expand_toolbar));
    this.mExpandLayout = ((LinearLayout)findViewById(R.id.et_backboard_expand_toolbar_outlayout));
    this.mSum.setOnClickListener(this);
    this.mAverage.setOnClickListener(this);
    this.mCount.setOnClickListener(this);
    this.mMin.setOnClickListener(this);
    this.mMax.setOnClickListener(this);
    this.mCellValue.setOnClickListener(this);
    this.mExpandToolBar.setPhoneOrMsgHelper(this);
    this.mExpandToolBar.updateSimState();
    this.mExpandToolBar.setOtherIconsShown(this.toolbarOtherIconsShown);
  }

  private void setHeight(int paramInt)
  {
    ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
    if (localLayoutParams != null)
    {
      localLayoutParams.height = paramInt;
      // Clamps to the range from mCollapsedHeight to mExpandedHeight + mCollapseThreshold, upper
      // bound first, so the lower bound wins if they cross. Example: expanded 200, threshold 40,
      // collapsed 60 turns 300 into 240 and 10 into 60.
      if (localLayoutParams.height >= this.mExpandedHeight + this.mCollapseThreshold)
        localLayoutParams.height = (this.mExpandedHeight + this.mCollapseThreshold);
      if (localLayoutParams.height < this.mCollapsedHeight)
        localLayoutParams.height = this.mCollapsedHeight;
      // Records the clamped value, which the drag handlers compare with the cap.
      this.oldHeight = localLayoutParams.height;
      setLayoutParams(localLayoutParams);
    }
  }

	/**
	 * Both batch start and batch end recompute the panel from the current selection.
	 */
	@Override
	public final void onBatchStart() {
		onBatchFinish();
	}

	@Override
	public final void onBatchEnd() {
		onBatchFinish();
	}

	@Override
	public final void onBatchCommit() {
	}

	@Override
	public final void onBatchFinish() {
		// Reads the model on the calling thread, then posts only the view updates to the UI
		// thread.
		try {
			Workbook2 wb2 = OfficeApp2.getInstance().getEngine().getWorkbook(0);
			final Sheet sheet = wb2.getSheet(wb2.getActiveIndex());
			final CellRange4 activeCell = sheet.getSelectedRange();
			// clamp the selection to the sheet's bounds
			CellRange4 temp = activeCell.intersection(new CellRange4(0, 0,
					65535, 255));
			if (temp != null) {
				activeCell.copyFrom(temp);
			}

			UiDispatcher.post(new Runnable() {

				@Override
				public final void run() {
					// An exact merged area shows the top-left cell's text; which getter supplies
					// it depends on the cell kind.
					if (sheet.isExactMergedArea(activeCell.topLeft.row,
							activeCell.bottomRight.row, activeCell.topLeft.column,
							activeCell.bottomRight.column)) {
						setCellValueMode(true);
						String stringText;
						if (2 == sheet.getCellKind(activeCell.topLeft.row,
								activeCell.topLeft.column)) {
							stringText = sheet.getDisplayString(activeCell.topLeft.row,
									activeCell.topLeft.column);
						} else {
							stringText = sheet.getCellRenderedText(activeCell.topLeft.row,
									activeCell.topLeft.column);
						}
						// A null or empty text falls back to stats mode with all values zero.
						if (stringText != null && stringText.length() != 0) {
							mCellValuePanel.setGravity(Gravity.NO_GRAVITY);
							mCellValue.setText(stringText);
							mCellValue.setClickable(true);
						} else {
							setCellValueMode(false);
							showStats(0.0, 0.0, 0, 0.0, 0.0);
						}
					} else {
						setCellValueMode(false);
						SelectionStats stats = sheet.getSelectionStats(activeCell);
						// The SelectionStats fields are passed by position as sum, average, count,
						// min and max.
						showStats(stats.left, stats.top, stats.zIndex, stats.bottom, stats.right);
					}
				}
			});
		} catch (Exception e) {
		}
	}
	  public final void resetDrag()
	  {
	    setDragLocked(false);
	  }

  /**
   * A collapsed board expands if the drag armed expandPending and ended at or above the expanded
   * height. An expanded board collapses if the drag armed expandPending or ended below the
   * expanded height. Anything else keeps the state, and the drag offset and pending flag are
   * cleared either way.
   */
  public final void onDragEnd()
  {
    if (!this.canUse)
      return;
    if ((!this.expanded) && (this.expandPending) && (this.oldHeight >= this.mExpandedHeight))
      this.expanded = (!this.expanded);
    else if ((this.expanded) && (this.expandPending))
      this.expanded = (!this.expanded);
    else if ((this.expanded) && (this.oldHeight < this.mExpandedHeight))
      this.expanded = (!this.expanded);
    animateToTarget();
    this.mDragOffset = 0;
    this.expandPending = false;
  }

  public final boolean isUsable()
  {
    return this.canUse;
  }

  @Override
  public final void dialCell()
  {
	  // Dials the displayed cell text as a tel: URI; the context must be an ActivityController,
	  // and -1 is passed as the request code.
	  StringBuilder stringBuilder = new StringBuilder("tel:");
	  stringBuilder.append(this.mCellValue.getText());
	  BackBoradExpandToolBarView.launchDialer(
			  (ActivityController)getContext(), stringBuilder.toString(), -1);
  }

  public final void onOrientationChanged(int paramInt)
  {
    // Saves the toolbar icon state before the toolbar is replaced; initViews restores it.
    if (this.mExpandToolBar != null)
    	this.toolbarOtherIconsShown = this.mExpandToolBar.isOtherIconsShown();
    
    // Large screens always get the landscape layout and height.
    if (ScreenUtil.isLargeScreen(getContext()))
    	paramInt = 2;
    
    // Removes children without requesting layout; the chosen layout goes in first and both shadow
    // images after it, so the shadows draw on top.
    removeAllViewsInLayout();
    // Value 1 selects pView and portraitHeight; any other value selects lView and landscapeHeight.
    if (paramInt == 1)
      addView(this.pView);
    else
      addView(this.lView);

    if (paramInt == 1)
    	this.mExpandedHeight = this.portraitHeight;
    else
    	this.mExpandedHeight = this.landscapeHeight;
    
    addView(this.mShadowImage);
    addView(this.mTopShadowImage);
    initViews();
    // A board above its collapsed height snaps to the new orientation's expanded height.
    if (this.oldHeight > this.mCollapsedHeight)
    	setHeight(this.mExpandedHeight);
  }

  /**
   * Recomputes now and arms another recompute for the next onLayout.
   */
  public final void onGlobalLayoutChanged(int paramInt)
  {
    this.willRelayoutForCount = true;
    onBatchFinish();
  }

  public final void setShowing(boolean paramBoolean)
  {
    // While input is locked, only a hide request gets through.
    if ((this.canUse) || (!paramBoolean))
    {
      // Lets the grid draw during the animation; HeightAnimator switches this off again when done.
      if (SpreadsheetToolbarManager.gridSurfaceView != null)
        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
      this.expanded = paramBoolean;
      animateToTarget();
    }
  }

  /**
   * true selects the landscape collapsed height, and a board not sitting at the expanded height
   * snaps to the new collapsed height.
   */
  public final void setCollapseMode(boolean paramBoolean)
  {
    this.mCollapsedHeight = paramBoolean ? this.mCollapsedLandscapeHeight : this.mCollapsedPortraitHeight;
    if (this.oldHeight != this.mExpandedHeight)
      setHeight(this.mCollapsedHeight);
  }

  /**
   * Acts only while usable and also drops any pending drag state.
   */
  public final void setDragLocked(boolean paramBoolean)
  {
    if (this.canUse)
    {
      this.lockSlide = paramBoolean;
      this.mDragOffset = 0;
      this.expandPending = false;
      SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
    }
  }

  public final void setInputLocked(boolean paramBoolean)
  {
    this.canUse = !paramBoolean;
  }

  public final boolean isShowing()
  {
    return this.expanded;
  }

  public final void onDragMove(int offset)
  {
    if (!this.canUse)
      return;
    // Subtracts the running total of offsets from the current height. Example with offsets 5 and
    // then 5: the height drops by 5, then by 10 more, and mDragOffset ends at 10.
    int i = this.mDragOffset + offset;
    setHeight(-i + getLayoutParams().height);
    if ((!this.lockSlide) && (this.oldHeight >= this.mExpandedHeight + this.mCollapseThreshold))
      this.expandPending = true;
    if (!this.lockSlide && this.expandPending);
    this.mDragOffset = i;
  }

  public final void onDragAbsolute(int paramInt)
  {
    if (!this.canUse)
      return;
    int[] arrayOfInt = new int[2];
    getLocationOnScreen(arrayOfInt);
    // The height becomes the distance from the view's top on screen to screen y paramInt, clamped
    // by setHeight.
    setHeight(paramInt - arrayOfInt[1]);
    if ((!this.lockSlide) && (this.oldHeight >= this.mExpandedHeight + this.mCollapseThreshold))
      this.expandPending = true;
  }

  /**
   * Any negative value collapses the board, and zero or a positive value expands it.
   */
  public final void onFlingFinished(int paramInt)
  {
    SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
    if (paramInt < 0)
      this.expanded = false;
    else
      this.expanded = true;
    animateToTarget();
    this.mDragOffset = 0;
  }

  @Override
  public void onClick(View paramView)
  {
    // Records which view was tapped, then copies its value.
    if (paramView == this.mSum)
    	SpreadsheetTracker.trackEvent("et_backboard_sum");
    else if (paramView == this.mAverage)
    	SpreadsheetTracker.trackEvent("et_backboard_average");
    else if (paramView == this.mCount)
    	 SpreadsheetTracker.trackEvent("et_backboard_count");
    else if (paramView == this.mMin)
    	 SpreadsheetTracker.trackEvent("et_backboard_minValue");
    else if (paramView == this.mMax)
    	 SpreadsheetTracker.trackEvent("et_backboard_maxValue");
    else if (paramView == this.mCellValue)
    	 SpreadsheetTracker.trackEvent("et_backboard_cellValue");

    String str = ((TextView)paramView).getText().toString();
    // Stat texts keep only what follows the first '='; with no '=' indexOf gives -1 and the whole
    // text is kept.
    if (paramView != this.mCellValue)
    	str = str.substring(1 + str.indexOf('='));
    
    OfficeApp2.getInstance().getEngine().getWorkbook(0).getRecalcQueue().clear();

    this.clip.setText(str);
    EventBridge.getInstance().refresh();
    // The toast shows the copied text followed by the localized suffix.
    UiDispatcher.postStringInt(str + getContext().getString(R.string.public_cellCopied_toast), 1);
    this.toolbarOtherIconsShown = mExpandToolBar.isOtherIconsShown();
    // Also handed to the toolbar's click handler, which acts only on its own buttons.
    this.mExpandToolBar.onClick(paramView);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Deferred refresh armed by onGlobalLayoutChanged, run once after layout so fillStatValue sees
    // the real panel width.
    if (this.willRelayoutForCount)
    {
      onBatchFinish();
      this.willRelayoutForCount = false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
	// Every branch returns true, so the board consumes each touch event it receives.
	int i = paramMotionEvent.getAction();
    if (i == MotionEvent.ACTION_DOWN)
    {
    	this.oldTime = System.currentTimeMillis();
    	this.oldY = paramMotionEvent.getY();
    	this.oldX = paramMotionEvent.getX();
    	this.notRight = false;
    }
    else if (!this.notRight && i == MotionEvent.ACTION_MOVE)
    {
    	// Gestures that last longer than one second never become flings.
    	if (System.currentTimeMillis() - this.oldTime > 1000L)
    		this.notRight = true;
    	else
    	{
	        float f1 = paramMotionEvent.getY();
	        float f2 = paramMotionEvent.getX();
	        float f3 = f1 - this.oldY;
	        float f4 = f2 - this.oldX;
	        // Only a move of more than 20 px vertically and less than 20 px horizontally counts;
	        // anything else keeps waiting.
	        if (Math.abs(f3) <= 20.0F || Math.abs(f4) >= 20.0F)
	          return true;
	        if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE)
	        {
	          SpreadsheetToolbarManager.noteEditText.setId(-983);
	          SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
	        }
	        // Goes through the shared backBoardView reference; a downward move (positive dy)
	        // expands the board and an upward one collapses it.
	        SpreadsheetToolbarManager.backBoardView.onFlingFinished((int)f3);
			  this.notRight = true;
	    }
    }
    return true;
  }
  
  public void setTopShadowState(boolean paramBoolean)
  {
    ImageView localImageView = this.mTopShadowImage;
    int i = 8;
    if (paramBoolean)
      i = 0;
    localImageView.setVisibility(i);
  }

  @Override
  public final void sendCellMessage() {
	// Passes the cell text to the email composer; the toolbar's SMS and email buttons both end up
	// here.
	String str = mCellValue.getText().toString();
	EmailIntents.composeEmail((ActivityController) getContext(), null, str);
  }

  /**
   * Runs on its own thread and posts each step to the UI thread through View.post.
   */
  private final class HeightAnimator extends Thread
  {
    private final int startHeight;
    private final int targetHeight;

    public HeightAnimator(int startHeight, int targetHeight)
    {
      this.startHeight = startHeight;
      this.targetHeight = targetHeight;
    }

    private void postHeight(final int height)
    {
      BackBoardView.this.post(new Runnable()
      {
        public final void run()
        {
          BackBoardView.this.setHeight(height);
        }
      });
    }

    public final void run()
    {
      // Direction sign; equal heights give -1, but then the loop does not run and only the target
      // is posted.
      int j = this.targetHeight > this.startHeight ? 1 : -1;
      int leftSteps = 2;
      int i = this.startHeight;

      try {
	        // steps grow quadratically until the target height is passed
	        while ((this.targetHeight < this.startHeight && i > this.targetHeight)
	        		|| (this.targetHeight > this.startHeight && i < this.targetHeight)) {
	          // Steps are 4, 9, 16, 25 and so on px, 100 ms apart. Example from 100 to 200: 104,
	          // 113, 129, 154, 190 and 239 are posted, the loop stops, and 200 follows; setHeight
	          // clamps the overshoot to the cap.
	          i += j * leftSteps * leftSteps;
	          postHeight(i);
	          leftSteps++;
	          Thread.sleep(100L);
	        }
	        postHeight(this.targetHeight);
      } catch (Exception e) {
    	  return;
      } finally {
    	  // The finally block also runs after the catch returns, so the grid is told to stop
    	  // drawing once the animation ends or is interrupted.
    	  UiDispatcher.post(new Runnable() {
    		  public final void run() {
    			  SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
    		  }
    	  });
      }
    }
  }
  
}

/*
 * Hosts a horizontally scrolling strip of sheet tabs plus an add button, inflated from one layout
 * into this frame. Callers hand in a list of tab entries with setData, which only marks
 * backgrounds and the selected index; the views are attached to the container later by reload or
 * show. The selected index drives both the highlight backgrounds and scrollToSelected, which also
 * runs after every layout pass. getVisibleTabCount needs the display width from setDispalyWidth
 * beforehand.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class TabsHost extends FrameLayout {

	
	/**
	 * Pairs a tab view with whether it starts selected; every view is later cast to TabButton.
	 */
	public static final class TabEntry {
		public final View view;
		public final boolean selected;
		public TabEntry(View view, boolean selected) {
			this.view = view; 
			this.selected = selected;
		}
	}

	private ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
	private HorizontalScrollView scrollView;
	private Button addButton;
	private int selectedIndex;
	private View rootView;
	private TabHostLinearLayout tabContainer;
	private LayoutInflater inflater;
	private int width;
	private Context context;
	/**
	 * Read once from a dimension resource and used only in the visible-count width budget.
	 */
	private final int addBtnWidth;

	
	private static final int ANIM_DELAY = 100;

	public TabsHost(Context context) {
		this(context, null);
	}
	
	public TabsHost(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		addBtnWidth = context.getResources().getDimensionPixelSize(2131361887);
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(2130903119, null);
		addView(rootView);
		tabContainer = (TabHostLinearLayout) rootView.findViewById(R.id.container);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollview);
		addButton = (Button) rootView.findViewById(R.id.addbtn);
		// The add button starts hidden; setAddBtnHidden(false) shows it.
		addButton.setVisibility(View.GONE);
	}

	/**
	 * Each button's click listener is removed and the button destroyed before the list and
	 * container are emptied.
	 */
	public final void clearTabs() {
		for (TabEntry entry : tabs) {
			entry.view.setOnClickListener(null);
			((TabButton) entry.view).destroy();
		}
		tabs.clear();
		tabContainer.removeAllViews();
	}

	/**
	 * Returns the live list, so caller changes affect this host directly.
	 */
	public final ArrayList<TabEntry> getData() {
		return tabs;
	}
	
	/**
	 * Staggers the same animation by ANIM_DELAY per tab (0, 100, 200 ms...) without changing
	 * visibility.
	 */
	public final void startItemAnimations() {
		int i = 0;
		for (TabEntry entry : tabs) {

			Animation anim = AnimationUtils.loadAnimation(context, 2130968620);
			anim.setStartOffset(i * ANIM_DELAY);
			entry.view.setAnimation(anim);
			i++;
		}
	}

	/**
	 * Counts tabs that fit in the width before the budget overflows. Example: width 300, no
	 * padding, 40 px add button, density 1 gives a 85 start; tabs 100 wide with 10 margin reach
	 * 185, 295, then 405, so it returns 2.
	 */
	public final int getVisibleTabCount() {
		if(tabs == null){
			return 0;
		}
		final int maxWith = width;
		
		final TabHostLinearLayout container = tabContainer;
		int startWith = container.getPaddingLeft()
				+ addBtnWidth
				+ (int)(45 * getResources().getDisplayMetrics().density);

		int index = 1;
		// index always equals i + 1.
		for (int i = 0, length = tabs.size(); index <= length; i++, index++) {
			TabButton button = (TabButton) tabs.get(i).view;
			// Measures with unspecified width but keeps the button's previous measured height.
			button.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(button.getMeasuredHeight(),
							View.MeasureSpec.EXACTLY));
			startWith += button.getMeasuredWidth();
			button.forceLayout();
			if (index > 1) {
				startWith += button.getMarginLeft();
			}
			if (startWith > maxWith) {
				// A lone first tab that overflows still counts as 1.
				return index > 1 ? index - 1 : index;
			}
		}
		// When every tab fits the result is one more than the tab count.
		return tabs.size() + 1;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void scrollToSelected() {
		
		// With the first tab selected or no measured width yet, the strip simply rests at its
		// start.
		if (selectedIndex == 0 || scrollView.getWidth() == 0) {
			scrollView.scrollTo(0, 0);
			return;
		}
		int dx = scrollView.getScrollX();
		int left = dx + tabContainer.getPaddingLeft();
		// The right edge of the visible window excludes the add button's width.
		int right = scrollView.getScrollX() + scrollView.getWidth() - addButton.getWidth();
		if (tabs.size() > selectedIndex) {
			View view = tabs.get(selectedIndex).view;
			int curleft = view.getLeft();
			int curright = view.getRight();
			
			if (curleft <= left || curright >= right) {
				// Centres the tab when it touches or crosses either edge. Example: scroll width
				// 400, padding 20, tab 100 wide at left 600 gives offset 160 and a scroll to 450.
				int offset = (scrollView.getWidth() + tabContainer.getPaddingLeft() - view.getWidth()) / 2;
                scrollView.scrollTo(curleft - offset + tabContainer.getPaddingLeft()/2, 0);
            }
		}
	}

	public final void setAddBtnHidden(boolean gone) {
		if(gone){
			addButton.setVisibility(View.GONE);
		}else{
			addButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToSelected();
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

	


	public final void reload() {
		tabContainer.removeAllViews();
		for (TabEntry entry : tabs) {
			tabContainer.addView(entry.view);
		}
		scrollToSelected();
	}

	public void setAddBtnListener(OnClickListener listener) {
			addButton.setOnClickListener(listener);
	}

	/**
	 * Keeps the given list itself; if several entries are selected the last one wins, since
	 * setSelected resets the earlier highlight.
	 */
	public void setData(ArrayList<TabEntry> data) {
		tabs = data;
		int index = 0;
		for (TabEntry entry : tabs) {
			if (entry.selected) {
				setSelected(index);
				((TabButton) entry.view).setBackgroundResource(2130837826);
			} else {
				((TabButton) entry.view).setBackgroundResource(2130837828);
			}
			index++;
		}
	}

	public void setDispalyWidth(int width) {
		this.width = width;
	}

	/**
	 * The new index must be within the list, or the lookup throws; the old one is reset only when
	 * still in range.
	 */
	public void setSelected(int selectedIndex) {
		tabContainer.setSelectIndex(selectedIndex);
		if (this.selectedIndex < tabs.size()) {
			((TabButton) tabs.get(this.selectedIndex).view)
					.setBackgroundResource(2130837828);
		}
		
		((TabButton) tabs.get(selectedIndex).view).setBackgroundResource(2130837826);
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Rebuilds the container with every tab hidden, each shown again when its staggered animation
	 * ends.
	 */
	public final void show() {
		tabContainer.removeAllViews();
		int i = 0;
		for (final TabEntry entry : tabs) {
			Animation animation = AnimationUtils.loadAnimation(context, 2130968620);
			animation.setStartOffset(i * ANIM_DELAY);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					entry.view.setVisibility(View.VISIBLE);
				}
			});
			entry.view.setAnimation(animation);
			entry.view.setVisibility(View.GONE);
				tabContainer.addView(entry.view);
			i++;
		}

		if (addButton.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(context, 2130968620);
			// Pre-incrementing puts the add button one extra slot after the last tab, e.g. 400 ms
			// for three tabs.
			animation.setStartOffset(++i * ANIM_DELAY);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					addButton.setVisibility(View.VISIBLE);
					// Re-scrolls once the add button is back, since its width bounds the visible
					// window.
					scrollToSelected();
				}
			});
			addButton.setAnimation(animation);
			addButton.setVisibility(View.GONE);
		}

	}
}

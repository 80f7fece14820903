/*
 * A row of equal-weight tabs separated by thin dividers; tapping a tab runs its Runnable and then
 * marks only that tab selected. Every TabItem is also kept in tabItems as a TabSelectListener, so
 * each click is broadcast to all tabs and each tab compares the clicked tab with itself. setStyle
 * swaps the background drawables of the tabs already present.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Tablist_horizontal extends LinearLayout {
	private TabStyle style;
	/**
	 * Holds every tab added, in order; dividers are not in this list.
	 */
	private ArrayList<TabSelectListener> tabItems;

	public Tablist_horizontal(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.tabItems = new ArrayList<>();
		this.style = new TabStyle();
		this.style.backgroundResId = 2130838649;
		this.style.tabResId = 2130838411;
	}

	public final void addTab(String text, final Runnable runnable)
	{
		final TabItem tabItem = new TabItem(getContext());
		// Weight 1 shares the row's spare width equally among the tabs.
		tabItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		tabItem.setStyleRes(this.style.backgroundResId, this.style.tabResId);
		tabItem.setText(text);
		// The Runnable runs before any tab's selected look changes.
		tabItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				runnable.run();
				for (TabSelectListener listener : tabItems) {
					listener.onSelectionChanged(tabItem);
				}
			}
		});
		// Only the first tab starts selected. Every later tab gets a divider added before it, 1 px
		// wide with 8 px top and bottom margins, so the children alternate tab, divider, tab.
		if (getChildCount() == 0) {
			tabItem.setSelected(true);
		} else {
			tabItem.setSelected(false);
			ImageView imageView = new ImageView(getContext());
			LayoutParams localLayoutParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
			localLayoutParams.topMargin = 8;
			localLayoutParams.bottomMargin = 8;
			imageView.setLayoutParams(localLayoutParams);
			imageView.setBackgroundColor(Color.parseColor("#dadbdd"));
			addView(imageView);
		}
		this.tabItems.add(tabItem);
		addView(tabItem);
	}

	public void setStyle(TabStyle style)
	{
		this.style = style;
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			// Dividers between tabs are plain ImageViews and are skipped
			if (getChildAt(i) instanceof TabItem) {
				((TabItem) getChildAt(i)).setStyleRes(style.backgroundResId,
						style.tabResId);
			}
		}
	}
	
	private static interface TabSelectListener {
		void onSelectionChanged(TabItem tabItem);
	}

	public static final class TabStyle {
		public int backgroundResId;
		public int tabResId;
	}
	
	private static final class TabItem extends LinearLayout implements TabSelectListener {
		private Button tabButton;
		private Drawable backgroundDrawable;
		private Drawable tabDrawable;

		public TabItem(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(
					2130903116, this, true);
			tabButton = ((Button) findViewById(2131231060));
		}

		/**
		 * Each tab receives every click and selects itself only if it was the clicked one.
		 */
		public final void onSelectionChanged(TabItem tab) {
			setSelected(tab == this);
		}

		public final void setOnClickListener(
				View.OnClickListener onclicklistener) {
			this.tabButton.setOnClickListener(onclicklistener);
		}

		/**
		 * Both states give the button the tab drawable. They differ in text colour and in the row
		 * background, which is present only when selected.
		 */
		public final void setSelected(boolean selected) {
			if (selected) {
				setBackgroundDrawable(backgroundDrawable);
				tabButton.setBackgroundDrawable(tabDrawable);
				tabButton.setTextColor(Color.parseColor("#6eb4f3"));
			} else {
				setBackgroundDrawable(null);
				this.tabButton.setBackgroundDrawable(tabDrawable);
				this.tabButton.setTextColor(Color.parseColor("#4e5d6d"));
			}
		}

		/**
		 * Loads both drawables and applies them at once, which gives the selected look until
		 * setSelected is next called.
		 */
		public final void setStyleRes(int backgroundResId, int tabResId) {
			Resources localResources = getContext().getResources();
			this.backgroundDrawable = localResources
					.getDrawable(backgroundResId);
			this.tabDrawable = localResources.getDrawable(tabResId);
			setBackgroundDrawable(this.backgroundDrawable);
			this.tabButton.setBackgroundDrawable(this.tabDrawable);
		}

		public final void setText(String text) {
			this.tabButton.setText(text);
		}
	}
}

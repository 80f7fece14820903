/*
 * Builds a collapsible group of search hits: a header button whose text is the group name, and a
 * container to which result items are appended with a thin divider between neighbors. Clicking the
 * header toggles the container between shown and GONE and swaps the header background to match.
 * Each result item inflates its own row, keeps its target and subtitle strings and a reference to
 * its group, and shows selection by swapping the row background.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索结果集组件，表示一个类型的结果集
 *
 */
public class SearchViewResultGroup extends LinearLayout {
	
	/**
	 * Selection is shown through the inner row's background, not through the View selected state.
	 */
	public static class SearchViewResultItem extends LinearLayout {
		private final Drawable normalBackground;
		private final Drawable selectedBackground;
		private LinearLayout contentView;
		private String target;
		private String subtitle;
		private SearchViewResultGroup group;
		
		/**
		 * The group is only stored for getGroup; the item is not added to it here, so callers pass
		 * it to setData themselves.
		 */
		public SearchViewResultItem(Context context, String target, String subtitle, SearchViewResultGroup group) {
			super(context);
			normalBackground = getContext().getResources().getDrawable(R.drawable.et_searchview_result_item_bg);
			selectedBackground = getContext().getResources().getDrawable(R.drawable.et_searchview_result_item_selected);
			contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.et_searchview_result_item, null);
			addView(contentView);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(params);
			
			((TextView) contentView.findViewById(R.id.et_searchview_result_item_name)).setText(target);
			((TextView) contentView.findViewById(R.id.et_searchview_result_item_subtitle)).setText(subtitle);
			
			this.target = target;
			this.subtitle = subtitle;
			this.group = group;
		}
		
		public final SearchViewResultGroup getGroup() {
			return group;
		}
		
		public final String getTarget() {
			return target;
		}
		
		/**
		 * Set on both the inflated row and this view, so a click on either runs the same listener.
		 */
		@Override
		public void setOnClickListener(OnClickListener listener) {
			contentView.setOnClickListener(listener);
			super.setOnClickListener(listener);
		}
		
		/**
		 * Does not call super, so isSelected() is unaffected; only the row background changes.
		 */
		@Override
		public void setSelected(boolean selected) {
			if (selected) {
				contentView.setBackgroundDrawable(selectedBackground);
			} else {
				contentView.setBackgroundDrawable(normalBackground);
			}
		}
	}
	
	private Button headerButton;
	public LinearLayout itemContainer;
	
	public SearchViewResultGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SearchViewResultGroup(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// 载入布局
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.et_searchview_result_group, this, true);
		// A bottom margin of 10 pixels separates stacked groups.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 10;
		setLayoutParams(lp);
		
		// 头部按钮
		headerButton = (Button) findViewById(R.id.et_searchview_result_group_headerbutton);
		// 结果项容器
		itemContainer = (LinearLayout) findViewById(R.id.et_searchview_result_group_itemcontainer);
		// GONE becomes VISIBLE, and anything else, VISIBLE or INVISIBLE, becomes GONE; the
		// background is then chosen from the new state.
		headerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public final void onClick(View view) {
				itemContainer.setVisibility(
						itemContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				// 切换头部背景
				if (itemContainer.getVisibility() == View.GONE) {
					// 隐藏
					headerButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.et_searchview_result_group_header));
				} else {
					// 显示
					headerButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.et_searchview_result_group_header_expand));
				}
			}
		});
	}
	
	public final String getGroupName() {
		return headerButton.getText().toString();
	}

	/**
	 * 添加一个结果项
	 */
	public void setData(SearchViewResultItem item) {
		// 如果有前一个项目，则先在容器中添加spliter
		if (itemContainer.getChildCount() != 0) {
			// A divider goes before every item except the first, so three items give five
			// children: item, divider, item, divider, item.
			LinearLayout spliter = new LinearLayout(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
			spliter.setPadding(2, 0, 0, 0);
			spliter.setLayoutParams(params);
			// A 1-pixel-high, full-width divider in a fixed color.
			spliter.setBackgroundColor(Color.parseColor("#d2d6da"));
			itemContainer.addView(spliter);
		}
		
		// Each call appends; earlier items stay in the container.
		itemContainer.addView(item);
	}
	
	public void setGroupName(String val) {
		headerButton.setText(val);
	}
}

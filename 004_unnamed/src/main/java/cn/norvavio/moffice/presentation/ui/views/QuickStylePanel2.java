/*
 * Drives a shape quick-style panel in a presentation screen. A shared instance binds the panel's
 * views on its first show, fills five grids from fixed theme and color tables, and turns taps into
 * messages passed to the Presentation's controller via onAction. Except for dash-style taps, each
 * message is followed by markNotePending. Theme tiles send a full fill, line and text style, fill
 * and accent tiles send a fill color, and the effect tab sends dash style, outline color and
 * width. A ShapeFormatState controller, attached through attachController before the first show,
 * supplies the dash style and width that refreshSelection and updateWidth mirror back into the
 * widgets.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

import java.util.Timer;

import unnamed.Color2;
import unnamed.ColoredShapeMessage;
import unnamed.ColorMessage;
import unnamed.LineDashStyle;
import unnamed.OutlineMessage;
import unnamed.ShapeMessage;
import unnamed.WidthMessage;

public final class QuickStylePanel2 extends ShapeFormatState {
	
	/**
	 * Pairs a swatch drawable with the ARGB int that color taps wrap in a Color2; the adapters
	 * bind instances to grid cells through the ViewHolder.
	 */
	private final class ColorItem {
		/**
		 * 颜色块图标id
		 */
		int iconRes;
		/**
		 * 颜色
		 */
		int colorValue;
		
		public ColorItem(int iconRes, int colorValue) {
			this.iconRes = iconRes;
			this.colorValue = colorValue;
		}
	} // end ColorItem
	
	/**
	 * Feeds the outline-color grid from allColors; each cell's ViewHolder gets its ColorItem, so
	 * allColorItemClick can read the color back from the tapped view's tag.
	 */
	final class AllColorAdapter extends BaseAdapter {
		private Context mContext;
		private ColorItem[] colors;
		
		public AllColorAdapter(Context context, ColorItem[] items) {
			mContext = context;
			colors = items;
		}

		@Override
		public int getCount() {
			return colors.length;
		}

		@Override
		public Object getItem(int position) {
			return colors[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated cells get a holder stored as their tag and recycled cells reuse it, so
			// every cell handed to a grid carries a ViewHolder that the click listeners cast
			// without checking.
			if (convertView == null) { // 生成View
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.quickstyle_item_view, null);
				holder = new ViewHolder();
				holder.itemView = convertView.findViewById(R.id.item_layout);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 数据绑定
			holder.iconView.setImageResource(colors[position].iconRes);
			// The item is overwritten on each bind because a recycled view may have shown another
			// position before.
			holder.colorItem = colors[position];
			Color2 color = new Color2(colors[position].colorValue);
			return convertView;
		}
	}
	
	/**
	 * Binds cells the same way as AllColorAdapter; one instance serves fillColors and another
	 * accentColors, and both grids share fillItemClick, which reads colorItem from the tapped
	 * cell.
	 */
	final class FillColorAdapter extends BaseAdapter {
		private Context mContext;
		private ColorItem[] colors;
		
		public FillColorAdapter(Context context, ColorItem[] items) {
			mContext = context;
			colors = items;
		}

		@Override
		public int getCount() {
			return colors.length;
		}

		@Override
		public Object getItem(int position) {
			return colors[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) { // 生成View
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.quickstyle_item_view, null);
				holder = new ViewHolder();
				holder.itemView = convertView.findViewById(R.id.item_layout);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 数据绑定
			holder.iconView.setImageResource(colors[position].iconRes);
			holder.colorItem = colors[position];
			Color2 color = new Color2(colors[position].colorValue);
			return convertView;
		}
	}
	
	/**
	 * Lazily created shared instance; the dismiss button hides the panel through it rather than
	 * through this.
	 */
	private static QuickStylePanel2 instance3 = null;
	public static QuickStylePanel2 getInstance3() {
		if (instance3 == null){
			instance3 = new QuickStylePanel2();
		}
		return instance3;
	}
	/**
	 * Looks the outline-color grid up again under panelView; does nothing before show has bound
	 * panelView or if the id is absent.
	 */
	private void setGridEnabled(boolean enabled){
		if(panelView != null){
			View v = panelView.findViewById(R.id.quickstyle_all_color_grid);
			if (v != null)
				v.setEnabled(enabled);
		}
	}
	
	/**
	 * Replaced on every show call, and cast to Presentation by the listeners when they send
	 * messages, so the context passed to show must be a Presentation activity.
	 */
	private Context context; // 上下文对象
	private View panelView; // 选择面板
	LinearLayout previewLayout; // 预览窗布局
	LinearLayout lineLayout; // 线条tab布局
	LinearLayout fillLayout; // 填充tab布局
	LinearLayout effectLayout; // 效果tab布局
	LinearLayout tabLayout; // tab布局
	private View closeButton; // 关闭按钮
	private View dismissButton; // 取消按钮
	private Button lineTabButton; // 线条按钮
	private Button fillTabButton; // 填充按钮
	private Button effectTabButton; // 效果按钮
	private View lineTabPage; // 线条tab页
	private View fillTabPage; // 填充tab页
	private View effectTabPage; // 效果tab页
	private ViewFlipper pageFlipper; // 翻动浏览器
	private AllColorAdapter allColorAdapter;
	private FillColorAdapter fillColorAdapter;
	private FillColorAdapter accentColorAdapter;
	private ShapeFormatState controller; // 控制器
	private LineDashStyle currentLineStyle = null; // 当前选中的线条样式
	private ImageView selectedView = null; // 当前选择的线条样式块
	private SeekBar widthSeekBar;
	private TextView widthLabel;
	/**
	 * Format string loaded from R.string.width_label in show; the width is passed to it as a
	 * string argument.
	 */
	private String widthFormat;
	/**
	 * True only between touch start and touch stop on the width bar, so setProgress calls from
	 * updateWidth and the effect tab move the bar without sending width changes back.
	 */
	private boolean tracking = false;
	private Timer timer = null;
	/**此方法主要是通过输入的线条颜色和填充颜色匹配主题风格*/
	public void highlightColor(int lineColor, int fillColor){
		// Searches lightThemes first, then darkThemes, and stops at the first item whose line and
		// fill ints both equal the arguments. The comparison covers full ARGB values and every
		// table color has alpha 0xFF, so a semi-transparent input never matches. The pair matters:
		// dark3 and dark9 share a fill and differ only in line color.
		StyleItem selectItem = null;
		for(int i=0; i<lightThemes.length; ++i){
			if(lineColor == lightThemes[i].lineColor && fillColor == lightThemes[i].fillColor){
				selectItem = lightThemes[i];
				break;
			}
		}
		if(selectItem == null){
			for(int i=0; i<darkThemes.length; ++i){
				if(lineColor == darkThemes[i].lineColor && fillColor == darkThemes[i].fillColor){
					selectItem = darkThemes[i];
					break;
				}
			}
		}
		
		if(selectItem != null){
			// lineTabPage is bound in show, so this must run after the first show; a view is
			// looked up by the item's iconRes value, and nothing changes when no view has that id.
			ImageView iv = (ImageView)lineTabPage.findViewById(selectItem.iconRes);
			if(iv != null){
				iv.setImageResource(R.drawable.quicksytle_item_border);
			}
		}
	}
	/**更新颜色列表数据*/
	public void refreshAdapters() {
		// Both color adapters are created together in show, so before the first show this does
		// nothing.
		if (fillColorAdapter != null && accentColorAdapter != null) {
			fillColorAdapter.notifyDataSetChanged();
			accentColorAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Mirrors the controller's dash style and width into the effect tab. The image at the matching
	 * lineStyles index gets the border drawable and becomes selectedView, and the width bar and
	 * outline-color grid are enabled unless the style is None. Does nothing before show.
	 */
	public void refreshSelection() {
		if (panelView != null) {
			for (int i = 0; i < outlineButtonIds.length; ++i) {
				ImageButton outlineButton = (ImageButton) panelView
						.findViewById(outlineButtonIds[i]);
				ImageView outlineImage = (ImageView) panelView
						.findViewById(outlineImageIds[i]);
				//把当前文档此形状的线条样式设置为选择状态。
				LineDashStyle dashStyle = controller.getSelectionFormat();
				// A null selection format is treated as None, which disables the width bar and the
				// outline-color grid.
				if (dashStyle == null)
					dashStyle = LineDashStyle.LineStyle_None;
				// The three row arrays are parallel, so index i names the button, the preview
				// image and the dash style of the same row.
				if (dashStyle.equals(lineStyles[i])) {
					if (selectedView != null) {
						// The earlier highlight is reset to a transparent drawable before the new
						// one is set, so changing style moves the border instead of adding a
						// second one.
						ColorDrawable color = new ColorDrawable(0);//透明背景
						selectedView.setImageDrawable(color);
					}
					if (dashStyle.equals(LineDashStyle.LineStyle_None)) {
						widthSeekBar.setEnabled(false);
						// 选择无，输轮廓颜色为无效
						allColorGrid.setEnabled(false);
					} else {
						widthSeekBar.setEnabled(true);
						// 选择有，输轮廓颜色为有效
						allColorGrid.setEnabled(true);
					}
					outlineImage = (ImageView) panelView
							.findViewById(outlineImageIds[i]);
					outlineImage.setImageResource(R.drawable.quicksytle_item_border);
					selectedView = outlineImage;
				}
				// show does not attach these listeners, so outline taps work only after
				// refreshSelection has run once, as it does when the effect tab is opened; they
				// are set on every row, matched or not.
				outlineButton.setOnClickListener(outlineButtonClick);
				outlineImage.setOnClickListener(outlineImageClick);
			}
			//设置当前选择形状的宽度。
			float scale = controller.getScale();
			updateWidth(scale);
			if(currentLineStyle != null){
				if(currentLineStyle.equals(LineDashStyle.LineStyle_None))
					setGridEnabled(false);
				else
					setGridEnabled(true);
			}
			// Rebinds the outline-color cells after their grid's enabled state may have changed.
			if(allColorAdapter != null){
				allColorAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 改变线条宽度
	 */
	SeekBar.OnSeekBarChangeListener widthChangeListener = new SeekBar.OnSeekBarChangeListener() {
		private int progress = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Width is progress scaled so that the full bar spans 0 to 6; for example progress 5
			// on a bar whose max is 10 gives 3.0, which is shown through widthFormat and sent as a
			// WidthMessage.
			if(tracking){
				float scale = progress * 1.0f * 6.0f / seekBar.getMax();
				widthLabel.setText(String.format(widthFormat, String.valueOf(scale)));
				WidthMessage msg = new WidthMessage(scale);
				((Presentation) context).getPresentationController()
						.onAction(msg);
				((Presentation) context).markNotePending();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			tracking = false;
		}
	}; // 对象实例化

	/**
	 * Finds the tapped button's row by linear search; an unknown id leaves index equal to the
	 * array length and sends nothing. A found row sends a ColorMessage carrying that row's dash
	 * style, without markNotePending.
	 */
	View.OnClickListener outlineButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			int index = 0;
			for (index = 0; index < outlineButtonIds.length; ++index) {
				if (outlineButtonIds[index] == v.getId())
					break;
			}
			if (index < outlineButtonIds.length) {
				OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_outline");
				ColorMessage msg = new ColorMessage(lineStyles[index]);
				((Presentation) context).getPresentationController()
						.onAction(msg);
			}
			// The None button disables outline-color choice; any other id, even one outside the
			// table, enables it.
			if(v.getId() == R.id.quickstyle_outline_none){
				allColorGrid.setEnabled(false);
			}
			else{
				allColorGrid.setEnabled(true);
			}
		}
	}; // Line按钮监听
	/**
	 * Same handling as outlineButtonClick but keyed by outlineImageIds, so tapping a row's preview
	 * image selects the same dash style as its button.
	 */
	View.OnClickListener outlineImageClick = new View.OnClickListener() {
		public void onClick(View v) {
			int index = 0;
			for (index = 0; index < outlineImageIds.length; ++index) {
				if (outlineImageIds[index] == v.getId())
					break;
			}
			if (index < outlineImageIds.length) {
				OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_outline");
				ColorMessage msg = new ColorMessage(lineStyles[index]);
				((Presentation) context).getPresentationController()
						.onAction(msg);
			}
			if(v.getId() == R.id.quickstyle_outline_none_image){
				allColorGrid.setEnabled(false);
			}
			else{
				allColorGrid.setEnabled(true);
			}
		}
	}; // LineImage

	/**
	 * Any message, whatever its content, refreshes the width widgets from the controller's scale;
	 * the no-argument Handler binds to the looper of the thread that constructs this panel.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			updateWidth(controller.getScale());
		}
	}; // Message

	/**
	 * A theme tile applies its fill, line and text colors with width 2.0 and a solid line in one
	 * ColoredShapeMessage. It then records the solid style and the tile's line and fill ints on
	 * the controller. The holder's styleItem comes from StyleItemAdapter, which both theme grids
	 * use.
	 */
	AdapterView.OnItemClickListener themeItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_default");
			LineDashStyle lineStyle = LineDashStyle.LineStyle_Solid;
			ViewHolder holder = (ViewHolder) view.getTag();
			ColoredShapeMessage msg = new ColoredShapeMessage(2.0f, new Color2(
					holder.styleItem.fillColor), new Color2(
					holder.styleItem.lineColor), new Color2(
					holder.styleItem.textColor), lineStyle);
			((Presentation) context).getPresentationController().onAction(
					msg);
			((Presentation) context).markNotePending();
			// 更新状态控制器
			controller.setSelectionFormat(lineStyle);
			controller.setOffsetX(holder.styleItem.lineColor);
			controller.setOffsetY(holder.styleItem.fillColor);
			controller.setOffset(holder.styleItem.lineColor,
					holder.styleItem.fillColor);
		}
	}; // ItemClick

	/**
	 * Shared by the fill and accent grids: the tapped cell's ColorItem becomes the shape's fill
	 * through a ShapeMessage. The first fill entry's value 0 is wrapped in Color2 like any other
	 * color.
	 */
	AdapterView.OnItemClickListener fillItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_fill");
			ViewHolder holder = (ViewHolder) view.getTag();
			Color2 color = new Color2(holder.colorItem.colorValue);
			ShapeMessage msg = new ShapeMessage(color);
			((Presentation) context).getPresentationController().onAction(
					msg);
			((Presentation) context).markNotePending();
		}
	}; // ItemClick
	/**全部颜色列表点击事件处理*/
	AdapterView.OnItemClickListener allColorItemClick = new AdapterView.OnItemClickListener() {
		// Same lookup as fillItemClick but sent as an OutlineMessage, so it sets the outline color
		// rather than the fill; it reuses the fill event name for tracking.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_fill");
			ViewHolder holder = (ViewHolder) view.getTag();
			Color2 color = new Color2(holder.colorItem.colorValue);
			OutlineMessage msg = new OutlineMessage(color);
			((Presentation) context).getPresentationController().onAction(
					msg);
			((Presentation) context).markNotePending();
		}
	}; // ItemClick

	/**
	 * Must run before the first show, because show, updateWidth, refreshSelection and the handler
	 * call the controller without a null check; it also registers this panel through
	 * setViewListener.
	 */
	public void attachController(ShapeFormatState stateController) {
		controller = stateController;
		controller.setViewListener(this);
	}

	/**
	 * The first switch acts on the tapped id. The second then restyles the three tab buttons from
	 * whichever page the flipper is showing, so close and dismiss keep the current tab
	 * highlighted.
	 */
	View.OnClickListener tabClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tab_button:
					pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(lineTabPage));
					break;
				case R.id.fill_tab_button:
					pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(fillTabPage));
					// Opening the fill tab rebinds both color grids.
					fillColorAdapter.notifyDataSetChanged();
					accentColorAdapter.notifyDataSetChanged();
					break;
				// The width bar gets its listener only here, so it sends no width changes until
				// the effect tab has been opened once.
				case R.id.effect_tab_button:
					pageFlipper.setDisplayedChild(pageFlipper
							.indexOfChild(effectTabPage));
					//设置线条宽度SeekBar
					float scale = controller.getScale();
					// Progress is twice the scale, truncated; for example scale 1.75 gives
					// progress 3.
					widthSeekBar.setProgress((int)(2*scale));
					widthLabel.setText(String.format(widthFormat, String.valueOf(scale)));
					widthSeekBar.setOnSeekBarChangeListener(widthChangeListener);
					//设置线形选择
					refreshSelection();
					break;
				// Close only makes the panel invisible; dismiss goes through the shared instance's
				// hidePanel, which does the same when that instance's panelView is bound.
				case R.id.quickstyle_close:
					panelView.setVisibility(View.INVISIBLE);
					break;
				case R.id.quickstyle_dismiss:
					getInstance3().hidePanel();
					break;
			}
			switch (pageFlipper.getCurrentView().getId()) {
				case R.id.linetabpage:
					lineTabButton.setBackgroundResource(R.drawable.common_tab_selected_bg);
					fillTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					effectTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					break;
				case R.id.filltabpage:
					lineTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					fillTabButton.setBackgroundResource(R.drawable.common_tab_selected_bg);
					effectTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					break;
				case R.id.effecttabpage:
					lineTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					fillTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
					effectTabButton.setBackgroundResource(R.drawable.common_tab_selected_bg);
					break;
			}
		}
	}; // ...监听

	private GridView lightThemeGrid; // 浅色主题
	private GridView darkThemeGrid; // 深色主题
	private GridView fillGrid; // 填充
	private GridView accentGrid; // 强调
	private GridView allColorGrid; // 全部颜色

	/**
	 * One preset: a tile drawable plus fill, line and text ARGB ints. themeItemClick reads it to
	 * build a ColoredShapeMessage, and highlightColor reads it to match a shape's colors.
	 */
	private final class StyleItem {
		/**
		 * 图标
		 */
		int iconRes;
		/**
		 * 填充色
		 */
		int fillColor;
		/**
		 * 轮廓色
		 */
		int lineColor;
		/**
		 * 字色
		 */
		int textColor;

		public StyleItem(int iconRes, int fillColor, int lineColor, int textColor) {
			this.iconRes = iconRes;
			this.fillColor = fillColor;
			this.lineColor = lineColor;
			this.textColor = textColor;
		}
	} // end StyleItem

	/**
	 * Binds theme tiles the way the color adapters bind swatches, but stores a StyleItem in the
	 * holder and leaves colorItem null, so only themeItemClick fits grids that use it.
	 */
	final class StyleItemAdapter extends BaseAdapter {
		private Context mContext;
		private StyleItem[] styles;

		public StyleItemAdapter(Context context, StyleItem[] items) {
			mContext = context;
			styles = items;
		}

		public int getCount() {
			return styles.length;
		}

		public Object getItem(int position) {
			return styles[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) { // 生成View
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.quickstyle_item_view, null);
				holder = new ViewHolder();
				holder.itemView = convertView.findViewById(R.id.item_layout);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 数据绑定
			holder.iconView.setImageResource(styles[position].iconRes);
			holder.styleItem = styles[position];
			return convertView;
		}
	}

	/**
	 * Tag object for every grid cell; which of styleItem or colorItem is filled depends on the
	 * adapter, and each grid's click listener reads the matching field.
	 */
	final class ViewHolder {
		/**
		 * 样式
		 */
		public StyleItem styleItem;
		/**
		 * 颜色
		 */
		public ColorItem colorItem;
		/**
		 * viewItem
		 */
		View itemView;
		/**
		 * iconView
		 */
		ImageView iconView;
	}

	/**
	 * Twelve presets in tile order: the first six pair a colored fill with a white line and black
	 * text, and the last six pair a fill with its own line color and white text.
	 */
	StyleItem[] lightThemes = { // 浅色主题
			new StyleItem(R.drawable.quicksytle_light1, Color.rgb(13, 2, 6),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light2, Color.rgb(110, 156, 216),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light3, Color.rgb(212, 122, 114),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light4, Color.rgb(184, 213, 120),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light5, Color.rgb(139, 99, 185),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light6, Color.rgb(116, 197, 191),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_light7, Color.rgb(12, 3, 6),
					Color.rgb(0, 0, 0), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_light8, Color.rgb(49, 91, 139),
					Color.rgb(55, 119, 190), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_light9, Color.rgb(147, 33, 33),
					Color.rgb(187, 52, 56), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_light10, Color.rgb(114, 138, 76),
					Color.rgb(147, 185, 66), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_light11, Color.rgb(91, 67, 117),
					Color.rgb(124, 93, 160), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_light12, Color.rgb(67, 145, 165),
					Color.rgb(62, 171, 191), 0xFFFFFFFF) }; // end lightThemes

	/**
	 * Same layout as lightThemes, in the dark grid's tile order.
	 */
	StyleItem[] darkThemes = { // 深色主题
			new StyleItem(R.drawable.quicksytle_dark1, Color.rgb(239, 174, 118),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark2, Color.rgb(195, 7, 5), 0xFFFFFFFF,
					0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark3, Color.rgb(192, 181, 3),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark4, Color.rgb(66, 133, 2), 0xFFFFFFFF,
					0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark5, Color.rgb(14, 155, 175),
					0xFFFFFFFF, 0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark6, Color.rgb(39, 39, 39), 0xFFFFFFFF,
					0xFF000000),
			new StyleItem(R.drawable.quicksytle_dark7, Color.rgb(197, 118, 59),
					Color.rgb(244, 147, 66), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_dark8, Color.rgb(194, 7, 2),
					Color.rgb(240, 64, 17), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_dark9, Color.rgb(192, 181, 3),
					Color.rgb(209, 222, 5), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_dark10, Color.rgb(66, 133, 1),
					Color.rgb(86, 172, 1), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_dark11, Color.rgb(15, 154, 171),
					Color.rgb(32, 182, 206), 0xFFFFFFFF),
			new StyleItem(R.drawable.quicksytle_dark12, Color.rgb(39, 39, 39),
					Color.rgb(71, 71, 71), 0xFFFFFFFF) }; // end darkThemes

	/**
	 * Fill-tab swatches in grid order; the first twelve entries of allColors repeat this table.
	 */
	ColorItem[] fillColors = { // 填充颜色
			new ColorItem(R.drawable.quicksytle_pad1, 0x00), // 透明
			new ColorItem(R.drawable.quicksytle_pad2, Color.rgb(165, 165, 165)),
			new ColorItem(R.drawable.quicksytle_pad3, Color.rgb(238, 235, 226)),
			new ColorItem(R.drawable.quicksytle_pad4, Color.rgb(250, 192, 144)),
			new ColorItem(R.drawable.quicksytle_pad5, Color.rgb(218, 150, 149)),
			new ColorItem(R.drawable.quicksytle_pad6, Color.rgb(195, 214, 158)),
			new ColorItem(R.drawable.quicksytle_pad7, Color.rgb(255, 255, 255)), // 白色
			new ColorItem(R.drawable.quicksytle_pad8, Color.rgb(0, 0, 0)), // 黑色
			new ColorItem(R.drawable.quicksytle_pad9, Color.rgb(147, 138, 83)),
			new ColorItem(R.drawable.quicksytle_pad10, Color.rgb(249, 150, 69)),
			new ColorItem(R.drawable.quicksytle_pad11, Color.rgb(192, 80, 78)),
			new ColorItem(R.drawable.quicksytle_pad12, Color.rgb(155, 187, 86)) }; // end fillColors
	/**
	 * Accent swatches, also sent as fill colors through fillItemClick; they make up the last
	 * twelve entries of allColors.
	 */
	ColorItem[] accentColors = { // 强调
			new ColorItem(R.drawable.quicksytle_pad13, Color.rgb(150, 178, 215)),
			new ColorItem(R.drawable.quicksytle_pad14, Color.rgb(178, 162, 199)),
			new ColorItem(R.drawable.quicksytle_pad15, Color.rgb(254, 2, 1)),
			new ColorItem(R.drawable.quicksytle_pad16, Color.rgb(154, 202, 90)),
			new ColorItem(R.drawable.quicksytle_pad17, Color.rgb(254, 255, 1)),
			new ColorItem(R.drawable.quicksytle_pad18, Color.rgb(0, 178, 240)),
			new ColorItem(R.drawable.quicksytle_pad19, Color.rgb(79, 129, 188)),
			new ColorItem(R.drawable.quicksytle_pad20, Color.rgb(125, 100, 165)),
			new ColorItem(R.drawable.quicksytle_pad21, Color.rgb(194, 0, 0)),
			new ColorItem(R.drawable.quicksytle_pad22, Color.rgb(0, 178, 84)),
			new ColorItem(R.drawable.quicksytle_pad23, Color.rgb(253, 193, 1)),
			new ColorItem(R.drawable.quicksytle_pad24, Color.rgb(115, 47, 146)) }; // end accentColors
	/**
	 * Outline-color swatches: fillColors followed by accentColors, 24 entries, laid out in 6
	 * columns in landscape and 3 or 4 in portrait.
	 */
	ColorItem[] allColors = { // 全部
			new ColorItem(R.drawable.quicksytle_pad1, 0x00), // 透明
			new ColorItem(R.drawable.quicksytle_pad2, Color.rgb(165, 165, 165)),
			new ColorItem(R.drawable.quicksytle_pad3, Color.rgb(238, 235, 226)),
			new ColorItem(R.drawable.quicksytle_pad4, Color.rgb(250, 192, 144)),
			new ColorItem(R.drawable.quicksytle_pad5, Color.rgb(218, 150, 149)),
			new ColorItem(R.drawable.quicksytle_pad6, Color.rgb(195, 214, 158)),
			new ColorItem(R.drawable.quicksytle_pad7, Color.rgb(255, 255, 255)), // 白色
			new ColorItem(R.drawable.quicksytle_pad8, Color.rgb(0, 0, 0)), // 黑色
			new ColorItem(R.drawable.quicksytle_pad9, Color.rgb(147, 138, 83)),
			new ColorItem(R.drawable.quicksytle_pad10, Color.rgb(249, 150, 69)),
			new ColorItem(R.drawable.quicksytle_pad11, Color.rgb(192, 80, 78)),
			new ColorItem(R.drawable.quicksytle_pad12, Color.rgb(155, 187, 86)),
			new ColorItem(R.drawable.quicksytle_pad13, Color.rgb(150, 178, 215)),
			new ColorItem(R.drawable.quicksytle_pad14, Color.rgb(178, 162, 199)),
			new ColorItem(R.drawable.quicksytle_pad15, Color.rgb(254, 2, 1)),
			new ColorItem(R.drawable.quicksytle_pad16, Color.rgb(154, 202, 90)),
			new ColorItem(R.drawable.quicksytle_pad17, Color.rgb(254, 255, 1)),
			new ColorItem(R.drawable.quicksytle_pad18, Color.rgb(0, 178, 240)),
			new ColorItem(R.drawable.quicksytle_pad19, Color.rgb(79, 129, 188)),
			new ColorItem(R.drawable.quicksytle_pad20, Color.rgb(125, 100, 165)),
			new ColorItem(R.drawable.quicksytle_pad21, Color.rgb(194, 0, 0)),
			new ColorItem(R.drawable.quicksytle_pad22, Color.rgb(0, 178, 84)),
			new ColorItem(R.drawable.quicksytle_pad23, Color.rgb(253, 193, 1)),
			new ColorItem(R.drawable.quicksytle_pad24, Color.rgb(115, 47, 146)) }; // end allColors

	/**
	 * This array, outlineImageIds and lineStyles must match entry for entry; index 0 is the None
	 * row, whose selection disables the width bar and outline-color choice.
	 */
	final int[] outlineButtonIds = {
			R.id.quickstyle_outline_none,
			R.id.quickstyle_outline_dashdot,
			R.id.quickstyle_outline_lgdash,
			R.id.quickstyle_outline_dash,
			R.id.quickstyle_outline_lgdashdotdot,
			R.id.quickstyle_outline_lgdashdot,
			R.id.quickstyle_outline_solid,
			R.id.quickstyle_outline_sysdashdotdot,
			R.id.quickstyle_outline_sysdashdot,
			R.id.quickstyle_outline_sysdash,
			R.id.quickstyle_outline_sysdot,
			R.id.quickstyle_outline_dot,
	}; // 线条样式按钮ID

	/**
	 * Preview images, parallel to outlineButtonIds, so tapping an image selects the same row as
	 * its button.
	 */
	final int[] outlineImageIds = {
			R.id.quickstyle_outline_none_image,
			R.id.quickstyle_outline_dashdot_image,
			R.id.quickstyle_outline_lgdash_image,
			R.id.quickstyle_outline_dash_image,
			R.id.quickstyle_outline_lgdashdotdot_image,
			R.id.quickstyle_outline_lgdashdot_image,
			R.id.quickstyle_outline_solid_image,
			R.id.quickstyle_outline_sysdashdotdot_image,
			R.id.quickstyle_outline_sysdashdot_image,
			R.id.quickstyle_outline_sysdash_image,
			R.id.quickstyle_outline_sysdot_image,
			R.id.quickstyle_outline_dot_image
	}; // 线条样式图像按钮ID

	/**
	 * Dash style for each row; both outline listeners send it in a ColorMessage, and
	 * refreshSelection compares it with the controller's selection format.
	 */
	final LineDashStyle[] lineStyles = {
			LineDashStyle.LineStyle_None,
			LineDashStyle.LineStyle_DashDot,
			LineDashStyle.LineStyle_LgDash,
			LineDashStyle.LineStyle_Dash,
			LineDashStyle.LineStyle_LgDashDotDot,
			LineDashStyle.LineStyle_LgDashDot,
			LineDashStyle.LineStyle_Solid,
			LineDashStyle.LineStyle_SysDashDotDot,
			LineDashStyle.LineStyle_SysDashDot,
			LineDashStyle.LineStyle_SysDash,
			LineDashStyle.LineStyle_SysDot,
			LineDashStyle.LineStyle_Dot
	}; // 线条样式

	public QuickStylePanel2() {
		super();
	}

	/**
	 * Sets the bar to twice the width, truncated, and the label to the width through widthFormat;
	 * for example width 1.5 gives progress 3 and a label built from 1.5. The bar is disabled when
	 * the controller's style is the None constant, compared by reference. Before show,
	 * widthSeekBar is null and nothing happens.
	 */
	public void updateWidth(float width) {
		if (widthSeekBar != null) {
			widthSeekBar.setProgress((int)(width*2));
			widthLabel.setText(String.format(widthFormat, String.valueOf(width)));
			if (controller.getSelectionFormat() == LineDashStyle.LineStyle_None) {
				widthSeekBar.setEnabled(false);
			} else {
				widthSeekBar.setEnabled(true);
			}
		}
	}

	/**
	 * False until show has bound panelView; after that it defers to View.isShown, which also
	 * requires every ancestor to be visible.
	 */
	public boolean isPanelShown() {
		return (panelView == null) ? false : panelView.isShown();
	}

	/**
	 * INVISIBLE keeps the panel's layout space, and all bound views and adapters stay ready for
	 * the next show.
	 */
	public void hidePanel() {
		if (panelView != null) {
			panelView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The first call binds every view under the activity's quickstyle_panel, installs adapters and
	 * listeners, and reads widthFormat. Later calls skip that work: they only make the panel
	 * visible and redo the orientation-dependent sizing, so a rotation takes effect on the next
	 * show. ctx must be both the Activity hosting the panel and a Presentation.
	 */
	public void show(Context ctx) {
		context = ctx;
		if (panelView == null) {
			panelView = ((Activity) ctx).findViewById(R.id.quickstyle_panel);
			previewLayout = ((LinearLayout) panelView
					.findViewById(R.id.quickstyle_priview_panel));
			lineLayout = ((LinearLayout) panelView
					.findViewById(R.id.quickstyle_tab_layout_line));
			fillLayout = ((LinearLayout) panelView
					.findViewById(R.id.quickstyle_tab_layout_fill));
			effectLayout = ((LinearLayout) panelView
					.findViewById(R.id.quickstyle_tab_layout_effect));
			tabLayout = ((LinearLayout) panelView
					.findViewById(R.id.quickstyle_tabpanel));
			
			panelView.setFocusable(true);
			panelView.setFocusableInTouchMode(true);

			closeButton = (ImageView) panelView.findViewById(R.id.quickstyle_close);
			dismissButton = (ImageView) panelView.findViewById(R.id.quickstyle_dismiss);
			lineTabButton = (Button) panelView.findViewById(R.id.tab_button);
			fillTabButton = (Button) panelView.findViewById(R.id.fill_tab_button);
			effectTabButton = (Button) panelView.findViewById(R.id.effect_tab_button);
			lineTabButton.setBackgroundResource(R.drawable.common_tab_selected_bg);
			fillTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
			effectTabButton.setBackgroundResource(R.drawable.common_tab_unselected_bg);
			lineTabPage = panelView.findViewById(R.id.linetabpage);
			fillTabPage = panelView.findViewById(R.id.filltabpage);
			effectTabPage = panelView.findViewById(R.id.effecttabpage);
			pageFlipper = (ViewFlipper) panelView.findViewById(R.id.tab_pages);
			pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(lineTabPage));

			lightThemeGrid = (GridView) panelView
					.findViewById(R.id.quickstyle_gird_light_color);
			darkThemeGrid = (GridView) panelView
					.findViewById(R.id.quickstyle_gird_dark_color);
			fillGrid = (GridView) panelView.findViewById(R.id.quickstyle_gird_fill);
			accentGrid = (GridView) panelView
					.findViewById(R.id.quickstyle_gird_accent);
			allColorGrid = (GridView) panelView
					.findViewById(R.id.quickstyle_all_color_grid);

			lightThemeGrid.setSelector(R.drawable.quickstyle_panel_btn_selector);
			darkThemeGrid.setSelector(R.drawable.quickstyle_panel_btn_selector);
			fillGrid.setSelector(R.drawable.quickstyle_panel_btn_selector);
			accentGrid.setSelector(R.drawable.quickstyle_panel_btn_selector);
			allColorGrid.setSelector(R.drawable.quickstyle_panel_btn_selector);

			lightThemeGrid.setAdapter(new StyleItemAdapter(ctx, lightThemes));
			darkThemeGrid.setAdapter(new StyleItemAdapter(ctx, darkThemes));

			lightThemeGrid.setOnItemClickListener(themeItemClick);
			darkThemeGrid.setOnItemClickListener(themeItemClick);

			fillColorAdapter = new FillColorAdapter(ctx, fillColors);
			accentColorAdapter = new FillColorAdapter(ctx, accentColors);

			allColorAdapter = new AllColorAdapter(ctx, allColors);
			
			fillGrid.setAdapter(fillColorAdapter);
			fillGrid.setOnItemClickListener(fillItemClick);

			accentGrid.setAdapter(accentColorAdapter);
			accentGrid.setOnItemClickListener(fillItemClick);
			
			allColorGrid.setAdapter(allColorAdapter);
			allColorGrid.setOnItemClickListener(allColorItemClick);

			lineTabButton.setOnClickListener(tabClick);
			fillTabButton.setOnClickListener(tabClick);
			effectTabButton.setOnClickListener(tabClick);
			closeButton.setOnClickListener(tabClick);
			dismissButton.setOnClickListener(tabClick);

			widthSeekBar = (SeekBar) panelView.findViewById(R.id.width_seek_bar);
			widthLabel = (TextView)panelView.findViewById(R.id.width_label);
			widthFormat = ctx.getResources().getString(R.string.width_label);
			// 阻止事件穿透
			panelView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			// The outline-color grid starts disabled when the current style is None; this reads
			// the controller, so attachController must already have run.
			if(controller.getSelectionFormat() == LineDashStyle.LineStyle_None){
				allColorGrid.setEnabled(false);
			}
			else{
				allColorGrid.setEnabled(true);
			}
		}

		panelView.setVisibility(View.VISIBLE);
		
		// Landscape lays the two grids of each tab side by side. Widths and spacings are raw
		// pixels, while the preview height is scaled by OfficeApp.density; for example 150 at
		// density 2 gives 300.
		if(Configuration.ORIENTATION_LANDSCAPE == ctx.getResources().getConfiguration().orientation){
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			fillLayout.setOrientation(LinearLayout.HORIZONTAL);
			previewLayout.getLayoutParams().height = (int)(150 * OfficeApp.density);
			int width = 500;
			int horSpace = 20;
			// Screens up to 1024 px wide get 400 px grids with spacing 15, instead of 500 px with
			// spacing 20.
			if(ctx.getResources().getDisplayMetrics().widthPixels <= 1024){
				width = 400;
				horSpace = 15;
			}
			//线条tab
			lightThemeGrid.getLayoutParams().width = width;
			lightThemeGrid.setPadding(0, 0, 20, 0);
			lightThemeGrid.setHorizontalSpacing(horSpace);
			lightThemeGrid.setVerticalSpacing(10);
			darkThemeGrid.getLayoutParams().width = width;
			darkThemeGrid.setPadding(20, 0, 0, 0);
			darkThemeGrid.setHorizontalSpacing(horSpace);
			darkThemeGrid.setVerticalSpacing(10);
			//填充tab
			fillGrid.getLayoutParams().width = width;
			fillGrid.setPadding(0, 0, 30, 0);
			fillGrid.setHorizontalSpacing(horSpace);
			fillGrid.setVerticalSpacing(10);
			accentGrid.getLayoutParams().width = width;
			accentGrid.setPadding(30, 0, 0, 0);
			accentGrid.setHorizontalSpacing(horSpace);
			accentGrid.setVerticalSpacing(10);

			//全部颜色
			allColorGrid.getLayoutParams().width = width;
			allColorGrid.setHorizontalSpacing(horSpace);
			allColorGrid.setVerticalSpacing(10);
			allColorGrid.setNumColumns(6);
		}
		else{
			int width = 500;
			int horSpace = 10;
			int numColumns = 4;
			// Portrait screens up to 600 px wide drop to 400 px grids, spacing 15 and 3
			// outline-color columns; a 720 px screen keeps 500 px, spacing 10 and 4 columns.
			if(ctx.getResources().getDisplayMetrics().widthPixels <= 600){
				horSpace = 15;
				width = 400;
				numColumns = 3;
			}
			
			lineLayout.setOrientation(LinearLayout.VERTICAL);
			fillLayout.setOrientation(LinearLayout.VERTICAL);
			previewLayout.getLayoutParams().height = (int)(280 * OfficeApp.density);

			//线条tab
			lightThemeGrid.getLayoutParams().width = width;
			lightThemeGrid.setPadding(0, 0, 0, 0);
			lightThemeGrid.setHorizontalSpacing(horSpace);
			lightThemeGrid.setVerticalSpacing(10);
			darkThemeGrid.getLayoutParams().width = width;
			darkThemeGrid.setPadding(0, 10, 0, 0);
			darkThemeGrid.setHorizontalSpacing(horSpace);
			darkThemeGrid.setVerticalSpacing(10);
			//填充tab
			fillGrid.getLayoutParams().width = width;
			fillGrid.setPadding(0, 0, 0, 0);
			fillGrid.setHorizontalSpacing(horSpace);
			fillGrid.setVerticalSpacing(10);
			accentGrid.getLayoutParams().width = width;
			accentGrid.setPadding(0, 10, 0, 0);
			accentGrid.setHorizontalSpacing(horSpace);
			accentGrid.setVerticalSpacing(10);
			
			//全部颜色
			allColorGrid.getLayoutParams().width = width-200;
			allColorGrid.setPadding(20, 5, 20, 5);
			allColorGrid.setHorizontalSpacing(horSpace);
			allColorGrid.setVerticalSpacing(10);
			allColorGrid.setNumColumns(numColumns);
		}

	} // 建立/显示
} // end QuickStylePanel2

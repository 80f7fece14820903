/*
 * Builds a three-tab quick-style panel for presentation shapes, covering preset styles, fill
 * colors, and outline color, width and dash style. Each tap becomes a message passed to the
 * presentation controller's onAction, followed by markNotePending on the hosting Presentation.
 * createView inflates the layout, gives the three grids small BaseAdapter subclasses that share
 * one ViewHolder, and installs a tab listener that flips pages and recolors the tab labels. The
 * outline tab is set up each time it is clicked: it binds a ShapeFormatState controller, stores
 * the width SeekBar and its label in static fields, and reads the current scale and dash style.
 * Picking a dash style in the popup sends a ColorMessage and then posts to a Handler, which
 * re-reads the scale through refreshProgress.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.R;

import unnamed.ColoredShapeMessage;
import unnamed.ColorMessage;
import unnamed.Color2;
import unnamed.LineDashStyle;
import unnamed.OutlineMessage;
import unnamed.ShapeMessage;
import unnamed.WidthMessage;

public final class QuickStylePanel extends ShapeFormatState {
	/**
	 * Holds the one panel handed out by getInstance2; it is created on the first request and kept
	 * afterwards, so every caller shares the same views, controller and popup.
	 */
	private static QuickStylePanel instance2 = null;

	/**
	 * Creates the panel on the first call and returns that same object afterwards; the null check
	 * uses no locking.
	 */
	public static QuickStylePanel getInstance2() {
		if (instance2 == null) {
			instance2 = new QuickStylePanel();
		}
		return instance2;
	}

	/**
	 * Source of the current line scale and dash style; it stays null until bindController runs
	 * when the outline tab is opened, and refreshProgress and the handler both dereference it.
	 */
	private ShapeFormatState controller;
	
	/**
	 * Stores the controller and registers this panel as its format listener, so the controller can
	 * call back into this panel; the outline tab calls it with ShapeFormatState.getInstance() each
	 * time it is opened.
	 */
	public final void bindController(ShapeFormatState controller) {
		this.controller = controller;
		this.controller.setFormatListener(this);
	}

	/**
	 * Feeds the preset grid: each position maps to a drawable id in iconIds, and that same
	 * position is the index the preset click listener uses into the fill, stroke and border
	 * arrays.
	 */
	final class IconAdapter extends BaseAdapter {
		private Context mContext;
		private int[] iconIds;
		
		public IconAdapter(Context mContext, int[] iconIds) {
			this.mContext = mContext;
			this.iconIds = iconIds;
		}
		
		@Override
		public int getCount() {
			return iconIds.length;
		}

		@Override
		public Object getItem(int position) {
			return iconIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled cell when one is passed in and finds its holder through the tag, so
		 * inflation and findViewById run only for new cells; only the icon is rebound, and
		 * holder.item stays null for preset cells.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.quick_style_item, null);
				holder = new ViewHolder();
				holder.container = view.findViewById(R.id.item_container);
				holder.icon = (ImageView)view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			holder.icon.setImageResource(iconIds[position]);
			
			return view;
		}
	}
	
	private View panelView; 
	
	/**
	 * Twenty-four preset thumbnails; position i is applied with presetFills[i], presetStrokes[i]
	 * and presetBorders[i], so all four arrays must keep the same length and order.
	 */
	final int[] presetIcons = {R.drawable.quickstyle_style_01, R.drawable.quickstyle_style_02, R.drawable.quickstyle_style_03, R.drawable.quickstyle_style_04, R.drawable.quickstyle_style_05,
			R.drawable.quickstyle_style_06, R.drawable.quickstyle_style_07, R.drawable.quickstyle_style_08, R.drawable.quickstyle_style_09,
			R.drawable.quickstyle_style_10, R.drawable.quickstyle_style_11, R.drawable.quickstyle_style_12, R.drawable.quickstyle_style_13, R.drawable.quickstyle_style_14, 
			R.drawable.quickstyle_style_15, R.drawable.quickstyle_style_16, R.drawable.quickstyle_style_17, R.drawable.quickstyle_style_18, R.drawable.quickstyle_style_19,
			R.drawable.quickstyle_style_20, R.drawable.quickstyle_style_21, R.drawable.quickstyle_style_22, R.drawable.quickstyle_style_23, R.drawable.quickstyle_style_24};
	
	/**
	 * Fill color per preset, indexed by the tapped grid position; the last entry is also the
	 * preset applied with no line.
	 */
	final int[] presetFills = {Color.rgb(13, 2, 6), Color.rgb(114, 168, 234), Color.rgb(211, 65, 69), Color.rgb(12, 3, 6), Color.rgb(49, 91, 139),
			Color.rgb(147, 33, 33), Color.rgb(143, 183, 60), Color.rgb(139, 99, 185), Color.rgb(54, 176, 198),
			Color.rgb(114, 138, 76), Color.rgb(91, 67, 117), Color.rgb(67, 145, 165), Color.rgb(239, 174, 118), Color.rgb(195, 7, 5), Color.rgb(192, 181, 3),
			Color.rgb(197, 118, 59), Color.rgb(194, 7, 2), Color.rgb(192, 181, 3), Color.rgb(66, 133, 2), Color.rgb(14, 155, 175),
			Color.rgb(39, 39, 39), Color.rgb(66, 133, 1), Color.rgb(15, 154, 171), Color.rgb(39, 39, 39)};
	/**
	 * Second color per preset, passed as the middle Color2 argument of ColoredShapeMessage.
	 */
	final int[] presetStrokes = {Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.rgb(55, 119, 190), Color.rgb(187, 52, 56),
			Color.WHITE, Color.WHITE, Color.WHITE, Color.rgb(147, 185, 66), Color.rgb(124, 93, 160), Color.rgb(62, 171, 191),
			Color.WHITE, Color.WHITE, Color.WHITE, Color.rgb(244, 147, 66), Color.rgb(240, 64, 17), Color.rgb(255, 210, 0),
			Color.WHITE, Color.WHITE, Color.WHITE, Color.rgb(86, 172, 1), Color.rgb(32, 182, 206), Color.rgb(71, 71, 71)};
	/**
	 * Third color per preset; the entries alternate in runs of three black and three white.
	 */
	final int[] presetBorders = {Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE, 
			Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE};

	
	/**
	 * Width controls of the outline tab, kept static and assigned only when that tab is opened;
	 * until then refreshProgress does nothing.
	 */
	private static TextView valueLabel;
	private static SeekBar seekBar;
	/**
	 * Resource format for the width label; it receives the scale already turned into a string, so
	 * it takes one string argument.
	 */
	private static String valueFormat;
	
	/**
	 * Maps a line scale onto the bar as scale times two, truncated: scale 1.5 gives progress 3,
	 * and scale 0.75 gives 1. The label still shows the unrounded scale, and the bar is disabled
	 * while the controller reports LineStyle_None.
	 */
	public final void refreshProgress(float scale) {
		if (seekBar != null && valueLabel != null) {
			seekBar.setProgress((int)(scale * 2));
			valueLabel.setText(String.format(valueFormat, String.valueOf(scale)));
			if (controller.getSelectionFormat() == LineDashStyle.LineStyle_None) {
				seekBar.setEnabled(false);
			} else {
				seekBar.setEnabled(true);
			}
		}
	}
	
	/**
	 * Shows or hides the hint text inside the given view, which must contain R.id.hint_text.
	 */
	private static void setHintVisibility(View parent, int visibility) {
		parent.findViewById(R.id.hint_text).setVisibility(visibility);
	}
	
	private ImageView lastOutlineIcon = null;
	
	// Set while a line style is being applied, so the resulting progress refresh is not sent as a width change.
	boolean ignoreProgress = false;
	/**
	 * Bound to the looper of the thread that creates the panel; any message, whatever its what
	 * value, re-reads the scale from the controller and refreshes the width bar on a later pass of
	 * the message loop.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshProgress(controller.getScale());
		}
	};
	
	/**
	 * Fill palette of 24 entries for the fill page; entry 0 is transparent, and each entry pairs a
	 * thumbnail with the ARGB value the click sends.
	 */
	ColorItem[] swatchItems = {
			new ColorItem(R.drawable.line_20050527154205_3, Color.TRANSPARENT),
			new ColorItem(R.drawable.line_20050527154205_5, Color.rgb(165, 165, 165)),
			new ColorItem(R.drawable.line_20050527154205_7, Color.rgb(238, 235, 226)),
			new ColorItem(R.drawable.line_20050527154205_9, Color.rgb(250, 192, 144)),
			new ColorItem(R.drawable.line_20050527154205_11, Color.rgb(218, 150, 149)),
			new ColorItem(R.drawable.line_20050527154205_13, Color.rgb(195, 214, 158)),
			new ColorItem(R.drawable.line_20050527154205_4, Color.rgb(255, 255, 255)),
			new ColorItem(R.drawable.line_20050527154205_6, Color.rgb(0, 0, 0)),
			new ColorItem(R.drawable.line_20050527154205_8, Color.rgb(147, 138, 83)),
			new ColorItem(R.drawable.line_20050527154205_10, Color.rgb(249, 150, 69)),
			new ColorItem(R.drawable.line_20050527154205_12, Color.rgb(192, 80, 78)),
			new ColorItem(R.drawable.line_20050527154205_14, Color.rgb(155, 187, 86)),
			new ColorItem(R.drawable.line_201006131701_15, Color.rgb(150, 178, 215)),
			new ColorItem(R.drawable.line_20050527154205_17, Color.rgb(178, 162, 199)),
			new ColorItem(R.drawable.line_201006131701_19, Color.rgb(254, 2, 1)),
			new ColorItem(R.drawable.line_20050527154205_21, Color.rgb(154, 202, 90)),
			new ColorItem(R.drawable.line_20050527154205_16, Color.rgb(254, 255, 1)),
			new ColorItem(R.drawable.line_201006131701_17, Color.rgb(0, 178, 240)),
			new ColorItem(R.drawable.line_20050527154205_18, Color.rgb(79, 129, 188)),
			new ColorItem(R.drawable.line_20050527154205_20, Color.rgb(125, 100, 165)),
			new ColorItem(R.drawable.line_20050527154205_22, Color.rgb(194, 0, 0)),
			new ColorItem(R.drawable.line_20050527154205_24, Color.rgb(0, 178, 84)),
			new ColorItem(R.drawable.line_20050527154205_26, Color.rgb(253, 193, 1)),
			new ColorItem(R.drawable.line_20050527154205_28, Color.rgb(115, 47, 146))};
	/**
	 * Outline color palette for the theme grid; it holds the same 24 icon and color pairs as
	 * swatchItems but is a separate array, so either one can change on its own.
	 */
	ColorItem[] themeItems = {
			new ColorItem(R.drawable.line_20050527154205_3, Color.TRANSPARENT),
			new ColorItem(R.drawable.line_20050527154205_5, Color.rgb(165, 165, 165)),
			new ColorItem(R.drawable.line_20050527154205_7, Color.rgb(238, 235, 226)),
			new ColorItem(R.drawable.line_20050527154205_9, Color.rgb(250, 192, 144)),
			new ColorItem(R.drawable.line_20050527154205_11, Color.rgb(218, 150, 149)),
			new ColorItem(R.drawable.line_20050527154205_13, Color.rgb(195, 214, 158)),
			new ColorItem(R.drawable.line_20050527154205_4, Color.rgb(255, 255, 255)),
			new ColorItem(R.drawable.line_20050527154205_6, Color.rgb(0, 0, 0)),
			new ColorItem(R.drawable.line_20050527154205_8, Color.rgb(147, 138, 83)),
			new ColorItem(R.drawable.line_20050527154205_10, Color.rgb(249, 150, 69)),
			new ColorItem(R.drawable.line_20050527154205_12, Color.rgb(192, 80, 78)),
			new ColorItem(R.drawable.line_20050527154205_14, Color.rgb(155, 187, 86)),
			new ColorItem(R.drawable.line_201006131701_15, Color.rgb(150, 178, 215)),
			new ColorItem(R.drawable.line_20050527154205_17, Color.rgb(178, 162, 199)),
			new ColorItem(R.drawable.line_201006131701_19, Color.rgb(254, 2, 1)),
			new ColorItem(R.drawable.line_20050527154205_21, Color.rgb(154, 202, 90)),
			new ColorItem(R.drawable.line_20050527154205_16, Color.rgb(254, 255, 1)),
			new ColorItem(R.drawable.line_201006131701_17, Color.rgb(0, 178, 240)),
			new ColorItem(R.drawable.line_20050527154205_18, Color.rgb(79, 129, 188)),
			new ColorItem(R.drawable.line_20050527154205_20, Color.rgb(125, 100, 165)),
			new ColorItem(R.drawable.line_20050527154205_22, Color.rgb(194, 0, 0)),
			new ColorItem(R.drawable.line_20050527154205_24, Color.rgb(0, 178, 84)),
			new ColorItem(R.drawable.line_20050527154205_26, Color.rgb(253, 193, 1)),
			new ColorItem(R.drawable.line_20050527154205_28, Color.rgb(115, 47, 146))};
	
	/**
	 * Pairs a grid thumbnail resource with the color sent when that thumbnail is tapped.
	 */
	private final class ColorItem {
		int iconRes;
		int color;
		
		public ColorItem(int iconRes, int color) {
			this.iconRes = iconRes;
			this.color = color;
		}
	}
	
	final class SwatchAdapter extends BaseAdapter {
		private Context mContext;
		private ColorItem[] items;
		
		public SwatchAdapter(Context mContext, ColorItem[] items) {
			this.mContext = mContext;
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Besides the icon, stores the ColorItem in the holder, because the fill click listener
		 * reads the color from view.getTag() and not from the position.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.quick_style_item, null);
				holder = new ViewHolder();
				holder.container = view.findViewById(R.id.item_container);
				holder.icon = (ImageView)view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			holder.icon.setImageResource(items[position].iconRes);
			holder.item = items[position];
			
			final Color2 color = new Color2(items[position].color);
			
			return view;
		}
	}
	
	final class ThemeAdapter extends BaseAdapter {
		private Context mContext;
		private ColorItem[] items;
		
		public ThemeAdapter(Context mContext, ColorItem[] items) {
			this.mContext = mContext;
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Like the fill adapter, stores the ColorItem in the holder so the outline color click can
		 * read it back from the cell's tag.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.quick_style_item, null);
				holder = new ViewHolder();
				holder.container = view.findViewById(R.id.item_container);
				holder.icon = (ImageView)view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			holder.icon.setImageResource(items[position].iconRes);
			holder.item = items[position];
			
			final Color2 color = new Color2(items[position].color);
			
			return view;
		}
	}
	
	/**
	 * Cached child views of one grid cell, kept in the cell's tag; item is filled in only by the
	 * swatch and theme adapters.
	 */
	final class ViewHolder {
		ImageView icon;
		
		View container;
		
		public ColorItem item;
	}
	
	/**
	 * Inflates the panel and wires every grid and tab, with the shape tab shown as selected at
	 * start. The context must be the Presentation activity, since it is cast to Activity for
	 * screen metrics and to Presentation in the click handlers.
	 */
	public final View createView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		panelView = inflater.inflate(R.layout.quick_style_panel, null);
		TextView shapeTabText = (TextView)panelView.findViewById(R.id.shape_tab_text);
		shapeTabText.setPressed(true);
		shapeTabText.setTextColor(context.getResources().getColor(R.color.white));
		final TextView fillTabText = (TextView)panelView.findViewById(R.id.fill_tab_text);
		final TextView outlineTabText = (TextView)panelView.findViewById(R.id.outline_tab_text);
		final ImageView shapeTabIndicator = (ImageView)panelView.findViewById(R.id.shape_tab_indicator);
		final ImageView fillTabIndicator = (ImageView)panelView.findViewById(R.id.fill_tab_indicator);
		final ImageView outlineTabIndicator = (ImageView)panelView.findViewById(R.id.outline_tab_indicator);
		final View shapePage = panelView.findViewById(R.id.shape_page);
		final View fillPage = panelView.findViewById(R.id.fill_page);
		// stylePage and scrollView go into fields because the outline popup, built later, scrolls
		// this page back to the top.
		stylePage = panelView.findViewById(R.id.style_page);
		scrollView = (ScrollView)panelView.findViewById(R.id.style_scroll);
		final ViewFlipper pageFlipper = (ViewFlipper)panelView.findViewById(R.id.tab_pages_view);
		GridView presetGrid = (GridView)panelView.findViewById(R.id.preset_grid);
		GridView swatchGrid = (GridView)panelView.findViewById(R.id.swatch_grid);
		GridView themeGrid = (GridView)panelView.findViewById(R.id.theme_grid);
		presetGrid.setAdapter(new IconAdapter(context, presetIcons));
		presetGrid.setSelector(R.drawable.list_item_background);
		presetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OfficeApp.getInstance().trackEvent(context, "ppt_quickStyle_default");
				
				LineDashStyle lineStyle = LineDashStyle.LineStyle_Solid;
				// Only the last preset, index 23, uses LineStyle_None; every other preset gets a
				// solid line.
				if (position == presetFills.length - 1) {
					lineStyle = LineDashStyle.LineStyle_None;
				}
				// A width of 2 plus the three colors at the tapped position form one message, so a
				// single action restyles the shape.
				ColoredShapeMessage message = new ColoredShapeMessage(2f, new Color2(presetFills[position]), new Color2(presetStrokes[position]), new Color2(presetBorders[position]), lineStyle);
				Presentation.getInstance().getPresentationController().onAction(message);
				((Presentation)context).markNotePending();
			}
		});
		
		final SwatchAdapter swatchAdapter = new SwatchAdapter(context, swatchItems);
		swatchGrid.setAdapter(swatchAdapter);
		swatchGrid.setSelector(R.drawable.list_item_background);
		swatchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OfficeApp.getInstance().trackEvent(context, "ppt_quickStyle_fill");
				
				// The color comes from the holder that the swatch adapter stored in the tag; the
				// position argument is not used.
				ViewHolder holder = (ViewHolder)view.getTag();
				final Color2 color = new Color2(holder.item.color);
				setOffsetX(color.getArgb());
				swatchAdapter.notifyDataSetChanged();

				ShapeMessage message = new ShapeMessage(color);
				Presentation.getInstance().getPresentationController().onAction(message);
				((Presentation)context).markNotePending();
			}
		});
		
		themeGrid.setAdapter(new ThemeAdapter(context, themeItems));
		themeGrid.setSelector(R.drawable.list_item_background);
		themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Logs the same event name as the fill grid, but through trackAppEvent and without
				// a context.
				OfficeApp.getInstance().trackAppEvent("ppt_quickStyle_fill");
				
				ViewHolder holder = (ViewHolder)view.getTag();
				final Color2 color = new Color2(holder.item.color);
				// This grid colors the outline, while the fill grid sends a ShapeMessage.
				OutlineMessage message = new OutlineMessage(color);
				Presentation.getInstance().getPresentationController().onAction(message);
				((Presentation)context).markNotePending();
			}
		});

		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.shape_tab_text:
					// Each page is found by its index among the flipper's children, so the order
					// of pages in the layout does not matter.
					pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(shapePage));
					break;
				case R.id.fill_tab_text:
					pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(fillPage));
					// Rebinds the fill cells each time this page is shown.
					swatchAdapter.notifyDataSetChanged();
					break;
				case R.id.outline_tab_text:
					pageFlipper.setDisplayedChild(pageFlipper.indexOfChild(stylePage));
					// Posted so the scroll runs on a later pass of the UI thread, after the flip
					// has been processed.
					stylePage.post(new Runnable() {
						
						@Override
						public void run() {
							scrollView.scrollTo(0, 0);
						}
					});
					
					// Outline setup runs again on every click of this tab: the controller is
					// rebound and the bar and outline button listeners are replaced, so the latest
					// format is the one in use.
					bindController(ShapeFormatState.getInstance());
					
					SeekBar bar = (SeekBar)panelView.findViewById(R.id.width_seek);
					TextView valueText = (TextView)panelView.findViewById(R.id.width_value);
					final Presentation presentation = (Presentation)context;
					final String format = presentation.getResources().getString(R.string.tip_line_width_format);
					outlineButton = (LinearLayout)panelView.findViewById(R.id.outline_btn);
					outlineIcon = (ImageView)panelView.findViewById(R.id.outline_icon);
					
					// Publishes the controls to the static fields read by refreshProgress; from
					// here on, handler messages update the bar.
					seekBar = bar;
					valueLabel = valueText;
					valueFormat = format;
					
					// Seeds the bar and label from the controller's current scale, using the same
					// times-two mapping as refreshProgress.
					float scale = controller.getScale();
					
					bar.setProgress((int)(scale * 2));
					valueText.setText(String.format(format, String.valueOf(scale)));
					bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// A new drag clears ignoreProgress, so user changes made after a style
							// pick are sent again.
							ignoreProgress = false;
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							if (fromUser && !ignoreProgress) {
								// Inverse of the times-two mapping, scaled to the bar's max: with
								// a max of 12, progress 3 gives 3 * 6 / 12 = 1.5, matching scale
								// 1.5 in refreshProgress. The 1f keeps the division in floating
								// point.
								float scale = 1f * progress * 6 / seekBar.getMax();
								valueText.setText(String.format(format, String.valueOf(scale)));
								// Each step of a drag sends its own WidthMessage, not only the
								// final value.
								WidthMessage message = new WidthMessage(scale);
								Presentation.getInstance().getPresentationController().onAction(message);
								presentation.markNotePending();
							}
						}
					});
					

					View.OnClickListener outlineClickListener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The button keeps its expanded background while the popup is open;
							// the popup's dismiss listener puts the normal one back.
							outlineButton.setBackgroundResource(R.drawable.ribbon_bar_btn_out_exp);
							showOutlinePopup(presentation);
						}
					};
					outlineButton.setOnClickListener(outlineClickListener);
					
					LineDashStyle lineStyle = controller.getSelectionFormat();
					// A missing format is treated as no line, which disables the bar and hides the
					// hint.
					if (lineStyle == null) {
						lineStyle = LineDashStyle.LineStyle_None;
					}
					if (lineStyle.equals(LineDashStyle.LineStyle_None)) {
						bar.setEnabled(false);
						setHintVisibility(panelView, View.GONE);
					} else {
						bar.setEnabled(true);
						setHintVisibility(panelView, View.VISIBLE);
					}
					
					// outlineButtonIds, outlineIcons and lineStyles are parallel arrays of 12
					// entries. The loop finds the icon for the current style and leaves the icon
					// unchanged if no style matches.
					for (int i = 0; i < outlineButtonIds.length; ++i) {
						if (lineStyle.equals(lineStyles[i])) {
							outlineIcon.setImageResource(outlineIcons[i]);
							break;
						}
					}
					break;
				default:
					break;
				}

				// Tab styling follows the page actually shown, not the tab that was clicked, so
				// one block keeps the highlighted label and indicator in step with the flipper.
				switch (pageFlipper.getCurrentView().getId()) {
				case R.id.shape_page:
					shapeTabText.setTextColor(context.getResources().getColor(R.color.white));
					shapeTabIndicator.setVisibility(View.VISIBLE);
					fillTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					fillTabIndicator.setVisibility(View.GONE);
					outlineTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					outlineTabIndicator.setVisibility(View.GONE);
					break;
				case R.id.fill_page:
					shapeTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					shapeTabIndicator.setVisibility(View.GONE);
					fillTabText.setTextColor(context.getResources().getColor(R.color.white));
					fillTabIndicator.setVisibility(View.VISIBLE);
					outlineTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					outlineTabIndicator.setVisibility(View.GONE);
					break;
				case R.id.style_page:
					shapeTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					shapeTabIndicator.setVisibility(View.GONE);
					fillTabText.setTextColor(context.getResources().getColor(R.drawable.quick_style_tab_text_color));
					fillTabIndicator.setVisibility(View.GONE);
					outlineTabText.setTextColor(context.getResources().getColor(R.color.white));
					outlineTabIndicator.setVisibility(View.VISIBLE);
					break;
				}
			}
		};
		shapeTabText.setOnClickListener(l);
		fillTabText.setOnClickListener(l);
		outlineTabText.setOnClickListener(l);
		DisplayMetrics dm = new DisplayMetrics();
	    // The context is cast to Activity here to reach its window manager.
	    WindowManager wm = ((Activity) context).getWindowManager();
	    wm.getDefaultDisplay().getMetrics(dm);
		// Height is the smaller of half the screen and 24 / 2 * 30 dp = 360 dp; at density 2 on a
		// 1920 px tall screen that is min(960, 720) = 720 px. Width is fixed at 176 dp.
		float gridHeight = Math.min(1*dm.heightPixels/2, presetIcons.length / 2 * 30 * dm.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(176f*dm.density), (int)gridHeight);
		panelView.setLayoutParams(params);
		return panelView;
	}
	
	private ScrollView scrollView;
	/**
	 * Created on the first showOutlinePopup call and reused afterwards; getPopup returns null
	 * before that call.
	 */
	private PopupWindow popup;
	private View stylePage;
	private ImageView outlineIcon;
	LinearLayout outlineButton;
	
	public final PopupWindow getPopup() {
		return popup;
	}
	
	/**
	 * Inflates the dash-style choices and wires each button to apply its style. Control returns to
	 * the panel through the handler, which refreshes the width bar after the style has been sent.
	 */
	protected final void showOutlinePopup(final Presentation presentation) {
		LayoutInflater inflater = LayoutInflater.from(presentation);
		View view = inflater.inflate(R.layout.outline_popup_window, null);
		
		for (int i = 0; i < outlineButtonIds.length; ++i) {
			final ImageButton button = (ImageButton)view.findViewById(outlineButtonIds[i]);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Finds the tapped button's slot in outlineButtonIds; an unknown id leaves
					// index equal to the length, which skips the style change.
					int index = 0;
					for (; index < outlineButtonIds.length; ++index) {
						if (outlineButtonIds[index] == v.getId())
							break;
					}
					
					
					if (index < outlineButtonIds.length) {
						// Stays true until the next drag starts and onStartTrackingTouch clears
						// it.
						ignoreProgress = true;
						
						if(lastOutlineIcon != null) {
							lastOutlineIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						}
						
						outlineIcon.setImageResource(outlineIcons[index]);
						
						OfficeApp.getInstance().trackEvent(presentation, "ppt_quickStyle_outline");
						
						// The dash style at the same index as the tapped button goes out as a
						// ColorMessage.
						ColorMessage colorMessage = new ColorMessage(lineStyles[index]);
						Presentation.getInstance().getPresentationController().onAction(colorMessage);
						presentation.markNotePending();
						// Queued instead of calling refreshProgress directly, so the bar is
						// re-read from the controller on a later pass of the UI loop.
						handler.sendEmptyMessage(0);
					}
					
					// The first button is LineStyle_None, so the hint is hidden; any other style
					// shows the hint and scrolls the page to the top half a second later.
					if (v.getId() == R.id.outline_btn_1) {
						setHintVisibility(panelView, View.GONE);
					} else {
						stylePage.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								scrollView.scrollTo(0, 0);
							}
						}, 500);
						setHintVisibility(panelView, View.VISIBLE);
					}
					
				}
			});
		}
		
		// The window is 145 by 180 dp and focusable; it is created only on the first call and
		// reused after that.
		if (popup == null) {
			popup = new PopupWindow(view, (int)(145f * OfficeApp.density), (int)(180f*OfficeApp.density), true);
			popup.setBackgroundDrawable(new BitmapDrawable());
		}
		
		// Drops the popup below the quick style button, shifted 50 dp to the left.
		popup.showAsDropDown(presentation.findViewById(R.id.quick_style_button), (int)(-50f * OfficeApp.density), 0);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				outlineButton.setBackgroundResource(R.drawable.ribbon_bar_btn_out);
			}
		});
	}

	/**
	 * Button ids of the outline popup; index i here selects outlineIcons[i] and lineStyles[i], so
	 * the three arrays must stay the same length and order.
	 */
	final int[] outlineButtonIds = {R.id.outline_btn_1, R.id.outline_btn_2, R.id.outline_btn_3, R.id.outline_btn_4, R.id.outline_btn_5, R.id.outline_btn_6, R.id.outline_btn_7, R.id.outline_btn_8, R.id.outline_btn_9, R.id.outline_btn_10, R.id.outline_btn_11, R.id.outline_btn_12};
	final int[] outlineIcons = {R.drawable.outline_01, R.drawable.outline_02, R.drawable.outline_03, R.drawable.outline_04, R.drawable.outline_05, R.drawable.outline_06, R.drawable.outline_07, R.drawable.outline_08, R.drawable.outline_09, R.drawable.outline_10, R.drawable.outline_11, R.drawable.outline_12};
	/**
	 * Dash style for each popup button; index 0 is LineStyle_None, matching outline_btn_1.
	 */
	final LineDashStyle[] lineStyles = {LineDashStyle.LineStyle_None, LineDashStyle.LineStyle_Solid, LineDashStyle.LineStyle_Dot, LineDashStyle.LineStyle_Dash, LineDashStyle.LineStyle_DashDot, LineDashStyle.LineStyle_LgDash, LineDashStyle.LineStyle_LgDashDot, LineDashStyle.LineStyle_LgDashDotDot, LineDashStyle.LineStyle_SysDash, LineDashStyle.LineStyle_SysDashDot, LineDashStyle.LineStyle_SysDashDotDot, LineDashStyle.LineStyle_SysDot};
}

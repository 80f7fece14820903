/*
 * Builds and shows a full-screen dialog with the properties of one file item. The constructor
 * assembles the whole view tree: a toolbar with a back button and the file name, then a scrolling
 * panel with the icon, five label/value rows (name, size, type, location, modified date) and an
 * Open button. show() and dismiss() only change visibility, each guarded by isShowing(). Open
 * passes the item path to the folder-open listener and then closes the dialog. On an orientation
 * change, isLargeScreen, the name/size/type row orientations and the width of their parent
 * container are recomputed together.
 */
package cn.norvavio.moffice.documentmanager.sdcard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.FileTypes;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;

import unnamed.DateUtils;
import unnamed.PathUtil;
import unnamed.ScreenUtil;

/*
 * 这个类用于显示文件的属性
 * */
public final class FilePropertyDialog implements ActivityController.OrientationListener
{
	// 上下文
	private Context mContext = null;
	// 属性对话框
	private Dialog dialog;
	// 显示项文字的大小
	private final int titleTextSize = 15;
	// 显示属性值文字的大小
	private final int valueTextSize = 13;
	// 显示行的间隔
	private final int rowPadding = 7;
	// 属性名后的分隔符
	private final String labelSuffix = ":  ";
	// 在大屏上显示文件属性时的宽度
	private final int wideContentWidth = 500;
	// 名称行
	private LinearLayout nameRow;
	// 大小行
	private LinearLayout sizeRow;
	// 类型行
	private LinearLayout typeRow;
	/**
	 * Read when tParam1 is built in the constructor and again when the orientation changes.
	 */
	private int contentWidth;
	/**
	 * Set in the constructor and re-read in onOrientationChanged; true gives a fixed-width panel
	 * with stacked rows, false gives a wrap-content panel with label and value side by side.
	 */
	private boolean isLargeScreen;
	// 显示的项
	private CustomFileListView.FileItem fileItem;
	// 点击打开按钮时调用的接口
	private SDCardFiles.FolderOpenListener openListener;

	// 构造方法，用该方法来创建属性对话框
	public FilePropertyDialog(Context context, CustomFileListView.FileItem fileItem,
			SDCardFiles.FolderOpenListener openListener)
	{
		// 上下文
		mContext = context;
		// 显示项
		this.fileItem = fileItem;
		// 打开文件夹接口
		this.openListener = openListener;
		// 获取是否处于大屏
		isLargeScreen = ScreenUtil.isLargeScreen(mContext);
		// 构造一个对话框
		dialog = new CustomDialog.TrackedDialog(mContext,
				R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
		// 获取缩放的比例
		final float scale = ScreenUtil.getDensity(mContext);
		/*
		 * 添加工具栏
		 */
		// 获取工具栏的高度
		float toolbarHeight = mContext.getResources().getDimension(
				R.dimen.documents_maintoolbar_height);
		// 初始化工具栏的布局参数
		LinearLayout.LayoutParams tbParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) toolbarHeight);
		// 创建工具栏
		LinearLayout toolbar = new LinearLayout(mContext);
		// 设置工具栏的布局参数
		toolbar.setLayoutParams(tbParam);
		// 设置工具栏布局背景图片
		toolbar.setBackgroundResource(R.drawable.public_maintoolbar_bg);
		// 获取返回按钮的内边距
		final int toolbarLBtnPadding = (int) mContext.getResources()
				.getDimension(R.dimen.documents_maintoolbar_backbtn_padding);

		// 初始化返回按钮
		// 设置返回按钮的布局参数
		LinearLayout.LayoutParams lbParam = new LinearLayout.LayoutParams(
				(int) mContext.getResources().getDimension(
						R.dimen.documents_maintoolbar_backbtn_width),
				(int) mContext.getResources().getDimension(
						R.dimen.documents_maintoolbar_backbtn_height));
		// 创建返回按钮
		ImageView lBtn = new ImageView(mContext);
		// 设置返回按钮的布局参数
		lBtn.setLayoutParams(lbParam);
		// 为返回按钮设置内边距
		lBtn.setPadding(0, toolbarLBtnPadding, 0, toolbarLBtnPadding);
		// 为返回按钮设置图片
		lBtn.setImageResource(R.drawable.documents_parentbackicon);
		// 为返回按钮设置背景
		lBtn.setBackgroundResource(R.drawable.public_item_selected_bg_selector);		
		// 为返回按钮添加单击事件
		lBtn.setOnClickListener(new Button.OnClickListener()
		{
			// Only closes the dialog; dismiss() does nothing if the dialog is not showing, so
			// repeated taps are harmless.
			@Override
			public void onClick(View v)
			{
				// 关闭属性对话框
				dismiss();
			}
		});

		// 初始化标题文本视图
		// 设置标题文本视图的布局参数
		LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Converts 8 density-independent units to pixels, e.g. at density 2.0 the margin is 16 px.
		tParam.leftMargin = (int) (8 * scale);
		// 创建标题控件，显示由路径得到的名字
		TextView tView = new TextView(mContext);
		tView.setTextColor(0xffffffff);
		// 设置文本大小与字体颜色等
		tView.setTextSize(16);
		// The title takes the name from the path, while the name row below shows
		// fileItem.getName(), so the two can differ if the item's name and path disagree.
		tView.setText(PathUtil.getFileName(fileItem.getPath()));
		// 设置布局参数
		tView.setLayoutParams(tParam);
		// 设置布局对齐方式
		tView.setGravity(Gravity.CENTER_VERTICAL);
		// 把返回按钮添加至工具栏
		toolbar.addView(lBtn);
		// 把标题添加至工具栏
		toolbar.addView(tView);
		/*
		 * 添加内容区域
		 */
		LinearLayout textContent = new LinearLayout(mContext);
		textContent.setOrientation(LinearLayout.VERTICAL);
		// These padding values are raw pixels and are not multiplied by scale, unlike the icon and
		// button sizes.
		textContent.setPadding(50, 10, 50, 50);
		// 图标
		ImageView icon = new ImageView(mContext);
		// The icon is looked up by the item's name, not by its full path.
		icon.setImageBitmap(OfficeApp.getInstance().documentManager.getIconForPath(fileItem
				.getName()));
		// The icon is 50 x 50 scaled units, e.g. 75 x 75 px at density 1.5; its margins below are
		// raw pixels.
		LinearLayout.LayoutParams tParam3 = new LinearLayout.LayoutParams(
				(int) (50 * scale), (int) (50 * scale));
		tParam3.setMargins(0, 20, 0, 7);
		icon.setLayoutParams(tParam3);
		// 名称标题
		TextView nameTitle = new TextView(mContext);
		nameTitle.setTextSize(titleTextSize);
		nameTitle.setText(mContext.getResources().getText(
				R.string.documentmanager_file_property_name)
				+ labelSuffix);
		nameTitle.getPaint().setFakeBoldText(true);

		// 名称值
		TextView nameValue = new TextView(mContext);
		nameValue.setTextSize(valueTextSize);
		nameValue.setText(fileItem.getName());
		// 包容名称标题和值的控件
		nameRow = new LinearLayout(mContext);

		// No orientation is set here for the name, size and type rows; updateRowOrientation() sets
		// it before the rows are added to the content panel.
		nameRow.setPadding(0, rowPadding, 0, rowPadding);
		nameRow.addView(nameTitle);
		nameRow.addView(nameValue);
		// 文件大小标题
		TextView sizeTitle = new TextView(mContext);
		sizeTitle.setTextSize(titleTextSize);
		sizeTitle.setText(mContext.getResources().getText(
				R.string.documentmanager_file_property_size)
				+ labelSuffix);
		sizeTitle.getPaint().setFakeBoldText(true);
		// 文件大小值
		TextView sizeValue = new TextView(mContext);
		sizeValue.setTextSize(valueTextSize);
		// The value is the item's size in the text form produced by PathUtil.formatFileSize.
		sizeValue.setText(PathUtil.formatFileSize(fileItem.getSize()));
		// 包容文件大小标题和值的控件
		sizeRow = new LinearLayout(mContext);
		sizeRow.setPadding(0, rowPadding, 0, rowPadding);
		sizeRow.addView(sizeTitle);
		sizeRow.addView(sizeValue);
		// 文件类型标题
		TextView typeTitle = new TextView(mContext);
		typeTitle.setTextSize(titleTextSize);
		typeTitle.setText(mContext.getResources().getText(
				R.string.documentmanager_file_property_type)
				+ labelSuffix);
		typeTitle.getPaint().setFakeBoldText(true);
		// 文件类型值
		TextView typeValue = new TextView(mContext);
		typeValue.setTextSize(valueTextSize);
		// When the name has no extension, the localized "unknown" text is shown; otherwise
		// FileTypes maps the name to a type name. Upper-casing cannot make a non-empty extension
		// empty, so it does not change which branch is taken.
		typeValue.setText((PathUtil.getExtension(fileItem
				.getName())).toUpperCase().equals("") ? mContext.getResources()
				.getText(R.string.documentmanager_file_property_unknown)
				.toString() : FileTypes.getFileTypeName(fileItem.getName()));
		// 包容文件类型标题和值的控件
		typeRow = new LinearLayout(mContext);
		typeRow.setPadding(0, rowPadding, 0, rowPadding);
		typeRow.addView(typeTitle);
		typeRow.addView(typeValue);
		// 位置
		TextView locationTitle = new TextView(mContext);
		locationTitle.setTextSize(titleTextSize);
		locationTitle.setText(mContext.getResources().getText(
				R.string.documentmanager_file_property_location)
				+ labelSuffix);
		locationTitle.getPaint().setFakeBoldText(true);

		TextView locationValue = new TextView(mContext);
		locationValue.setTextSize(valueTextSize);
		locationValue.setText(fileItem.getPath());
		// 包容位置标题和值的控件
		LinearLayout locationRow = new LinearLayout(mContext);
		// The location and modified-date rows are always vertical; updateRowOrientation() does not
		// touch them, so the full path sits under its label on every screen size.
		locationRow.setOrientation(LinearLayout.VERTICAL);
		locationRow.setPadding(0, rowPadding, 0, rowPadding);
		locationRow.addView(locationTitle);
		locationRow.addView(locationValue);
		// 修改日期
		TextView modifyDateTitle = new TextView(mContext);
		modifyDateTitle.setTextSize(titleTextSize);
		modifyDateTitle
				.setText(mContext.getResources().getText(
						R.string.documentmanager_file_property_modifyDate)
						+ labelSuffix);
		modifyDateTitle.getPaint().setFakeBoldText(true);

		TextView modifyDateValue = new TextView(mContext);
		modifyDateValue.setTextSize(valueTextSize);
		modifyDateValue.setText(DateUtils.formatDate(fileItem
				.getModifiedDate()));
		// 包容修改日期标题和值的控件
		LinearLayout modifyDateRow = new LinearLayout(mContext);
		modifyDateRow.setOrientation(LinearLayout.VERTICAL);
		// The last row has no bottom padding; the gap before the Open button comes from the
		// button's top margin.
		modifyDateRow.setPadding(0, rowPadding, 0, 0);
		modifyDateRow.addView(modifyDateTitle);
		modifyDateRow.addView(modifyDateValue);
		// 打开按钮
		Button openBtn = new Button(mContext);
		// The click passes the item path and true to the listener, then closes the dialog. If
		// openListener is null, the click throws a NullPointerException.
		openBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 调用打开文件夹接口
				FilePropertyDialog.this.openListener
						.onFolderOpen(FilePropertyDialog.this.fileItem.getPath(), true);
				// 关闭属性对话框
				dismiss();
			}
		});
		// 设置按钮布局
		LinearLayout.LayoutParams tParam2 = new LinearLayout.LayoutParams(
				(int) (110 * scale), (int) (40 * scale));
		// The button is 110 x 40 scaled units, centered horizontally; its 24 top margin is raw
		// pixels.
		tParam2.gravity = Gravity.CENTER;
		tParam2.topMargin = 24;
		openBtn.setLayoutParams(tParam2);
		openBtn.setText(mContext.getResources().getText(
				R.string.documentmanager_ribbon_open));
		// This call must come before tParam1 is built, because it is what assigns contentWidth;
		// otherwise the int field would still be 0 and the content panel would have zero width.
		updateRowOrientation();

		textContent.addView(icon);
		// The width is 500 px on a large screen, otherwise WRAP_CONTENT. This same params object
		// is later changed in place by onOrientationChanged.
		LinearLayout.LayoutParams tParam1 = new LinearLayout.LayoutParams(
				contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		// 为区域设置布局参数
		content.setLayoutParams(tParam1);
		// 添加所有项目
		content.addView(nameRow);
		// nameRow must stay a direct child of content, because onOrientationChanged finds the
		// panel to resize through nameRow.getParent().
		content.addView(sizeRow);
		content.addView(typeRow);
		content.addView(locationRow);
		content.addView(modifyDateRow);
		textContent.addView(content);
		textContent.addView(openBtn);
		// 设置区域布局参数
		LinearLayout.LayoutParams tParam4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textContent.setLayoutParams(tParam4);
		// 设置区域布局对齐方式
		textContent.setGravity(Gravity.CENTER);
		LinearLayout dialogContent = new LinearLayout(mContext);
		LinearLayout.LayoutParams tParam0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		dialogContent.setOrientation(LinearLayout.VERTICAL);
		// 设置布局参数
		dialogContent.setLayoutParams(tParam0);
 
		// A ScrollView takes a single child, so every row and the button sit inside textContent,
		// and the panel scrolls when it is taller than the screen.
		ScrollView tArea = new ScrollView(mContext);
		tArea.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		tArea.addView(textContent);
		// 设置背景
		tArea.setBackgroundResource(R.drawable.color_panel_background);
		dialogContent.addView(toolbar);
		dialogContent.addView(tArea);
		// 设置对话框的内容区域
		dialog.setContentView(dialogContent);
	}

	// 根据屏幕大小更新界面
	private void updateRowOrientation()
	{
		if (isLargeScreen)
		{
			// A fixed 500 raw pixels, not scaled by density.
			contentWidth = wideContentWidth;
			// 每个显示项纵向排列
			nameRow.setOrientation(LinearLayout.VERTICAL);
			sizeRow.setOrientation(LinearLayout.VERTICAL);
			typeRow.setOrientation(LinearLayout.VERTICAL);
		} else
		{
			// WindowManager.LayoutParams inherits this constant from ViewGroup.LayoutParams, so it
			// is the same wrap-content value the LinearLayout params accept.
			contentWidth = WindowManager.LayoutParams.WRAP_CONTENT;
			// 每个显示项横向排列
			nameRow.setOrientation(LinearLayout.HORIZONTAL);
			sizeRow.setOrientation(LinearLayout.HORIZONTAL);
			typeRow.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	/*
	 * 实现
	 * @see cn.norvavio.moffice.common.beans.ActivityController.OrientationListener#onOrientationChanged
	 * (int rotate)接口方法
	 * 屏幕方向变化时重新判断是否处于大屏并更新各行的排列方式
	 * 
	 * @param rotate
	 */
	@Override
	public void onOrientationChanged(int rotate)
	{
		// The screen size is checked again because it may change with rotation; the width below
		// depends on the fresh contentWidth.
		isLargeScreen = ScreenUtil.isLargeScreen(mContext);
		updateRowOrientation();
		// The parent is the content panel built in the constructor. Its existing layout params get
		// the new width, and requestLayout() is needed for the change to take effect.
		View content = (View) nameRow.getParent();
		content.getLayoutParams().width = contentWidth;
		content.requestLayout();
	}

	// 无需处理
	@Override
	public void onGlobalLayoutChanged(int orientation)
	{
	}

	/**
	 * Safe to call even if the dialog was never shown or is already closed.
	 */
	public void dismiss()
	{
		// 如果不是空对话框且正在显示就关闭对话框
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * Calling show() while the dialog is already visible does nothing, so it is not shown twice.
	 */
	public void show()
	{
		// 如果对话框存在且不是正在显示就显示对话框
		if (dialog != null && !dialog.isShowing())
		{
			dialog.show();
		}
	}
}

/*
 * Shows the applications that can open a file as a single-choice list inside this layout. The
 * constructor inflates the list layout, binds the given items through a LauncherAdapter and wires
 * the clicks. Tapping an entry closes the owner's launcher dialog and hands that entry's component
 * name to the owner's launchFileBrowser().
 */
package cn.norvavio.moffice.documentmanager.sdcard.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.LauncherAdapter;
import cn.norvavio.moffice.common.beans.LauncherItem;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;

import java.util.List;

/*
 * 这个类用于显示当前系统中可以用来打开文件的应用程序列表
 * 继承自LinearLayout
 * 
 * */
/**
 * 选择打开文件所使用的应用程序列表
 */
public class SDCardLauncherList extends LinearLayout
{
	private View view;
	// 应用程序列表
	private ListView appListView;
	// 与应用程序列表绑定的适配器
	private LauncherAdapter adapter;
	// 填充应用程序列表的数据集合
	private List<LauncherItem> launcherItems;
	public SDCardFiles sdCardFiles;

	/**
	 * The owner's mDocumentManager serves as the Context, and the owner's launcherDialog must be
	 * set before any item is clicked.
	 */
	public SDCardLauncherList(SDCardFiles parent, List<LauncherItem> items)
	{
		// 使用父组件的上下文创建布局
		super(parent.mDocumentManager);
		// 初始化属性变量
		this.sdCardFiles = parent;
		launcherItems = items;
		// 为控件的根布局添加XML样式
		view = LayoutInflater.from(parent.mDocumentManager).inflate(
				R.layout.documents_filebrowser_launcher, null);
		// 获取应用程序列表
		appListView = (ListView) view.findViewById(R.id.applauncher_list);
		// 设置透明的缓存颜色提示
		appListView.setCacheColorHint(0);
		// Single-choice mode lets the list mark the chosen row.
		appListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 为应用程序列表中的子项添加单击事件监听器
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// 实现监听方法
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id)
			{
				// 关闭对话框
				sdCardFiles.launcherDialog.dismiss();
				// 以所选的应用程序打开文件
				sdCardFiles.launchFileBrowser(
						launcherItems.get(position).componentName);
			}
		});
		// 创建适配器
		adapter = new LauncherAdapter(parent.mDocumentManager);
		// The click handler indexes launcherItems by position, so this same list must back the
		// adapter for the positions to line up.
		adapter.setItems(launcherItems);
		appListView.setAdapter(adapter);
		// 把子项添加至控件中
		addView(view);
	}
}

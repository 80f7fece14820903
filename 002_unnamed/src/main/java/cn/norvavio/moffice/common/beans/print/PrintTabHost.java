/*
 * Abstract base for a print settings panel made of tabs. Subclasses build the TabHost and the
 * PrintComponent array in initTabs, and this class provides tab lookup, switching, listener wiring
 * and teardown on top of them. Every tab operation goes through tabHost, so initTabs must set it,
 * and it cannot be used after destroy.
 */
package cn.norvavio.moffice.common.beans.print;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * 打印，标签面板基类.
 * 
 */
public abstract class PrintTabHost extends FrameLayout {
	protected Context mContext;
	protected LayoutInflater inflater;
	protected TabHost tabHost;
	protected View contentView;
	protected PrintComponent[] tabs;
	
	public PrintTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		inflater = LayoutInflater.from(mContext);

		// initTabs runs inside this superclass constructor, before any subclass field initializers
		// or constructor body, so subclass fields are still unset while it runs.
		initTabs();
		onPostInit();
	}
	
	/**
	 * 根据tab的index获取相应的打印tab
	 * 
	 * @param index
	 *            tab的索引号
	 * @return 返回相应的需要操作的tab
	 */
	public final PrintComponent getTab(short index) {
		// A missing tabs array or an out-of-range index gives null, not an exception.
		return (null != tabs && index >= 0 && index < tabs.length) ? tabs[index] : null;
	}
	
	/**销毁**/
	public void destroy(){
		mContext = null;
		inflater = null;
		tabHost = null;
		contentView = null;
		if(null != tabs){
			for(PrintComponent tab : tabs){
				if(null != tab){
					// Each tab is destroyed before the array is dropped, and null slots are
					// skipped.
					tab.destroy();
				}
			}
			
			tabs = null;
		}
	}
	
	/**初始化打印的组件**/
	protected abstract void initTabs();
	
	/**PostInit**/
	protected void onPostInit(){}
	
	public final int getCurrentTab(){
		return tabHost.getCurrentTab();
	}
	
	public final String getCurrentTabTag(){
		return tabHost.getCurrentTabTag();
	}
	
	public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
    }
	
	/**根据Tag切换Tab**/
	public void setCurrentTabByTag(String tag){
		tabHost.setCurrentTabByTag(tag);
	}
	
	/**设置TAB改变**/
	public void setOnPrintChangeListener(PrintComponent.DirtyListener listener){
		if(null != tabs){
			for(PrintComponent tab : tabs){
				if(null != tab){
					tab.setListener(listener);
				}
			}
		}
	}
	
	/**设置TAB切换**/
	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		// A null listener is ignored, so an existing listener cannot be cleared this way.
		if(null != listener){
			this.tabHost.setOnTabChangedListener(listener);
		}
    }
	
	/**添加TabView**/
	public final void addTab(String tabTitle, int contentID){
		StringTable stringTable = Environment2.getStringTable();
		LinearLayout tabView = (LinearLayout) LayoutInflater.from(mContext).inflate(stringTable.lookupName("public_print_tabview"), tabHost.getTabWidget(), false);
		TextView titleView = (TextView)tabView.findViewById(stringTable.lookupTitle("title"));
		titleView.setText(tabTitle);
		// The title doubles as the tab tag, so setCurrentTabByTag takes the same string; contentID
		// must be a view id inside the TabHost's content.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitle).setIndicator(tabView).setContent(contentID);
		tabHost.addTab(tabSpec);
	}
	
}

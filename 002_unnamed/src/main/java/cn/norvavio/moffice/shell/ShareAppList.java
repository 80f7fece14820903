/*
 * List view of share targets built from ResolveInfo entries, each row showing the app's icon and
 * label. The adapter reads the list passed to the constructor on every call, so the list is kept
 * as given, not copied. Tapping a row stores that entry in a static field and forwards the click
 * to the registered ItemClickListener. Other code reads the choice through the static getter and
 * clears it when done. Three specific package names get labels from the string table instead of
 * their own.
 */
package cn.norvavio.moffice.shell;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.Environment2;
import unnamed.StringTable;

public class ShareAppList extends LinearLayout implements AdapterView.OnItemClickListener{

	public interface ItemClickListener{
		void onItemClick(AdapterView<?> l, View v, int position, long id);
	}
	
	/**
	 * Stored in each row's tag so recycled rows skip the findViewById lookups.
	 */
	final class ViewHolder {  
		ImageView icon;  
	    TextView name;  
    }  
	
	public final class AppListAdapter extends BaseAdapter{  
        LayoutInflater inflater;  
          
       
        AppListAdapter() {  
           inflater  = LayoutInflater.from(mContext);  
        }  
  
        @Override
        public final int getCount() {  
            return resolveInfos.size();  
        }  
  
        @Override
        public final Object getItem(int position) {  
            return resolveInfos.get(position);  
        }  
  
        @Override
        public final long getItemId(int position) {  
            return position;  
        }  
  
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {  
            ViewHolder holder = null;  
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // attached; otherwise the holder from the tag is reused.
            if (convertView == null) {  
                holder = new ViewHolder();  
                convertView = inflater.inflate(resourceHelper.lookupName("writer_program_list_item"), null);   
                holder.icon = (ImageView) convertView.findViewById(resourceHelper.lookupTitle("list_icon"));  
                holder.name = (TextView) convertView.findViewById(resourceHelper.lookupTitle("list_name"));  
                convertView.setTag(holder);  
            } else {  
                holder = (ViewHolder) convertView.getTag();  
            }  

            ResolveInfo ri = resolveInfos.get(position);
        	holder.icon.setImageDrawable(ri.activityInfo.loadIcon(mContext.getPackageManager()));
        	String label = null;
			// An exact package match picks a string-table label; any other package uses the label
			// the package manager loads.
			if (ri.activityInfo.packageName.equals("com.sina.weibo")) {
				label = resourceHelper.getString("documentmanager_send_weibo_sina");
			}else if (ri.activityInfo.packageName.equals("com.tencent.WBlog")) {
				label = resourceHelper.getString("documentmanager_send_weibo_tencent");
			}else if (ri.activityInfo.packageName.equals("com.cola.twisohu")) {
				label = resourceHelper.getString("documentmanager_send_weibo_sohu");
			}else {
				label = (String) ri.activityInfo.loadLabel(mContext.getPackageManager());
			}
        	holder.name.setText(label);
        	holder.name.setTextColor(0xFF4E5D6D);
            return convertView;  
        }  
  
    }
	
	private Context mContext;
	
	ItemClickListener itemClickListener;
	
	private List<ResolveInfo> resolveInfos;
	
	/**
	 * Static, so the last choice is shared by all instances and outlives the list that set it,
	 * until clearSelectedResolveInfo or the setter replaces it.
	 */
	private static ResolveInfo selectedResolveInfo;

	private StringTable resourceHelper;
	
	//wei bo
	public static final String[] weiboPatterns = {
		"^com.sina.\\w*weibo\\w*"
	};
	
	// Messaging composer activities
	public static final String[] composerActivities = { 
		"com.android.mms.ui.ConversationComposer",
		"com.motorola.blur.conversations.ui.ComposeMessageActivity",
		"com.android.mms.ui.ComposeMessageActivity",
		"com.android.mms.ui.ComposeMessageRouterActivity",
		"com.sonyericsson.conversations.ui.ConversationListActivity",
		"com.jb.gosms.ui.ComposeMessageActivity",
		"com.android.mms.ui.ComposeMessageModeActivity"
	 };
	
	// Packages of the composer activities above, in the same order
	public static final String[] composerPackages = { 
		"com.android.mms",
		"com.motorola.blur.conversations",
		"com.android.mms",
		"com.android.mms",
		"com.sonyericsson.conversations",
		"com.jb.gosms",
		"com.android.mms" 
	 };
	

	public ShareAppList(Context context,
			List<ResolveInfo> resolveInfos) {
		super(context);
		mContext = context;
		resourceHelper = Environment2.getStringTable();
		this.resolveInfos = resolveInfos;
		final AppListAdapter adapter = new AppListAdapter();
		ListView lv = new ListView(context);
		// The divider comes from the string table; the transparent background and cache color hint
		// let the parent's background show through, including while scrolling.
		lv.setDivider(getResources().getDrawable(resourceHelper.lookupLabel("public_divider")));
		lv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setBackgroundColor(0x00000000);
		lv.setCacheColorHint(0x00000000);
		this.addView(lv);
	}
	
	public static void clearSelectedResolveInfo() {
		selectedResolveInfo = null;
	}

	public static ResolveInfo getSelectedResolveInfo() {
		return selectedResolveInfo;
	}
	
	public static boolean isSinaWeiboPackage(String packageStr) {
		boolean isWeibo = false;
		for(int i = 0; i < weiboPatterns.length; ++i) {
			// Each pattern is compiled again on every call, and matches() requires the whole
			// package name to match, with unescaped dots matching any character. The first match
			// ends the loop with true, and an empty pattern array yields false.
			Pattern p = Pattern.compile(weiboPatterns[i]);
			if(p.matcher(packageStr).matches()) {
				isWeibo = true;
				break;
			}
		}	
		return isWeibo;
	}
	
	public static void setSelectedResolveInfo(ResolveInfo selectedResolveInfo) {
		ShareAppList.selectedResolveInfo = selectedResolveInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Stored before forwarding so the listener can already read it through
		// getSelectedResolveInfo; a listener must have been set, since itemClickListener is called
		// without a null check.
		selectedResolveInfo = resolveInfos.get(position);
		itemClickListener.onItemClick(l, v, position, id);
	}

	public void setAppListItemClickListener(ItemClickListener l) {
		itemClickListener = l;
	}
}

/*
 * Lists templates from OnlineTemplateAdapter in a ListView, with a progress spinner and a "no
 * templates" message. initView inflates the layout and adds a blank, non-selectable header row.
 * setActive(true) shows the spinner, reuses the existing adapter or creates one, clears the
 * adapter's static cache and starts loading. When loading finishes, the callback hides the spinner
 * and shows the message if the list is empty. setActive(false) changes nothing. setSelectedGroup
 * relies on an adapter created by an earlier activation.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public class OnlineTemplate extends LinearLayout {
    private TemplateDialog host;
    private ListView listView;
    /**
     * Kept across activations so each later setActive reloads the same adapter instead of creating
     * another one.
     */
    OnlineTemplateAdapter adapter;
    TextView noTemplateInfo;
    ProgressBar progressBar;
    
    public OnlineTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }
    
    public OnlineTemplate(TemplateDialog templateDialog) {
        super(templateDialog.documentManager);
        
        host = templateDialog;
        
        initView(templateDialog.documentManager);
    }
    
    private void initView(Context context){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.documents_history_template_online, null);
        addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        
        listView = (ListView)view.findViewById(R.id.files_detail);
        
        noTemplateInfo = (TextView)view.findViewById(R.id.no_template_info);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        
        // A spacer the height of a template item's text row keeps the first list entry clear of
        // the top edge. Passing false for isSelectable makes taps on the spacer count as no item.
        View listHeader = new View(context);
        int listHeaderHeight = (int) context.getResources().getDimension(R.dimen.template_gridview_item_text_height);
        listHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, listHeaderHeight));
        listView.addHeaderView(listHeader, null, false);
    }
    
    public final void setActive(boolean isActive) {
        if (isActive) {
            progressBar.setVisibility(View.VISIBLE);
            noTemplateInfo.setVisibility(View.GONE);
            
            ListAdapter listAdapter = listView.getAdapter();
            // The header was added before any adapter was set, so ListView wraps the adapter in a
            // HeaderViewListAdapter. The real adapter has to be unwrapped from it.
            if (listAdapter instanceof HeaderViewListAdapter) {
                adapter = (OnlineTemplateAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
            }else if (listAdapter instanceof OnlineTemplateAdapter){
                adapter = (OnlineTemplateAdapter)listView.getAdapter();
            }
            // A new adapter is created only on the first activation; later activations reuse the
            // one found above.
            if (adapter == null) {
                adapter = new OnlineTemplateAdapter(host.documentManager);
                listView.setAdapter(adapter);
            }
            
            // clearCache is static, so every adapter instance starts this load without previously
            // cached data.
            OnlineTemplateAdapter.clearCache();
            
            adapter.loadTemplates(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // An empty result after loading shows the "no templates" text; otherwise the
                    // text stays hidden.
                    if (adapter.getCount() == 0) {
                        noTemplateInfo.setVisibility(View.VISIBLE);
                    }else {
                        noTemplateInfo.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    
    public void setSelectedGroup(String group){
        int position = adapter.findGroupPosition(group);
        // List positions include header rows. A group at adapter position 3 sits at list row 4
        // when there is one header.
        listView.setSelection(position + listView.getHeaderViewsCount());
    }
}

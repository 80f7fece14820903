/*
 * Wraps a CustomFileListView and a progress panel, both inflated from one layout, and shows one or
 * the other while a folder loads. Folder contents arrive through applyFolderItems or showItems.
 * Each of these first pushes the filter types last given to setFilterTypes, so a filter change
 * takes effect on the next folder shown. Item clicks from the list come back to this object and go
 * on to whichever listener was set. The item provider from the constructor is handed to the list
 * as its refresh-data callback.
 */
package cn.norvavio.moffice.documentmanager.storage.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemClickListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemProvider;

public class FileList extends LinearLayout 
implements OnScrollListener, FileItemClickListener {

    public ActivityController activity;
    private CustomFileListView fileListView;
    private LinearLayout progressView;
    private FileItemClickListener fileItemClickListener;
    private FileItemProvider refreshCallback;
    private String[] filterTypes;
    
    public FileList(ActivityController ac, 
            FileItemProvider refreshCallback) {
        super(ac);
        
        activity = ac;
        this.refreshCallback = refreshCallback;
        
        // The view is inflated with a null parent, so it carries no layout params at this point.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.documents_storage_filelistview, null);
        progressView = (LinearLayout) view.findViewById(R.id.progress);
        fileListView = (CustomFileListView) view.findViewById(R.id.filelist_view);
        
        activity.addOrientationListener(fileListView);
        
        fileListView.setOnFileItemClickListener(this);
        fileListView.setOnScrollListener(this);
        fileListView.setRefreshDataCallback(refreshCallback);
        
        addView(view);
        
        // addView has given the inflated view default params, so this read is non-null. That same
        // object is widened to MATCH_PARENT and also set as this layout's own params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }
    
    @Override
    public final void onFileItemClick(CustomFileListView listView,
            FileItem fileItem, int position) { 
        // Clicks that arrive before a listener is set are dropped.
        if (fileItemClickListener != null)  
            fileItemClickListener.onFileItemClick(listView, fileItem, position);
    }
    
    /**
     * The stored filter types are pushed to the list view before the items. Passing true slides
     * the folder in as entered, false shows it in place; both end in a single notifyDataSetChanged.
     */
    public final void applyFolderItems(FileItem folder, boolean checkChange) {        
        fileListView.setFilterTypes(filterTypes);
        
        if (checkChange) {
            fileListView.pushDirectory(folder);
        }else {          
            fileListView.setDirectory(folder);
        }
        
        fileListView.notifyDataSetChanged();
    }
    
    /**
     * Exactly one of the two views is visible at a time. True shows the progress panel and hides
     * the list with GONE, so the panel takes the list's space; false reverses this.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            fileListView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Shows a folder reached by going back, through popDirectory, with the current filter types.
     * Unlike applyFolderItems, no notifyDataSetChanged follows here.
     */
    public final void showItems(FileItem rootItem) {
        fileListView.setFilterTypes(filterTypes);
        fileListView.popDirectory(rootItem);
    }
    
    /**
     * Only stores the array. Nothing is redrawn until the next applyFolderItems or showItems call.
     */
    public void setFilterTypes(String[] filterTypes) {
        this.filterTypes = filterTypes;
    }
        
    public final void refreshList() {
        fileListView.refresh();
    }
    
    public void setOnFileItemClickListener(FileItemClickListener fileItemClickListener) {
        this.fileItemClickListener = fileItemClickListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
                
        // Only the idle state does anything; touch-scroll, fling and any other state just break.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:   
            // free unused space 
            System.gc();
            break;
        default:
            break;
        }
    }
    
    public void setFileItemDateVisibility(boolean visibility) {
        fileListView.setFileItemDateVisibility(visibility);
    }
   
    public void setFileItemSizeVisibility(boolean visibility) {
        fileListView.setFileItemSizeVisibility(visibility);
    }
}

/*
 * Shows the built-in document templates in a grid and opens the one the user taps. init loads the
 * template items into a list and gives that list to a TemplateAdapter. It sets a row background on
 * the grid and attaches a click listener that opens the tapped item through the host dialog's
 * document manager and logs an event. The number of columns depends on screen orientation and on
 * whether ScreenUtil.isTablet reports a tablet. setActive starts or stops orientation callbacks,
 * and those callbacks recompute the columns. The host must come from the TemplateDialog
 * constructor before setActive or any item click, because both read host.documentManager.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.ArrayList;

import unnamed.ScreenUtil;

public class LocalTemplate extends LinearLayout implements ActivityController.OrientationListener {
    private RowBackgroundGridView gridView;
    private TemplateDialog host;
    private Bitmap scaledBackground;
    
    /**
     * Columns per grid row. updateColumns picks one from orientation and device class, so a
     * landscape phone shows 4 templates per row and a portrait tablet shows 3.
     */
    private final int landscapePhoneColumns = 4;
    private final int landscapeTabletColumns = 5;
    private final int portraitPhoneColumns = 2;
    private final int portraitTabletColumns = 3;
    
    public LocalTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }
    
    public LocalTemplate(TemplateDialog templateDialog) {
        super(templateDialog.documentManager);
        
        host = templateDialog;
        
        init();
    }
    
    /**
     * Any orientation other than portrait, including Configuration.ORIENTATION_UNDEFINED, gets the
     * landscape counts.
     */
    private void updateColumns(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ScreenUtil.isTablet(getContext())){
                gridView.setNumColumns(portraitTabletColumns);
            }else {
                gridView.setNumColumns(portraitPhoneColumns);
            }
        } else {
            if (ScreenUtil.isTablet(getContext())){
                gridView.setNumColumns(landscapeTabletColumns);
            }else {
                gridView.setNumColumns(landscapePhoneColumns);
            }
        }
    }
    
    private void init(){
        // The layout is inflated with no parent, so it has no layout params until addView supplies
        // default ones; the next lines stretch those params to fill the parent.
        LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.documents_history_template_local, null);
        addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        gridView = (RowBackgroundGridView)view.findViewById(R.id.documentTemplates);
        // The click listener captures this list and indexes it by grid position. The adapter is
        // built on the same list, so position n in the grid is always entry n here.
        final ArrayList<TemplateDialog.TemplateItem> templates = new ArrayList<TemplateDialog.TemplateItem>();
        OfficeApp.getInstance().loadTemplates(templates);
        TemplateAdapter adapter = new TemplateAdapter(getContext(), templates);
        gridView.setAdapter(adapter);
        
        if (ScreenUtil.isTablet(getContext())){
            gridView.setRowBackground(R.drawable.documents_history_localtemplate_gridview_bg);
        }else {
            // Phones get the row background scaled down to two thirds
            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.documents_history_localtemplate_gridview_bg);
            Matrix matrix = new Matrix();
            // Both axes are scaled by 0.6667, so a 300x90 bitmap becomes about 200x60. Row height
            // and tile width shrink together.
            matrix.postScale(0.6667f, 0.6667f);
            scaledBackground = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);
            // createBitmap has already produced the scaled copy, so the full-size decode is
            // released at once. Only scaledBackground is kept.
            background.recycle();         
            
            gridView.setRowBackground(scaledBackground);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so the click position indexes the template list
                // directly.
                TemplateDialog.TemplateItem item = templates.get(position);
                host.documentManager.openTemplateEntry(item);
                
                OfficeApp.getInstance().trackAppEvent("new_document_" + item.name);
            }
        });
        
        // Sets the starting column count. Orientation callbacks only arrive after setActive(true)
        // registers this page.
        updateColumns(getResources().getConfiguration().orientation);
    }
    
    /**
     * Registers this page for orientation callbacks only while its tab is shown. It also refreshes
     * the columns, because rotations that happened while the page was inactive were never
     * delivered.
     */
    public final void setActive(boolean isActive) {
        if (isActive) {
            host.documentManager.addOrientationListener(this);
            updateColumns(getResources().getConfiguration().orientation);
        }else{
            host.documentManager.removeOrientationListener(this);
        }
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Guards against a callback that arrives before init has found the grid.
        if (gridView != null){
            updateColumns(orientation); 
        }
    }

    @Override
    public final void onGlobalLayoutChanged(int softInputHeight) {
        
    }
}

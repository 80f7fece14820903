/*
 * Turns TemplateItems into grid cells. Each cell shows a thumbnail, a type icon and the template
 * name. A cell is built once per position and cached in an array sized from the list at
 * construction. Every later getView for that position returns the cached cell and ignores
 * convertView. The thumbnail is read from the app's assets at item.assetPath. A plain white image
 * stands in when decoding returns null or opening the asset throws IOException.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.BitmapUtils3;

public final class TemplateAdapter extends BaseAdapter {
    private static final String TAG = null;
    private ArrayList<TemplateDialog.TemplateItem> items;
    
    private Context mContext;
    
    // Item views are built once per position and reused
    private View[] itemViews;          
    
    public TemplateAdapter(Context context, ArrayList<TemplateDialog.TemplateItem> lists){
        mContext = context;
        items = lists;
        itemViews=new View[items.size()];
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TemplateItem. Callers look the item up in
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        
        // INVALID_POSITION is -1, which the range check below also rejects. Any position outside
        // the list returns a null view.
        if (position != GridView.INVALID_POSITION) {
            if (position>=0 && position < items.size()) {
                // The cached cell is returned unchanged, so each position keeps its own view for
                // the life of the adapter.
                if(itemViews[position] !=null){
                    view=itemViews[position];
                }else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.documents_history_templateview, null);
                    ImageView templatePic = (ImageView)view.findViewById(R.id.templatePic);
                    ImageView imgType =(ImageView)view.findViewById(R.id.template_local_gridview_itemtype);
                    TextView textView = (TextView)view.findViewById(R.id.templateName);
                    TemplateDialog.TemplateItem item = items.get(position);

                    try {
                        InputStream thumbnailStream = OfficeApp.getInstance().getResources().getAssets().open(item.assetPath);
                        Bitmap thumbnailBitmap;
                        // The finally block closes the stream even if decoding throws.
                        try {
                            thumbnailBitmap = BitmapUtils3.decodeStream(thumbnailStream);
                        } finally {
                            thumbnailStream.close();
                        }
                        // A null decode result gets the same white placeholder as an IOException.
                        if(thumbnailBitmap != null){
                            templatePic.setImageBitmap(thumbnailBitmap);
                        }else {
                            templatePic.setImageDrawable(new ColorDrawable(Color.WHITE));
                        }
                    } catch (IOException e) {
                        templatePic.setImageDrawable(new ColorDrawable(Color.WHITE));
                    }
                    
                    templatePic.setBackgroundResource(R.drawable.documents_local_template_img_bg_selector);

                    // Types are compared exactly and case-sensitively. "xls" and "ppt" get their
                    // own icons; any other value, including "doc" or null, gets the writer icon.
                    if("xls".equals(item.type)){
                        imgType.setImageResource(R.drawable.documents_local_template_ico_xls);
                    }else if("ppt".equals(item.type)){
                        imgType.setImageResource(R.drawable.documents_local_template_ico_ppt);
                    }
                    else {
                        imgType.setImageResource(R.drawable.documents_local_template_ico_writer);
                    }

                    textView.setText(item.name);
                    // The cell is cached only after it is fully filled in, so a later call never
                    // sees a half-built view.
                    itemViews[position]=view;
                }            
            }           
        }      
        
        return view;
    }

}

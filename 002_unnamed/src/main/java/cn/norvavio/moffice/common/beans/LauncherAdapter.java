/*
 * Adapts a list of LauncherItem objects to rows that show each item's icon and name. setItems must
 * be called before the adapter is queried, because getCount reads the list directly.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.List;

public final class LauncherAdapter extends BaseAdapter {

    public LauncherAdapter(Context context1) {
        context = context1;
    }

    public final void setItems(List<LauncherItem> list) {
        items = list;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, boxed, not the LauncherItem at that position.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // Inflates a new row on every call and ignores the recycled view passed in.
        View view1 = LayoutInflater.from(context).inflate(R.layout.documents_filebrowser_launcher_item, null);
        ImageView imageview = (ImageView) view1.findViewById(R.id.documents_filebrowser_launcher_image);
        TextView textview = (TextView) view1.findViewById(R.id.documents_filebrowser_launcher_text);
        imageview.setImageDrawable(((LauncherItem) items.get(i)).icon);
        textview.setText(((LauncherItem) items.get(i)).name);
        return view1;
    }

    Context context;
    private List<LauncherItem> items;
}

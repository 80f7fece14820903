/*
 * Adapter for a grid of picture styles. Each list item is a map whose "img" entry holds a drawable
 * resource id and whose "name" entry holds a string resource id. getView reuses rows through a
 * ViewHolder and highlights the row at selectedPosition. setSelectedPosition only records the
 * index.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.List;
import java.util.Map;

public final class PicStyleAdapter extends BaseAdapter 
{
    /**
     * Cached in each row's tag, so a recycled row skips the findViewById lookups.
     */
    private static final class ViewHolder
    {

        ImageView imageView;
        TextView nameView;

    }


    public PicStyleAdapter(Context context1, List<Map<String, Object>> list)
    {
        // A value of -1 matches no position, so no row starts highlighted.
        selectedPosition = -1;
        context = context1;
        mItems = list;
    }

    @Override
    public final int getCount()
    {
        return mItems.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return mItems.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        if(view == null)
        {
            viewholder = new ViewHolder();
            // Inflated without a parent, so the grid supplies the layout parameters when it adds
            // the row.
            view = LayoutInflater.from(context).inflate(R.layout.writer_alertdialog_picstyle_griditem, null);
            viewholder.imageView = (ImageView)view.findViewById(R.id.style_image);
            viewholder.nameView = (TextView)view.findViewById(R.id.stylename);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        // Both entries must be Integer resource ids; a missing key yields null and fails on
        // intValue.
        viewholder.imageView.setImageResource(((Integer)mItems.get(i).get("img")).intValue());
        viewholder.nameView.setText(((Integer)mItems.get(i).get("name")).intValue());
        // Both branches set selected, pressed and background, because a recycled row may still
        // carry another row's highlight.
        if(i == selectedPosition)
        {
            view.setSelected(true);
            view.setPressed(true);
            viewholder.imageView.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
        } else
        {
            view.setSelected(false);
            view.setPressed(false);
            viewholder.imageView.setBackgroundResource(0);
        }
        return view;
    }

    /**
     * Only stores the index. The highlight changes when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public final void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    private Context context;
    private List<Map<String, Object>> mItems;
    private int selectedPosition;

}

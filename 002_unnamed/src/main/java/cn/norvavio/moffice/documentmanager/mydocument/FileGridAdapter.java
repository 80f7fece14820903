/*
 * Grid adapter that turns search result entries of the form "path||date||size", built by
 * SearchResultModel, into cells showing an icon, the file name and a "size  date" line. Every
 * constructor only forwards to ArrayAdapter; all display work happens in getView. getView reuses
 * recycled cells through a ViewHolder stored in the view tag, so the child views are looked up
 * only once per inflated cell.
 */
package cn.norvavio.moffice.documentmanager.mydocument;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.util.List;

import unnamed.PathUtil;

/**
 * Grid view adapter.
 *
 */
public final class FileGridAdapter extends ArrayAdapter<String> {


    /**
     * View holder.
     *
     */
    private static final class ViewHolder {
        /** File name */
        TextView fileNameView;
        /** Document information */
        TextView fileInfoView;
        /** Document image */
        ImageView thumbnailView;
    }

    /**
     * Constructor.
     *
     * @param context
     *            Context.
     */
    public FileGridAdapter(Context context) {
        // getView below inflates its own layout, so the resource id handed to ArrayAdapter is not
        // read by this class.
        super(context, 0);
    }

    /**
     * Constructor.
     *
     * @param context
     *            Context.
     * @param id
     *            Resource id.
     * @param items
     *            All items list.
     */
    public FileGridAdapter(Context context, int id, List<String> items) {
        super(context, id, items);
    }

    /**
     * Constructor.
     *
     * @param context
     *            Context.
     * @param objects
     *            All items list.
     */
    public FileGridAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder;
        // Without a recycled view, a fresh cell is inflated and its child views are looked up once
        // and cached in a new holder.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.documents_mydocument_gridview_item, null);
            holder = new ViewHolder();
            holder.fileNameView = (TextView)row.findViewById(
                    R.id.filename_text);
            holder.fileInfoView = (TextView)row.findViewById(
                    R.id.fileinfo_text);
            holder.thumbnailView = (ImageView)row.findViewById(
                    R.id.grid_item_image);
            // The tag carries the holder, so when this cell is reused the else branch gets its
            // views without calling findViewById again.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }
        /* Fill in image, name and information */
        String file = getItem(position);
        // For the entry "/sdcard/a.doc||d||12KB", getFilePath cuts at the first "||" to give
        // "/sdcard/a.doc", and getFileName then yields "a.doc".
        String fileName = PathUtil.getFileName(
                SearchResultModel.getFilePath(file));
        // getFileSize takes the text after the last "||", so the same entry gives "12KB", and
        // fileInfo becomes "12KB  d" with the size before the date.
        String fileInfo = SearchResultModel.getFileSize(file);
        fileInfo += "  ";
        fileInfo += SearchResultModel.getModifiedDate(file);
        // The icon is chosen from the bare file name only, not from the full path.
        holder.thumbnailView.setImageBitmap(OfficeApp.getInstance().
                documentManager.getIconForPath(fileName));
        holder.fileNameView.setText(fileName);
        holder.fileInfoView.setText(fileInfo);
        return row;
    }
}

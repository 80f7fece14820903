/*
 * Lists folder paths, one row per folder, showing the last path segment as a name, the full path
 * below it and a shared folder icon. Row views are recycled through a holder kept in each view's
 * tag. One row at a time can be highlighted through setSelectedPosition, which forces the list to
 * redraw.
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

import unnamed.PathUtil;

public final class FolderAdapter extends ArrayAdapter<String> {

	private final LayoutInflater inflater = LayoutInflater.from(this.getContext());
	/**
	 * -1 highlights no row, because adapter positions start at 0.
	 */
	private int selectedPosition = -1;
	
	public FolderAdapter(Context context) {
		super(context, 0);
	}
	
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		// Invalidating makes the list rebuild its rows, so the old highlight is cleared and the
		// new one is drawn.
		this.notifyDataSetInvalidated();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.documents_mydocument_folder_item, null);
			
			holder = new FolderViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.folder_name);
			holder.pathView = (TextView)convertView.findViewById(R.id.folder_path);
			holder.iconView = (ImageView)convertView.findViewById(R.id.folder_icon);
			
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the lookups by id are skipped.
			holder = (FolderViewHolder)convertView.getTag();
		}

		holder.nameView.setText(PathUtil.getFileName(this.getItem(position)));
		holder.pathView.setText(this.getItem(position));
		holder.iconView.setImageBitmap(OfficeApp.getAppServices().getFolderIcon());
		
		if (position == selectedPosition) {
			convertView.setBackgroundDrawable(OfficeApp.getAppServices().getSelectedItemBg());
			
			holder.nameView.setSelected(true);  // Flow text display
		} else {
			// A recycled row may still carry the highlight from an earlier position, so its
			// background and selection are reset here.
			convertView.setBackgroundDrawable(null);
			
			holder.nameView.setSelected(false);
		}
		
		return convertView;
	}
	
	private static final class FolderViewHolder {
		TextView nameView;
		TextView pathView;
		ImageView iconView;
	}
	
}

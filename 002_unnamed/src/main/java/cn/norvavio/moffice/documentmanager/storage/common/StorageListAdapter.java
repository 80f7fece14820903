/*
 * Adapter that shows storage entries from a StorageItem array as rows with a title, an icon, and
 * delete and edit buttons. setItems and setEditMode each refresh the list. The buttons call back
 * into the host Storage and appear only in edit mode and only for deletable items.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.storage.Storage;

public final class StorageListAdapter extends BaseAdapter {

	private Storage storage;
	
	private int itemLayoutId;
	private StorageItem[] items;
	private boolean editMode;
	private LayoutInflater inflater;

	public StorageListAdapter(Storage storage) {
		this.storage = storage;
		this.inflater = LayoutInflater.from(storage.getContext());
		this.itemLayoutId = R.layout.documents_storage_item;
		this.editMode = false;
	}
	
	/**
	 * Must be called before the list asks for its size, since getCount reads items.length and a
	 * null array would throw.
	 */
	public final void setItems(StorageItem[] items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a row only when it carries a ViewHolder tag; otherwise it inflates the item layout
	 * and caches the row's four views in a new holder. Click listeners are set again on every
	 * bind, so a recycled row acts on its current item and not on the one it was first built for.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = null;
		} else {
		    holder = (ViewHolder)convertView.getTag();
		}
		if (holder == null) {
		    convertView = inflater.inflate(itemLayoutId, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.storagelist_item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.storagelist_item_icon);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_delete);
			holder.editButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_edit);
			convertView.setTag(holder);
		}

		final StorageItem item = items[position];
		holder.title.setText(item.title);
		holder.icon.setImageBitmap(item.icon);
		// Delete passes the item's key, while edit passes its title.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				storage.deleteStorage(item.key);
			}
		});
		holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                storage.editStorage(item.title);
            }
        });

		// Both buttons are shown only when edit mode is on and the item is deletable; every other
		// case hides them.
		if (editMode) {
			if (item.deletable) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.editButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
				holder.editButton.setVisibility(View.GONE);
			}
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public final boolean isEditMode() {
	    return editMode;
	}
	
	private static final class ViewHolder {
		public TextView title;
		public ImageView icon;
		public ImageButton deleteButton;
		public ImageButton editButton;
	}

	/**
	 * Data for one row: key identifies the storage to delete, and deletable decides whether the
	 * row's buttons can appear.
	 */
	public final static class StorageItem {

		public String key;
		public String title;
		public Bitmap icon;
		public boolean deletable;
		
		public StorageItem(String key, String title, Bitmap icon, boolean deletable) {
			this.title = title;
			this.key = key;
			this.icon = icon;
			this.deletable = deletable;
		}
	}
	
}

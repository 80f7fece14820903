/*
 * Backs a gallery whose adapter position 0 is a single star header view. Later positions map onto
 * the parallel paths and files lists supplied by setPaths and setFiles, after subtracting
 * headerIds.length. getView builds each GalleryViewItem lazily and caches it by path in one of two
 * maps, chosen by the orientation last passed to setOrientation. Both lists and setItemSize must
 * therefore be set before real items can appear. The recycle and release methods recycle cached
 * views and drop them from the maps.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理视图的缓存与复用。
 */
public final class HistoryGalleryAdapter extends BaseAdapter {

	/**
	 * 返回容器中的图片视图。
	 * 
	 * @param holder
	 *            文件视图的容器。
	 */
	public static ImageView findGalleryImageView(View holder) {
		if (holder != null) {
			ImageView image = (ImageView) holder.findViewById(R.id.image_history_gallery);
			return image;
		} else {
			return null;
		}
	}

	/**
	 * One header slot: adapter position p maps to list index p - 1, so position 0 is always the
	 * star item.
	 */
	public static int[] headerIds = new int[] { 0 };

	private ArrayList<File> files;
	private ArrayList<String> paths;
	private int itemHeight = 0;
	private int itemWidth = 0;
	private int orientation;
	private Context mContext;
	private GalleryViewItem.GalleryStarViewItem starItem;
	/**
	 * Per-orientation caches keyed by path, so a view sized for one orientation is never returned
	 * in the other.
	 */
	private HashMap<String, GalleryViewItem> landscapeViews;
	private HashMap<String, GalleryViewItem> portraitViews;

	public HistoryGalleryAdapter(Context context) {
		mContext = context;
		landscapeViews = new HashMap<String, GalleryViewItem>();
		portraitViews = new HashMap<String, GalleryViewItem>();
	}

	private boolean containsPath(String path) {
		for (String itemPath : paths) {
			if (path.equals(itemPath)) {
				return true;
			}
		}
		return false;
	}

	public final void setItemSize(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	/**
	 * Converts the adapter position to a list index (position 1 becomes index 0) and inserts only
	 * into files; paths is not touched, and a null or empty path is ignored.
	 */
	public final void insertFile(int position, String path) {
		position -= headerIds.length;
		if (path != null && !path.equals("")) {
			File file = new File(path);
			files.add(position, file);
		}
	}


	/**
	 * Entries of views are indexes into paths used as they are, with no header offset, unlike
	 * removeItem and getView.
	 */
	public final void recycleItems(int[] views) {
		for (int i = 0; i < views.length; i++) {
			int position = views[i];
			paths.size();
			recycleItem(paths.get(position));
		}
	}

	/**
	 * Removes the file without a range check, but clears cache entries only when the index is
	 * inside paths; those cached views are dropped without being recycled.
	 */
	public final void removeItem(int position) {
		position -= headerIds.length;
		files.size();
		files.remove(position);
		paths.size();
		if (position >= 0 && position < paths.size()) {
			portraitViews.remove(paths.get(position));
			landscapeViews.remove(paths.get(position));
		}
	}

	public final void setFiles(ArrayList<File> files) {
		this.files = files;
	}

	public final int positionOf(String path) {
		// A path not in the list gives indexOf -1, so the result is 0, the header position.
		return paths.indexOf(path) + headerIds.length;
	}

	public final void recycleItem(String path) {
		GalleryViewItem landspaceView = landscapeViews.get(path);
		if (landspaceView != null) {
			landspaceView.recycle();
			landscapeViews.remove(path);
		}

		GalleryViewItem portraitView = portraitViews.get(path);
		if (portraitView != null) {
			portraitView.recycle();
			portraitViews.remove(path);
		}

	}

	public final void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}

	public final int getCount() {
		// Without paths the count is 0, so not even the header is shown.
		if (paths == null) {
			return 0;
		} else {
			return paths.size() + headerIds.length;
		}
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (starItem == null) {
				starItem = new GalleryViewItem.GalleryStarViewItem(mContext, itemWidth, itemHeight);
			} else {
				starItem.resize(itemWidth, itemHeight);
			}
			return starItem;
		}

		position -= headerIds.length;
		HashMap<String, GalleryViewItem> views;
		// Any orientation other than landscape or portrait, including the initial 0, gets a
		// throwaway map, so the view is built anew on each call.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			views = landscapeViews;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			views = portraitViews;
		} else {
			views = new HashMap<String, GalleryViewItem>();
		}

		if (views.containsKey(paths.get(position))) {
			return views.get(paths.get(position));
		}

		GalleryViewItem itemView;
		// Returns null instead of a view when files is unset or the index is outside either list.
		if (files == null || position < 0 || position >= files.size() || position >= paths.size()) {
			return null;
		}

		// Zero size means setItemSize has not run yet.
		if (itemWidth == 0 || itemHeight == 0) {
			return null;
		}

		itemView = new GalleryViewItem(mContext, itemWidth, itemHeight, files.get(position)
				.getAbsolutePath(), paths.get(position));
		views.put(paths.get(position), itemView);
		return itemView;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final int getPathCount() {
		if (paths == null) {
			return 0;
		} else {
			return paths.size();
		}
	}

	/**
	 * 回收不再使用的缓存视图。
	 */
	public final void releaseUnusedViews() {
		// Keys are collected and removed after the loop because removing from the map while
		// iterating its keySet would throw ConcurrentModificationException.
		ArrayList<String> releaseViews = new ArrayList<String>();

		for (String key : landscapeViews.keySet()) {
			if (!containsPath(key)) {
				GalleryViewItem unuseView = landscapeViews.get(key);
				unuseView.recycle();
				releaseViews.add(key);
			}
		}

		for (String s : releaseViews) {
			landscapeViews.remove(s);
		}
		releaseViews.clear();

		for (String key : portraitViews.keySet()) {
			if (!containsPath(key)) {
				GalleryViewItem unuseView = portraitViews.get(key);
				unuseView.recycle();
				releaseViews.add(key);
			}
		}

		for (String s : releaseViews) {
			portraitViews.remove(s);
		}
	}

	/**
	 * Recycles every cached view in both orientations and empties both maps; paths, files and the
	 * star header stay.
	 */
	public final void releaseAllViews() {
		for (String key : landscapeViews.keySet()) {
			GalleryViewItem item = landscapeViews.get(key);
			item.recycle();
		}
		landscapeViews.clear();
		for (String key : portraitViews.keySet()) {
			GalleryViewItem item = portraitViews.get(key);
			item.recycle();
		}
		portraitViews.clear();
	}
}

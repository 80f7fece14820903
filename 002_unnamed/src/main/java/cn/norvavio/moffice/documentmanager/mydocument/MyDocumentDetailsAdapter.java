/*
 * Shows one row per group of search results: the group's title path and folder icon, plus a nested
 * grid of the group's files. The grid's height is sized from the group size. Rows and their inner
 * FileGridAdapter are reused across positions, so each getView reloads the grid from the
 * SearchResultModel and binds its listeners again to the current position. Tapping a file opens it
 * through the owner's document manager if it still exists on disk; otherwise it shows a message
 * and asks the owner to refresh. A long press shows the file name in a popup that
 * dismissFilenamePopup can close.
 */
package cn.norvavio.moffice.documentmanager.mydocument;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.documentmanager.GridLayoutHelper;

import java.io.File;
import java.util.List;

import unnamed.PathUtil;

public final class MyDocumentDetailsAdapter extends ArrayAdapter<String> {

	MyDocumentFiles owner;
	SearchResultModel dataProvider;
	final LayoutInflater inflater = LayoutInflater.from(this.getContext());
	/**
	 * These are static, so every instance shares the same grid measurements, and each constructor
	 * overwrites them with values from the current resources.
	 */
	private static float itemWidth, itemHeight, horizontalSpacing, verticalSpacing;
	/**
	 * Holds only the most recent long-press popup; earlier ones are not tracked.
	 */
	ArrowPopupWindow filenamePopup;

	public MyDocumentDetailsAdapter(MyDocumentFiles parent, SearchResultModel provider) {
		super(parent.getContext(), 0);

		owner = parent;
		dataProvider = provider;

        itemWidth = this.getContext().getResources().
        		getDimension(R.dimen.documents_history_mydocument_gridview_item_width);
		itemHeight = this.getContext().getResources().
				getDimension(R.dimen.documents_history_mydocument_gridview_item_height);
        horizontalSpacing = this.getContext().getResources().
                getDimension(R.dimen.documents_history_mydocument_gridview_horizontalSpacing);
        verticalSpacing = this.getContext().getResources().
                getDimension(R.dimen.documents_history_mydocument_gridview_verticalSpacing);
	}
	
	static void resetGridHelper() {
		GridLayoutHelper.reset();
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		DetailsViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.documents_mydocument_details_item, null);
			
			holder = new DetailsViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.file_title);
			holder.pathView = (TextView)convertView.findViewById(R.id.file_path);
			holder.gridView = (GridView)convertView.findViewById(R.id.gridview);
			holder.folderIcon = (ImageView)convertView.findViewById(R.id.file_foldericon);
			
			convertView.setTag(holder);
		} else {
			holder = (DetailsViewHolder)convertView.getTag();
		}
		
		holder.gridView.setTag(position);
		// Sets the grid's height from the number of files in this group and from the item sizes
		// and spacings read in the constructor.
		GridLayoutHelper.calculateGridHeight(this.getContext(), holder.gridView, 
						dataProvider.getGroupSize(position), itemWidth, itemHeight,
						horizontalSpacing, verticalSpacing);

		GridView groupGridView = holder.gridView;
		FileGridAdapter gridAdapter = (FileGridAdapter)groupGridView.getAdapter();
		// A recycled row keeps its grid adapter, so one is created only the first time the row
		// view is built.
		if (gridAdapter == null) {
			gridAdapter = new FileGridAdapter(this.getContext());
			groupGridView.setAdapter(gridAdapter);
		}
		
		// Clearing before filling removes files left over from the group this recycled row showed
		// before; a null group leaves the grid empty.
		gridAdapter.clear();
		List fileList = dataProvider.getGroup(position);
		if (fileList != null) {
			gridAdapter.clear();
			for (int i = 0; i < fileList.size(); i++) {
				gridAdapter.add((String)fileList.get(i));
			}
		}

		// The listeners are replaced on every call so that the captured position matches the row
		// this view now shows, not the row it was first built for.
		groupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
				// The row position selects the group, and p selects the file within it.
				final String path = dataProvider.getPathAt(position, p);				
				if (new File(path).exists()) {
					OfficeApp.getInstance().trackAppEvent("openfrom_alldocument");
					owner.getDocumentManager().openDocument(path, true);
				} else {
					Toast.makeText(owner.getContext(), R.string.public_fileNotExist, 
											Toast.LENGTH_SHORT).show();
					// A missing file means the results are out of date, so the owner reloads them.
					owner.startRefresh(true);
				}
			}
		});
		
		groupGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int p, long id) {
				TextView filenameView = (TextView)inflater.inflate(R.layout.documents_mydocument_pop_filename, null);
				filenameView.setText(PathUtil.getFileName(dataProvider.getPathAt(position, p)));

				filenamePopup = new ArrowPopupWindow(view, filenameView);
				filenamePopup.showAuto(false);
				// The popup is set to dismiss itself after a delay of 2500 unless it is closed
				// earlier.
				filenamePopup.setAutoDismissDelay(2500);

				// Returning true consumes the long press, so the item click does not fire as well.
				return true;
			}
		});
		
		String fileTitle = this.getItem(position);
		holder.titleView.setText(PathUtil.getFileName(fileTitle));
		holder.pathView.setText(fileTitle);
		
		holder.folderIcon.setImageBitmap(OfficeApp.getAppServices().getFolderIcon());
		
		return convertView;
	}

	/**
	 * Does nothing when no popup has been shown or the last one is already closed.
	 */
	public final void dismissFilenamePopup() {
		if (filenamePopup != null && filenamePopup.isShowing()) {
			filenamePopup.dismiss();
		}
	}
	
	private static final class DetailsViewHolder {
		TextView titleView;
		TextView pathView;
		GridView gridView;
		ImageView folderIcon;
	}

}

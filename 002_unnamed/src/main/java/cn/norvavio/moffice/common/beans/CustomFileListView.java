package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DateUtils;
import unnamed.PathUtil;
import unnamed.RecentFileStore;
import unnamed.ScreenUtil;

/**
 * The file list of the document manager, the storages and the save panel: one folder's children
 * in rows (icon, name, date, size, a check box, a star check box and a row button), sorted by name
 * or date with folders first. Two list views in a flipper slide a folder in when it is entered
 * and out when the user goes back. Pulling the list down past its top reloads the folder that the
 * refresh callback names.
 */
public class CustomFileListView extends LinearLayout implements ActivityController.OrientationListener {

    /** A row of the list: a local file, a remote entry or a synthetic entry such as a storage. */
    public interface FileItem {
        boolean exists();

        String getName();

        String getPath();

        long getSize();

        boolean isDirectory();

        boolean isHidden();

        Date getModifiedDate();

        /** The entries of a folder; null when there are none. */
        FileItem[] getChildren();
    }

    /** The common answers of an entry that has no size, date or children of its own. */
    public abstract static class BaseFileItem implements FileItem {
        @Override
        public boolean exists() {
            return true;
        }

        /** An entry without a path of its own is known by its name. */
        @Override
        public String getPath() {
            return getName();
        }

        @Override
        public long getSize() {
            return 0L;
        }

        @Override
        public boolean isDirectory() {
            return false;
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public Date getModifiedDate() {
            return null;
        }

        @Override
        public FileItem[] getChildren() {
            return null;
        }
    }

    /** A file or folder on this device. Two items are equal when they name the same path. */
    public static class LocalFileItem extends BaseFileItem {
        private final File file;

        public LocalFileItem(String path) {
            this.file = new File(path);
        }

        public LocalFileItem(File file) {
            this.file = file;
        }

        @Override
        public boolean exists() {
            return file.exists();
        }

        @Override
        public String getName() {
            return file.getName();
        }

        @Override
        public String getPath() {
            return file.getPath();
        }

        @Override
        public long getSize() {
            return file.length();
        }

        @Override
        public boolean isDirectory() {
            return file.isDirectory();
        }

        @Override
        public boolean isHidden() {
            return file.isHidden();
        }

        @Override
        public Date getModifiedDate() {
            return new Date(file.lastModified());
        }

        /** Read from the disk on each call; a folder that can't be read has no entries. */
        @Override
        public FileItem[] getChildren() {
            File[] files = file.listFiles();
            if (files == null)
                return new FileItem[0];
            FileItem[] items = new FileItem[files.length];
            for (int i = 0; i < files.length; i++)
                items[i] = new LocalFileItem(files[i]);
            return items;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LocalFileItem && ((LocalFileItem) o).file.getPath().equals(file.getPath());
        }

        @Override
        public int hashCode() {
            return file.getPath().hashCode();
        }
    }

    public interface FileItemClickListener {
        void onFileItemClick(CustomFileListView view, FileItem item, int position);
    }

    /** Names the folder that a refresh reads again. */
    public interface FileItemProvider {
        FileItem getCurrentItem();
    }

    /** Told when a row's check box or star check box changes. */
    public interface ItemCheckListener {
        void onItemChecked(android.widget.CompoundButton button, FileItem item, boolean isChecked);
    }

    public interface ButtonIconProvider {
        Drawable getIcon();
    }

    public interface ButtonClickListener {
        void onButtonClick(FileItem item);
    }

    /** A row swept sideways. */
    public interface ItemFlingListener {
        void onItemFling(FileItem item);
    }

    /** A tap on a row while the rows don't open (check boxes shown, rows not clickable, or after a fling). */
    public interface ItemSingleTapListener {
        void onItemSingleTap(FileItem item);
    }

    /** The views of one row. The check boxes carry their row's position as tag. */
    static final class ItemHolder {
        final CustomFileListView owner;
        final Set<FileItem> selectedItems;
        final boolean wide;
        View layout;
        CheckBox checkBox;
        ImageView icon;
        TextView name;
        TextView date;
        TextView size;
        CheckBox starCheckBox;
        ImageButton button;

        ItemHolder(CustomFileListView owner, View row, boolean wide) {
            this.owner = owner;
            this.selectedItems = owner.selectedItems;
            this.wide = wide;
            this.layout = row.findViewById(R.id.fb_item_layout);
            this.checkBox = (CheckBox) row.findViewById(R.id.fb_checkbox);
            this.icon = (ImageView) row.findViewById(R.id.fb_file_icon);
            this.name = (TextView) row.findViewById(R.id.fb_filename_text);
            this.date = (TextView) row.findViewById(R.id.fb_file_last_modified_date_text);
            this.size = (TextView) row.findViewById(R.id.fb_filesize_text);
            this.starCheckBox = (CheckBox) row.findViewById(R.id.fb_star_checkbox);
            this.button = (ImageButton) row.findViewById(R.id.fb_item_btn);
        }
    }

    /** The star check box's change goes to its listener with the row's item. */
    static final class StarCheckHandler implements CompoundButton.OnCheckedChangeListener {
        final ItemHolder holder;
        final ItemCheckListener checkListener;

        StarCheckHandler(ItemHolder holder, ItemCheckListener checkListener) {
            this.holder = holder;
            this.checkListener = checkListener;
        }
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The row position is read from the button's tag, so an Integer position must be stored
            // there before the listener fires. With no listener set, check changes are ignored.
            if(this.checkListener != null) {
                Integer pos = (Integer) button.getTag();
                this.checkListener.onItemChecked(button, (FileItem) this.holder.owner.adapter.getItem(pos), isChecked);
            }
        }
    }

    /** The file check box's change updates the selection, then goes to its listener. */
    static final class FileCheckHandler implements CompoundButton.OnCheckedChangeListener {
        final ItemHolder holder;
        final ItemCheckListener checkListener;

        FileCheckHandler(ItemHolder holder, ItemCheckListener checkListener) {
            this.holder = holder;
            this.checkListener = checkListener;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if(this.checkListener != null) {
                Integer pos = (Integer) button.getTag();
                final FileItem fileInfo = (FileItem)this.holder.owner.adapter.getItem(pos);
                // holder.selectedItems is updated before notifying, so the listener already sees the
                // new selection. Removal depends on FileItem equality. Nothing is tracked when no
                // listener is set.
                if(isChecked)
                    this.holder.selectedItems.add(fileInfo);
                else
                    this.holder.selectedItems.remove(fileInfo);
                this.checkListener.onItemChecked(button, (FileItem) this.holder.owner.adapter.getItem(pos), isChecked);
            }
        }
    }

    /** Turns both lists' scrollbars off while a folder slides in. */
    static final class SlideScrollBarHider implements Animation.AnimationListener {
        final CustomFileListView owner;

        SlideScrollBarHider(CustomFileListView view) {
            this.owner = view;
        }
        @Override
        public final void onAnimationStart(Animation animation) {
            // Both lists' scrollbars are off only while the animation runs and come back when it ends.
            this.owner.firstListView.setVerticalScrollBarEnabled(false);
            this.owner.secondListView.setVerticalScrollBarEnabled(false);
        }
        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
        @Override
        public final void onAnimationEnd(Animation animation) {
            this.owner.firstListView.setVerticalScrollBarEnabled(true);
            this.owner.secondListView.setVerticalScrollBarEnabled(true);
        }
    }

    /** The rows of one list view. */
    final class FileAdapter extends BaseAdapter {
        final List<FileItem> items = new ArrayList<FileItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean wide = ScreenUtil.isWideScreen(getContext());
            View row = convertView;
            if (row == null || ((ItemHolder) row.getTag()).wide != wide) {
                row = buildRow(wide);
                row.setTag(new ItemHolder(CustomFileListView.this, row, wide));
            }
            bindRow((ItemHolder) row.getTag(), items.get(position), position);
            return row;
        }
    }

    ListView firstListView;
    ListView secondListView;
    /** The adapter of the list view that shows. */
    FileAdapter adapter;
    private FileAdapter firstAdapter;
    private FileAdapter secondAdapter;
    private ViewFlipper flipper;
    private View titleBar;
    private final View[] refreshHeaders = new View[2];

    private FileItem currentDirectory;
    final Set<FileItem> selectedItems = new HashSet<FileItem>();
    private final Map<FileItem, Boolean> itemButtonStates = new HashMap<FileItem, Boolean>();
    private String[] filterTypes;
    private int sortFlag = -1;
    private int highlightPosition = -1;
    private boolean dateVisible = true;
    private boolean sizeVisible = true;
    private boolean checkBoxEnabled;
    private boolean starCheckBoxEnabled;
    private boolean itemButtonEnabled;
    private boolean itemClickable = true;
    private boolean pullToRefreshEnabled = true;
    private boolean canShowTitleBar = true;
    private boolean afterFling;
    private boolean wideScreen;

    private FileItemClickListener clickListener;
    private FileItemProvider refreshCallback;
    private ItemCheckListener fileCheckListener;
    private ItemCheckListener starCheckListener;
    private ButtonIconProvider buttonIconProvider;
    private ButtonClickListener buttonClickListener;
    private ItemFlingListener flingListener;
    private ItemSingleTapListener singleTapListener;

    private float pullStartY;
    private boolean pulling;

    public CustomFileListView(Context context) {
        this(context, null);
    }

    public CustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = buildTitleBar();
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        flipper = new ViewFlipper(context);
        flipper.setId(R.id.filelist_flipper);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        firstListView = new ListView(context);
        firstListView.setId(R.id.filelist_prev);
        flipper.addView(firstListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        secondListView = new ListView(context);
        secondListView.setId(R.id.filelist_next);
        flipper.addView(secondListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        firstAdapter = new FileAdapter();
        secondAdapter = new FileAdapter();
        setupList(firstListView, firstAdapter, 0);
        setupList(secondListView, secondAdapter, 1);
        adapter = firstAdapter;
        wideScreen = ScreenUtil.isWideScreen(context);
        updateTitleBar();
    }

    private void setupList(ListView list, FileAdapter listAdapter, int index) {
        View header = buildRefreshHeader();
        refreshHeaders[index] = header;
        list.addHeaderView(header, null, false);
        list.setAdapter(listAdapter);
        ListTouch touch = new ListTouch(list);
        list.setOnItemClickListener(touch);
        list.setOnTouchListener(touch);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView addText(LinearLayout parent, int id, float sizeSp, int width, float weight) {
        TextView text = new TextView(getContext());
        if (id != 0)
            text.setId(id);
        text.setTextSize(sizeSp);
        parent.addView(text, new LayoutParams(width, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    /** The column titles over the wide rows: name, date, size. */
    private View buildTitleBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setId(R.id.fb_titlebar);
        bar.setPadding(dp(56), 0, 0, 0);
        addText(bar, R.id.fb_title_filename, 14, 0, 3).setText(R.string.documentmanager_fb_filename);
        addText(bar, R.id.file_title_last_modified_date, 14, 0, 2).setText(R.string.documentmanager_fb_file_last_modified_date);
        addText(bar, R.id.fb_title_filesize, 14, 0, 1).setText(R.string.documentmanager_fb_filesize);
        bar.setVisibility(GONE);
        return bar;
    }

    /**
     * One row: check box, icon, name with date and size (under the name, or in columns on a wide
     * screen), star check box and row button.
     */
    private View buildRow(boolean wide) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.fb_item_layout);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(56));
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        CheckBox check = new CheckBox(context);
        check.setId(R.id.fb_checkbox);
        check.setFocusable(false);
        row.addView(check, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        icon.setId(R.id.fb_file_icon);
        LayoutParams iconParams = new LayoutParams(dp(40), dp(40));
        iconParams.setMargins(dp(8), dp(8), dp(8), dp(8));
        row.addView(icon, iconParams);
        if (wide) {
            addText(row, R.id.fb_filename_text, 16, 0, 3).setSingleLine(true);
            addText(row, R.id.fb_file_last_modified_date_text, 14, 0, 2);
            addText(row, R.id.fb_filesize_text, 14, 0, 1);
        } else {
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addText(texts, R.id.fb_filename_text, 16, LayoutParams.MATCH_PARENT, 0).setSingleLine(true);
            LinearLayout details = new LinearLayout(context);
            texts.addView(details, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addText(details, R.id.fb_file_last_modified_date_text, 12, LayoutParams.WRAP_CONTENT, 0);
            addText(details, R.id.fb_filesize_text, 12, LayoutParams.WRAP_CONTENT, 0).setPadding(dp(12), 0, 0, 0);
        }
        CheckBox star = new CheckBox(context);
        star.setId(R.id.fb_star_checkbox);
        star.setButtonDrawable(cn.norvavio.R.drawable.documents_history_star_checkbox_selector);
        star.setFocusable(false);
        row.addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageButton button = new ImageButton(context);
        button.setId(R.id.fb_item_btn);
        button.setBackgroundDrawable(null);
        button.setFocusable(false);
        row.addView(button, new LayoutParams(getResources().getDimensionPixelSize(cn.norvavio.R.dimen.documents_files_item_btn_width),
                getResources().getDimensionPixelSize(cn.norvavio.R.dimen.documents_files_item_btn_height)));
        return row;
    }

    /** The pull-to-refresh header: arrow or progress, the hint and the time of the last update. */
    private View buildRefreshHeader() {
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout pane = new LinearLayout(context);
        pane.setId(R.id.fb_pulltorefresh);
        pane.setGravity(android.view.Gravity.CENTER);
        pane.setPadding(dp(8), dp(8), dp(8), dp(8));
        header.addView(pane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.fb_pulltorefresh_progress);
        progress.setVisibility(GONE);
        pane.addView(progress, new LayoutParams(dp(24), dp(24)));
        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.fb_pulltorefresh_image);
        arrow.setImageResource(R.drawable.documents_pulltorefresh_arrow);
        pane.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(8), 0, 0, 0);
        pane.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addText(texts, R.id.fb_pulltorefresh_text, 14, LayoutParams.WRAP_CONTENT, 0).setText(R.string.documentmanager_fb_pulldown_can_update);
        addText(texts, R.id.fb_pulltorefresh_updated_at, 12, LayoutParams.WRAP_CONTENT, 0);
        pane.setVisibility(GONE);
        return header;
    }

    /** Taps, sideways sweeps and pulls on one of the two list views. */
    final class ListTouch extends GestureDetector.SimpleOnGestureListener
            implements AdapterView.OnItemClickListener, View.OnTouchListener {
        private final ListView list;
        private final GestureDetector detector;

        ListTouch(ListView list) {
            this.list = list;
            this.detector = new GestureDetector(getContext(), this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onRowTapped(position - list.getHeaderViewsCount());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (flingListener == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY) * 2)
                return false;
            int position = list.pointToPosition((int) e1.getX(), (int) e1.getY()) - list.getHeaderViewsCount();
            if (position < 0 || position >= adapter.getCount())
                return false;
            afterFling = true;
            flingListener.onItemFling((FileItem) adapter.getItem(position));
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return onPullTouch(list, event);
        }
    }

    /** The row button hands its row's item to the button listener. */
    final class RowButton implements OnClickListener {
        private final FileItem item;

        RowButton(FileItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (buttonClickListener != null)
                buttonClickListener.onButtonClick(item);
        }
    }

    /** Folders first, then by name, or newest first when sorting by date. */
    static final class ItemOrder implements Comparator<FileItem> {
        private final boolean byDate;

        ItemOrder(boolean byDate) {
            this.byDate = byDate;
        }

        @Override
        public int compare(FileItem a, FileItem b) {
            if (a.isDirectory() != b.isDirectory())
                return a.isDirectory() ? -1 : 1;
            if (byDate) {
                long ta = a.getModifiedDate() == null ? 0L : a.getModifiedDate().getTime();
                long tb = b.getModifiedDate() == null ? 0L : b.getModifiedDate().getTime();
                if (ta != tb)
                    return ta > tb ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }

    /** A tap opens the row, or, while the rows don't open, goes to the single-tap listener. */
    private void onRowTapped(int position) {
        if (position < 0 || position >= adapter.getCount())
            return;
        FileItem item = (FileItem) adapter.getItem(position);
        if (singleTapListener != null && (!itemClickable || checkBoxEnabled || afterFling)) {
            afterFling = false;
            singleTapListener.onItemSingleTap(item);
        } else if (itemClickable && clickListener != null) {
            clickListener.onFileItemClick(this, item, position);
        }
    }

    private View headerOf(ListView list) {
        return refreshHeaders[list == firstListView ? 0 : 1];
    }

    /** Pull-to-refresh: a drag down from the top shows the header; released far enough, it reloads. */
    private boolean onPullTouch(ListView list, MotionEvent event) {
        if (!pullToRefreshEnabled)
            return false;
        View header = headerOf(list);
        View pane = header.findViewById(R.id.fb_pulltorefresh);
        TextView text = (TextView) header.findViewById(R.id.fb_pulltorefresh_text);
        float threshold = 60 * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pulling = list.getFirstVisiblePosition() == 0;
            pullStartY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling && event.getY() - pullStartY > 0) {
                pane.setVisibility(VISIBLE);
                header.findViewById(R.id.fb_pulltorefresh_progress).setVisibility(GONE);
                header.findViewById(R.id.fb_pulltorefresh_image).setVisibility(VISIBLE);
                text.setText(event.getY() - pullStartY > threshold ? R.string.documentmanager_fb_release_can_update
                        : R.string.documentmanager_fb_pulldown_can_update);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling && event.getAction() == MotionEvent.ACTION_UP && event.getY() - pullStartY > threshold) {
                header.findViewById(R.id.fb_pulltorefresh_image).setVisibility(GONE);
                header.findViewById(R.id.fb_pulltorefresh_progress).setVisibility(VISIBLE);
                text.setText(R.string.documentmanager_fb_loading);
                refresh();
                ((TextView) header.findViewById(R.id.fb_pulltorefresh_updated_at)).setText(
                        getContext().getString(R.string.documentmanager_fb_last_update_time) + " " + DateUtils.formatDate(new Date()));
            }
            pulling = false;
            pane.setVisibility(GONE);
            break;
        default:
            break;
        }
        return false;
    }

    private void bindRow(ItemHolder holder, FileItem item, int position) {
        boolean directory = item.isDirectory();
        holder.name.setText(item.getName());
        holder.icon.setImageBitmap(OfficeApp.getInstance().documentManager.getIconForPath(directory ? null : item.getName()));
        Date modified = item.getModifiedDate();
        holder.date.setText(modified == null ? "" : DateUtils.formatDate(modified));
        holder.date.setVisibility(dateVisible ? VISIBLE : GONE);
        holder.size.setText(directory ? "" : PathUtil.formatFileSize(item.getSize()));
        holder.size.setVisibility(sizeVisible ? VISIBLE : GONE);
        holder.layout.setBackgroundDrawable(position == highlightPosition ? IconCache.getInstance().getSelectedItemBg() : null);

        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setTag(Integer.valueOf(position));
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.checkBox.setVisibility(checkBoxEnabled ? VISIBLE : GONE);
        holder.checkBox.setOnCheckedChangeListener(new FileCheckHandler(holder, fileCheckListener));

        holder.starCheckBox.setOnCheckedChangeListener(null);
        holder.starCheckBox.setTag(Integer.valueOf(position));
        if (starCheckBoxEnabled && !directory)
            holder.starCheckBox.setChecked(RecentFileStore.getInstance(getContext()).contains(new File(item.getPath())));
        holder.starCheckBox.setVisibility(starCheckBoxEnabled && !directory ? VISIBLE : GONE);
        holder.starCheckBox.setOnCheckedChangeListener(new StarCheckHandler(holder, starCheckListener));

        boolean showButton = itemButtonEnabled && buttonIconProvider != null && isItemButtonOn(item);
        holder.button.setVisibility(showButton ? VISIBLE : GONE);
        if (showButton) {
            holder.button.setImageDrawable(buttonIconProvider.getIcon());
            holder.button.setOnClickListener(new RowButton(item));
        }
    }

    private boolean isItemButtonOn(FileItem item) {
        Boolean on = itemButtonStates.get(item);
        return on == null || on.booleanValue();
    }

    /** The entries of a folder as the list shows them: filtered, hidden ones left out, sorted. */
    private List<FileItem> listChildren(FileItem folder) {
        List<FileItem> result = new ArrayList<FileItem>();
        FileItem[] children = folder == null ? null : folder.getChildren();
        if (children == null)
            return result;
        for (FileItem child : children) {
            if (child == null || child.isHidden())
                continue;
            if (filterTypes != null && !child.isDirectory() && !matchesFilter(child.getName()))
                continue;
            result.add(child);
        }
        if (sortFlag == 0 || sortFlag == 1)
            Collections.sort(result, new ItemOrder(sortFlag == 1));
        return result;
    }

    private boolean matchesFilter(String name) {
        String ext = PathUtil.getExtension(name);
        for (String type : filterTypes) {
            if (type.equalsIgnoreCase(ext))
                return true;
        }
        return false;
    }

    private void fill(FileAdapter target, FileItem folder) {
        currentDirectory = folder;
        highlightPosition = -1;
        afterFling = false;
        target.items.clear();
        target.items.addAll(listChildren(folder));
        target.notifyDataSetChanged();
    }

    /** Shows a folder in place, without animation. */
    public void setDirectory(FileItem folder) {
        fill(adapter, folder);
        ListView shown = adapter == firstAdapter ? firstListView : secondListView;
        shown.setSelection(0);
    }

    /** Slides a folder in from the right, as when entering it. */
    public void pushDirectory(FileItem folder) {
        slideTo(folder, true);
    }

    /** Slides a folder in from the left, as when going back to it. */
    public void popDirectory(FileItem folder) {
        slideTo(folder, false);
    }

    private void slideTo(FileItem folder, boolean forward) {
        FileAdapter next = adapter == firstAdapter ? secondAdapter : firstAdapter;
        ListView nextList = next == firstAdapter ? firstListView : secondListView;
        fill(next, folder);
        nextList.setSelection(0);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, forward ? 1.0F : -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, forward ? -1.0F : 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        in.setDuration(300L);
        out.setDuration(300L);
        in.setAnimationListener(new SlideScrollBarHider(this));
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        flipper.setDisplayedChild(nextList == firstListView ? 0 : 1);
        adapter = next;
    }

    public FileItem getCurrentDirectory() {
        return currentDirectory;
    }

    /** Reads the folder again: the one the refresh callback names, else the one shown. */
    public void refresh() {
        FileItem folder = refreshCallback != null ? refreshCallback.getCurrentItem() : currentDirectory;
        if (folder != null)
            fill(adapter, folder);
    }

    /** Binds the rows again without reading the folder. */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void removeFileItem(FileItem item) {
        adapter.items.remove(item);
        selectedItems.remove(item);
        adapter.notifyDataSetChanged();
    }

    public void setSortFlag(int flag) {
        sortFlag = flag;
    }

    public void setFilterTypes(String[] types) {
        filterTypes = types;
    }

    public void setFileItemDateVisibility(boolean visible) {
        dateVisible = visible;
    }

    public void setFileItemSizeVisibility(boolean visible) {
        sizeVisible = visible;
    }

    public void setFileItemHighlight(int position) {
        highlightPosition = position;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedFileItem(FileItem item) {
        setFileItemHighlight(adapter.items.indexOf(item));
    }

    public void setFileItemCheckBoxEnabled(boolean enabled) {
        checkBoxEnabled = enabled;
    }

    public boolean isMultiSelectMode() {
        return checkBoxEnabled;
    }

    public void setFileItemChecked(FileItem item, boolean checked) {
        if (checked)
            selectedItems.add(item);
        else
            selectedItems.remove(item);
    }

    public void toggleFileItem(FileItem item) {
        setFileItemChecked(item, !selectedItems.contains(item));
    }

    public Set<FileItem> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    public void setStarCheckBoxEnabled(boolean enabled) {
        starCheckBoxEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    public void setFileItemButtonEnabled(boolean enabled) {
        itemButtonEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    /** Shows or hides the row button of one item; items not named keep theirs. */
    public void setFileItemButtonEnabled(FileItem item, boolean enabled) {
        itemButtonStates.put(item, Boolean.valueOf(enabled));
    }

    public void setFileItemButton(ButtonIconProvider iconProvider, ButtonClickListener listener) {
        buttonIconProvider = iconProvider;
        buttonClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    public void setFileItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    public boolean isFileItemClickable() {
        return itemClickable;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public void setCanShowTitleCategoryBar(boolean show) {
        canShowTitleBar = show;
        updateTitleBar();
    }

    /** The column titles show over the wide rows only. */
    private void updateTitleBar() {
        titleBar.setVisibility(canShowTitleBar && wideScreen ? VISIBLE : GONE);
    }

    public void setOnFileItemClickListener(FileItemClickListener listener) {
        clickListener = listener;
    }

    public void setRefreshDataCallback(FileItemProvider provider) {
        refreshCallback = provider;
    }

    public void setFileCheckBoxOnChangedListener(ItemCheckListener listener) {
        fileCheckListener = listener;
    }

    public void setStarCheckBoxOnChangedListener(ItemCheckListener listener) {
        starCheckListener = listener;
    }

    public void setOnItemFlingListener(ItemFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemSingleTapListener(ItemSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        firstListView.setOnScrollListener(listener);
        secondListView.setOnScrollListener(listener);
    }

    /** A turn can move the width across the wide-screen line: rows and titles then change form. */
    @Override
    public void onOrientationChanged(int orientation) {
        boolean wide = ScreenUtil.isWideScreen(getContext());
        if (wide != wideScreen) {
            wideScreen = wide;
            updateTitleBar();
            firstAdapter.notifyDataSetInvalidated();
            secondAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onGlobalLayoutChanged(int oldOrientation) {
    }
}

/*
 * Drives the Evernote note list screen: it pages notes in from NoteCacheManager, swaps in keyword
 * search results, handles pull-to-refresh and hands a tapped note to the EvernotePanel host.
 * headerNotes holds the browse list and searchResults the search list; refreshAdapter copies one
 * of them into the adapter, and the searching flag records which one is shown. The progress bar's
 * visibility doubles as the lock for browse loading. A tapped note whose content is reported as
 * cached waits in pendingOpen and pendingNote until the browse item callback delivers it.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.PullToRefreshListView;
import cn.norvavio.moffice.common.beans.ProgressDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CloudDocument;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.ViewUtils;

public final class NoteListController {
	static final String TAG = null;
    Context mContext;
    NoteCacheManager noteManager;
    EvernotePanel host;
    ProgressDialog2 progressDialog;
    private View rootView;
    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private NoteAdapter adapter;
    private SearchBar searchBar;
    /**
     * Browse rows gathered page by page; they are shown again whenever search mode is left.
     */
    private List<NoteItem> headerNotes = new ArrayList<NoteItem>();
    private List<NoteItem> searchResults = new ArrayList<NoteItem>();
    /**
     * True from the first search request until exitSearch; loadMore, back handling and refresh all
     * branch on it.
     */
    private boolean searching = false;
    private ImageButton backButton;
    private ImageButton logoutButton;
    private ImageButton searchButton;
    /**
     * Adapter position of the last row on screen, set by onScroll and compared with the last
     * position to start paging.
     */
    private int lastVisibleIndex;
    /**
     * Set together with pendingNote and cleared together with it, so pendingNote is non-null
     * whenever this is true.
     */
    boolean pendingOpen;
    NoteItem pendingNote;
    
    public NoteListController(EvernotePanel host) {
        this.host = host;
        this.mContext = this.host.getContext();
        this.rootView = View.inflate(this.mContext, R.layout.documents_evernote_file_list, null);
        
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.logoutButton = (ImageButton)this.rootView.findViewById(R.id.btn_logout);
        this.searchButton = (ImageButton)this.rootView.findViewById(R.id.btn_search);
        this.searchBar = (SearchBar)this.rootView.findViewById(R.id.serach_bar_float);
        // The bar starts hidden; the search button shows it and any scroll state change hides it
        // again.
        this.searchBar.setVisibility(View.GONE);
        final SearchBar bar = this.searchBar;
        
        bar.setCancelButtonOnClickListener(this.cancelClickListener);
        bar.setEditTextOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter starts a fresh search for the first 10 matches and clears earlier
                    // results.
                    searchNotes(searchBar.getText(), 0, 10, true);
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        bar.setEditTextOnTextChangedListener(new Runnable() {
            @Override
            public void run() {
                // Emptying the text leaves search mode but keeps the bar open for new input.
                if(bar.getText().length() == 0) {
                    exitSearch(false);
                }
            }
        });
        
        this.listView = (PullToRefreshListView)this.rootView.findViewById(R.id.listview);
        this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progress);
        this.adapter = new NoteAdapter(this.mContext);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new RefreshListener());
        this.noteManager = new NoteCacheManager(this.host.getCore(), this.mContext);
        
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves search first; it closes the panel only in browse mode.
                if(searching) {
                    exitSearch(true);
                } else {
                    host.dismiss();
                }
            }
        });
        
        this.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.logout();
            }
        });
        
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.setVisibility(View.VISIBLE);
                searchBar.requestInputFocus();
            }
        });
        
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Taps are ignored while offline, and also on header rows, where getNoteAt yields
                // null.
                if(!NetworkUtil.isNetworkAvailable(mContext)) {
                    return;
                }
                final NoteItem note = adapter.getCount() > 0 ? 
                                adapter.getNoteAt(position) : null;
                if(note != null) {
                    // The row carries only display data; the full document comes from the manager
                    // by guid, and the tap is dropped if none is found.
                    final CloudDocument document = noteManager.findNote(note.guid);
                    if(document == null) {
                        return;
                    }
                    progressDialog = ProgressDialog2.createProgressDialog(mContext,
                                        mContext.getString(R.string.public_warnedit_dialog_title_text),
                                        mContext.getString(R.string.documentmanager_file_loading));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event) {
                            boolean b = false;
                            // Back cancels the load: it closes the dialog and discards the files
                            // cached for this document. Search is swallowed, and other keys fall
                            // through to the dialog.
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK: {
                                    b = true;
                                    progressDialog.dismiss();
                                    noteManager.removeCachedFiles(document);
                                    break;
                                }
                                case KeyEvent.KEYCODE_SEARCH:
                                    b = true;
                                    break;
                            }
                            return b;
                        }
                    });
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    
                    noteManager.loadNote(document, new NoteCacheManager.ItemCallback() {
                        @Override
                        public void onTaskResult(NoteItem bean, boolean success, Exception cause) {
                            // Any failure closes the dialog and shows a toast; nothing is opened.
                            if (cause != null || ! success) {
                                dismissProgress();
                                Toast.makeText(mContext, R.string.public_evernote_error_insert_note, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            NoteItem note = bean;
                            // When isContentCached reports false, the panel closes and the
                            // document goes to the host right away.
                            if(! noteManager.isContentCached(document)) {
                                host.dismiss();
                                dismissProgress();
                                host.postMessage(document);
                            } else {
                                // opened later, when the list load reports this note as finished
                                pendingOpen = true;
                                pendingNote = note;
                            }
                        }
                    });
                }
            }
        });
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int totalCount = view.getAdapter().getCount();
                // For example, with 12 rows lastPosition is 11; if row 11 was the last on screen,
                // 10 more are requested from index 12.
                int lastPosition = totalCount - 1;
                if (lastVisibleIndex == lastPosition) {
                    if (Math.abs(totalCount - lastPosition) <= 1) {
                        loadMore(totalCount, 10);
                    }
                }
                // Any scroll state change hides the bar; the keyboard is hidden only when the user
                // drags.
                searchBar.setVisibility(View.GONE);
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ScreenUtil.hideSoftInput(searchBar);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {
                    // Updated only while rows exist, so an empty list keeps the previous index.
                    lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                }
            }
        });
    }
    
    /**
     * Puts the browse rows back in the adapter and hides the search status area.
     */
    private void exitSearch(boolean clearText) {
        this.searching = false;
        refreshAdapter(this.headerNotes);
        this.rootView.findViewById(R.id.serach_layout).setVisibility(View.GONE);
        if(clearText) {
            // The text is cleared before the bar is hidden because setSearchText writes only while
            // the bar is visible.
            setSearchText("");
            this.searchBar.setVisibility(View.GONE);
        }
    }
    
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitSearch(true);
        }
    };
    
    /**
     * Loads one page of search results: clear true starts over, and loadMore calls it with clear
     * false to append from startIndex.
     */
    private void searchNotes(String keyword, int startIndex, int maxSize, boolean clear) {
        // An empty keyword is refused with a toast before any other check; the keyword must not be
        // null, since its length is read first.
        if (keyword.length() == 0) {
            Toast.makeText(mContext, R.string.public_cannotEmpty, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if(keyword == null || keyword.length() == 0) {
            return;
        }
        // Paging stops once startIndex reaches the known match count; a count of 0 never blocks
        // the request.
        int count = noteManager.getSearchCount(keyword);
        if(startIndex >= count && count > 0) {
            return;
        }
        // isLoading reflects only the browse progress bar, so a search is refused while a browse
        // page loads; search shows its own loading layout instead.
        if(isLoading()) {
            return;
        }
        
        ScreenUtil.hideSoftInput(searchBar);

        if(clear) {
            searchResults.clear();
            this.adapter.clear();
        }
        this.rootView.findViewById(R.id.serach_layout).setVisibility(View.VISIBLE);
        final View loadingLayout = this.rootView.findViewById(R.id.loading_layout);
        final View textView = this.rootView.findViewById(R.id.no_search_result_text);
        loadingLayout.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        // Set before the request so that loadMore and refresh see search mode even before any
        // results arrive.
        searching = true;
        this.noteManager.searchNotes(keyword, startIndex, maxSize, new NoteCacheManager.PageListener() {
            @Override
            public void onPageLoadedWithFlag(List<NoteItem> page, int startIndex,
                    int endIndex, boolean clear) {
                loadingLayout.setVisibility(View.GONE);
                // A non-empty page hides the status area and is appended; the flag passed back
                // decides whether earlier results are dropped first.
                if (page != null && page.size() > 0) {
                    loadingLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.serach_layout).setVisibility(View.GONE);
                    if(clear) {
                        searchResults.clear();
                    }
                    for (NoteItem bean : page) {
                        searchResults.add(bean);
                    }
                } else { // 没有下一页了
                    // An empty page shows the no-result text and reopens the bar if a scroll hid
                    // it.
                    if (!isSearchVisible()) {
                        searchBar.setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.serach_layout).setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }
                // Runs for both outcomes, so after every page the adapter mirrors searchResults.
                refreshAdapter(searchResults);
            }
            @Override
            public void onPageLoaded(List<NoteItem> page, int startIndex,
                    int endIndex) {
            }
            
        },
        new NoteCacheManager.ItemCallback() {
            @Override
            public void onTaskResult(NoteItem bean, boolean success, Exception cause) {
                if (cause != null) {
                    return;
                }
                // Updates for single notes that arrive after the page are merged into the row with
                // the same guid in place; notes not shown are ignored.
                if (success && bean != null) {
                    NoteItem item = bean;
                    NoteItem existingItem = adapter.findNoteByGuid(item.guid);
                    if (existingItem != null) {
                        NoteItem.copyFrom(item, existingItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    
    private void setSearchText(String text) {
        if(isSearchVisible()) {
            searchBar.setEditText(text);
        }
    }
    
    /**
     * Loads one browse page. The progress bar shown here is the lock that isLoading checks, and
     * only onPageLoaded hides it again.
     */
    private void loadNotes(int startIndex, int maxSize, boolean clear) {
        if(!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        
        // totalNoteCount is a static field of NoteCacheManager; a count of 0 never blocks the
        // request.
        if(startIndex >= NoteCacheManager.totalNoteCount && NoteCacheManager.totalNoteCount > 0) {
            return;
        }
        if(isLoading()) {
            return;
        }
        if(clear) {
            headerNotes.clear();
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.noteManager.loadNotePage(startIndex, maxSize, 
            new NoteCacheManager.PageListener() {
                @Override
                public void onPageLoaded(List<NoteItem> page, int startIndex, int endIndex) {
                    // An empty page leaves the adapter as it is but still releases the lock.
                    if(page != null && page.size() > 0) {
                        for(NoteItem bean : page) {
                            headerNotes.add(bean);
                        }
                        refreshAdapter(headerNotes);
                    }
                    progressBar.setVisibility(View.GONE);
                    // reloadNotes hides the list while it loads from scratch; the first page makes
                    // it visible again.
                    if(listView.getVisibility() != View.VISIBLE) {
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageLoadedWithFlag(List<NoteItem> page, int start,
                        int end, boolean clear) {
                }
            },
            new NoteCacheManager.ItemCallback() {
                @Override
                public void onTaskResult(NoteItem bean, boolean success, Exception cause) {
                    if (cause != null) {
                        return;
                    }
                    NoteItem item = bean;
                    if (item != null && success) {
                        NoteItem existingItem = adapter.findNoteByGuid(item.guid);
                        if (existingItem != null) {
                            NoteItem.copyFrom(item, existingItem);
                            adapter.notifyDataSetChanged();
                        }
                        
                        // A note parked by the item click is opened here once its guid arrives:
                        // the panel closes and the document goes to the host, and the pending
                        // state is cleared even if the lookup finds nothing.
                        if(pendingOpen && item.guid.equals(pendingNote.guid)) {
                            CloudDocument note = noteManager.findNote(item.guid);
                            if(note != null) {
                                host.dismiss();
                                dismissProgress();
                                host.postMessage(note);
                            }
                            pendingOpen = false;
                            pendingNote = null;
                        }
                    }
                }
            });
    }
    
    private void refreshAdapter(List<NoteItem> items) {
        // Notifications are held back during the rebuild so the list redraws once rather than once
        // per row.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for(int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Raw ArrayAdapter of NoteItem rows with an optional header view at position 0; the resource
     * id 0 is never used because getView inflates its own layout.
     */
    final static class NoteAdapter extends ArrayAdapter {
        private View headerView; // unused for now
        
        public NoteAdapter(Context context) {
            super(context, 0);
        }
        
        /**
         * Linear scan that returns the first row with this guid, or null; each stored row needs a
         * non-null guid.
         */
        public NoteItem findNoteByGuid(String guid) {
            NoteItem note = null;
            for (int pos = 0; pos < getCount(); pos++) {
                note = getNoteAt(pos);
                if (note != null && note.guid.equals(guid)) {
                    return note;
                }
            }
            return null;
        }
        
        private int getHeaderCount() {
            return headerView == null ? 0 : 1;
        }
        
        /**
         * Positions below the header count return null and the rest shift down by it, e.g. with a
         * header, position 3 is stored item 2.
         */
        public NoteItem getNoteAt(int position) {
            if (position < getHeaderCount()) {
                return null;
            }
            return (NoteItem) super.getItem(position - getHeaderCount());
        }

        @Override
        public int getCount() {
            // Includes the header row, so callers that want only notes subtract getHeaderCount.
            return super.getCount()  + getHeaderCount();
        }

        @Override
        public Object getItem(int position) {
            return getNoteAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            if(position == 0 && headerView != null) {
                v = headerView;
            } else {
                ViewHolder holder = null;
                // A recycled header view is not reused for a note row; a fresh item layout is
                // inflated instead.
                if(convertView == null || (headerView != null && convertView.getId() == headerView.getId())) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.documents_evernote_file_list_item, null);
                } else {
                    v = convertView;
                }
                holder = (ViewHolder) v.getTag();
                // The holder and the fixed row height are set up once per inflated view and kept
                // when the view is recycled.
                if(holder == null) {
                    holder = new ViewHolder();
                    holder.titleView = (TextView) v.findViewById(R.id.title_text);
                    holder.summaryView = (TextView) v.findViewById(R.id.summary_text);
                    holder.thumbnailView = (ImageView) v.findViewById(R.id.attachment_image);
                    v.setTag(holder);
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                        (int)getContext().getResources().getDimension(R.dimen.evernote_list_item_height)));
                }
                
                final NoteItem item = getNoteAt(position);
                if(item != null) {
                    holder.titleView.setText(item.title);
                    TextView summaryView = holder.summaryView;
                    // The summary is the date, followed by the subtitle when there is one;
                    // item.date must be non-null because its length bounds the colour span.
                    String summary = item.date;
                    if(item.subtitle != null) {
                        summary += " " + item.subtitle;
                    }
                    SpannableString content = new SpannableString(summary);
                    // Only the date prefix is coloured, e.g. a ten-character date colours
                    // characters 0 to 9.
                    content.setSpan(new ForegroundColorSpan(0xff6fb536), 0, item.date.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    summaryView.setText(content);
                    ImageView thumbnailView = holder.thumbnailView;
                    // A null or none type hides the thumbnail; image rows use the cached picture
                    // only if that file exists, and application and audio rows use fixed icons.
                    if(item.resType == null || NoteResourceUtil.ResType.none.equals(item.resType)) {
                        thumbnailView.setVisibility(View.GONE);
                    } else {
                        thumbnailView.setVisibility(View.VISIBLE);
                        if(NoteResourceUtil.ResType.image.equals(item.resType)) {
                            if(item.picPath != null && new File(item.picPath).exists()) {
                                thumbnailView.setBackgroundDrawable(new BitmapDrawable(item.picPath));
                            }
                        } else if(NoteResourceUtil.ResType.application.equals(item.resType)) {
                            thumbnailView.setBackgroundResource(R.drawable.evernote_note_type_icon_app);
                        } else if(NoteResourceUtil.ResType.audio.equals(item.resType)){
                            thumbnailView.setBackgroundResource(R.drawable.evernote_note_type_icon_audio);
                        }
                    }
                }
            }
        
            return v;
        }
        private static final class ViewHolder {
            TextView titleView;
            TextView summaryView;
            ImageView thumbnailView;
        }
    }

    /**
     * Display data for one list row, tied to its cached document by guid.
     */
    static final class NoteItem {
        String title;
        String guid;
        String date;
        String subtitle;
        String picPath;
        NoteResourceUtil.ResType resType = NoteResourceUtil.ResType.none;

        // copies every field of src into dst
        public static void copyFrom(NoteItem src, NoteItem dst) {
            dst.title = src.title;
            dst.date = src.date;
            dst.subtitle = src.subtitle;
            dst.picPath = src.picPath;
            dst.resType = src.resType;
            dst.guid = src.guid;
        }

        @Override
        public final boolean equals(Object o) {
            boolean same = false;
            if (o instanceof NoteItem) {
                NoteItem other = (NoteItem) o;
                // Compares field by field, with two nulls counting as equal.
                if ((other.title == null ? title == null : other.title.equals(title))
                        && (other.date == null ? date == null : other.date.equals(date))
                        && (other.subtitle == null ? subtitle == null : other.subtitle.equals(subtitle))
                        && (other.picPath == null ? picPath == null : other.picPath.equals(picPath))
                        && (other.resType == null ? resType == null : other.resType.equals(resType))
                        && (other.guid == null ? guid == null : other.guid.equals(guid))) {
                    same = true;
                }
            }
            return same;
        }

        @Override
        public final String toString() {
            // resType must be non-null here; it starts as none.
            return "title:" + title + ",date:" + date + ",picPath:" + picPath + ",resType" + resType.toString() + ",guid:" + guid;
        }
    }
    
    public static void onDismiss() {
    }
    
    final void dismissProgress() {
        // Does nothing when no dialog was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    private boolean isSearchVisible() {
        return searchBar.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Browse loading is tracked by the progress bar's visibility rather than by a separate flag.
     */
    private boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Drops the shown rows and hides the list until the first page arrives, sized to fill the
     * screen.
     */
    private void reloadNotes() {
    	adapter.clear();
        listView.setVisibility(View.GONE);
        loadNotes(0, getPageCount(), true);
    }
    
    private int getPageCount() {
        // Integer division gives the number of whole rows that fit, e.g. a 1280-pixel screen with
        // 128-pixel rows gives 10; the row height must not round down to 0.
        return ViewUtils.getScreenHeight(mContext) / (int)mContext.getResources().getDimension(R.dimen.evernote_list_item_height);
    }

    /**
     * Sends paging to whichever list is shown; searches reuse the current text in the bar.
     */
    final void loadMore(int startIndex, int maxSize) {
        if(searching) {
            searchNotes(searchBar.getText(), startIndex, maxSize, false);
        } else {
            loadNotes(startIndex, maxSize, false);
        }
    }

    private final class RefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh is ignored during search or an active load; otherwise both lists and the
            // note cache on disk are wiped before the reload.
            if(searching || isLoading()) {
                return;
            }
            headerNotes.clear();
            searchResults.clear();
            NoteFiles.clearCache();
            reloadNotes();
        }
        @Override
        public boolean canRefresh() {
            return true;
        }
    }
    
    public final View getView() {
        return rootView;
    }
    
    /**
     * Closes the manager and drops all rows; the search text is cleared only if the bar is
     * visible.
     */
    public final void logout() {
        noteManager.close();
        adapter.clear();
        headerNotes.clear();
        searchResults.clear();
        setSearchText("");
    }
    
    /**
     * Reopens the manager and reloads only when no note rows are shown, so a repeated call keeps
     * the rows already there.
     */
    public final void onLoginStateChanged() {
        noteManager.open();
        if(adapter.getCount() - adapter.getHeaderCount() == 0) {
            reloadNotes();
        }
    }
    
    /**
     * Returns true when the back press was used to leave search, and false to let the caller
     * handle it.
     */
    public final boolean onBackPressed() {
        boolean cancel = true;
        if(searching) {
            exitSearch(true);
        } else
            cancel = false;
        return cancel;
    }

    /**
     * Fetches a screenful of notes when fewer rows than that are shown outside search mode; clear
     * true replaces any partial browse list.
     */
    public final void loadFirstPageIfNeeded() {
        if(adapter.getCount() < getPageCount() && ! searching) {
            loadNotes(0, getPageCount(), true);
        }
    }
}

/*
 * Builds the rows of a bookmark list, either as compact rows or as detailed cards, and reports
 * where each bookmark sits in the laid-out document. collectBookmarks fills a caller's list from
 * several BookmarkList arrays before an adapter is built over it. getView asks the editor's layout
 * engine for each bookmark's page and line and stores the answer in the static locationCache. When
 * the engine has no position, the row shows the last cached one instead. Clicks on a row's
 * dropdown button are passed to the listener set through setOnClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.R;
import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter class for bookmark list view 
 */
public final class BookmarkAdapter extends BaseAdapter
{    
    /**
     * Static, so it is shared by every adapter and outlives any single list; it is keyed by
     * bookmark name, so bookmarks with the same name share one entry; getView is the only code
     * here that adds to it, and clearLocationCache empties it.
     */
    public static Map<String, Location> locationCache = 
            new HashMap<String, Location>();
    
    private LayoutInflater inflater;
    
    private List<Bookmark> items = new ArrayList<Bookmark>();
    
    private Writer writer;
    
    /**
     * Kept at 1 or more by setColumnCount.
     */
    private int columnCount = 1;
    
    /**
     * Chooses in getView between the detailed card layout (true) and the compact row layout
     * (false).
     */
    private boolean showDetails;
    
    private boolean highlightEnabled;
    
    /**
     * Receives dropdown clicks forwarded by getView's listener; it may be null, in which case
     * clicks are dropped.
     */
    private OnClickListener itemClickListener;
    
    /**
     * Pixel sizes read from dimension resources by the four-argument constructor; the two-argument
     * constructor leaves them at 0, and only the showDetails branch of getView reads them.
     */
    private int portraitWidth;
    
    private int landWidth;
    
    private int itemHeight;
    
    private int topMargin;
    
    private int bottomMargin;
    
    private int leftMargin;
    
    private int rightMargin;
    
    private Display display;
    
    /**
     * Caches the child views of one inflated row; it is stored as the row's tag so that a recycled
     * row skips the findViewById lookups.
     */
    private static final class ViewHolder
    {
        LinearLayout root;
        
        TextView locationText;
        
        TextView nameText;
        
        public ImageView manageButton;
        
        ImageView icon;
        
        LinearLayout rootBg;
        
        TextView longNameText;
        
        View dropdownButton;
        
        LinearLayout nameLocationLayout;
    };
    
    /**
     * Appends bookmarks from every non-null list to collector, in list order and then bookmark
     * order, and returns how many of the appended ones start with prefix.
     */
    public static int collectBookmarks(ArrayList<Bookmark> collector, 
            BookmarkList[] lists, String prefix, boolean hidden)
    {        
        int count = 0;
        for (int i = 0; i < lists.length; i++) {   
            BookmarkList bookmarkList = lists[i]; 
            if (bookmarkList == null) continue;
            int bookmarkCount = lists[i].getBookmarkCount();           
            for (int j = 0; j < bookmarkCount; j++) {
                Bookmark bookmark = bookmarkList.getBookmark(j);                
                String name = bookmark.getName();
                // Names starting with "_" are skipped unless hidden is true; the prefix test only
                // affects the count, not what is collected. Example: with hidden false, prefix "a"
                // and names "_x", "ab", "c", it collects "ab" and "c" and returns 1.
                if (hidden || !name.startsWith("_")) {
                    if (name.startsWith(prefix)) count++;
                    collector.add(bookmark);
                }
            }
        }
        
        return count;
    }
    
    /**
     * Clear the location cache
     */
    public static void clearLocationCache()
    {
        if (locationCache != null) {
            locationCache.clear();
        }
    }
    
    /**
     * getDimension returns a float, so each cast to int truncates the pixel size.
     */
    public BookmarkAdapter(Writer writer, List<Bookmark> items, 
            boolean showDetails, boolean highlightEnabled)
    {
	super();
	this.writer = writer;
	this.items = items;
	this.showDetails = showDetails;
	this.highlightEnabled = highlightEnabled;
	this.inflater = LayoutInflater.from(this.writer);
	
	this.portraitWidth = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_width_portrait);
	
	this.landWidth = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_width_land);
	
	this.itemHeight = (int) writer.getResources()
	        .getDimension(R.dimen.writer_bookmark_background_height);
	
	this.topMargin = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_top_margin);
	
	this.bottomMargin = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_bottom_margin);
	
	this.leftMargin = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_left_margin);
	
	this.rightMargin = (int) writer.getResources()
	        .getDimension(
	                R.dimen.writer_bookmark_background_right_margin);
	
	this.display = ((WindowManager)writer.getSystemService(
	        Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    /**
     * Leaves showDetails and highlightEnabled false, so only the compact layout is used and the
     * dimension fields and display stay unset.
     */
    public BookmarkAdapter(Writer writer, ArrayList<Bookmark> items)
    {
        super();
        this.writer = writer;
        this.items = items;
        this.showDetails = false;
        this.highlightEnabled = false;
        this.inflater = LayoutInflater.from(this.writer);
    }

    @Override
    public final int getCount()
    {
	return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
	return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
	// The position doubles as the id, so ids are not stable if the list changes order.
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
	View view = convertView;
	ViewHolder holder = null;
	// A null convertView means a new row is inflated and its holder is built; otherwise the holder
	// is read back from the recycled row's tag.
	if (convertView == null) {
	    holder = new ViewHolder();
	    view = this.inflater.inflate(R.layout.writer_bookmark_item, null);
	    holder.root = (LinearLayout) view.findViewById(R.id.bookmark_root);
	    holder.locationText = (TextView) view
		    .findViewById(R.id.bookmark_location_text);
	    holder.nameText = (TextView) view
		    .findViewById(R.id.bookmark_name_text);
	    holder.manageButton = (ImageView) view
		    .findViewById(R.id.bookmark_item_manage_btn);
	    holder.icon = (ImageView) view
	            .findViewById(R.id.bookmark_icon);
	    holder.rootBg = (LinearLayout) holder.root
	            .findViewById(R.id.bookmark_root_bg);
	    holder.longNameText = (TextView) view
	            .findViewById(R.id.bookmark_long_name_text);	  	    
	    holder.dropdownButton = view.findViewById(R.id.bookmark_dropdown_btn);	
	    holder.nameLocationLayout = (LinearLayout) view.findViewById(
	            R.id.bookmark_name_and_location_text_layout);
	    holder.dropdownButton.setTag(Integer.valueOf(position));
	    view.setTag(holder);
	} else {
	    holder = (ViewHolder) view.getTag();
	}
	
	// Set again on every bind because a recycled row still carries the position it had before; the
	// forwarded click receives this view, so the listener can read the position from its tag.
	holder.dropdownButton.setTag(Integer.valueOf(position));	
	
	DocumentCursor span = 
	        items.get(position).getSpan();
	// May return null; the code below then falls back to locationCache.
	PositionLocator.PagePosition pp = writer.getTextEditor()
                .getLayoutEngine()
                .getPagePosition(span.getRange(), span.getStart());
	// Cleared first so a recycled row never keeps the previous bookmark's location when layout
	// mode is not 0 or no location is known.
	holder.locationText.setText("");
	// A location is only shown in layout mode 0; in other modes the location text stays empty.
	if (this.writer.getTextEditor().getLayoutController().getLayoutMode() == 0) {
            String page = writer.getResources()
                    .getString(R.string.writer_bookmark_page);
            String row = writer.getResources()
                    .getString(R.string.writer_bookmark_row);
            
            String bookmarkName = items.get(position).getName();           
            
            if (pp != null) {
                // The engine's indexes are 0-based and the display is 1-based. Example: page index
                // 2 and line index 4 give the page label ":3", a full-width comma, then the row
                // label ":5".
                int pageIndex = pp.getPageIndex() + 1;
                int rowIndex = pp.getLineIndex() + 1;
                holder.locationText.setText(page 
                        + ":" + pageIndex 
                        + "，" 
                        + row 
                        + ":" + rowIndex);
                // Remembers the latest known position so a later bind without layout data can
                // still show it.
                locationCache.put(bookmarkName, 
                        new Location(pageIndex, rowIndex));
            }
            else {
                Location location = locationCache.get(bookmarkName);
                if (location != null) {
                    int pageIndex = location.getPage();
                    int rowIndex = location.getRow();
                    holder.locationText.setText(page 
                            + ":" + pageIndex 
                            + "，" 
                            + row 
                            + ":" + rowIndex);
                }
            }
        }	
	holder.nameText.setText(items.get(position).getName());	
	
	// Detailed card: name and location side by side, larger text, a fixed-size background, a short
	// text preview, and the manage and dropdown buttons made visible.
	if (showDetails) {	    
	    holder.nameLocationLayout.setOrientation(LinearLayout.HORIZONTAL);   
	    // The listener reads itemClickListener at click time, so a listener set after binding is
	    // still used.
	    holder.dropdownButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
	    holder.locationText.setTextSize(16);
	    holder.nameText.setTextSize(16);
	    holder.longNameText.setTextSize(14);
	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
	            holder.rootBg.getLayoutParams();	    
	    // The card width follows the current orientation: portraitWidth in portrait, landWidth
	    // otherwise.
	    Configuration cf = holder.root.getResources().getConfiguration();   
            if (cf.orientation == Configuration .ORIENTATION_PORTRAIT) {
                lp.width = portraitWidth;		
            } else {
                lp.width = landWidth;
            }
           
            lp.height = itemHeight;
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            lp.bottomMargin = bottomMargin;            
            holder.rootBg.setLayoutParams(lp);                    
            holder.longNameText.setVisibility(View.VISIBLE);           
            DocumentCursor spanTmp = items.get(position).getSpan();
            // Takes a window of 20 characters from the bookmark's start as the raw preview.
            DocumentCursor spanOfTwentyChars = new DocumentCursor(spanTmp.getRange(),
                    spanTmp.getStart(),
                    spanTmp.getStart() + 20);
            String name = spanOfTwentyChars.getText(); 
            StringBuilder sb = new StringBuilder();
            char[] chars = name.toCharArray();
            // skip control characters used as field/cell markers
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] != 0x07 && chars[i] != 0x01 && chars[i] != 0x08) {
                    sb.append(chars[i]);
                }
            }
            name = sb.toString();
            // Example: 20 characters holding 2 marker characters leave 18 after filtering, which
            // are cut to 15.
            if (name.length() > 15) {
                name = name.substring(0, 15);
            }
            holder.longNameText.setText(name);
            holder.manageButton.setVisibility(View.VISIBLE);
            holder.dropdownButton.setVisibility(View.VISIBLE);
	} else {   
	    holder.nameLocationLayout.setOrientation(LinearLayout.VERTICAL);
	    if (ScreenUtil.isLargeScreen(writer)) {
	        holder.locationText.setTextSize(14);
	        holder.nameText.setTextSize(14);
	    } else {
	        holder.locationText.setTextSize(10);
	        holder.nameText.setTextSize(10);
	    }	 
	    holder.root.setBackgroundResource(
	            R.drawable.public_list_selector_bg);
	    LinearLayout.LayoutParams layoutParams = 
	            (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
	    layoutParams.topMargin = 0;
	    holder.nameText.setGravity(Gravity.CENTER_VERTICAL);
	}
	    
	return view;
    }  
    
    /**
     * Any count of 0 or less is stored as 1.
     */
    public final void setColumnCount(int count)
    { 
	if (count <= 0) {
	    columnCount = 1;
	} 
	else {
	    columnCount = count;
	}
    }
    
    public final void setOnClickListener(OnClickListener listener)
    {
        this.itemClickListener = listener;
    }
    
    /**
     * Holds a 1-based page and row as shown in getView; the values cannot change after
     * construction.
     */
    public static final class Location {
        
        private int page;
        
        private int row;   
        
        public Location(int page, int row) {
            this.page = page;
            this.row = row;
        }
        
        public final int getPage() {
            return this.page;
        }
        
        public final int getRow() {
            return this.row;
        }
    }
}

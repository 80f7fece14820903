/*
 * Shows every slide as a selectable thumbnail in a grid so the user can pick pages to print. The
 * constructor sizes a half-screen-wide page, renders one placeholder shared by all grid slots and
 * starts a FrameDispatcher. loadVisiblePages then queues one Producer per visible position; each
 * renders or reuses a cached page and refreshes the adapter on the UI thread. Selections are
 * zero-based positions kept in the PrintSettings instance, which the clear button, select-all
 * button and item clicks edit. The label shows total pages minus selected ones.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BitmapHolder2;
import unnamed.EmuUnits;
import unnamed.FrameDispatcher;
import unnamed.Priority;
import unnamed.Producer;
import unnamed.ScreenUtil;
import unnamed.SlideManager;

public final class PrintPreviewPanel implements AdapterView.OnItemClickListener {
  private GridView gridView;
  private TextView pageCountTextView;
  private Button pageClearButton, pageAllSelectButton, pageBackButton;
  /**
   * Both icons are decoded once and shared by every grid cell; getView and onItemClick pick
   * between them according to the selection.
   */
  private Bitmap checkedBitmap, unCheckedBitmap;
  private PageAdapter adapter;
  private PtPrintTabHost tabHost;
  private PrintSettings config;
  private Presentation presentation;
  private PrintSettings.PaperSize paperSize;
  /**
   * One entry per slide. PageAdapter fills it with the placeholder, and entries are overwritten
   * index by index as rendered pages arrive.
   */
  private List<BitmapHolder2> loadedPages = new ArrayList<BitmapHolder2>();
  /**
   * Rendered pages keyed by slide index and held through soft references, so they can be reused
   * when the same positions become visible again.
   */
  private HashMap<Integer, SoftReference<BitmapHolder2>> pageCache = new HashMap<Integer, SoftReference<BitmapHolder2>>();
  private FrameDispatcher loader;

  public PrintPreviewPanel(Context context, View contentView, PtPrintTabHost parents) {
    presentation = (Presentation)context;
    tabHost = parents;
    gridView = (GridView)contentView.findViewById(R.id.print_main);

    pageCountTextView = (TextView)contentView.findViewById(R.id.print_option_cnt);
    pageClearButton = (Button)contentView.findViewById(R.id.print_clear);
    pageAllSelectButton = (Button)contentView.findViewById(R.id.print_select);
    pageBackButton = (Button)contentView.findViewById(R.id.print_back);
    unCheckedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ppt_print_checkbox_checked_down);
    checkedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ppt_print_checkbox_checked);

    gridView.setOnItemClickListener(this);
    config = PrintSettings.getInstance();
    // init() must run before the A4 size is read below, because it puts that entry into the map
    // and sets the total page count.
    PrintSettings.getInstance().init();

    // paperSize is a new object built from the A4 entry, and paperSize1 below is the same object,
    // so the map entry itself is not resized.
    paperSize = new PrintSettings.PaperSize(config.getPaperSizes().get("A4").width, config.getPaperSizes().get("A4").height);
    PrintSettings.PaperSize paperSize1 = paperSize;
    int i = paperSize1.width;
    int j = paperSize1.height;
    // The width becomes half the screen and the height keeps the A4 ratio. Example: a 1080-pixel
    // screen gives width 540 and height 842 × 540 / 595 = 764.
    paperSize1.width = ScreenUtil.getScreenWidth(presentation) / 2;
    paperSize1.height = (j * paperSize1.width) / i;
    // The placeholder is rendered from slide 0 using the PaperSize vertical offset. The adapter
    // puts this one object into every slot until rendered pages replace it.
    BitmapHolder2 blank = createBlankPage();
    SlideManager.getSlideBitmap(blank, 0,
        this.paperSize.width, (int) EmuUnits.emuToPixelX(this.paperSize.getVerticalOffset()),
        false, true, true, true, Priority.HIGH, Bitmap.Config.RGB_565);
    adapter = new PageAdapter(blank);
    gridView.setAdapter(adapter);

    gridView.setOnScrollListener(scrollListener);

    // Started once here; loadPages later hands it the work for each batch of visible positions.
    loader = new FrameDispatcher();
    loader.execute();

    final String str = presentation.getResources().getString(R.string.print_cnt_page);
    String tmpStr = String.format(str, config.getTotalPages());
    pageCountTextView.setText(tmpStr);

    pageClearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        // Clearing empties the selection, so the label shows every page again, e.g. 10 for 10
        // slides.
        config.getSelectedPages().clear();
        updateCountText(config.getSelectedPages().size());
        adapter.notifyDataSetChanged();
      }
    });
    pageAllSelectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        // ArrayList allows duplicates, so only missing indices are added. With all pages selected,
        // the label shows 0.
        for (int i = 0; i < config.getTotalPages(); i++) {
          if (!config.getSelectedPages().contains(i)) {
            config.getSelectedPages().add(i);
          }
        }
        updateCountText(config.getSelectedPages().size());
        adapter.notifyDataSetChanged();
      }
    });
    pageBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View v) {
        // Tab 0 is the settings tab, the first one added in PrintDialog.
        PrintPreviewPanel.this.tabHost.setCurrentTab(0);
        PrintPreviewPanel.this.tabHost.rangePanel.checkPageRangeRadio();
      }
    });
  }

  /**
   * end is exclusive. Each Producer first tries the soft-reference cache and otherwise renders
   * slide index into a fresh white page. A non-null result is cached and stored in loadedPages,
   * and an adapter refresh is posted with runOnUiThread so the grid is updated on the UI thread.
   */
  private void loadPages(final int start, final int end) {
    ArrayList<Producer> l = new ArrayList<Producer>();
    for (int i = start; i < end; i++) {
      final int index = i;
      l.add(new Producer() {
        @Override
        public final Object produce() {
          BitmapHolder2 image;
          if (pageCache.containsKey(index)) {
            image = pageCache.get(index).get();
          } else {
            image = createBlankPage();
            SlideManager.getSlideBitmap(image, index,
                paperSize.width, (int) EmuUnits.emuToPixelX(paperSize.getVerticalOffset()),
                true, true, true, true, Priority.HIGH, Bitmap.Config.RGB_565);
          }
          if (image != null) {
            pageCache.put(index, new SoftReference<BitmapHolder2>(image));
            loadedPages.set(index, image);
            presentation.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                adapter.notifyDataSetChanged();
              }
            });
          }
          return null;
        }
      });
    }
    loader.setFrames(l);
  }

  /**
   * Returns a page of the current paperSize painted white. If BitmapHolder2.create returned null
   * or a holder without a bitmap, that result is returned unpainted.
   */
  private BitmapHolder2 createBlankPage() {
    BitmapHolder2 image = BitmapHolder2.create(paperSize.width, paperSize.height, Bitmap.Config.RGB_565);
    if (image != null && image.getBitmap() != null) {
      image.getBitmap().eraseColor(Color.WHITE);
    }
    return image;
  }

  /**
   * Takes the selected count and shows the pages left over; 10 pages with 4 selected reads 6.
   */
  private void updateCountText(int j) {
    String tempTip1 = presentation.getResources().getString(R.string.print_cnt_page);
    tempTip1 = String.format(tempTip1, config.getTotalPages() - j);
    pageCountTextView.setText(tempTip1);
  }

  /**
   * Does the same as the page clear button; PrintDialog's clear button calls it.
   */
  public final void clearSelection() {
    config.getSelectedPages().clear();
    updateCountText(config.getSelectedPages().size());
    adapter.notifyDataSetChanged();
  }

  /**
   * Runs after the preview tab opens and whenever grid scrolling goes idle, so only the positions
   * on screen are rendered.
   */
  public final void loadVisiblePages() {
    int start = gridView.getFirstVisiblePosition();
    int end = gridView.getLastVisiblePosition();
    // Clamps end to the last index, then takes the one after it, as loadPages' end is exclusive.
    // Example: last visible 4 becomes 5, so positions 0..4 load. Before layout the last position
    // is -1, which becomes 0 and loads nothing.
    end = end >= adapter.getCount() ? adapter.getCount() - 1 : end;
    end = end + 1;
    String tmp = "loadPrintImage:" + start + "  end:" + end;
    loadPages(start, end);
  }

  public final class PageAdapter extends BaseAdapter {
    private int count;

    /**
     * The slot count is read from SlideManager once here. Slots are appended rather than replaced,
     * so loadedPages must start empty for indices to match grid positions.
     */
    public PageAdapter(BitmapHolder2 placeHolder) {
      this.count = SlideManager.getSlideCount();
      for (int i = 0; i < count; i++) {
        loadedPages.add(placeHolder);
      }
    }

    @Override
    public final int getCount() {
      return count;
    }

    @Override
    public final Object getItem(int position) {
      return loadedPages.get(position);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // Cells are recycled: a new cell is inflated and tagged with its ViewHolder, and a reused
      // one gets its holder back from the tag.
      ViewHolder holder = null;
      if (convertView == null) {
        // 获得容器
        convertView = presentation.getLayoutInflater().inflate(R.layout.ppt_print_grid_item, null);
        // 初始化容器内的组件
        holder = new ViewHolder();
        holder.thumbnail = (ImageView)convertView.findViewById(R.id.option_item);
        holder.checkIcon = (ImageView)convertView.findViewById(R.id.option_cb);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder)convertView.getTag();
      }
      BitmapHolder2 page = loadedPages.get(position);
      holder.thumbnail.setImageBitmap(page != null ? page.getBitmap() : null);
      // The icon is set on every bind because a recycled cell still carries the icon of the
      // position it showed before.
      if (config.getSelectedPages().size() > 0 && config.getSelectedPages().contains(position)) {
        holder.checkIcon.setImageBitmap(checkedBitmap);
      } else {
        holder.checkIcon.setImageBitmap(unCheckedBitmap);
      }
      return convertView;
    }

    public final class ViewHolder {
      ImageView thumbnail, checkIcon;
    }
  }

  AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    //        滚动状态改变时调用
    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
      switch (scrollState) {
        // 当不滚动时
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
          loadVisiblePages();
          break;
      }
    }

    //        滚动时调用
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
        final int totalItemCount) {
    }
  };

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Only the tapped cell's icon is changed here; the adapter is not notified.
    ImageView ivSelect = (ImageView)view.findViewById(R.id.option_cb);
    if (config.getSelectedPages().contains(position)) {
      ivSelect.setImageResource(R.drawable.phone_ppt_print_checkbox_checked_down);
      // The Integer cast makes this call remove(Object) and drop that value. remove(int) would
      // remove by list index instead.
      Boolean flag =  config.getSelectedPages().remove((Integer)position);
    } else {
      ivSelect.setImageResource(R.drawable.phone_ppt_print_checkbox_checked);
      config.getSelectedPages().add(position);
    }
    updateCountText(config.getSelectedPages().size());
  }
}

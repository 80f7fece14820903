/*
 * Holds the print options in one lazily created shared instance that the dialog and both panels
 * read and edit. init() must run first: it registers the A4 size and takes the page count from
 * SlideManager, which also becomes the default end page. The nested PaperSize works out how far
 * down a slide sits when it is fitted to the paper width.
 */
package cn.norvavio.moffice.presentation.ui.print;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SlideManager;

public final class PrintSettings {
  /**
   * Created on the first getInstance() call and kept in a static field, so settings and selections
   * carry over to every later caller.
   */
  private static PrintSettings instance;
  public final static String [] formats={
      "PS".toLowerCase()
  };
  private int totalPages;
  private boolean loaded = false;

  private HashMap<String, PaperSize> paperSizes = new HashMap<String, PaperSize>();
  public PrintRange range = PrintRange.AllPages;
  private int startPage = 1;  //定义起始页
  private int endPage = 1;  //定义结束页
  private int copies = 1;   //定义打印份数
  private boolean autoFit = true;   //是否自适应页面
  /**
   * Zero-based slide positions chosen in the preview grid. The list is handed out directly, and
   * callers edit it in place.
   */
  private ArrayList<Integer> selectedPages = new ArrayList<Integer>();

  public enum PrintRange {
    AllPages, CurrentPages, AppointPages
  };

  private PrintSettings() {
  }

  public static PrintSettings getInstance() {
    if (instance == null) {
      instance = new PrintSettings();
    }
    return instance;
  }

  /**
   * 重置打印的起始页和终止页
   */
  public final void resetPageRange() {
    // The start counts from 1 and the end is the total page count, so 10 slides give the range 1
    // to 10.
    startPage = 1;
    endPage = totalPages;
  }

  public final HashMap<String, PaperSize> getPaperSizes() {
    return paperSizes;
  }

  public final int getTotalPages() {
    return totalPages;
  }

  public final int getStartPage() {
    return startPage;
  }

  public final int getEndPage() {
    return endPage;
  }

  public final boolean isAutoFit() {
    return autoFit;
  }

  public final ArrayList<Integer> getSelectedPages() {
    return selectedPages;
  }

  public final void setAutoFit(final boolean autoFit) {
    this.autoFit = autoFit;
  }

  public final void setCopies(final int copies) {
    this.copies = copies;
  }

  public final void init() {
    // put replaces any earlier A4 entry, so calling init again does not add a duplicate size.
    paperSizes.put("A4", new PaperSize(595, 842));
    totalPages=SlideManager.getSlideCount();
    endPage = totalPages;
  }

  public static final class PaperSize {
    int width;
    int height;

    public PaperSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    /**
     * 由于幻灯片的宽高比与纸张不一样，所以必须计算一个距离顶部距离
     */
    public final int getVerticalOffset() {
      // Example: width 595 and ratio 4/3 give a height of 446 and an offset of (842 - 446) / 2 =
      // 198. The offset is negative when the slide is taller than the paper, keeping it centred.
      int _height = (int)( width / SlideManager.getSlideAspectRatio());
      return (int)((height - _height)/2f);
    }
  }
}

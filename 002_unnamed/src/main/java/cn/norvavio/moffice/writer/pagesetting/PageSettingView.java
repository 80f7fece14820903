/*
 * Page preview view that fits a page of the current size into its own bounds and tracks the page
 * size and margins. initialize must run first: it keeps the setup as the original, sizes the
 * preview and matches the page to a preset size, where a null preset means a custom size read from
 * the setup. setPaperSize and restoreOriginal refit through applyPageSize, and onSizeChanged
 * refits while keeping the current margins. getPageSetup builds a new PageSize from the base
 * view's page size and margin rect, and saveOriginal and restoreOriginal keep a snapshot for
 * rolling back.
 */
package cn.norvavio.moffice.writer.pagesetting;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;

import java.util.ArrayList;

import unnamed.PageSize;
import unnamed.PaperSizes2;
import unnamed.UnitConverter4;

public class PageSettingView
  extends MySurfaceView
  implements MySurfaceView.ChangeListener
{
  static final String TAG = PageSettingView.class.getSimpleName();
  /**
   * Built lazily and cached, so whether the Custom entry exists depends on pageSize at the first
   * call only.
   */
  private ArrayList<String> pageSizeNames = null;
  final int padding = 80;
  /**
   * Snapshot read by restoreOriginal and replaced by saveOriginal.
   */
  private PageSize originalPageSetup;
  private PaperSizes2.PaperSize originalPageSize;
  private PageSize pageSetup;
  private LinearLayout settingDialogView;
  /**
   * Selected preset; null means a custom size taken from pageSetup.
   */
  private PaperSizes2.PaperSize pageSize = null;
  
  public PageSettingView(Context context)
  {
    super(context, null);
  }
  
  public PageSettingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * Switches to the given preset, or to the custom size when null, and recomputes the geometry;
   * markDirty sets the inherited dirty flag, and restoreOriginal passes false.
   */
  private void applyPageSize(PaperSizes2.PaperSize paperSize, boolean markDirty)
  {
    this.pageSize = paperSize;
    float[] viewSize = { getWidth(), getHeight() };
    float[] pageDims;
    boolean custom;
    // Custom sizes take width, height and margins from pageSetup; presets take them from their row
    // in PaperSizes2.sizes.
    if (paperSize == null)
    {
      pageDims = new float[] { this.pageSetup.getWidth(), this.pageSetup.getHeight() };
      custom = true;
    }
    else
    {
      pageDims = PaperSizes2.sizes[paperSize.ordinal()];
      custom = false;
    }
    fitToPage(viewSize, pageDims);
    // Scale maps page pixels to preview pixels: a page 900 px tall fitted to 1080 px gives 1.2.
    float scale = viewSize[1] / UnitConverter4.toPixels(pageDims[1]);
    setPageWidthAndHeight(viewSize[0], viewSize[1]);
    setScale(scale);
    setRealWidthAndHeight(pageDims[0] / 28.35F, pageDims[1] / 28.35F);
    if (custom) {
      setMargin(this.pageSetup.getMarginLeft(), this.pageSetup.getMarginTop(), this.pageSetup.getMarginRight(), this.pageSetup.getMarginBottom());
    } else {
      // Preset sizes carry their horizontal and vertical margins at indices 2 and 3.
      setMargin(pageDims[2], pageDims[3], pageDims[2], pageDims[3]);
    }
    reset();
    if (markDirty) {
      this.dirty = true;
    }
    layoutRects();
    invalidate();
  }
  
  /**
   * Shrinks the available area (less 80 on each axis) to the page's aspect ratio,
   * writing the result back into {@code area}. Landscape pages are fitted with the axes swapped.
   */
  private static void fitToPage(float[] area, float[] page)
  {
    float pageWidth = page[0];
    float pageHeight = page[1];
    boolean landscape;
    if (pageWidth > pageHeight)
    {
      float tmp = area[0];
      area[0] = area[1];
      area[1] = tmp;
      float longSide = pageWidth;
      pageWidth = pageHeight;
      pageHeight = longSide;
      landscape = true;
    }
    else
    {
      landscape = false;
    }
    float availableWidth = area[0] - 80.0F;
    float availableHeight = area[1] - 80.0F;
    float scaledWidth = UnitConverter4.toPixels(pageWidth);
    float scaledHeight = UnitConverter4.toPixels(pageHeight);
    float widthRatio = availableWidth / scaledWidth;
    float heightRatio = availableHeight / scaledHeight;
    // The smaller ratio wins so both sides fit. Example: area 800x1200 and page 600x900 px give an
    // available 720x1120 and ratios 1.2 and 1.24, so the result is 720x1080.
    if (widthRatio < heightRatio)
    {
      area[0] = availableWidth;
      area[1] = (widthRatio * scaledHeight);
    }
    else
    {
      area[0] = (scaledWidth * heightRatio);
      area[1] = availableHeight;
    }
    if (landscape)
    {
      float tmp = area[0];
      area[0] = area[1];
      area[1] = tmp;
    }
  }
  
  /**
   * Sizes the preview from the preset if one is set, else from pageSetup, but always takes scale,
   * real size and margins from pageSetup, and also sets the units label.
   */
  private void updatePageSetup()
  {
    float[] viewSize = { getWidth(), getHeight() };
    float[] pageDims;
    if (this.pageSize == null) {
      pageDims = new float[] { this.pageSetup.getWidth(), this.pageSetup.getHeight() };
    } else {
      pageDims = PaperSizes2.sizes[this.pageSize.ordinal()];
    }
    fitToPage(viewSize, pageDims);
    float scale = viewSize[1] / UnitConverter4.toPixels(this.pageSetup.getHeight());
    setPageWidthAndHeight(viewSize[0], viewSize[1]);
    setScale(scale);
    setUnits(getContext().getString(R.string.writer_page_setting_units));
    setRealWidthAndHeight(this.pageSetup.getWidth() / 28.35F, this.pageSetup.getHeight() / 28.35F);
    setMargin(this.pageSetup.getMarginLeft(), this.pageSetup.getMarginTop(), this.pageSetup.getMarginRight(), this.pageSetup.getMarginBottom());
  }
  
  public final void setPageSetup(PageSize pageSetup)
  {
    // Compared by reference: passing the same object again does not refit.
    if (this.pageSetup != pageSetup)
    {
      this.pageSetup = pageSetup;
      updatePageSetup();
    }
  }
  
  public final void setPaperSize(PaperSizes2.PaperSize paperSize)
  {
    applyPageSize(paperSize, true);
  }
  
  public final PaperSizes2.PaperSize getPageSize2()
  {
    return this.pageSize;
  }
  
  public final PageSize getPageSetup()
  {
    // The PageSize is built as width, height, left, right, top, bottom, an order unlike
    // setMargin's left, top, right, bottom.
    reset();
    RectF marginRect = getMarginRect();
    float[] size = getPageSize();
    return new PageSize(size[0], size[1], marginRect.left, marginRect.right, marginRect.top, marginRect.bottom);
  }
  
  public final ArrayList<String> getPageSizeNames()
  {
    if (this.pageSizeNames == null)
    {
      this.pageSizeNames = new ArrayList<String>();
      int i = 0;
      // Adds one name per row of PaperSizes2.sizes, taken from the PaperSize constant at the same
      // index, so the enum needs at least as many constants as there are rows.
      while (i < PaperSizes2.sizes.length)
      {
        this.pageSizeNames.add(PaperSizes2.PaperSize.values()[i].toString());
        i += 1;
      }
      if (this.pageSize == null) {
        this.pageSizeNames.add("Custom");
      }
    }
    return this.pageSizeNames;
  }
  
  /**
   * The view registers itself as a listener in initialize, and this callback does nothing.
   */
  @Override
  public final void onChanged() {}
  
  public final void restoreOriginal()
  {
    // The setup is restored first so that, for a custom original, applyPageSize reads the original
    // dimensions and margins; false leaves the dirty flag as it is.
    setPageSetup(this.originalPageSetup);
    applyPageSize(this.originalPageSize, false);
  }
  
  public final void initialize(PageSize pageSetup)
  {
    // The converter is set up before updatePageSetup converts sizes to pixels.
    UnitConverter4.initialize();
    this.pageSetup = pageSetup;
    this.originalPageSetup = new PageSize(pageSetup);
    // On a fresh view pageSize is still null here, so the preview is first sized from the setup's
    // own dimensions.
    updatePageSetup();
    this.settingDialogView = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.writer_pagesetting_settingdialog, null));
    // Match the page against the preset sizes with a tolerance of 10.
    for (int i = 0; i < PaperSizes2.sizes.length; i++)
    {
      // The first preset within 10 on both sides wins; e.g. a width of 600 matches a preset width
      // of 595, and no match leaves pageSize null.
      if ((Math.abs(this.pageSetup.getWidth() - PaperSizes2.sizes[i][0]) <= 10.0F) && (Math.abs(this.pageSetup.getHeight() - PaperSizes2.sizes[i][1]) <= 10.0F))
      {
        this.pageSize = PaperSizes2.PaperSize.values()[i];
        break;
      }
    }
    this.originalPageSize = this.pageSize;
    addListener(this);
  }
  
  public final void saveOriginal(PageSize pageSetup)
  {
    // Stores the given object itself, together with the current preset.
    this.originalPageSetup = pageSetup;
    this.originalPageSize = this.pageSize;
  }
  
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    // Skips zero sizes and calls made before initialize; the margin rect is read before refitting
    // so the current margins carry over to the new size.
    if ((width > 0) && (height > 0) && (this.pageSetup != null))
    {
      RectF marginRect = getMarginRect();
      float[] viewSize = { width, height };
      float[] pageDims;
      if (this.pageSize == null) {
        pageDims = new float[] { this.pageSetup.getWidth(), this.pageSetup.getHeight() };
      } else {
        pageDims = PaperSizes2.sizes[this.pageSize.ordinal()];
      }
      fitToPage(viewSize, pageDims);
      setPageWidthAndHeight(viewSize[0], viewSize[1]);
      setScale(viewSize[1] / UnitConverter4.toPixels(pageDims[1]));
      setMargin(marginRect.left, marginRect.top, marginRect.right, marginRect.bottom);
      layoutRects();
      reset();
    }
  }
}

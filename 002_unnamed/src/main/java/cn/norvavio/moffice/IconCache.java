/*
 * Process-wide singleton that caches decoded Bitmaps and Drawables by resource id. Ids are
 * resolved from resource names through Environment2's StringTable, using the drawable-type lookup.
 * setContext must be called before any getter, because decoding uses that Context's resources.
 * terminate recycles the cached bitmaps and drops the singleton, so the next getInstance builds a
 * fresh cache that needs setContext again.
 */
package cn.norvavio.moffice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.StringTable;
import unnamed.Environment2;

public final class IconCache {
  private static IconCache instance = null;
  private Context context;
  private HashMap<Integer, Bitmap>   bitmaps;
  private HashMap<Integer, Drawable> drawables;
  private Bitmap blankBitmap;
  private final StringTable resIds;

  private IconCache() {
    bitmaps = new HashMap<Integer, Bitmap>();
    drawables = new HashMap<Integer, Drawable>();
    blankBitmap = null;
    // The StringTable is captured when the instance is built, so Environment2.setStringTable must
    // have run before the first getInstance.
    resIds = Environment2.getStringTable();
  }

  private Bitmap getBitmap(int resId) {
    // A null from decodeResource is still stored, because containsKey is then true, so a failed
    // decode is not retried.
    if (!this.bitmaps.containsKey(resId))
      this.bitmaps.put(resId,
          BitmapFactory.decodeResource(this.context.getResources(), resId));
    return this.bitmaps.get(resId);
  }

  private Drawable getDrawable(int resId) {
    if (!this.drawables.containsKey(resId))
      this.drawables.put(resId, this.context.getResources().getDrawable(resId));
    return this.drawables.get(resId);
  }

  /**
   * The word-document view item also serves as the default for every other file type.
   */
  private Drawable getHistoryViewItemDrawable() {
    return getDrawable(this.resIds
        .lookupLabel("documents_history_gallery_viewitem_w"));
  }

  public static IconCache getInstance() {
    if (instance == null)
      instance = new IconCache();
    return instance;
  }

  public final Bitmap createBlankBitmap(int width, int height) {
    // The bitmap is created only on the first call, and later sizes are ignored. After
    // createBlankBitmap(100, 50), a call with (200, 80) still returns the 100x50 bitmap.
    if (blankBitmap == null)
      blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    return this.blankBitmap;
  }

  public final void setContext(Context context) {
    this.context = context;
  }

  /**
   * DOC/DOCX, XLS/XLSX, PDF and PPT/PPTX each get their own gallery drawable, and any other type
   * falls through to the word-document one.
   */
  public final Drawable getFileDrawable(String path) {
    FileType type = FileTypes.getFileType(path);
    if ((type.equals(FileType.DOC)) || (type.equals(FileType.DOCX)))
      return getHistoryViewItemDrawable();
    if ((type.equals(FileType.XLS)) || (type.equals(FileType.XLSX)))
      return getDrawable(this.resIds
          .lookupLabel("documents_history_gallery_viewitem_s"));
    if (type.equals(FileType.PDF))
      return getDrawable(this.resIds
          .lookupLabel("documents_history_gallery_viewitem_pdf"));
    if ((type.equals(FileType.PPT)) || (type.equals(FileType.PPTX)))
      return getDrawable(this.resIds
          .lookupLabel("documents_history_gallery_viewitem_p"));

    return getHistoryViewItemDrawable();
  }

  public final Bitmap getFileBitmap(String path) {
    FileType type = FileTypes.getFileType(path);
    if ((type.equals(FileType.DOC)) || (type.equals(FileType.DOCX)))
      return getBitmap(this.resIds.lookupLabel("public_doc"));
    if ((type.equals(FileType.XLS)) || (type.equals(FileType.XLSX)))
      return getBitmap(this.resIds.lookupLabel("public_et"));
    if (type.equals(FileType.PDF))
      return getBitmap(this.resIds.lookupLabel("public_pdf"));
    if ((type.equals(FileType.PPT)) || (type.equals(FileType.PPTX)))
      return getBitmap(this.resIds.lookupLabel("public_ppt"));

    // TXT and every unmatched type use the text icon.
    return getBitmap(this.resIds.lookupLabel("public_txt"));
  }

  public final Bitmap getEncryptBitmap() {
    // This icon bypasses the cache and is decoded anew on each call.
    return BitmapFactory.decodeResource(this.context.getResources(),
        this.resIds.lookupLabel("public_encrypt"));
  }

  public final Drawable getWriterToolbarHi() {
    return getDrawable(this.resIds.lookupLabel("writer_maintoolbar_apphi"));
  }

  public final Drawable getWriterToolbarSelector() {
    return getDrawable(this.resIds
        .lookupLabel("writer_maintoolbar_app_selector"));
  }

  public final Drawable getDialogBackground() {
    return getDrawable(this.resIds.lookupLabel("dialog_bg"));
  }

  public final Drawable getDocumentsToolbarHi() {
    return getDrawable(this.resIds.lookupLabel("documents_toolbar_apphi"));
  }

  public final Drawable getDocumentsToolbarSelector() {
    return getDrawable(this.resIds
        .lookupLabel("documents_toolbar_app_selector"));
  }

  public final Drawable getRibbonHighlightBg() {
    return getDrawable(this.resIds
        .lookupLabel("public_ribbonicon_highlight_bg"));
  }

  public final Bitmap getFolderIcon() {
    return getBitmap(this.resIds.lookupLabel("documents_icon_folder_small"));
  }

  public final Drawable getListSelectorBg() {
    return getDrawable(this.resIds
        .lookupLabel("public_list_selector_bg_focus"));
  }

  public final Drawable getSelectedItemBg() {
    // This bypasses the drawables cache, so each call gets a new Drawable instance. The same holds
    // for getDeleteButton.
    return this.context.getResources().getDrawable(
        this.resIds.lookupLabel("public_item_selected_bg_selector"));
  }

  public final Drawable getMenuSeparator() {
    return getDrawable(this.resIds.lookupLabel("writer_menu_sep"));
  }

  public final Drawable getDeleteButton() {
    return this.context.getResources().getDrawable(
        this.resIds.lookupLabel("documents_filelist_item_btn_delete"));
  }

  public final Drawable getRightArrow() {
    return getDrawable(this.resIds.lookupLabel("public_right_arrow"));
  }

  /**
   * The maps are set to null here, so a reference to this instance kept after terminate must not
   * be used again. Fetch a new one via getInstance and call setContext.
   */
  public final void terminate() {
    this.context = null;
    Iterator<Integer> keys = this.bitmaps.keySet().iterator();
    while (keys.hasNext()) {
      Bitmap bitmap = this.bitmaps.get(keys.next());
      // The null check is needed because failed decodes are cached as null entries.
      if (bitmap != null)
        bitmap.recycle();
    }
    this.bitmaps.clear();
    this.bitmaps = null;
    this.drawables.clear();
    this.drawables = null;
    this.blankBitmap = null;
    instance = null;
  }
}

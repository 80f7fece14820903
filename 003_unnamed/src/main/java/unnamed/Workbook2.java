/*
 * Holds one open workbook: its sheets, selection, styles, lazily built caches and file state, and
 * coordinates edits, undo/redo and saving. Adding or removing sheets and switching tabs fire
 * onStart on the shared ListenerList. Dirty-flag changes, tracker undo/redo steps and saves fire
 * onStop. saveFile writes a recovery copy, named by an MD5 of the path, into a states directory.
 * saveAs writes a temp file and moves it over the target. Both hand the actual bytes to writeFile,
 * which writes nothing here and is overridden by subclasses such as ValidatingWorkbook.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class Workbook2 {

    private  ExternalBookData linkTable;//引用表

    /**
     * Created lazily by getTableCache and withheld while locked or while protection is loaded.
     * removeSheet reads this field directly, so it skips the cache when none exists yet.
     */
    private ChainCalculator tableCache;

    private DualIndex drawCache;

    private SpreadsheetReader protection;

    private boolean dirty;//脏数据标识

    private IdRegistry eventQueue = new IdRegistry();

    private boolean locked = false; //是否锁定

    private SheetManager sheets = new SheetManager(this);//表集合

    private ColorPalette3 viewSettings = new ColorPalette3();

    private byte[] previewBytes = null;

    private byte[] previewData = null;

    private WorkbookStyles formatStore = new WorkbookStyles();

    private boolean recalcFlag = false;

    private boolean readOnly = true;//只读标识

    private WindowSettings selection = new WindowSettings();

    private boolean tracking = false;

    private boolean template = false;//是否是模板文件

    private PictureGroup history = new PictureGroup(this);

    private ListenerList listeners = new ListenerList();

    private final UndoHistory2 changeTracker = new UndoHistory2(this);//事务处理历史

    private ViewFlags metaData = new ViewFlags();

    private ProjectStreams fontTable = new ProjectStreams();

    private VbaProject nameTable = new VbaProject();

    private RawBytes styleTable = new RawBytes();

    private WriteProtection viewState = new WriteProtection(this);

    private String filePath = null;//文件保存路径

    /**
     * Starts at 7, which is neither 0 nor 1. saveAs's copy shortcut therefore cannot apply until a
     * save or setFileFormat stores a matching format.
     */
    private int fileFormat = 7;//文件类型

    private RangeMover printerSettings = new RangeMover(this);

    private ClipboardHandler recalcQueue = new ClipboardHandler(this);

    private ThemeDocument macroStore = new ThemeDocument();

    /**
     * Checked before saveFile takes the lock, so a call that finds it set returns at once instead
     * of waiting.
     */
    boolean saving = false;

    private WorkbookManager context;


    /**
     * createSheet adds exactly one initial sheet, since the loop runs once. No listener is
     * notified because none can be registered yet.
     */
    Workbook2(WorkbookManager manager, boolean createSheet) {
        this.context = manager;
        if (createSheet) {
            for (int i = 0; i <= 0; ++i)
                this.sheets.addSheet();
        }
    }


    /**
     * Reports whether the process-wide UndoManager can undo; commitAutoCalc uses the same test as
     * its guard.
     */
    public static boolean isAutoCalc() {
        return UndoManager.getInstance().canUndo();
    }

    /**
     * Reports whether the UndoManager has a redo; commitManualCalc uses the same test as its
     * guard.
     */
    public static boolean isManualCalc() {
        return UndoManager.getInstance().hasRedo();
    }

    // Returns the saved state copy of the file unless the file itself is newer.
    public static String findCachedXls(String path) {
        // Without a states directory no copy was ever written for this path.
        File statesDir = SpreadsheetFiles.statesDir(path);
        if (!statesDir.exists())
            return null;
        String hash = SpreadsheetFiles.md5(path);
        File source = new File(path);
        String name = source.getName();
        // Mirrors the naming in saveFile: hash plus .xls, or .xlsx when the name ends in .xlsx in
        // any case, so Book.XLSX maps to <hash>.xlsx.
        String cacheName = hash + ".xls";
        if (name.toLowerCase().endsWith(".xlsx"))
            cacheName = hash + ".xlsx";
        File cached = new File(statesDir, cacheName);
        if (!cached.exists())
            return null;
        // A missing source returns the copy regardless of age. When both exist, the copy wins only
        // if strictly newer, so equal timestamps give null.
        if (source.exists() && cached.lastModified() <= source.lastModified())
            return null;
        return cached.getAbsolutePath();
    }

    /**
     * Steps one tab with wraparound. Adding size before the modulo keeps the result non-negative.
     * With 3 sheets, index 0 backwards gives (0-1+3)%3 = 2, and index 2 forward gives 0. With zero
     * sheets the modulo throws ArithmeticException.
     */
    public final int nextIndex(int index, boolean backwards) {
        int i = 1;
        if (backwards)
            i = -1;
        return (index + i + this.sheets.size()) % this.sheets.size();
    }

    public final void addListener(ChangeListener2 listener) {
        this.listeners.addListener(listener);
    }


    public final void setViewSettings(ColorPalette3 viewSettings) {
        this.viewSettings = viewSettings;
    }


    public final void setSelection(WindowSettings selection) {
        this.selection = selection;
    }

    /**
     * Accepts a table only once. After it is set, or after getLinkTable has lazily created one, a
     * further call throws IllegalStateException.
     */
    public final void setLinkTable(ExternalBookData linkTable) {
        Preconditions.checkNotNull(linkTable);
        if (this.linkTable != null)
            throw new IllegalStateException("LinkTable已经存在");
        this.linkTable = linkTable;
    }

    public final void setProtection(SpreadsheetReader protection) {
        this.protection = protection;
    }

    /**
     * Writes nothing in this class. Without an override, saveFile leaves no state file and saveAs
     * leaves an empty target. Callers pass format 0 or 1.
     */
    protected void writeFile(File target, File workDir, int format)
            throws IOException {
    }

    public final void queueEvents(Iterator<Event2> events, int count) {
        this.eventQueue.writeTokens(events, count);
    }

    // Writes a copy of the dirty workbook into the states directory.
    public final void saveFile() throws IOException {
        // Only dirty workbooks are written. dirty is not cleared afterwards, so repeated calls
        // rewrite the copy each time.
        if ((this.dirty) && (!this.saving)) {
            synchronized (this) {
                this.saving = true;
                try {
                    File statesDir = SpreadsheetFiles.statesDir(this.filePath);
                    if (!statesDir.exists()) {
                        if (!statesDir.mkdirs())
                            throw new IOException("mkdir failed");
                    }
                    String hash = SpreadsheetFiles.md5(this.filePath);
                    String name = new File(this.filePath).getName();
                    String stateName = hash + ".xls";
                    // Names not ending in .xlsx use format 0 and .xls; .xlsx names use format 1.
                    // This matches the name findCachedXls looks up.
                    int format = 0;
                    if (name.toLowerCase().endsWith(".xlsx")) {
                        stateName = hash + ".xlsx";
                        format = 1;
                    }
                    File stateFile = new File(statesDir, stateName);
                    // The old copy is removed before writing, so a write that fails leaves no
                    // earlier copy behind.
                    if (stateFile.exists() && !stateFile.delete())
                        throw new IOException("delete file failed");
                    String workPath = Environment2.resolvePrimary(stateFile.getAbsolutePath());
                    File workDir = new File(workPath);
                    writeFile(stateFile, workDir, format);
                } finally {
                    // Reset even when writing throws, so later saves are not skipped.
                    this.saving = false;
                }
            }
        }
    }

    public final WindowSettings getSelection() {
        return this.selection;
    }

    public final boolean isTemplate() {
        return this.template;//是否是模板
    }

    public final PictureGroup getHistory() {
        return this.history;
    }

    /**
     * Saves all pictures asynchronously, then refreshes the hyperlink labels of every sheet.
     */
    public final void clearCaches() {
        this.history.saveAllAsync();
        int i = this.sheets.size();
        for (int j = 0; j < i; ++j)
            this.sheets.getSheet(j).getHyperlinkMap().refreshLabels();
    }

    /**
     * The ListenerList is returned as a single ChangeListener2, so calling it notifies every
     * registered listener.
     */
    public final ChangeListener2 getListeners() {
        return this.listeners;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    public final boolean isXlsx() {
        return this.fileFormat == 1;
    }

    public final ViewFlags getMetaData() {
        return this.metaData;
    }

    public final int getFileFormat() {
        return this.fileFormat;

    }

    public final RangeMover getPrinterSettings() {
        return this.printerSettings;
    }

    public final ProjectStreams getFontTable() {
        return this.fontTable;
    }

    public final VbaProject getNameTable() {
        return this.nameTable;
    }

    public final RawBytes getStyleTable() {
        return this.styleTable;
    }

    public final WriteProtection getViewState() {
        return this.viewState;
    }

    public final IdRegistry getEventQueue() {
        return this.eventQueue;
    }

    public final Transactional getChangeTracker() {
        return this.changeTracker;
    }

    public final ClipboardHandler getRecalcQueue() {
        return this.recalcQueue;
    }

    public final ThemeDocument getMacroStore() {
        return this.macroStore;
    }

    public final int getActiveIndex() {
        return this.selection.getSelectedTab();
    }

    /**
     * Counts sheets flagged selected; the result can be zero or more than one.
     */
    public final int countSelected() {
        int i = 0;
        int j = this.sheets.size();
        for (int k = 0; k < j; ++k) {
            Sheet sheet = getSheet(k);
            if (sheet.isSelected())
                ++i;
        }
        return i;
    }

    /**
     * Resets the change tracker, marks the workbook dirty (onStop fires only if it was clean),
     * then fires onStart.
     */
    public final Sheet addSheet() {
        Sheet sheet = this.sheets.addSheet();
        this.changeTracker.reset();
        setDirty(true);
        this.listeners.onStart();
        return sheet;
    }

    public final int getSheetCount() {
        return this.sheets.size();
    }

    /**
     * Removes the currently selected tab, not a sheet passed in.
     */
    public final void removeSheet() {
        int i = this.selection.getSelectedTab();
        // The cache, if created, drops marks and registrations over 0..65535 by 0..255 for that
        // index before the sheet is removed.
        if (this.tableCache != null) {
            this.tableCache.markRectChecked(i, 0, 65535, 0, 255, false);
            this.tableCache.unregisterRect(i, 0, 65535, 0, 255);
        }
        // getLinkTable creates the table here if absent, sized to the count before removal.
        getLinkTable().removeSheet(i);
        this.sheets.remove(i);
        if (this.tableCache != null)
            this.tableCache.clearMarks();
        // Selection moves to the previous tab. Removing tab 2 selects 1; removing tab 0 selects
        // the new tab 0.
        if (i > 0)
            --i;
        this.selection.setSelectedTab(i);
        this.sheets.selectSheet(i);
        setDirty(true);
        this.recalcQueue.clear();
        this.listeners.onStart();
    }

    /**
     * Detaches the manager and all listeners, prunes saved state copies for filePath and deletes
     * the crash mark.
     */
    final void close() {
        this.context = null;
        this.listeners.clear();
        SpreadsheetFiles.pruneStates(this.filePath);
        String path = this.filePath;
        SpreadsheetFiles.deleteCrashMark();
    }

    /**
     * Lazily created with the current sheet count. Once it exists, setLinkTable throws.
     */
    public final ExternalBookData getLinkTable() {
        if (this.linkTable == null)
            this.linkTable = new ExternalBookData(this.sheets.size());
        return this.linkTable;
    }

    public final byte[] getPreviewBytes() {
        return this.previewBytes;
    }

    public final byte[] getPreviewData() {
        return this.previewData;
    }

    /**
     * Returns null while locked or while a loaded protection reader is set, so callers must handle
     * null.
     */
    public final ChainCalculator getTableCache() {
        if ((this.locked) || ((this.protection != null) && (this.protection.isLoaded())))
            return null;
        if (this.tableCache == null)
            this.tableCache = new ChainCalculator(this);
        return this.tableCache;
    }

    /**
     * One-way: nothing in this class clears locked. After this call getTableCache and getDrawCache
     * return null. drawCache itself is kept.
     */
    public final void lockAndReset() {
        this.locked = true;
        this.readOnly = true;
        this.tableCache = null;
    }

    public final WorkbookStyles getFormatStore() {
        return this.formatStore;
    }

    public final SpreadsheetReader getProtection() {
        return this.protection;
    }

    public final Sheet getActiveSheet() {
        return getSheet(this.selection.getSelectedTab());
    }

    public final ColorPalette3 getViewSettings() {
        return this.viewSettings;
    }

    /**
     * Fires onStop only on a real change; setting the same value again is silent.
     */
    public final void setDirty(boolean dirty) {
        if (this.dirty != dirty) {
            this.dirty = dirty;
            this.listeners.onStop();
        }
    }

    public final DualIndex getDrawCache() {
        if ((this.locked) || ((this.protection != null) && (this.protection.isLoaded())))
            return null;
        if (this.drawCache == null)
            this.drawCache = new DualIndex();
        return this.drawCache;
    }

    public final int indexOfSheet(Sheet sheet) {
        return this.sheets.indexOfSheet(sheet);
    }

    public final boolean isTracking() {
        return this.tracking;
    }

    public final void setRecalcFlag(boolean recalcFlag) {
        this.recalcFlag = recalcFlag;
    }

    public final void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public final void setTemplate(boolean template) {
        this.template = template;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * The tracker's undo returns the tab index to select, and setActiveIndex fires onStart before
     * the onStop below. An open transaction is committed before undo is called. The global
     * UndoManager is stepped back as well. Each sheet then gets requestStart and refreshed
     * hyperlink labels.
     */
    public final synchronized void commitAutoCalc() {
        if (!UndoManager.getInstance().canUndo())
            return;
        if (this.changeTracker.isInTransaction())
            this.changeTracker.commit();
        int i = this.changeTracker.undo();
        setActiveIndex(i);
        UndoManager.getInstance().undo();
        this.listeners.onStop();
        int j = this.sheets.size();
        for (int k = 0; k < j; ++k) {
            Sheet sheet = getSheet(k);
            sheet.getEventBus().requestStart();
            sheet.getHyperlinkMap().refreshLabels();
        }
    }

    /**
     * The tracker's redo picks the tab to select, then UndoManager.beginNested is called. Unlike
     * commitAutoCalc, no open transaction is committed first. Sheets are refreshed the same way.
     */
    public final synchronized void commitManualCalc() {
        if (!UndoManager.getInstance().hasRedo())
            return;
        int i = this.changeTracker.redo();
        setActiveIndex(i);
        UndoManager.getInstance().beginNested();
        this.listeners.onStop();
        int j = this.sheets.size();
        for (int k = 0; k < j; ++k) {
            Sheet sheet = getSheet(k);
            sheet.getEventBus().requestStart();
            sheet.getHyperlinkMap().refreshLabels();
        }
    }

    /**
     * Comparison ignores case and character width. Both sides are lowercased and passed through
     * NameUtil.toHalfWidth, and the sheet at index is skipped. With sheets "Data" and "Sum",
     * isNameUnique(1, "DATA") is false but isNameUnique(0, "DATA") is true. Null or empty names
     * count as unique.
     */
    public final boolean isNameUnique(int index, String name) {
        if ((name == null) || (name.length() == 0))
            return true;
        name = name.toLowerCase();
        String normalized = NameUtil.toHalfWidth(name);
        int i = this.sheets.size();
        for (int j = 0; j < i; ++j) {
            String sheetName = this.sheets.getSheet(j).name();
            sheetName = sheetName.toLowerCase();
            String normalizedSheetName = NameUtil.toHalfWidth(sheetName);
            if ((j != index) && (normalized.equals(normalizedSheetName)))
                return false;
        }
        return true;
    }

    public final int indexOfName(String name) {
        return this.sheets.indexOfSheetName(name);
    }

    /**
     * Same reset, dirty and onStart sequence as addSheet.
     */
    public final Sheet addNamedSheet(String name) {
        Sheet sheet = this.sheets.addSheetNamed(name);
        this.changeTracker.reset();
        setDirty(true);
        this.listeners.onStart();
        return sheet;
    }


    public final void setPreviewBytes(byte[] previewBytes) {
        this.previewBytes = previewBytes;
    }

    public final void setPreviewData(byte[] previewData) {
        this.previewData = previewData;
    }

    public final void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * Updates both the selection's tab and the sheet manager's selection. It does not mark the
     * workbook dirty.
     */
    public final void setActiveIndex(int index) {
        this.selection.setSelectedTab(index);
        this.sheets.selectSheet(index);
        this.listeners.onStart();
    }

    public final Sheet getSheet(int index) {
        return this.sheets.getSheet(index);
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Formats other than 0 and 1 are ignored without error.
     */
    public final synchronized void saveAs(String path, int format)
            throws IOException {
        if ((format == 0) || (format == 1)) {
            String extension = PathUtil.getExtension(path);
            extension = extension.toLowerCase();
            // The template flag follows an xlt or xltx extension. Toggling it marks the workbook
            // dirty, which also rules out the copy shortcut below.
            if ((extension.equals("xlt")) || (extension.equals("xltx"))) {
                if (!(this.template)) {
                    this.template = true;
                    setDirty(true);
                }
            } else if (this.template) {
                this.template = false;
                setDirty(true);
            }
            File target = new File(path);
            // An unchanged workbook in the same format is only copied to the new path.
            if ((this.fileFormat == format) && (this.filePath != null) && (this.filePath.length() != 0) && (!this.dirty)) {
                File current = new File(this.filePath);
                // If the current file is gone, execution falls through to a full write.
                if (current.exists()) {
                    // Saving to the same path copies nothing and only does the bookkeeping below.
                    if (!(this.filePath.equals(path))) {
                        if (target.exists())
                            SpreadsheetFiles.backupState(target);
                        SpreadsheetFiles.copyFile(current, target);
                        this.filePath = path;
                    }
                    if (this.recalcQueue.hasContent())
                        this.recalcQueue.clear();
                    SpreadsheetFiles.pruneStates(this.filePath);
                    this.changeTracker.reset();
                    // This path leaves dirty false and fileFormat unchanged.
                    this.recalcFlag = false;
                    this.listeners.onStop();
                    return;
                }
            }
            String workPath = Environment2.resolvePrimary(target.getAbsolutePath());
            File workDir = new File(workPath, "spreadsheet");
            if (!workDir.exists())
                workDir.mkdirs();
            // Writing to a temp file first means a failing writeFile leaves the target untouched.
            File tempFile = File.createTempFile(target.getName(), ".tmp", workDir);
            tempFile.deleteOnExit();
            try {
                writeFile(tempFile, workDir, format);
                if (target.exists())
                    SpreadsheetFiles.backupState(target);
                if ((target.exists()) && (!target.delete()))
                    throw new IOException("failed to delete destination file");
                // renameTo may return false, for example across file systems. It falls back to
                // copying, as it also does when rename throws.
                try {
                    if (!(tempFile.renameTo(target)))
                        SpreadsheetFiles.copyFile(tempFile, target);
                } catch (RuntimeException e) {
                    SpreadsheetFiles.copyFile(tempFile, target);
                }
                // Path and format change only after the target is in place, so a failure keeps the
                // old ones.
                this.filePath = path;
                this.fileFormat = format;
            } finally {
                // Removes the temp file left after a copy fallback or a failure.
                if (tempFile.exists())
                    tempFile.delete();
            }
            // On success, a workbook that was dirty fires onStop twice: once from setDirty(false)
            // and once explicitly.
            SpreadsheetFiles.pruneStates(this.filePath);
            this.changeTracker.reset();
            this.recalcFlag = false;
            setDirty(false);
            this.listeners.onStop();
        }
    }

    public final String getFilePath() {
        return this.filePath;
    }
}

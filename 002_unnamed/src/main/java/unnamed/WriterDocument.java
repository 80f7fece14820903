/*
 * Holds a word-processing document as seven stories over one shared ConcatenatedText, together
 * with its style sheet, properties, undo manager and a ReentrantLock that serialises edits.
 * Opening takes two steps: openFile, openWithOptions, openFromStream or openStream only record the
 * source, password and edit flag, and then load calls loadDocument, which picks a reader by the
 * detected type. After a successful read, load evens out the header/footer ranges of story 2 and
 * the page-break ranges, and reports the result to the ProgressListener. Edits are bracketed by
 * beginEdit/start and finishEdit/commitAction: the outermost begin takes the lock, the finish that
 * brings the undo level back to 0 releases it, and every registered view is told through
 * attachComment/detachComment. The static firstEditNotified flag is shared by all instances and is
 * reset by dispose.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.CommentCallback;
import cn.norvavio.moffice.writer.view.TextEditor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class WriterDocument extends MapBase {
    private static final String TAG = null;
    // Set once the mode listener has been told about the first edit.
    private static boolean firstEditNotified = false;

    /**
     * Full construction: creates the undo manager, the text storage and all seven stories.
     */
    public WriterDocument() {
        this(false);
    }

    /**
     * With skipInit true, no undo manager, text storage or stories are created, so getUndoManager
     * returns null and the edit, undo and load methods cannot run on that instance.
     */
    protected WriterDocument(boolean skipInit) {
        this.idSource = new IdSource();
        this.main = null;
        this.styleSheet = new StyleSheet2();
        this.docProperties = PropertySet2.DEFAULT;
        this.stringPool = PropertyFactory.withCapacity(1024);
        this.access = BooleanFlag.OFF;
        this.legacyState = null;
        this.password = null;
        this.headers = new ArrayList<>();
        this.whence = FileFormat.FF_TXT;
        // Seven story slots. load, dispose and initStories walk all of them; the code treats index
        // 0 as the main story (sections, page setup, summary) and index 2 as the story for
        // header/footer ranges.
        this.cells = new DocumentView[7];
        this.page = new ArrayList<>();
        this.commentStore = null;
        this.pageSetupHelper = null;
        this.documentLock = new ReentrantLock();
        this.loading = false;
        this.readOnly = false;
        this.compatMode = false;
        this.modified = false;
        this.user = new ResourceMap();
        this.idCounter = new SerialIdSource();
        this.author = null;
        this.rangeAllocator = new IdRangeAllocator();
        this.classLoader = null;
        this.userData = null;
        this.modeListener = null;
        this.pendingListener = null;
        if (!skipInit) {
            // Sets undoManager through addAction before initStories builds the stories.
            addAction(new UndoManager2());
            TextBuffer textBuffer;
            try {
                // setCacheSize is inside the try as well, so an IOException from either the
                // constructor or the cache setup switches to the in-memory CharArrayStore.
                CharStorage charStorage = new CharStorage();
                textBuffer = charStorage;
                charStorage.setCacheSize(262144);
            } catch (IOException e2) {
                e2.printStackTrace();
                textBuffer = new CharArrayStore();
            }
            // The chosen buffer becomes the first part of the shared text storage, and a second
            // CharArrayStore is always the other part.
            this.main = new ConcatenatedText(textBuffer, new CharArrayStore());
            initStories();
            ItemFactory2.install();
        }
    }

    /**
     * streamSource true makes openInternal pass fromStream false, so loadDocument later opens path
     * as a file through FormatDetector; the edit flag is set on and the path is kept.
     */
    public final void openFromStream(String path, InputStream input, String name) {
        this.streamSource = true;
        openInternal(path, input, name, streamSource);
        this.path = path;
    }

    /**
     * streamSource false makes openInternal pass fromStream true, so loadDocument reads
     * inputStream with the binary DocReader; the edit flag is off and path is cleared after
     * recording.
     */
    public final void openStream(String path, InputStream input, String name) {
        this.streamSource = false;
        openInternal(path, input, name, streamSource);
        this.path = null;
    }

    /**
     * Records the source for a later load. A non-null password builds XOR encryption options that
     * load and the DOC/DOCX save paths use, and null drops any earlier options. It returns 0 in
     * every case; open errors surface only from load.
     */
    private int configureSource(String path, InputStream input, boolean fromStream, String passwd) {
        this.path = path;
        this.inputStream = input;
        this.fromStream = fromStream;
        if (passwd == null) {
            this.openOptions = null;
        } else {
            this.openOptions = new OfficeEncryptionInfo();
            this.openOptions.initStandard(OfficeEncryptionInfo.ALG_XOR, passwd, null);
        }
        return 0;
    }

    /**
     * File source with no stream, so load will run format detection on filename.
     */
    public final int openFile(String filename, String passwd) {
        return configureSource(filename, null, false, passwd);
    }

    /**
     * Also stores the display name and the edit flag that load reads back as requestedEditMode.
     */
    public final int openWithOptions(String name, String filename, String passwd, boolean editMode) {
        int openCode = openFile(filename, passwd);
        this.mName = name;
        this.access = editMode ? BooleanFlag.ON : BooleanFlag.OFF;
        return openCode;
    }

    /**
     * Loading runs with undo disabled and loading true. The finally restores both even when
     * loadDocument throws, but the IOException then propagates, skipping the listener setup and
     * both progress callbacks.
     */
    public final void load(ProgressListener progress, FlagHolder loaderFlags) throws IOException {
        this.loading = true;
        getUndoManager().setEnabled(false);
        int errorCode;
        try {
            errorCode = loadDocument(progress, loaderFlags);
        } finally {
            this.loading = false;
            getUndoManager().setEnabled(true);
        }
        // Hooks every non-null story's run and paragraph models to the two applier classes below;
        // this happens even when the read failed.
        for (int i = 0; i < this.cells.length; i++) {
            DocumentView docCell = this.cells[i];
            if (docCell != null) {
                docCell.getColumnModel().addApplier(new LayoutChangeListener(docCell));
                docCell.getLineModel().addApplier(new FieldChangeListener(docCell));
            }
        }
        if (errorCode == 0) {
            // Clearing modeListener keeps setEditState from firing ModeListener callbacks while
            // the ranges below are adjusted.
            this.modeListener = null;
            boolean requestedEditMode = this.access.getValue();
            DocumentView documentRoot = this.cells[0];
            // Re-applies character formats for each section marker of the main story against story
            // 2's list model.
            ShapeLayer listModel = this.cells[2].getListModel();
            MarkerList revisionModel = documentRoot.getRevisionModel();
            for (int i2 = 0; i2 < revisionModel.size(); i2++) {
                HeaderFooterHelper.refreshCharacterFormats((MarkerList.Marker) revisionModel.nodeAt(i2), listModel);
            }
            // Decides below whether the primary ranges always get a trailing paragraph break
            // (true) or are only re-synced (false).
            boolean pageWideEvenHeadersExist = HeaderFooterHelper.hasHeaderFooter(getSections(), this.cells[2]);
            MarkerList.Marker currentSection = getCurrentSectionMarker();
            // Six ranges are handled in turn: even-page, primary and first-page, each both as the
            // range itself and as its following range. The section marker is re-read before each
            // one.
            HeaderFooterHelper.HeaderFooterRange aRange = HeaderFooterHelper.createHeaderFooterRange(this.cells[2], currentSection, HeaderFooterType.HeaderFooterEvenPages);
            // Even-page ranges get a break only when document property 346 is present and true and
            // headers exist; otherwise syncIfNotEmpty just re-applies the edit mode when the range
            // has text.
            if (this.docProperties.hasProperty(346) && this.docProperties.getBoolean(346) && pageWideEvenHeadersExist) {
                ensureParagraphBreak(aRange);
            } else {
                syncIfNotEmpty(aRange);
            }
            MarkerList.Marker currentSection2 = getCurrentSectionMarker();
            HeaderFooterHelper.HeaderFooterRange bRange = HeaderFooterHelper.createHeaderFooterRange(this.cells[2], currentSection2, HeaderFooterType.HeaderFooterPrimary);
            if (!pageWideEvenHeadersExist) {
                syncIfNotEmpty(bRange);
            } else {
                ensureParagraphBreak(bRange);
            }
            MarkerList.Marker currentSection3 = getCurrentSectionMarker();
            HeaderFooterHelper.HeaderFooterRange cRange = HeaderFooterHelper.createFollowingRange(this.cells[2], currentSection3, HeaderFooterType.HeaderFooterEvenPages);
            if (this.docProperties.hasProperty(346) && this.docProperties.getBoolean(346) && pageWideEvenHeadersExist) {
                ensureParagraphBreak(cRange);
            } else {
                syncIfNotEmpty(cRange);
            }
            MarkerList.Marker currentSection4 = getCurrentSectionMarker();
            HeaderFooterHelper.HeaderFooterRange dRange = HeaderFooterHelper.createFollowingRange(this.cells[2], currentSection4, HeaderFooterType.HeaderFooterPrimary);
            if (!pageWideEvenHeadersExist) {
                syncIfNotEmpty(dRange);
            } else {
                ensureParagraphBreak(dRange);
            }
            MarkerList.Marker currentSection5 = getCurrentSectionMarker();
            PropertySet2 propertySet = currentSection5.properties;
            HeaderFooterHelper.HeaderFooterRange eRange = HeaderFooterHelper.createHeaderFooterRange(this.cells[2], currentSection5, HeaderFooterType.HeaderFooterFirstPage);
            // First-page ranges use property 359 of the section's own properties instead of the
            // document-wide 346.
            if (propertySet.hasProperty(359) && propertySet.getBoolean(359) && pageWideEvenHeadersExist) {
                ensureParagraphBreak(eRange);
            } else {
                syncIfNotEmpty(eRange);
            }
            MarkerList.Marker currentSection6 = getCurrentSectionMarker();
            PropertySet2 propertySet2 = currentSection6.properties;
            HeaderFooterHelper.HeaderFooterRange fRange = HeaderFooterHelper.createFollowingRange(this.cells[2], currentSection6, HeaderFooterType.HeaderFooterFirstPage);
            if (propertySet2.hasProperty(359) && propertySet2.getBoolean(359) && pageWideEvenHeadersExist) {
                ensureParagraphBreak(fRange);
            } else {
                syncIfNotEmpty(fRange);
            }
            // z2 false applies the flag without opening an edit; modeListener is null here, so no
            // callbacks fire.
            setEditMode(requestedEditMode, false);
            this.modeListener = this.pendingListener;
            // Drops the undo history recorded by the normalisation above, so the user cannot undo
            // it.
            getUndoManager().clearHistory();
            this.modeListener = null;
            boolean requestedEditMode2 = this.access.getValue();
            // Unlike the null-checked loop above, this one dereferences all seven slots, so every
            // story must exist at this point.
            for (int i3 = 0; i3 < 7; i3++) {
                DocumentView documentView7 = this.cells[i3];
                // Page-break entries are read as start and end pairs, each becoming a DocumentCursor in
                // that story.
                if (documentView7.getLength() > 0 && documentView7.getPageBreaks() != null) {
                    ArrayList<Integer> pageBreaks = documentView7.getPageBreaks();
                    // Stopping at size-1 keeps i5+1 in range and ignores a trailing odd entry; for
                    // example [3, 8, 12] gives limit 2 and a single pair (3, 8).
                    int limit = pageBreaks.size() - 1;
                    for (int i5 = 0; i5 < limit; i5 += 2) {
                        int nextInt = pageBreaks.get(i5).intValue();
                        int nextInt2 = pageBreaks.get(i5 + 1).intValue();
                        syncIfNotEmpty(new DocumentCursor(documentView7, nextInt, nextInt2));
                    }
                }
            }
            // The pending listener stays installed only from here, which is why setModeListener
            // takes effect after a successful load.
            setEditMode(requestedEditMode2, false);
            this.modeListener = this.pendingListener;
            getUndoManager().clearHistory();
        }
        // Exactly one callback is made: onFinish for code 0, otherwise onError with the code from
        // loadDocument.
        if (errorCode == 0) {
            progress.onFinish();
        } else {
            progress.onError(errorCode);
        }
    }

    public final void close() {
        dispose();
    }

    @Override
    public final void dispose() {
        // Static, so this re-arms onFirstModification for every document, not just this one.
        firstEditNotified = false;
        if (this.styleSheet != null) {
            this.styleSheet.dispose();
            this.styleSheet = null;
        }
        if (this.headers != null) {
            this.headers.clear();
            this.headers = null;
        }
        if (this.main != null) {
            this.main.dispose();
            this.main = null;
        }
        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; i++) {
                DocumentView docCell = this.cells[i];
                if (docCell != null) {
                    docCell.dispose();
                }
                this.cells[i] = null;
            }
            this.cells = null;
        }
        if (this.styleSheets != null) {
            StyleSheets styleSheets2 = this.styleSheets;
            styleSheets2.faces.dispose();
            styleSheets2.classes.dispose();
            styleSheets2.styleResolver.dispose();
            styleSheets2.classes = null;
            styleSheets2.styleResolver = null;
            styleSheets2.faces = null;
            this.styleSheets = null;
        }
        if (this.commentStore != null) {
            this.commentStore.dispose();
            this.commentStore = null;
        }
        if (this.legacyState != null) {
            this.legacyState.dispose();
            this.legacyState = null;
        }
        this.path = null;
        this.mName = null;
        this.inputStream = null;
        this.password = null;
        if (this.pageSetupHelper != null) {
            this.pageSetupHelper.dispose();
            this.pageSetupHelper = null;
        }
        if (this.page != null) {
            this.page.clear();
            this.page = null;
        }
        // The lock is only dereferenced here, not unlocked; if it is still held it stays held, and
        // releaseLock no longer reaches it.
        if (this.documentLock != null) {
            this.documentLock = null;
        }
        if (this.eventSink != null) {
            this.eventSink = null;
        }
        if (this.openOptions != null) {
            this.openOptions = null;
        }
        if (this.stringPool != null) {
            this.stringPool.dispose();
            this.stringPool = null;
        }
        super.dispose();
    }

    @Deprecated
    public final int getLength() {
        return this.cells[0].getLength();
    }

    /**
     * A cached mName wins. Without a path, or for a streamSource open, the name becomes and stays
     * "noname". Otherwise it is the text after the last '/' (char 47), for example "/docs/a.doc"
     * gives "a.doc" and "a.doc" gives itself; that derived name is not cached.
     */
    public final String getName() {
        if (this.mName != null) {
            return this.mName;
        }
        if (this.path == null || this.streamSource) {
            this.mName = "noname";
            return this.mName;
        }
        int lastIndexOf = this.path.lastIndexOf(47);
        if (lastIndexOf == -1) {
            return this.path;
        }
        return this.path.substring(lastIndexOf + 1);
    }

    public final String getPath() {
        return this.path;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * z2 true wraps the switch in an undoable edit through setEditMode.
     */
    public final void switchEditMode(boolean z) {
        setEditMode(z, true);
    }

    /**
     * Only a call with z true at undo level 0 marks the document modified and takes the lock,
     * which the finishEdit bringing the level back to 0 releases. Views are told through
     * attachComment only when the new transaction is the outermost one (level 1).
     */
    public final void beginEdit(boolean z) {
        if (z && getUndoManager().getLevel() == 0) {
            this.modified = true;
            this.documentLock.lock();
        }
        getUndoManager().start();
        if (getUndoManager().getLevel() == 1) {
            notifyAfter(getUndoManager().getTransaction(), "before");
        }
    }

    /**
     * Views are told through detachComment before the transaction is rolled back (z true) or
     * closed with endNested; notifyBefore passes this on only at level 0.
     */
    public final void endEdit(boolean z) {
        this.documentLock.lock();
        notifyBefore(getUndoManager().getTransaction(), "before");
        if (z) {
            getUndoManager().rollback();
        } else {
            getUndoManager().endNested();
        }
        this.documentLock.unlock();
    }

    public final void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    /**
     * True when any thread holds the lock, not just the caller.
     */
    public final boolean isLocked() {
        return this.documentLock.isLocked();
    }

    /**
     * A null password removes existing encryption and switches edit mode on, and does nothing when
     * there was none. A non-null password always switches edit mode on and either creates XOR
     * options or replaces the stored password, which saveAs passes on for DOC and DOCX.
     */
    public final void setOpenPassword(String password) {
        if (password == null) {
            if (this.openOptions != null) {
                setEditMode(true, false);
                this.openOptions = null;
            }
        } else {
            setEditMode(true, false);
            if (this.openOptions == null) {
                this.openOptions = new OfficeEncryptionInfo();
                this.openOptions.initStandard(OfficeEncryptionInfo.ALG_XOR, password, null);
            } else {
                this.openOptions.password = password;
            }
        }
    }

    public final boolean canUndo() {
        return getUndoManager().canUndo();
    }

    /**
     * The lock is held only around the undo call; views get the undone bundle with the label
     * "before" after unlocking, and only when it is non-null at level 0.
     */
    public final void undo() {
        this.documentLock.lock();
        StateBundle undone = getUndoManager().undo();
        this.documentLock.unlock();
        notifyBefore(undone, "before");
    }

    public final boolean canRedo() {
        return getUndoManager().canRedo();
    }

    /**
     * Same as undo, but views get the label "after".
     */
    public final void redo() {
        this.documentLock.lock();
        StateBundle redone = getUndoManager().redo();
        this.documentLock.unlock();
        notifyBefore(redone, "after");
    }

    /**
     * z true lets finishEdit release the lock taken by beginEdit once the level reaches 0.
     */
    public final void commitAction(String label) {
        finishEdit(label, true);
    }

    /**
     * With z2 true, an empty-labelled edit is opened and committed at once; finishEdit sets the
     * flag on and fires the listener before the final setEditState(z). For example,
     * setEditMode(false, true) notifies a listener and still ends with the flag off.
     */
    public final void setEditMode(boolean z, boolean z2) {
        if (z2) {
            beginEdit(true);
            beforeChange();
        }
        if (z2) {
            finishEdit("", true);
        }
        setEditState(z);
    }

    public final void lock() {
        this.documentLock.lock();
    }

    public final void unlock() {
        this.documentLock.unlock();
    }

    /**
     * Pairs with commitAction or finishEdit(…, true), which releases the lock taken here at level
     * 0.
     */
    public final void start() {
        beginEdit(true);
    }

    /**
     * Waits until an edit that holds the document lock on another thread has finished, so that
     * offsets read next are settled.
     */
    public final void flush() {
        this.documentLock.lock();
        this.documentLock.unlock();
    }

    /**
     * Views are notified at level 0 with "before" before the rollback; only this method's own
     * lock/unlock pair is balanced here.
     */
    public final void rollback() {
        this.documentLock.lock();
        notifyBefore(getUndoManager().getTransaction(), "before");
        getUndoManager().rollback();
        this.documentLock.unlock();
    }

    /**
     * setEditState(true) runs first, so every finished edit turns edit mode on and reaches the
     * mode listener. Views hear "after" while the transaction is still at level 1, before commit
     * closes it.
     */
    public final void finishEdit(String str, boolean z) {
        beforeChange();
        setEditState(true);
        if (getUndoManager().getLevel() == 1) {
            notifyAfter(getUndoManager().getTransaction(), "after");
        }
        getUndoManager().commit(str);
        if (z && getUndoManager().getLevel() == 0) {
            this.documentLock.unlock();
        }
    }

    /**
     * Writes to the current path; the edit flag is switched off first.
     */
    public final void save() throws DocumentException {
        this.access = BooleanFlag.OFF;
        saveAs(this.path);
    }

    /**
     * The format comes from the text after the last '.', or from the whole path when there is no
     * dot (index -1 + 1 = 0); for example "out/report.docx" gives "docx". Only DOC and DOCX
     * writers get openOptions, so the password carries over only to those formats.
     */
    public final void saveAs(String path) throws DocumentException {
        this.access = BooleanFlag.OFF;
        FileFormat forExtension = FileFormat.fromExtension(path.substring(path.lastIndexOf('.') + 1));
        WriterFiles writer = FileFormat.FF_DOC == forExtension || FileFormat.FF_DOCX == forExtension
                ? new WriterFiles(this, path, forExtension, openOptions)
                : new WriterFiles(this, path, forExtension);
        // The format is recorded before writing. Afterwards the path is adopted, the cached name
        // is cleared so getName derives it again, and the undo history is adjusted.
        this.whence = forExtension;
        try {
            writer.save();
        } catch (ReadIoException e) {
        }
        this.path = path;
        this.mName = null;
        trimBoundaryParagraphs();
    }

    /**
     * Unlike saveAs, this leaves path, name and whence unchanged and writes through
     * saveWithBackup.
     */
    public final void exportAs(String path, FileFormat format) throws DocumentException, ReadIoException {
        (FileFormat.FF_DOC == format || FileFormat.FF_DOCX == format ?
            new WriterFiles(this, path, format, openOptions) :
            new WriterFiles(this, path, format))
                .saveWithBackup();
        this.access.setDirty(true);
    }

    /**
     * Same bookkeeping as saveAs without writing a file and without changing whence.
     */
    public final void setPathNoSave(String path) {
        this.access = BooleanFlag.OFF;
        this.path = path;
        this.mName = null;
        trimBoundaryParagraphs();
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    /**
     * onFirstModification fires once until some document is disposed (static flag); onModification
     * fires on each setEditState(true) while the listener is installed, including the first.
     */
    public interface ModeListener {
        void onFirstModification();

        void onModification();
    }

    /**
     * No bounds or null check; valid indices are 0 to 6.
     */
    public final DocumentView getStory(int storyIndex) {
        return this.cells[storyIndex];
    }

    /**
     * Recreates a story in a slot that has been emptied, numbered by its index.
     */
    public final DocumentView getOrCreateStory(int storyIndex) {
        beforeChange();
        if (this.cells[storyIndex] == null) {
            this.cells[storyIndex] = new TextDocument(this, storyIndex);
        }
        return this.cells[storyIndex];
    }

    /**
     * beginEdit(true) opens the outer transaction and takes the lock; the nested setEditMode(true,
     * true) opens and commits inside it, so the lock is kept until the final finishEdit.
     */
    public final void setPageSetup(int paragraphIndex, PageSize pageSize) throws DocumentStream {
        beginEdit(true);
        setEditMode(true, true);
        DocumentView cell = this.cells[0];
        MarkerList markerModel = cell.getRevisionModel();
        if (!(pageSize == null || markerModel == null)) {
            // Uses the section marker after paragraphIndex; if there is none, a marker is added at
            // paragraphIndex holding only property 351.
            MarkerList.Marker findMarkerAfter = markerModel.findMarkerAfter(paragraphIndex);
            if (findMarkerAfter == null) {
                PropertyBuilder propertyBuilder = new PropertyBuilder();
                propertyBuilder.put(351, pageSize);
                findMarkerAfter = markerModel.addMarkerAt(paragraphIndex);
                findMarkerAfter.properties = propertyBuilder.build();
            }
            PageSize pageSize2 = (PageSize) findMarkerAfter.properties.get(351);
            // The marker is restyled only when its stored value is absent or not approximately
            // equal, copying the other properties over; a just-created marker already matches and
            // is skipped.
            if (pageSize2 == null || !pageSize2.isApproximatelyEqual(pageSize)) {
                PropertyBuilder propertyBuilder2 = new PropertyBuilder();
                propertyBuilder2.putAll(findMarkerAfter.properties);
                propertyBuilder2.put(351, pageSize);
                findMarkerAfter.setStyle(propertyBuilder2.build());
            }
        }
        // A null pageSize or no marker list skips the marker step, but the whole main story is
        // still re-dispatched, and the task is added to the undo manager.
        DispatchTask dispatchTask = new DispatchTask(cell, new Span(0, cell.getLength()));
        dispatchTask.execute();
        addChangeListener(dispatchTask);
        finishEdit("Page Setup", true);
    }

    public final ParagraphList createCopier() {
        return new ParagraphList(this);
    }

    /**
     * The marker lookup runs under the lock. Without a marker or value, the default section
     * properties are used, and if they lack property 351 a ModelStateException is thrown.
     */
    public final PageSize getPageSetup(int paragraphIndex) {
        MarkerList markerModel = this.cells[0].getRevisionModel();
        if (markerModel != null) {
            this.documentLock.lock();
            MarkerList.Marker findMarkerAfter = markerModel.findMarkerAfter(paragraphIndex);
            this.documentLock.unlock();
            if (findMarkerAfter != null) {
                PageSize pageSize = (PageSize) findMarkerAfter.properties.get(351);
                if (pageSize != null) {
                    return pageSize;
                }
            }
        }
        PropertySet2 defaultAttrs = PageDefaults.getDefaultAttrs();
        Object value = defaultAttrs != null ? defaultAttrs.get(351) : null;
        if (value == null) {
            throw new ModelStateException("DefaultSectionProperties should define default PageSetup");
        }
        return (PageSize) value;
    }

    // Copies a built-in style and the styles it depends on into the document's style sheet.
    public final void ensureStyle(int styleId) {
        Style2 copy;
        // Stops at id 4095, at an id the sheet already has, or at one the cache lacks. Each copied
        // style first pulls in its based-on chain recursively, then the loop continues with the
        // copy's next-style id.
        for (; styleId != 4095 && this.styleSheet.findStyle(styleId, false) == null; styleId = copy.getNextId()) {
            Style2 builtin = StyleSheet2.getStyleCache().get(styleId);
            if (builtin == null) {
                break;
            }
            copy = (Style2) builtin.clone();
            this.styleSheet.addStyle(copy);
            ensureStyle(copy.getBasedOnId());
        }
    }

    public final void ensureDefaultStyle(int styleId) {
        StyleSheet2 styleSheet = this.styleSheet;
        // Adds the based-on style before the style itself, so a base is always added before the
        // styles that derive from it.
        if (styleSheet.findStyle(styleId, false) == null) {
            Style2 style = StyleSheet2.getStyleById(styleId, this.idSource, this.idCounter);
            if (style != null) {
                ensureDefaultStyle(style.getBasedOnId());
                styleSheet.addStyle((Style2) style.clone());
            }
        }
    }

    /**
     * Returns "" when the main story holds at most one character. Otherwise it reads up to 4000
     * characters at a time and appends the printable ones until the buffer reaches 200 characters
     * or the text runs out.
     */
    public final String extractSummary() {
        boolean hasTerminalChar = false;
        StringBuffer textExtractionBuffer;
        DocumentView documentView = this.cells[0];
        int length = documentView.getLength();
        if (length <= 1) {
            hasTerminalChar = true;
        }
        if (hasTerminalChar) {
            return "";
        }
        textExtractionBuffer = new StringBuffer();
        int min = Math.min(length, 4000);
        int i = 0 + min;
        char[] chars = new char[min];
        int i2 = 0;
        while (textExtractionBuffer.length() < 200 && i2 < length) {
            int readChars = documentView.readChars(i2, i, chars, 0);
            if (readChars <= 0) {
                break;
            }
            TextStatistics.appendPrintable(chars, 0, readChars, textExtractionBuffer);
            i2 += readChars;
            i = i2 + min;
        }
        int length2 = textExtractionBuffer.length();
        boolean hasNonAlphaNum = false;
        boolean hasLetterOrDigit = false;
        // The scan stops at the first letter or digit. A code-7 character is noted only when it
        // appears before any letter or digit.
        for (int i4 = 0; i4 < length2; i4++) {
            char charAt = textExtractionBuffer.charAt(i4);
            if (Character.isLetterOrDigit(textExtractionBuffer.charAt(i4))) {
                hasLetterOrDigit = true;
                break;
            } else if (charAt == 7) {
                hasNonAlphaNum = true;
            }
        }
        // Text with no letter or digit yields null when comments exist or a code-7 character was
        // seen; getCommentStore creates the store as a side effect.
        if ((getCommentStore().size() > 0 || hasNonAlphaNum) && !hasLetterOrDigit) {
            return null;
        }

        // The result is at most 200 characters, or null when nothing printable was found.
        return textExtractionBuffer.length() > 0 ?
                textExtractionBuffer.substring(0, Math.min(200, textExtractionBuffer.length())) : null;
    }

    public final PropertySet2 getProperties() {
        return this.docProperties;
    }

    public final boolean isEditMode() {
        return this.access.getValue();
    }

    public final KinsokuChecker getPageSetupHelper() {
        // Created on first use and configured from the document properties; dispose drops it.
        if (this.pageSetupHelper == null) {
            this.pageSetupHelper = new KinsokuChecker(this);
            this.pageSetupHelper.applyOptions(this.docProperties);
        }
        return this.pageSetupHelper;
    }

    public final int getCodePage() {
        // FLAG_STANDARD when no encryption options exist, otherwise their infoType.
        return this.openOptions == null ? OfficeEncryptionInfo.FLAG_STANDARD : this.openOptions.infoType;
    }

    public final boolean isCompatMode() {
        return this.compatMode;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final ResourceMap getDocumentProperties() {
        return this.user;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final IdSource getIdSource() {
        return this.idSource;
    }

    public final SerialIdSource getIdCounter() {
        return this.idCounter;
    }

    public final ClassLoader getClassLoader() {
        // Chosen once: the Platform loader when debug is enabled, otherwise this class's own
        // loader.
        if (this.classLoader == null) {
            if (Environment2.isDebugEnabled()) {
                this.classLoader = Platform.getInstance().getLoader();
            } else {
                this.classLoader = WriterDocument.class.getClassLoader();
            }
        }
        return this.classLoader;
    }

    public final Object getUserData() {
        return this.userData;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final PropertyMap getLayoutCache() {
        if (this.layoutCache == null) {
            this.layoutCache = new PropertyMap();
        }
        return this.layoutCache;
    }

    public final IdRangeAllocator getDocumentAttributes() {
        return this.rangeAllocator;
    }

    public final DefaultMediaStore getCommentStore() {
        // Created on first use; note that extractSummary calls this.
        if (this.commentStore == null) {
            this.commentStore = DefaultMediaStore.create();
        }
        return (DefaultMediaStore) this.commentStore;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    /** The editor takes taps and keys once the document is loaded. */
    public final boolean isEditable() {
        return !this.loading;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final StyleSheets getHeaderFooterStore() {
        // Created on first use; dispose releases its three parts.
        if (this.styleSheets == null) {
            this.styleSheets = new StyleSheets();
        }
        return this.styleSheets;
    }

    @Deprecated
    public final PropertyHolder getLegacyState() {
        if (this.legacyState == null) {
            this.legacyState = new PropertyHolder();
        }
        return this.legacyState;
    }

    public final void setUndoTag(Object tag) {
        getUndoManager().dispatch(tag);
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final PropertyFactory getStringPool() {
        return this.stringPool;
    }

    public final ArrayList<Integer> getRangeList() {
        // Returns the live list, not a copy.
        return this.page;
    }

    public final ReentrantLock getDocumentLock() {
        return this.documentLock;
    }

    /**
     * The constructor adds the undo manager that the stories and the edits record into.
     */
    private void addAction(UndoManager2 manager) {
        this.undoManager = manager;
        attach(manager);
    }

    /**
     * Checks, in the way of the engine's other assertions (a failure is not thrown), that this
     * thread holds the document lock.
     */
    public final void assertLocked() {
        Assertions.assertEquals(Boolean.TRUE, Boolean.valueOf(this.documentLock.isHeldByCurrentThread()));
    }

    public final UndoManager2 getUndoManager() {
        return this.undoManager;
    }

    public final void releaseLock() {
        // Releases one hold only. If another thread owns the lock, ReentrantLock.unlock throws
        // IllegalMonitorStateException, which is printed rather than passed on.
        if (this.documentLock != null && this.documentLock.isLocked()) {
            try {
                this.documentLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void addChangeListener(UndoAction3 action) {
        // setPageSetup uses this to record its DispatchTask with the undo manager.
        getUndoManager().addAction(action);
    }

    /**
     * Whether edits are marked as revisions: a view of the document is in revision mode (its
     * layout controller's focus index is 2).
     */
    public final boolean isActive() {
        for (int i = 0, size = this.headers.size(); i < size; i++) {
            CommentCallback view = this.headers.get(i);
            // Views that are not TextEditor instances are skipped.
            if (view instanceof TextEditor && ((TextEditor) view).getLayoutController().getFocusIndex() == 2) {
                return true;
            }
        }
        return false;
    }

    public final ArrayList<CommentCallback> getViews() {
        return this.headers;
    }

    public final void refreshViews() {
        // Calls onCancel on every registered view.
        int size = this.headers.size();
        for (int i = 0; i < size; i++) {
            this.headers.get(i).onCancel();
        }
    }

    public final FileFormat getFileFormat() {
        return this.whence;
    }

    public final void onParagraphChanged(DocumentCursor range) {
        // Each view is disabled first and then given the range to select.
        int size = this.headers.size();
        for (int i = 0; i < size; i++) {
            CommentCallback underlineController = this.headers.get(i);
            underlineController.setEnabledState(false);
            underlineController.onSelect(range);
        }
    }

    public final String getFilePassword() {
        return this.openOptions == null ? null : this.openOptions.password;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    public final DocumentView getMainStory() {
        return this.cells[0];
    }

    @Deprecated
    public final ConcatenatedText getTextStorage() {
        return this.main;
    }

    public final StyleSheet2 getStyleSheet() {
        return this.styleSheet;
    }

    public final void setModeListener(ModeListener listener) {
        // Stored as pending only; it becomes active at the end of the next successful load.
        this.pendingListener = listener;
    }

    private void openInternal(String str, InputStream input, String name, boolean z) {
        // The password argument is null, so any earlier encryption options are dropped. fromStream
        // is the inverse of the caller's streamSource, and z (the same flag) sets the edit mode.
        configureSource(str, input, !this.streamSource, null);
        this.mName = name;
        getUndoManager().clearHistory();
        this.access = z ? BooleanFlag.ON : BooleanFlag.OFF;
    }

    private void setEditState(boolean z) {
        // Callbacks happen only when turning edit mode on with a listener installed. Inside this
        // branch modeListener is non-null, so modified is set to false.
        if (z && this.modeListener != null) {
            if (!firstEditNotified) {
                this.modeListener.onFirstModification();
                firstEditNotified = true;
            }
            this.modified = this.modeListener == null;
            if (this.modeListener != null) {
                this.modeListener.onModification();
            }
        }
        this.access = z ? BooleanFlag.ON : BooleanFlag.OFF;
    }

    /**
     * indexOf gives the slot of this class's BooleanFlag field. For a PropertyAction aimed at a
     * WriterDocument, that saved slot is set to ON and true is returned. A StyleToggleAction has
     * its first run reset and false is returned; everything else returns false.
     */
    private boolean resetEditMode(UndoAction3 action) {
        int indexOf = indexOf(getClass(), BooleanFlag.class);
        if (action != null) {
            if (indexOf < 0 || !(action instanceof PropertyAction)) {
                if (action instanceof StyleToggleAction) {
                    ((StyleToggleAction) action).resetFirstRun();
                }
            } else {
                PropertyAction propertyAction = (PropertyAction) action;
                if (propertyAction.getTarget() instanceof WriterDocument) {
                    propertyAction.getSavedValues()[indexOf] = BooleanFlag.ON;
                    return true;
                }
            }
        }
        return false;
    }

    private MarkerList getSections() {
        return this.cells[0].getRevisionModel();
    }

    private void initStories() {
        beforeChange();
        for (int i = 0; i < 7; i++) {
            this.cells[i] = new TextDocument(this, i);
        }
    }

    private void trimBoundaryParagraphs() {
        // Walks the undo stack newest first and the redo stack oldest first. In each bundle the
        // actions are scanned (undo from last to first, redo from first to last), stopping at the
        // first one resetEditMode accepts, so at most one action per bundle has its saved flag
        // forced ON.
        ArrayList<StateBundle> commandList = getUndoManager().getHistory().undoStack;
        for (int size = commandList.size() - 1; size >= 0; size--) {
            ArrayList<UndoAction3> actions = commandList.get(size).getActions();
            for (int i = actions.size() - 1; i >= 0 && !resetEditMode(actions.get(i)); i--) {
            }
        }
        ArrayList<StateBundle> redoList = getUndoManager().getHistory().redoStack;
        int size2 = redoList.size();
        for (int i2 = 0; i2 < size2; i2++) {
            ArrayList<UndoAction3> actions2 = redoList.get(i2).getActions();
            for (int i3 = 0; i3 < actions2.size() && !resetEditMode(actions2.get(i3)); i3++) {
            }
        }
    }

    private boolean isCarriageReturnAt(int offset) {
        // Reads story 2, the story that holds the header/footer ranges.
        return '\r' == this.cells[2].charAt(offset);
    }

    private void syncEditMode() {
        // Re-applies the current flag without an edit; with a listener installed and the flag on,
        // this fires the listener callbacks.
        getUndoManager();
        setEditMode(this.access.getValue(), false);
    }

    private void syncIfNotEmpty(DocumentCursor range) {
        if (range.getRange2().getLength() > 0) {
            syncEditMode();
        }
    }

    private void notifyBefore(StateBundle bundle, String str) {
        // Only outside any transaction (level 0) and only for a non-null bundle.
        if (bundle != null && getUndoManager().getLevel() == 0) {
            int size = this.headers.size();
            for (int i = 0; i < size; i++) {
                this.headers.get(i).detachComment(bundle, str);
            }
        }
    }

    private void notifyAfter(StateBundle bundle, String str) {
        // Only inside the outermost transaction (level 1).
        if (bundle != null && getUndoManager().getLevel() == 1) {
            int size = this.headers.size();
            for (int i = 0; i < size; i++) {
                this.headers.get(i).attachComment(bundle, str);
            }
        }
    }

    private void ensureParagraphBreak(HeaderFooterHelper.HeaderFooterRange range) {
        range.getStart();
        range.getEnd();
        int i = 0;
        int i2 = 0;
        // i is 1 unless the range's last character (end-1) is a carriage return inside the range.
        if (!(range.getStart() <= range.getEnd() - 1 && isCarriageReturnAt(range.getEnd() - 1))) {
            i = 1;
        }
        // i2 is 1 unless the character before that (end-2) is a carriage return inside the range.
        if (!(range.getStart() <= (range.getEnd() - 1) + -1 && isCarriageReturnAt((range.getEnd() + -1) - 1))) {
            i2 = 1;
        }
        // One missing break adds one paragraph at end-1, and two missing breaks insert a
        // header/footer mark. For example, range [10,15) with '\r' at 14 but not at 13 gives i=0
        // and i2=1, so one paragraph is inserted at 14; an empty range at 10 gives 1+1, so the
        // mark is inserted.
        if (1 == i + i2) {
            int r1 = range.getEnd() - 1;
            range.setRange(r1, r1);
            range.insertParagraph();
            syncEditMode();
        } else if (2 == i + i2) {
            HeaderFooterHelper.insertHeaderFooterMark(this.cells[2], range);
        } else {
            Assertions.assertEquals("numberParagraphAppended should be equal to 0!", 0, i + i2);
        }
    }

    private MarkerList.Marker getCurrentSectionMarker() {
        // Always the first marker of the main story's list, so every range in load uses the first
        // section.
        return getSections().getFirstMarker();
    }

    /**
     * Result codes: 0 on success; 2 for a failed read or an unhandled type; 6 when the detected
     * file has a family other than None but no non-empty password is set; 7 when detection throws
     * or the DOC password check fails.
     */
    private int loadDocument(ProgressListener progress, FlagHolder flags) throws IOException {
        int passwordResult = 0;
        DocumentLoader loader = null;
        FormatFamily formatFamily;
        CompoundDocument oleStorage;
        DocumentType documentType;
        FormatDetector documentFile;
        if (!this.fromStream) {
            documentFile = new FormatDetector(new File(this.path));
            formatFamily = documentFile.getFamily();
            // This early return means that past it, a file with a family always has non-empty
            // openOptions.password.
            if (formatFamily != null && FormatFamily.None != formatFamily
                    && (this.openOptions == null || this.openOptions.password == null
                    || this.openOptions.password.length() == 0)) {
                return 6;
            }
            try {
                documentType = this.openOptions != null ? documentFile.detectFormat(this.openOptions.password) :
                                                          documentFile.detectFormat(null);
            } catch (DetectionException e) {
                String str = TAG;
                return 7;
            }
            oleStorage = documentFile.getOleStorage();
        } else {
            // A stream source skips detection and is always read as binary DOC.
            documentType = DocumentType.DOC;
            formatFamily = null;
            oleStorage = null;
            documentFile = null;
        }
        int result;
        if (DocumentType.DOC == documentType || DocumentType.DOT == documentType ||
           DocumentType.WPS == documentType || DocumentType.WPT == documentType ||
           this.fromStream) {
            // binary
            this.whence = FileFormat.FF_DOC;
            DocReader reader;
            if (this.fromStream) {
                reader = new DocReader(this, this.inputStream, progress);
            } else {
                reader = new DocReader(this, oleStorage, progress);
            }
            // The password is checked only for files with a family; the reader's encryption info
            // then replaces openOptions.
            if (formatFamily != null && FormatFamily.None != formatFamily) {
                passwordResult = toResult(reader.checkPassword(this.openOptions.password));
                this.openOptions = reader.getInfo();
            }
            if (passwordResult != 0) {
                return 7;
            }
            try {
                result = toResult(reader.read());
            } catch (IOException e) {
                result = 2;
            } catch (DocumentStream e2) {
                result = 2;
            }
        } else if (DocumentType.DOCX == documentType || DocumentType.DOTX == documentType ||
                  DocumentType.DOCM == documentType || DocumentType.DOTM == documentType) {
            // OOXML
            this.whence = FileFormat.FF_DOCX;
            // Without a family the original path is read; otherwise the decrypted file is used,
            // and if there is none the result is 2. The detector is disposed before reading in
            // both cases.
            if (formatFamily == null || FormatFamily.None == formatFamily) {
                loader = new DocumentLoader(this, this.path, progress);
                result = 0;
                documentFile.dispose();
            } else {
                File decryptedFile = documentFile.getDecryptedFile();
                result = toResult(decryptedFile != null);
                if (result == 0) {
                    loader = new DocumentLoader(this, decryptedFile.getAbsolutePath(), progress);
                }
                documentFile.dispose();
            }
            if (result == 0) {
                result = toResult(loader.read());
            }
            if (loader != null) {
                loader.dispose();
            }
        } else if (DocumentType.TXT == documentType
            || DocumentType.HTML == documentType
            || DocumentType.HTM == documentType) {
            this.whence = FileFormat.FF_TXT;
            // Plain text and HTML both go through the text importer as UTF-8 and record FF_TXT as
            // the format.
            TextFileImporter importer = new TextFileImporter(this, this.path, "UTF-8", progress, flags);
            result = toResult(importer.read());
        } else {
            result = 2;
        }
        if (result != 0) {
            String str4 = "Open file failed: " + this.path;
        }
        return result;
    }

    // Maps a success flag to a result code: 0 on success, 2 on failure.
    private static int toResult(boolean z) {
        return z ? 0 : 2;
    }

    /**
     * Per-document counter whose first id is 4097; ensureDefaultStyle passes it to the style
     * lookup.
     */
    public static final class IdSource {
        private int lastId = 4096;

        private IdSource() {}

        public final int nextId() {
            return ++lastId;
        }
    }

    /**
     * Per-document counter whose first id is 1.
     */
    public static final class SerialIdSource {
        private int lastId = 0;

        private SerialIdSource() {}

        public final int getId() {
            return ++lastId;
        }
    }

    /**
     * Attached by load to each story's column model: every run change is posted back to the story
     * as a DocumentChange of kind 3 over that run's span.
     */
    static final class LayoutChangeListener implements RunCollection.RunApplier {
        DocumentView story;

        LayoutChangeListener(DocumentView story) {
            this.story = story;
        }

        @Override
        public final void apply(CursorCollection.Cursor2 cursor, Object obj) {
            Span range = ((RunCollection.RunCursor) cursor).getRange();
            story.applyChange(new DocumentChange(story, range, 3));
        }
    }

    /**
     * Same as LayoutChangeListener, but attached to the line model and posting the paragraph's
     * span.
     */
    static final class FieldChangeListener implements ParagraphCollection.ParagraphApplier {
        DocumentView story;

        FieldChangeListener(DocumentView story) {
            this.story = story;
        }

        @Override
        public final void apply(CursorCollection.Cursor2 cursor, Object obj) {
            Span range = ((ParagraphCollection.ParagraphCursor) cursor).getRange();
            story.applyChange(new DocumentChange(story, range, 3));
        }
    }

    /**
     * The file path; null after openStream and for a fresh document.
     */
    String path;
    StyleSheets styleSheets;
    InputStream inputStream;
    /**
     * Always the inverse of streamSource after openInternal; true makes loadDocument read
     * inputStream instead of the file.
     */
    boolean fromStream;
    boolean streamSource;
    /**
     * Encryption options from the open password; null when none was given.
     */
    OfficeEncryptionInfo openOptions;
    EventSink eventSink;
    String appVersion;
    PropertyMap layoutCache;
    /**
     * Cached display name; cleared by saveAs and setPathNoSave so getName derives it again.
     */
    String mName;
    IdSource idSource;
    ConcatenatedText main;
    @Tracked
    StyleSheet2 styleSheet;
    @Tracked
    public PropertySet2 docProperties;
    PropertyFactory stringPool;
    /**
     * Edit-mode flag, read by isEditMode and load and written by setEditState, the open methods
     * and save.
     */
    @Tracked
    private BooleanFlag access;
    @Tracked
    @Deprecated
    private PropertyHolder legacyState;
    @Tracked
    private String password;
    @Tracked(depth = 1)
    ArrayList<CommentCallback> headers;
    @Tracked
    public FileFormat whence;
    @Tracked(depth = 1)
    protected DocumentView[] cells;
    /**
     * List returned live by getRangeList.
     */
    ArrayList<Integer> page;
    MediaStore2 commentStore;
    KinsokuChecker pageSetupHelper;
    /**
     * Held for the whole outermost edit transaction and briefly around undo, redo and marker
     * reads.
     */
    ReentrantLock documentLock;
    private UndoManager2 undoManager;
    boolean loading;
    boolean readOnly;
    private boolean compatMode;
    /**
     * Set by beginEdit(true) at level 0 and by setModified.
     */
    boolean modified;
    ResourceMap user;
    SerialIdSource idCounter;
    private String author;
    IdRangeAllocator rangeAllocator;
    private ClassLoader classLoader;
    private Object userData;
    /**
     * The active listener is in effect only after load; setModeListener fills pendingListener.
     */
    ModeListener modeListener;
    ModeListener pendingListener;
}

/*
 * Holds one story of a WriterDocument: its character content, an AttributeEditor over the owner's
 * shared text storage, and a set of offset layers chosen by the type code passed in. Edits on the
 * ObservableText go to an EventDispatcher3, which calls this story's ChangeDispatcher and the two
 * trackers built by IteratorFactory and PropertyTableFactory, all skipped while the owner is
 * loading. Each layer hears inserts and deletes only after registerLayer adds it to that
 * ChangeDispatcher. refreshAll creates the style and paragraph layers on demand, a type 3 story
 * also installs three layers on the main story, and dispose releases them all.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Document model
 */
public final class TextDocument extends MapBase implements DocumentView {
    /**
     * Created and registered by refreshAll; returned by getFrameModel.
     */
    StyleLayer leftStyles;
    /**
     * Built lazily by getStyleSet; the constructor forces it when it builds markerTable.
     */
    TableScanner layoutCache;
    /**
     * Built lazily by getBaseLayout as an ItemManager.
     */
    @Tracked
    Container selectionModel;
    ConcatenatedText lineTable = null;
    DocumentTracker viewState;
    BlockList markerTable = null;
    FieldResultIndex undoStack;
    /**
     * Filled by the constructor of a type 3 story when this story is its main story; null before
     * that, and getShapeModel returns it as is.
     */
    StyleLayer nestedLayerA;
    /**
     * Filled the same way as nestedLayerA and returned by getRangeModel.
     */
    ParagraphLayer nestedLayerB;
    /**
     * The per-type layers plus the CellMarkerList added for every type; each gets the undo manager
     * and is registered in the constructor, and dispose disposes each through this list.
     */
    ArrayList<OffsetList> layers = new ArrayList<OffsetList>();
    /**
     * Null until setPageBreaks stores a list; getPageBreaks hands back that same list object.
     */
    ArrayList<Integer> lineOffsets = null;
    @Tracked
    WriterDocument owner;
    ChangeDispatcher listeners;
    ObservableText content;
    RunManager caretTracker;
    ParagraphList2 selectionTracker;
    @Tracked
    AttributeEditor text;
    /**
     * Type code fixed at construction; it decides which layers exist and what getParentDocument
     * returns.
     */
    @Tracked
    int mType;
    CellMarkerList decorationLayer;
    MarkerList firstLayer;
    FieldLayer middleLayer;
    ShapeLayer extraLayerA;
    RowMarkerList extraLayerB;
    BookmarkLayer extraLayerC;
    HyperlinkLayer nestedStyles3;
    ParagraphLayer rightStyles2;

    public TextDocument(WriterDocument owner, int mType) {
        this.owner = owner;

        // One undo manager is given to the content and to every layer built below.
        UndoManager2 undoManager = owner.getContext();
        attach(undoManager, false);

        // Must exist before any registerLayer call, since registerLayer adds straight to it.
        listeners = new ChangeDispatcher(this);
        lineTable = owner.getTextStorage();

        content = new ObservableText ();
        content.setUndoManager (undoManager);
        content.setStore (lineTable);
        // EventDispatcher3 calls the ChangeDispatcher first before a change and last after it, so
        // layers see edits around the trackers.
        EventDispatcher3 eventDispatcher = new EventDispatcher3 (this);
        content.setListener (eventDispatcher);
        // The trackers are added first, so listeners added later through setListener hear finished
        // edits after them and coming edits before them, as before-events walk the list backwards.
        caretTracker = (RunManager) IteratorFactory.create (this);
        selectionTracker = (ParagraphList2) PropertyTableFactory.create(this);
        eventDispatcher.add ((TextModel.TextListener) caretTracker);
        eventDispatcher.add ((TextModel.TextListener) selectionTracker);
        text = new AttributeEditor (this, lineTable);
        this.mType = mType;
        undoStack = new FieldResultIndex(this);
        // Types 0, 2, 3, 5 and 6 each get a FieldLayer; 0 adds a MarkerList, 2 a ShapeLayer, 3 a
        // BookmarkLayer, 5 and 6 a RowMarkerList. Any other type gets none, so getCommentModel and
        // the other getters return null for it.
        switch (mType) {
        case 0:
            layers.add (firstLayer = new MarkerList(this));
            layers.add (middleLayer = new FieldLayer(this));
            break;
        case 2:
            layers.add (middleLayer = new FieldLayer(this));
            layers.add (extraLayerA = new ShapeLayer(this));
            break;
        case 3:
            layers.add (middleLayer = new FieldLayer(this));
            layers.add (extraLayerC = new BookmarkLayer(this));
            break;
        case 5:
            layers.add (middleLayer = new FieldLayer(this));
            layers.add (extraLayerB = new RowMarkerList(this));
            break;
        case 6:
            layers.add (middleLayer = new FieldLayer(this));
            layers.add (extraLayerB = new RowMarkerList(this));
            break;
        default:
        }
        // Added for every type, so layers is never empty after this line.
        layers.add (decorationLayer = new CellMarkerList(this));
        int nLayers = layers.size();
        for (int i = 0; i < nLayers; i++) {
            OffsetList tempFileLayerView = layers.get(i);
            tempFileLayerView.setUndoManager (undoManager);
            registerLayer (tempFileLayerView);
        }

        viewState = new DocumentTracker(this);
        // getStyleSet creates layoutCache on this first call, so the block list is built from an
        // existing style set.
        markerTable = LayoutFactory.newBlockList(getStyleSet(), this);
        if (mType == 3) {
            // layers built for this story but registered on the main story
            TextDocument mainTextView = (TextDocument)owner.getMainStory ();
            // Each layer is built over this story but stored in the main story's fields and
            // registered with the main story's ChangeDispatcher, so it hears the main story's
            // edits; its undo manager comes from this story's getContext.
            mainTextView.nestedStyles3 = new HyperlinkLayer(this);
            mainTextView.nestedLayerA = new StyleLayer(this);
            mainTextView.nestedLayerB = new ParagraphLayer(this);
            mainTextView.nestedStyles3.setUndoManager (getContext());
            mainTextView.nestedLayerA.setUndoManager (getContext());
            mainTextView.nestedLayerB.setUndoManager (getContext());
            mainTextView.registerLayer (mainTextView.nestedStyles3);
            mainTextView.registerLayer (mainTextView.nestedLayerA);
            mainTextView.registerLayer (mainTextView.nestedLayerB);
        }
        // Creates the two remaining layers; later calls do nothing while they exist.
        refreshAll ();
    }


    /**
     * The layer hears this story's inserts and deletes from the change dispatcher.
     */
    final void registerLayer(OffsetList layer) {
        // No duplicate check is made here; callers register each layer once.
        listeners.addListener(layer);
    }

    @Override
    public final Container getBaseLayout() {
        if (selectionModel == null)
            selectionModel = new ItemManager(this);
        return selectionModel;
    }


    @Override
    public final Span getPart (Span sexOrderItem) {
        return text.getRange(sexOrderItem.start, sexOrderItem.end);
    }


    /**
     * Lazy; also reached from the constructor, so it is set before markerTable.
     */
    @Override
    public final TableScanner getStyleSet() {
        if (layoutCache == null)
            layoutCache = ParagraphIndex.create (this);
        return layoutCache;
    }
    @Override
    public final BlockList getFieldSet () {
        return markerTable;
    }
    @Override
    public final FieldResultIndex getTableModel () {
        return undoStack;
    }
    @Override
    public final StyleLayer getShapeModel () {
        return nestedLayerA;
    }
    @Override
    public final ParagraphLayer getRangeModel () {
        return nestedLayerB;
    }
    @Override
    public final HyperlinkLayer getBookmarkModel () {
        return nestedStyles3;
    }
    @Override
    public final StyleLayer getFrameModel () {
        return leftStyles;
    }
    @Override
    public final ParagraphLayer getNoteModel () {
        return rightStyles2;
    }
    /**
     * Only null layers are created, so repeated calls neither duplicate them nor register them
     * twice with the ChangeDispatcher.
     */
    @Override
    public final void refreshAll () {
        if (leftStyles == null) {
            leftStyles = new StyleLayer(this);
            leftStyles.setUndoManager(getContext());
            registerLayer(leftStyles);
        }
        if (rightStyles2 == null) {
            rightStyles2 = new ParagraphLayer(this);
            rightStyles2.setUndoManager (getContext());
            registerLayer(rightStyles2);
        }
    }
    @Override
    public final ArrayList<Integer> getPageBreaks() {
        return lineOffsets;
    }
    @Override
    public final DocumentView getSubDocument () {
        return owner.getMainStory();
    }
    /**
     * Type 2 maps to story 6, type 0 to story 5, and every other type returns null.
     */
    @Override
    public final DocumentView getParentDocument () {
        DocumentView sord;
        switch (mType) {
        case 2:
            sord = owner.getStory  (6);
            break;
        case 0:
            sord = owner.getStory (5);
            break;
        default:
            sord = null;
        }
        return sord;
    }
    @Override
    public final WriterDocument getDocumentLock () {
        return owner;
    }
    @Override
    public final AttributeEditor getPageModel () {
        return text;
    }
    @Override
    public final ConcatenatedText getSectionModel () {
        return lineTable;
    }
    @Override
    public final TextModel getHeaderModel() {
        return content;
    }
    @Override
    public final RunManager getColumnModel() {
        return caretTracker;
    }
    @Override
    public final ParagraphList2 getLineModel() {
        return selectionTracker;
    }
    @Override
    public final StyleSheet2 getCharModel() {
        return owner.getStyleSheet();
    }
    @Override
    public final ChangeDispatcher getChangeDispatcher() {
        return listeners;
    }
    @Override
    public final CellMarkerList getParagraphModel() {
        return decorationLayer;
    }
    @Override
    public final ShapeLayer getListModel() {
        return extraLayerA;
    }
    @Override
    public final RowMarkerList getHyperlinkModel() {
        return extraLayerB;
    }
    @Override
    public final BookmarkLayer getImageModel() {
        return extraLayerC;
    }
    @Override
    public final FieldLayer getCommentModel() {
        return middleLayer;
    }
    @Override
    public final MarkerList getRevisionModel() {
        return firstLayer;
    }
    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public final DocumentTracker getLegacyModel () {
        return viewState;
    }
    public final DocumentCursor getWholeRange () {
        return getRange (0, getLength());
    }
    /**
     * The second argument acts as an end offset, clamped to the length, and the return value is
     * end minus offset. With length 50, readChars(10, 80, buf, 0) reads offsets 10 to 50 and
     * returns 40.
     */
    @Override
    public final int readChars (int offset, int cb, char [] valueBuffer, int valueOffset) {
        int len = getLength ();
        if (cb > len)
            cb = len;
        text.getChars(offset, cb, valueBuffer, valueOffset);
        return cb - offset;
    }
    /**
     * Adds to the EventDispatcher3 installed on content by the constructor; the cast needs that
     * listener to still be in place. Listeners added here hear nothing while the owner is loading.
     */
    @Override
    public final void setListener (TextModel.TextListener listener) {
        ((EventDispatcher3)content.getListener ()).add(listener);
    }
    /**
     * A negative or too large end becomes the length, then start is lowered to end if above it.
     * With length 20, getRange(30, -1) gives an empty cursor at 20; a negative start is not
     * changed.
     */
    @Override
    public final DocumentCursor getRange (int start, int end) {
        if (end < 0 || end > getLength()) {
            end = getLength();
        }
        if (start > end) {
            start = end;
        }
        return new DocumentCursor (this, start, end);
    }
    @Override
    public final TableEditor getRangeView (int start, int end) {
        return new TableEditor(this, start, end);
    }
    /**
     * Changes are passed only to the ChangeDispatcher, which then drives the registered layers.
     */
    @Override
    public final void applyChange (ChangeRecord operation) {
        listeners.onChange (operation);
    }
    /**
     * Reads under the owner's lock, which the finally block releases even when the read throws.
     */
    @Override
    public final char charAt(int position)
    {
        owner.lock();
        try {
            return text.charAt(position);
        } finally {
            owner.unlock();
        }
    }
    @Override
    public final void dispose()
    {
        // The listeners are disposed before the layers they dispatch to.
        owner = null;
        if (listeners != null) {
            listeners.dispose();
            listeners = null;
        }
        // These fields are only cleared here; their objects are disposed through the layers list
        // below.
        firstLayer = null;
        middleLayer = null;
        decorationLayer = null;
        extraLayerB = null;
        extraLayerC = null;
        extraLayerA = null;
        if (layers != null) {
            for (int i = 0, length = layers.size(); i < length; i++) {
                layers.get(i).dispose();
            }
            layers.clear();
            layers = null;
        }
        if (text != null) {
            text.dispose();
            text = null;
        }
        if (selectionModel != null) {
            selectionModel.dispose();
            selectionModel = null;
        }
        lineTable = null;
        if (viewState != null) {
            viewState.dispose();
            viewState = null;
        }
        if (markerTable != null) {
            markerTable = null;
        }
        if (undoStack != null) {
            undoStack.dispose();
            undoStack = null;
        }
        // The nested layers and the two refreshAll layers are not in the layers list, so each is
        // disposed on its own.
        if (nestedLayerA != null) {
            nestedLayerA.dispose();
            nestedLayerA = null;
        }
        if (nestedLayerB != null) {
            nestedLayerB.dispose();
            nestedLayerB = null;
        }
        if (nestedStyles3 != null) {
            nestedStyles3.dispose();
            nestedStyles3 = null;
        }
        if (leftStyles != null) {
            leftStyles.dispose();
            leftStyles = null;
        }
        if (rightStyles2 != null) {
            rightStyles2.dispose();
            rightStyles2 = null;
        }
        super.dispose();
    }
    @Override
    public final int getLength()
    {
        return content.length();
    }
    @Override
    public final int getType()
    {
        return mType;
    }
    @Override
    public final void setPageBreaks(ArrayList<Integer> breaks) {
        lineOffsets = breaks;
    }
    /**
     * At most the first 100 characters are shown; a longer text gets its last three shown
     * characters replaced by dots, so length 250 shows 97 characters and "...".
     */
    @Override
    public final String toString () {
        int len = getLength();
        int numChars = len < 100 ? len : 100;
        char[] ch = new char [numChars];
        readChars (0, numChars, ch, 0);
        if (numChars < len) {
            ch [numChars - 1] = '.';
            ch [numChars - 2] = '.';
            ch [numChars - 3] = '.';
        }
        return getClass ().getSimpleName ()
                + "\n" + String.format ("length = %d\n", getLength())
                + String.format ("content = {%s}\n", new String (ch));
    }
}

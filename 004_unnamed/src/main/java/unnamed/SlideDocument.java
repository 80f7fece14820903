/*
 * Adds a slide table, part creation on demand and memory-aware slide loading on top of the
 * presentation package model. The DataSet slide table is filled by initialize after the package is
 * flushed. It gives slide names by slide index and master entries by layout index, and its
 * SlideIndex items hold slide targets and placeholder lists. Most part getters ask the superclass
 * first and, when that returns null, ask the package to create the part. getSlideAt and
 * loadPartIfSwapped are synchronized and go through the SwapManager, which evicts parts by quota
 * or all at once and swaps pooled parts back in. createNotesSlide and getNotesMaster build notes
 * parts and wire their relationships, and PartListeners passes part changes on to its registered
 * listeners.
 */
package unnamed;

import cn.norvavio.moffice.presentation.MemoryCacheSizes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SlideDocument extends AbstractPresentation {
    /**
     * The object returned by getListener; it sends each part-change event on to the listeners in
     * its own set.
     */
    SlideDocument.PartListeners partListeners = new SlideDocument.PartListeners();
    MmapPool ioContext = MmapPool.getInstance();
    SwapManager memoryManager;
    /**
     * Holds slide names by slide index, master entries by layout index and one SlideIndex item per
     * master; initialize is the only code here that fills it from the package.
     */
    DataSet slideTable;
    private NodeTree partStore;
    private RootElement2 partWriter;

    public SlideDocument() {
        // Field initializers run before the constructor body, so ioContext is already set when it
        // is passed to SwapManager.create together with this document.
        this.memoryManager = SwapManager.create(this, this.ioContext);
        this.slideTable = new DataSet();
        this.partStore = new NodeChain();
        // partWriter is bound to an index over partStore, so partStore must be assigned before
        // this line.
        this.partWriter = new RootElement2(this, new NodeIndex(this.partStore));
    }

    @Override
    public final int getSlideCount() {
        // The series count is the slide count used for the bounds check in getSlideAt.
        return this.slideTable.seriesCount();
    }

    @Override
    public final DataSet getEmbeddedInfo() {
        return this.slideTable;
    }

    @Override
    public final Presentation2.Listener getListener() {
        return this.partListeners;
    }

    @Override
    public final DocumentType2 getDocumentType() {
        return super.getPackage().getDocumentType();
    }

    @Override
    public final SwapManager getMemoryMonitor() {
        return this.memoryManager;
    }

    @Override
    public final Map<String, PackagePart> getSlideMap() {
        return this.slides.getPartsByTarget();
    }

    @Override
    public final List<String> listPartNames() {
        return this.slideTable.names();
    }

    @Override
    public final List<String> getEmbeddedMediaNames() {
        // Collects the content type of each loaded media part, not its name; parts that are not
        // loaded are skipped, so the list can be shorter than media.size().
        List<String> names = new ArrayList<>();

        for (int i = 0; i < this.media.size(); ++i) {
            if (this.media.getPartById(i).isLoaded()) {
                names.add(this.media.getPartById(i).getContentType());
            }
        }

        return names;
    }

    @Override
    public final PresentationPackage getPackage() {
        return super.getPackage();
    }

    /**
     * Visits every master entry in the slide table. A master flagged bad has its part removed from
     * slideMasters and the flag cleared. Each modified placeholder list under it has its layout
     * part removed from slideLayouts, then loses its modified flag and its contents.
     */
    public final void releaseUnusedParts() {
        for (int i = 0; i < this.slideTable.getSize(); ++i) {
            String master = this.slideTable.getValue(i);
            SlideIndex _slideIndices = this.slideTable.itemFor(master);
            if (_slideIndices != null) {
                PackagePart part;
                if (_slideIndices.isBad()) {
                    part = this.getSlideMaster(master);
                    this.slideMasters.removePart(part);
                    _slideIndices.setBad(false);
                }

                // One pass per entry in slidesByTarget. getSlidePartName takes the slide position
                // first and the master position second, and it may load the master's slides when a
                // target is still empty.
                int slideIndex = _slideIndices.slidesByTarget.size();

                for (int layouts = 0; layouts < slideIndex; ++layouts) {
                    String layout = this.getSlidePartName(layouts, i);
                    PlaceholderList slides = _slideIndices.getSlide(layout);
                    if (slides != null && slides.isModified()) {
                        PackagePart layoutPart = this.getSlideLayout(layout);
                        this.slideLayouts.removePart(layoutPart);
                        slides.setModified(false);
                        slides.clear();
                    }
                }
            }
        }
    }

    /**
     * Queries backed by the table, such as getSlideCount, getSlideAt and getSlidePartName, read
     * slideTable, which only the init call here fills.
     */
    public final void initialize() {
        // The package is flushed before the slide table reads from it. A package under an open
        // password has no presentation part to read until the password opens it.
        super.getPackage().flush();
        if (getPresentation() != null) {
            this.slideTable.init(this);
        }
    }

    public final RootElement2 getPartWriter() {
        return this.partWriter;
    }

    @Override
    public final List<String> listPartNamesByType(ContentType type) {
        List<String> names;
        PartCollection parts;
        // Only notes slides, notes masters and themes map to a collection. Any other type leaves
        // parts null and yields an empty list, not null.
        switch (type) {
            case NOTESLD:
                parts = this.notesSlides;
                break;
            case NOTEMASTER:
                parts = this.notesMasters;
                break;
            case THEME:
                parts = this.themes;
                break;
            default:
                parts = null;
        }

        names = new ArrayList<>();
        if (parts != null) {
            // As in getEmbeddedMediaNames, this adds the content type of each loaded part.
            for (int i = 0; i < parts.size(); ++i) {
                if (parts.getPartById(i).isLoaded()) {
                    names.add(parts.getPartById(i).getContentType());
                }
            }
        }

        return names;
    }

    /**
     * Reads the cSld name from the layout behind the given slide target; the index steps one node
     * past the root to reach the first element. Returns an empty string when no layout part is
     * found or it has no name property.
     */
    public final String getSlideTitle(int slideIndex, int layoutIndex) {
        String title = "";
        PackagePart layoutPart = getSlideLayout(getSlidePartName(slideIndex, layoutIndex));
        if (layoutPart != null) {
            NodeTree layoutRoot = layoutPart.getSource();
            NodeIndex index = new NodeIndex(layoutRoot.getRoot());
            index.moveNextNode();
            Property prop = index.getNode().getProperty(OoxmlPropertyTag.PR_P2006_CSLD_NAME);
            if (prop != null)
                title = (String) prop.getValue();
        }
        return title;
    }

    /**
     * Targets are loaded lazily. An empty target means the master's slide list has not been read
     * yet, so the master part is fetched (or created) and loadSlides fills the entry before a
     * second read. No bounds check is made here, so an out-of-range layoutIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getSlidePartName(int slideIndex, int layoutIndex) {
        String slideTarget;
        SlideIndex[] items = this.slideTable.getItems();
        slideTarget = items[layoutIndex].getSlideTarget(slideIndex);
        if ("".equals(slideTarget)) {
            PackagePart masterPart = this.getSlideMaster(this.getPartNameAt(layoutIndex));
            items[layoutIndex].loadSlides(masterPart);
            slideTarget = items[layoutIndex].getSlideTarget(slideIndex);
        }
        return slideTarget;
    }

    @Override
    public final synchronized PackagePart getSlideAt(int index) {
        PackagePart slidePart;
        // Valid indices run from 0 to getSlideCount()-1; with 5 slides, index 5 throws.
        if (index < 0 || index >= this.getSlideCount()) {
            throw new IndexOutOfBoundsException();
        } else {
            String slideName = this.slideTable.getName(index);
            slidePart = super.getSlide(slideName);
            // Only a part that has not yet been imported goes through the memory checks and
            // loading below. A pooled part is swapped back in, and a part in any other state is
            // returned as it is.
            if (slidePart.getLoadState() == LoadState.NOT_IMPORT) {
                Runtime runtime = Runtime.getRuntime();
                // Used heap is total minus free memory. Above the large cache size every swappable
                // part is evicted and a collection is requested; otherwise only what is over quota
                // is swapped out.
                long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                if (usedMemory > MemoryCacheSizes.getLargeCacheSize()) {
                    LogFacade.debug("DOC", String.format("free mem too low(used %dK), swap all.", new Object[]{Long.valueOf(usedMemory / 1024L)}));
                    this.memoryManager.swapOutAll();
                    System.gc();
                } else {
                    this.memoryManager.swapOutWhenExceedQuota();
                }

                long startTime = System.currentTimeMillis();
                LogFacade.debug("DOC", String.format("MEM max %dK total %dK free %dK", new Object[]{Long.valueOf(runtime.maxMemory() / 1024L), Long.valueOf(runtime.totalMemory() / 1024L), Long.valueOf(runtime.freeMemory() / 1024L)}));
                // The size comes from the package entry at this slide's index and is compared in
                // bytes with the medium and small cache sizes.
                long entrySize = super.getPackage().getEntrySize(index);
                LogFacade.debug("DOC", "slide " + index + " size: " + entrySize / 1024L + "K");
                // A slide larger than the medium size is not parsed. Its part gets a new tree
                // holding only an empty slide element, whose cache is a white-filled SlideBase of
                // fixed size. The part is marked ALWAYSIN_MEM and locked in the memory manager.
                if (entrySize > MemoryCacheSizes.getMediumCacheSize()) {
                    LogFacade.debug("DOC", "slide " + index + " size(" + entrySize / 1024L + "K) is HUGE, we can\'t handle it. ");
                    if (index < 0 && index > this.getSlideCount()) {
                        throw new IndexOutOfBoundsException();
                    }

                    // Replace the oversized slide with an empty placeholder slide kept in memory
                    PackagePart root = super.getSlide(this.slideTable.getName(index));
                    NodeTree tree = new NodeChain();
                    Node2 node = tree.appendElement(new NodeIndex(tree), OfficeXmlElement.P2006_SLD);
                    root.setSource(tree);
                    SlideBase slidebase = new SlideBase();
                    node.setTreeCache(slidebase);
                    slidebase.setWidth(9144000.0F); slidebase.setHeight(6858000.0F);
                    slidebase.setOutline(new FillShape(Color2.white()));
                    root.setLoadState(LoadState.ALWAYSIN_MEM);
                    this.memoryManager.lockPart(root);
                } else {
                    // Between the small and medium sizes, all parts are swapped out and a
                    // collection requested before the slide is parsed, to make room for it.
                    if (entrySize > MemoryCacheSizes.getSmallCacheSize()) {
                        this.memoryManager.swapOutAll();
                        System.gc();
                        LogFacade.debug("DOC", "slide " + index + " size(" + entrySize / 1024L + "K) too big, SwapAll. ");
                        LogFacade.debug("DOC", String.format("MEM after swap all max %dK total %dK free %dK", new Object[]{Long.valueOf(runtime.maxMemory() / 1024L), Long.valueOf(runtime.totalMemory() / 1024L), Long.valueOf(runtime.freeMemory() / 1024L)}));
                    }

                    LogFacade.debug("DOC", "read slide " + index + " size time span:" + (System.currentTimeMillis() - startTime));
                    // The layout name is resolved from the slide name and the master name from the
                    // layout. Each is created in the package if missing, before the slide itself
                    // is created through createMedia.
                    String layoutName = super.getPackage().resolvePath(slideName);
                    String masterName = super.getPackage().relativeName(layoutName);
                    if (this.getSlideMaster(masterName) == null) {
                        super.getPackage().createMaster(masterName);
                    }

                    if (this.getSlideLayout(layoutName) == null) {
                        super.getPackage().createLayout(layoutName);
                    }

                    slidePart = super.getPackage().createMedia(slideName);
                    // The created part replaces the one returned by getSlide. It is marked IN_MEM
                    // and registered with the memory manager, so later quota checks can count it.
                    slidePart.setLoadState(LoadState.IN_MEM);
                    LogFacade.debug("DOC", "load slide " + index + " time span:" + (System.currentTimeMillis() - startTime));
                    this.memoryManager.addPart(slidePart);
                }
            } else if (slidePart.getLoadState() == LoadState.IN_POOL) {
                // Room is made under the quota before the pooled slide is swapped back in.
                this.memoryManager.swapOutWhenExceedQuota();
                this.memoryManager.swapIn(slidePart);
            }

            LogFacade.debug("DOC", String.format("in mem sld count:%d, locked count:%d", new Object[]{Integer.valueOf(this.memoryManager.getInMemCount()), Integer.valueOf(this.memoryManager.getLockedCount())}));
            return slidePart;
        }
    }

    @Override
    public final String getSlideNameAt(int slideIndex) {
        return this.slideTable.getName(slideIndex);
    }

    public final String getPartNameAt(int layoutIndex) {
        return this.slideTable.getValue(layoutIndex);
    }

    /**
     * Builds a notes slide for the slide at slideIndex and numbers it from the slide file name. It
     * links the notes to the slide, the notes to a notes master and the slide to the notes. When
     * the notes part has no tree yet, it fills a new one whose body placeholder carries text.
     */
    public final boolean createNotesSlide(int slideIndex, String text) {
        String slideName = this.getSlideNameAt(slideIndex);
        PackagePart slidePart = super.getSlide(slideName);
        Relationships slideRels = slidePart.getRelationships();
        String notePath = "";
        int notePage = 0;
        int pos = slideName.lastIndexOf(".") - 1;

        // Collect the trailing digits of the slide file name
        for (; pos > 0; --pos) {
            char sldNum = slideName.charAt(pos);
            if (sldNum < 48 || sldNum > 57) {
                break;
            }

            notePath = sldNum + notePath;
        }

        if(notePath.length() > 0) 
        	notePage = Integer.parseInt(notePath);

        notePath = "/ppt/noteSlides/noteSlide-" + notePage + ".xml";
        PackagePart notePart = super.loadPart(notePath, null, ContentType.NOTESLD);
        Relationships noteRels = notePart.getRelationships();
        noteRels.add(new Relationship(ContentType.RELATIONSHIPS_SLIDE, slideName, noteRels.generateId()));
        // The first notes master relationship on the presentation is reused if one exists.
        // Otherwise NoteThemeCreator adds one, and the target is read from the notes master at the
        // fixed notesMaster1 path.
        Collection<Relationship> noteThemes = this.getPresentation().getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESMASTER);
        String noteThemePath = "";
        if (noteThemes != null && noteThemes.size() > 0) {
            noteThemePath = ((Relationship) noteThemes.toArray()[0]).getTarget();
        } else {
            (new NoteThemeCreator()).addNoteTheme(this);
            noteThemePath = this.getNotesMaster("/ppt/notesMasters/notesMaster1.xml").getTarget();
        }

        noteRels.add(new Relationship(ContentType.RELATIONSHIPS_NOTESMASTER, noteThemePath, noteRels.generateId()));
        slideRels.add(new Relationship(ContentType.RELATIONSHIPS_NOTESSLIDE, notePath, slideRels.generateId()));
        // The nesting of the notes, cSld, spTree, group and shape elements comes from the index
        // moves between appends. movePreviousNode comes before appends that belong inside the
        // element just added, and moveNextNode comes before a return to the enclosing level.
        NodeTree tree = new NodeChain();
        NodeIndex index = new NodeIndex(tree);
        // Elements are built only when the notes part has no source yet, so an existing notes part
        // keeps its content and text is not written into it. The relationships above are added on
        // every call.
        if (notePart.getSource() == null) {
            tree.appendElement(index, OfficeXmlElement.P2006_NOTES);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.P2006_CSLD);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.P2006_SPTREE);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.P2006_NVGRPSPPR);
            index.movePreviousNode();
            ElementNode groupCNvPr = tree.appendElement(index, OfficeXmlElement.P2006_CNVPR);
            groupCNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, "1");
            groupCNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "");
            tree.appendElement(index, OfficeXmlElement.P2006_CNVGRPSPPR);
            tree.appendElement(index, OfficeXmlElement.P2006_NVPR);
            index.moveNextNode();
            tree.appendElement(index, OfficeXmlElement.P2006_GRPSPPR);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.A2006_XFRM);
            index.movePreviousNode();
            ElementNode offset = tree.appendElement(index, OfficeXmlElement.A2006_OFF);
            offset.setProperty(OoxmlPropertyTag.PR_A2006_OFF_X, Integer.valueOf(0));
            offset.setProperty(OoxmlPropertyTag.PR_A2006_OFF_Y, Integer.valueOf(0));
            ElementNode ext = tree.appendElement(index, OfficeXmlElement.A2006_EXT);
            ext.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CX, Integer.valueOf(0));
            ext.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CY, Integer.valueOf(0));
            ElementNode chOff = tree.appendElement(index, OfficeXmlElement.A2006_CHOFF);
            chOff.setProperty(OoxmlPropertyTag.PR_A2006_CHOFF_X, Integer.valueOf(0));
            chOff.setProperty(OoxmlPropertyTag.PR_A2006_CHOFF_Y, Integer.valueOf(0));
            ElementNode chExt = tree.appendElement(index, OfficeXmlElement.A2006_CHEXT);
            chExt.setProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CX, Integer.valueOf(0));
            chExt.setProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CY, Integer.valueOf(0));
            index.moveNextNode();
            index.moveNextNode();
            // The body shape is a rectangle with grouping and arrowhead changes locked and a body
            // placeholder with index 1. Its text body holds one paragraph with one run whose text
            // node receives text.
            tree.appendElement(index, OfficeXmlElement.P2006_SP);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.P2006_NVSPPR);
            index.movePreviousNode();
            ElementNode cNvPr = tree.appendElement(index, OfficeXmlElement.P2006_CNVPR);
            cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID, "616451");
            cNvPr.setProperty(OoxmlPropertyTag.PR_P2006_CNVPR_NAME, "Rectangle 3");
            tree.appendElement(index, OfficeXmlElement.P2006_CNVSPPR);
            index.movePreviousNode();
            ElementNode spLocks = tree.appendElement(index, OfficeXmlElement.A2006_SPLOCKS);
            spLocks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, "1");
            spLocks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, "1");
            index.moveNextNode();
            tree.appendElement(index, OfficeXmlElement.P2006_NVPR);
            index.movePreviousNode();
            ElementNode placeholder = tree.appendElement(index, OfficeXmlElement.P2006_PH);
            placeholder.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, PlaceholderType.body);
            placeholder.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, "1");
            index.moveNextNode();
            index.moveNextNode();
            tree.appendElement(index, OfficeXmlElement.P2006_SPPR);
            tree.appendElement(index, OfficeXmlElement.P2006_TXBODY);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.A2006_BODYPR);
            tree.appendElement(index, OfficeXmlElement.A2006_LSTSTYLE);
            tree.appendElement(index, OfficeXmlElement.A2006_P);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.A2006_R);
            index.movePreviousNode();
            tree.appendElement(index, OfficeXmlElement.A2006_T);
            new TextNode(index.movePreviousNode()).setText(text);
        }

        // The tree is assigned only when the part had no source; the part is marked loaded on
        // every path.
        if (notePart.getSource() == null)
            notePart.setSource(tree);
        notePart.setLoaded(true);
        return false;
    }

    @Override
    public final PackagePart getMedia(String mediaName) {
        PackagePart mediaPart = super.getMedia(mediaName);
        if (mediaPart == null) {
            mediaPart = super.getPackage().createNotesSlide(mediaName);
        }

        return mediaPart;
    }

    @Override
    public final PackagePart getNotesSlide(String slidePartName) {
        PackagePart notesSlidePart = super.getNotesSlide(slidePartName);
        if (notesSlidePart == null) {
            notesSlidePart = super.getPackage().createTheme(slidePartName);
        }

        return notesSlidePart;
    }

    @Override
    public final PackagePart getNotesMaster(String masterName) {
        PackagePart notesSlidePart = super.getNotesMaster(masterName);
        if (notesSlidePart == null) {
            notesSlidePart = super.getPackage().createTheme(masterName);
        }

        if (notesSlidePart == null) {
            notesSlidePart = (new NoteMasterCreator()).createNoteMaster(this);
            PackagePart presentationPart = this.getPresentation();
            // The id is generated once and used both for the presentation relationship and for the
            // notesMasterId element, so the element's reference matches the relationship.
            String rId = presentationPart.getRelationships().generateId();
            presentationPart.getRelationships().add(new Relationship(ContentType.RELATIONSHIPS_NOTESMASTER, "/ppt/notesMasters/notesMaster1.xml", rId));
            // The notesMasterIdLst element is appended at the node after the end node of the first
            // sldMasterIdLst, so it follows that list. One notesMasterId is appended at its own
            // end node, inside it.
            Node2 masterIdList = presentationPart.getSourceTarget().getChild(OfficeXmlElement.P2006_SLDMASTERIDLST, 0);
            EndNode masterIdListEnd = masterIdList.getEndNode();
            NodeIndex afterMasterIdList = new NodeIndex(masterIdListEnd.getNext());
            Node2 notesMasterIdList = masterIdList.getRepository().appendElement(afterMasterIdList, OfficeXmlElement.P2006_NOTESMASTERIDLST);
            NodeIndex notesMasterIdListEnd = new NodeIndex(notesMasterIdList.getEndNode());
            notesMasterIdList.getRepository().appendElement(notesMasterIdListEnd, OfficeXmlElement.P2006_NOTESMASTERID).setProperty(OoxmlPropertyTag.PR_P2006_NOTESMASTERID_RID, rId);
            notesSlidePart.setLoaded(true);
        }

        return notesSlidePart;
    }

    @Override
    public final PackagePart getDiagram(String masterName) {
        PackagePart diagrams = super.getDiagram(masterName);
        if (diagrams == null) {
            diagrams = super.getPackage().createTheme(masterName);
        }

        return diagrams;
    }

    @Override
    public final PackagePart getMiscPart(String name) {
        PackagePart layoutPart = super.getMiscPart(name);
        if (layoutPart == null) {
            layoutPart = super.getPackage().createDiagram(name);
            if (layoutPart == null) {
                layoutPart = super.getMiscPart(name);
            }
        }

        return layoutPart;
    }

    /**
     * Reads the cSld name from the slide master at table position index. Returns an empty string
     * when no master part is found or the name property is empty.
     */
    public final String getSlideName(int index) {
        String name = "";
        PackagePart masterPart = this.getSlideMaster(this.getPartNameAt(index));
        if (masterPart != null) {
            NodeTree tree = masterPart.getSource();
            NodeIndex it = new NodeIndex(tree.getRoot());
            it.moveNextNode();
            Property prop = it.getNode().getProperty(OoxmlPropertyTag.PR_P2006_CSLD_NAME);
            if (!prop.empty()) {
                name = (String) prop.getValue();
            }
        }

        return name;
    }

    /**
     * Uses the superclass getter, so no master is created here. Returns -1 when there is no master
     * part or no slideLayout relationship collection; otherwise it returns the number of
     * slideLayout relationships, e.g. 11 relationships give 11.
     */
    public final int getSlideLayoutCount(int index) {
        int count = -1;
        PackagePart layout = super.getSlideMaster(this.getPartNameAt(index));
        if (layout != null) {
            Collection<Relationship> relations = layout.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT);
            if (relations != null) {
                count = relations.size();
            }
        }

        return count;
    }

    @Override
    public final PlaceholderList parseXmlPart(String path) {
        // Looks the path up in the slide table rather than parsing a package part, and returns
        // whatever findItem gives for an unknown path.
        return this.slideTable.findItem(path);
    }

    @Override
    public final PackagePart getTheme(String partName) {
        // Falls back to the package's createSlideItem when the superclass has no theme under that
        // name.
        PackagePart part = super.getTheme(partName);
        if (part == null) {
            part = super.getPackage().createSlideItem(partName);
        }

        return part;
    }

    @Override
    public final PackagePart getSlideMaster(String partName) {
        // Falls back to createMaster, so getSlidePartName and getSlideName can reach a master the
        // superclass does not hold.
        PackagePart part = super.getSlideMaster(partName);
        if (part == null) {
            part = super.getPackage().createMaster(partName);
        }

        return part;
    }

    @Override
    public final PackagePart getSlideLayout(String partName) {
        // Falls back to createLayout, which getSlideTitle and releaseUnusedParts rely on for
        // layouts the superclass does not hold.
        PackagePart part = super.getSlideLayout(partName);
        if (part == null) {
            part = super.getPackage().createLayout(partName);
        }

        return part;
    }

    @Override
    public final PackagePart getSlide(String name) {
        return super.getSlide(name);
    }

    /**
     * Takes a part name rather than an index and swaps the part back in only if it sits in the
     * pool. Unlike getSlideAt, it never imports a slide that was never loaded.
     */
    public final synchronized PackagePart loadPartIfSwapped(String partName) {
        PackagePart part = super.getSlide(partName);
        if (part.getLoadState() == LoadState.IN_POOL) {
            this.memoryManager.swapOutWhenExceedQuota();
            this.memoryManager.swapIn(part);
        }

        return part;
    }

    public final class PartListeners implements Presentation2.Listener {
        /**
         * A synchronized set, so adding and removing listeners from several threads does not
         * corrupt it.
         */
        private Set<Presentation2.Listener> listeners = Collections.synchronizedSet(new HashSet<>());

        @Override
        public final void partChanged(PackagePart part) {
            // The set is copied to an array, so the loop runs over a fixed snapshot even if the
            // set changes during dispatch. Each element is cast to NodeTree.Listener before
            // onPackageChanged is called.
            Object[] listeners = this.listeners.toArray();
            LogFacade.debug("DOC", String.format("Listener count in Doc.PartAdded:%d.", new Object[]{Integer.valueOf(listeners.length)}));

            for (int i = 0; i < listeners.length; ++i) {
                ((NodeTree.Listener) listeners[i]).onPackageChanged(part);
            }

        }
    }
}

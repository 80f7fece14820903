/*
 * Holds the shared state for converting one binary PowerPoint document into package parts. That
 * state covers the document record, its reader, the master or layout currently being written, and
 * lookup tables filled as parts are built. buildPart sets the current id and source and stores
 * that source's color schemes, then hands this context to a SlideLayoutWriter. Colors are resolved
 * against whichever scheme the current source selects. Layout and master part paths are built as
 * strings and cached, and parseIndex reads the index back out of the layout path form that
 * getLayoutPath produces. Ids that key the per-source maps are reduced to their low 16 bits first,
 * and setDocument and setReader must run before any method that reads the document or its stream.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PptContext {
  private Presentation2 presentation;
  /**
   * Stays null until setDocument; getTitleText, getParagraphAtom, findNamedEntry,
   * getPlaceholderEntry and checkHeaderFooter dereference it.
   */
  private DocumentRecord document = null;
  private int currentId;
  /**
   * -1 (set in the constructor) until setMasterId is called.
   */
  private int masterId;
  private TableBox currentTable;
  private SheetRecord2 currentSource;
  /**
   * Kind of the current source: -1 while none is set; buildPart sets 1 for a layout
   * and 2 for a master slide.
   */
  private int sourceType = -1;
  private PlaceholderType placeholderType = null;
  /**
   * Set from the placeholder atom's level by getPlaceholderEntry(-1); reset puts it back to -1.
   */
  private int placeholderId = -1;
  private int pendingIndex = -1;
  private int slideNumber = 0;
  private int slideIndex = -1;
  private List dateTimeFields;
  private List pendingEntries;
  private int flagCount = 0;
  private HashMap<String, Integer> layoutIndexByName = new HashMap<String, Integer>();
  // layout paths cached by layout name
  private HashMap<String, String> layoutPathCache = new HashMap<String, String>();
  private HashMap<String, String> masterPathCache = new HashMap<String, String>();
  private HashMap<String, HashMap<Integer, Integer>> relIndexMap = new HashMap<String,
      HashMap<Integer, Integer>>();
  private HashMap<String, PackagePart> packageParts;
  /**
   * Scheme arrays of layouts, keyed by the layout's scheme index as given (not masked);
   * getColorScheme compares a scheme number against the array length.
   */
  private Map<Integer, SchemeColorsAtom[]> colorSchemeArrays = new HashMap<Integer,
      SchemeColorsAtom[]>();
  /**
   * Single schemes keyed by the low 16 bits of a master or layout id; inherited color mappings
   * look their scheme up here by source id.
   */
  private Map<Integer, SchemeColorsAtom> colorSchemes = new HashMap<Integer,
      SchemeColorsAtom>();
  private HashMap<Long, Integer> idLookup;
  /**
   * Low 16 bits of a source id mapped to the kind buildPart recorded for it: 2 for a master slide,
   * 1 for a layout.
   */
  private Map<Integer, Integer> sourceTypes = new HashMap<Integer, Integer>();
  /**
   * Filled by getLayoutEntry: 1-based shape index mapped to the type of the record read for that
   * shape.
   */
  private Map<Integer, Integer> layoutTypes = new HashMap<Integer, Integer>();
  /**
   * Keys are low-16-bit ids of title layouts; getLayoutPath uses membership to choose the "title"
   * path form, and parseIndex maps such an id to a value here.
   */
  private HashMap<Integer, Integer> titleLayoutIds;
  /**
   * Tables of each layout source, keyed by the masked current id, stored by setSource.
   */
  Map<Integer, TableBox[]> tableBoxes = new HashMap<Integer, TableBox[]>();
  /**
   * One fresh set per master or layout source, keyed by the masked current id.
   */
  private HashMap<Integer, HeaderFooterSet> headerFooterSets = new HashMap<Integer,
      HeaderFooterSet>();
  private HashMap<Integer, ParagraphWriter.ParagraphFlags> paragraphFlags = new HashMap<Integer,
      ParagraphWriter.ParagraphFlags>();
  private PowerPointReader reader = null;
  private PptRecord[] currentRecords = null;
  /**
   * Keyed by majorIndex * 10 + minorIndex of a header/footer atom; the value may be null when no
   * style record follows the atom.
   */
  private Map<Integer, ParagraphStyleSource> headerFooterPlaceholders;
  private List<Integer> headerFooterIds;
  private List<String> names;
  // slide part name -> index of the slide in the slide list
  private HashMap<String, Integer> slideIndexMap = new HashMap<String, Integer>();
  private Map<Integer, Node2> nodesById;
  /**
   * Written by checkHeaderFooter; it keeps its previous value when the shape is listed but no
   * matching atom is found.
   */
  private boolean headerFooterVisible;
  /**
   * Nesting counter moved by adjustCellDepth; getTextType reports any value above zero as cell
   * text.
   */
  private int cellDepth;
  // names of the document's extension tags (registerEntry)
  private List<String> extensionNames = new ArrayList<String>();

  /**
   * The collections created here are non-null from the start, so their getters never return null;
   * document and reader must still be set later.
   */
  PptContext(Presentation2 p) {
    this.presentation = p;
    this.masterId = -1;
    packageParts = new HashMap<String, PackagePart>();
    idLookup = new HashMap<Long, Integer>();
    titleLayoutIds = new HashMap<Integer, Integer>();
    headerFooterPlaceholders = new HashMap<Integer, ParagraphStyleSource>();
    headerFooterIds = new ArrayList<Integer>();
    names = new ArrayList<String>();
  }

  /**
   * Maps a scheme slot 0..7 to the matching color of the scheme; any other index, such as 9 or a
   * negative value, yields 0.
   */
  public static int getColorByIndex(int aIndex, SchemeColorsAtom colorScheme) {
    int returnColor = 0;
    switch (aIndex) {
      case 0:
        returnColor = colorScheme.getBackgroundColor();
        break;
      case 1:
        returnColor = colorScheme.getTextAndLinesColor();
        break;
      case 2:
        returnColor = colorScheme.getShadowsColor();
        break;
      case 3:
        returnColor = colorScheme.getTitleTextColor();
        break;
      case 4:
        returnColor = colorScheme.getFillColor();
        break;
      case 5:
        returnColor = colorScheme.getAccentColor();
        break;
      case 6:
        returnColor = colorScheme.getAccentAndHyperlinkColor();
        break;
      case 7:
        returnColor = colorScheme.getAccentAndFollowedHyperlinkColor();
        break;
    }
    return returnColor;
  }

  /**
   * The record must be a ShapeContainer whose first child is also one, or the casts throw; the
   * result is true only when the 0xF122 child exists and has property 927.
   */
  public static boolean hasFillSource(BlipRecord br) {
    boolean fillSourceFound = false;
    ShapeContainer sc = (ShapeContainer) br;
    // first child of the record, then its child of type 0xF122
    sc = (ShapeContainer) sc.getChild(0);
    ChangeSink fillSource = (ChangeSink) sc.findChild((short) 0xf122);
    if (fillSource != null) {
      if (fillSource.getProperty(927) != null) {
        fillSourceFound = true;
      }
    }
    return fillSourceFound;
  }

  public final boolean isHeaderFooterVisible() {
    return headerFooterVisible;
  }

  public final int getSlideIndex() {
    return slideIndex;
  }

  public final Map getColorSchemes() {
    return colorSchemes;
  }

  public final PowerPointReader getReader() {
    return reader;
  }

  public final Map getSourceTypes() {
    return sourceTypes;
  }

  public final int getCurrentId() {
    return currentId;
  }

  public final int getSourceType() {
    return sourceType;
  }

  public final SheetRecord2 getCurrentSource() {
    return currentSource;
  }

  public final DocumentRecord getDocument() {
    return document;
  }

  /**
   * True only for source types 0 and 2 when the master's color mapping inherits its scheme; for
   * every other type the answer is false.
   */
  public final boolean isMasterColorMapped() {
    boolean returnColor = false;
    if (sourceType == 0 || sourceType == 2) {
      MasterSlideRecord ms;
      ColorMapping cmap = null;
      if (currentSource instanceof MasterSlideRecord) {
        ms = (MasterSlideRecord) currentSource;
        if (ms != null) {
          cmap = ms.getColorMapping();
        }
      }
      returnColor = cmap.isSchemeInherited();
    }
    return returnColor;
  }

  /**
   * Whether the slide being converted shows its master's background (SlideAtom bit 2), so that
   * it writes none of its own.
   */
  public final boolean isMasterBackground() {
    return currentSource instanceof MasterSlideRecord
        && ((MasterSlideRecord) currentSource).getColorMapping().isBackgroundInherited();
  }

  /**
   * Returns the text of the first TextAtom of text type 0x30 in the title text container, or ""
   * when the container is missing or holds none.
   */
  public final String getTitleText() {
    DocumentRecord ppt = document;
    ProgTagsContainer slideLTAtom = ppt.getInfoContainer().getTitleTextContainer();
    if (slideLTAtom != null) {
      PptRecord[] atoms = slideLTAtom.getRecords();
      for (int i = 0; i < atoms.length; i++) {
        if (atoms[i] instanceof TextAtom) {
          TextAtom ta = (TextAtom) atoms[i];
          if (ta.getTextType() == 0x30) {
            return ta.getText();
          }
        }
      }
    }
    return "";
  }

  public final int getSlideNumber() {
    return slideNumber;
  }

  public final TableBox getCurrentTable() {
    return currentTable;
  }

  /**
   * Created lazily, so callers always get a list, even before any date/time field has been added.
   */
  public final List getDateTimeFields() {
    if (dateTimeFields == null) {
      dateTimeFields = new ArrayList();
    }
    return dateTimeFields;
  }

  public final List getPendingEntries() {
    if (pendingEntries == null) {
      pendingEntries = new ArrayList();
    }
    return pendingEntries;
  }

  public final List<String> getNames() {
    return names;
  }

  public final HashMap<String, Integer> getLayoutIndexByName() {
    return layoutIndexByName;
  }

  public final HashMap<String, Integer> getSlideIndexMap() {
    return slideIndexMap;
  }

  public final HashMap<Long, Integer> getIdLookup() {
    return idLookup;
  }

  public final HashMap<Integer, Integer> getTitleLayoutIds() {
    return titleLayoutIds;
  }

  public final HashMap<String, PackagePart> getPackageParts() {
    return packageParts;
  }

  public final HashMap<String, String> getMasterPathCache() {
    return masterPathCache;
  }

  public final HashMap<String, HashMap<Integer, Integer>> getRelIndexMap() {
    return relIndexMap;
  }

  public final Presentation2 getPresentation() {
    return presentation;
  }

  public final int getMasterId() {
    return masterId;
  }

  public final Map<Integer, ParagraphStyleSource> getHeaderFooterPlaceholders() {
    return headerFooterPlaceholders;
  }

  /**
   * The lists are cleared in place rather than replaced, so references already handed out see the
   * emptied list.
   */
  public final void reset() {
    pendingIndex = -1;
    placeholderType = null;
    placeholderId = -1;
    if (pendingEntries != null) {
      pendingEntries.clear();
    }
    if (dateTimeFields != null) {
      dateTimeFields.clear();
    }
  }

  public final ParagraphAtom getParagraphAtom() {
    return document.getEnvironment().getParagraphAtom();
  }

  public final PlaceholderType getPlaceholderType() {
    return placeholderType;
  }

  // **** Methods for handling records ****/
  public final PackagePart buildPart(PptRecord sour, int id) {
    PackagePart pp = null;
    if (sour instanceof MasterSlideRecord) {
      MasterSlideRecord ms = (MasterSlideRecord) sour;
      sourceTypes.put(id & 0xffff, 2);
      // get current id and source
      this.currentId = id;
      // setSource keys its header/footer set and tables by currentId, so currentId must be
      // assigned before this call.
      setSource((SheetRecord2) sour, 2);
      // make sure color scheme is set
      SchemeColorsAtom cs = ms.getColorScheme();
      if (cs != null) {
        colorSchemes.put(id & 0xffff, cs);
      }
      // The writer receives this context, which is why the id, source and color scheme are all set
      // before it runs.
      pp = new SlideLayoutWriter(new NodeChain(), this).writeSlide(ms);
    } else if (sour instanceof ColorMapHolder) {
      // The scheme index keys colorSchemeArrays, which getColorScheme later reads for this layout.
      int ri = ((ColorMapHolder) sour).getSchemeIndex();
      sourceTypes.put(id & 0xffff, 1);
      this.currentId = id;
      setSource((SheetRecord2) sour, 1);
      SchemeColorsAtom[] cs = ((ColorMapHolder) sour).getColorSchemes();
      if (cs != null) {
        putColorSchemes(ri, cs);
      }
      // to make sure colorScheme is set while resolving in layouts
      SchemeColorsAtom scheme = ((ColorMapHolder) sour).getColorScheme();
      if (scheme != null) {
        colorSchemes.put(id & 0xffff, scheme);
      }
      pp = new SlideLayoutWriter(new NodeChain(), this).writeLayout((ColorMapHolder) sour);
    }
    return pp;
  }

  /**
   * The record's value indexes the name list; the first NamedEntry whose name equals the name at
   * that index is returned. Negative values or no match give null.
   */
  public final NamedEntry findNamedEntry(ColorIndexRecord cia) {
    // given the color index record, return its corresponding named entry
    NamedEntry cne = null;
    NameList nl = document.getEnvironment().getNameList();
    int val = cia.getValue();

    if (val >= 0) {
      String s = nl.getNameAt(val);
      PptRecord[] items = nl.getRecords();
      for (int j = 0; j < items.length; j++) {
        if (items[j] instanceof NamedEntry) {
          cne = (NamedEntry) items[j];
          if (cne != null && cne.getName() != null) {
            if (cne.getName().equals(s)) {
              return cne;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Replaces any array already stored for the same scheme index.
   */
  public final void putColorSchemes(int ri, SchemeColorsAtom[] cs) {
    this.colorSchemeArrays.put(Integer.valueOf(ri), cs);
  }

  public final void putNode(Node2 n, Integer key) {
    if (nodesById == null) {
      nodesById = new HashMap<Integer, Node2>();
    }
    nodesById.put(key, n);
  }

  /**
   * @param reader the reader to set
   */
  public final void setReader(PowerPointReader reader) {
    this.reader = reader;
  }

  public final void addDateTimeField(DateTimeAtom dt) {
    if (dateTimeFields == null) {
      dateTimeFields = new ArrayList<DateTimeAtom>();
    }
    dateTimeFields.add(dt);
  }

  public final void setDocument(DocumentRecord doc) {
    document = doc;
  }

  /**
   * Any non-zero type replaces the header/footer set stored under the masked current id, so a
   * source built twice starts with an empty set again.
   */
  public final void setSource(SheetRecord2 sc, int sourceType) {
    this.currentSource = null;
    this.currentSource = sc;
    this.sourceType = sourceType;
    if (sourceType != 0) {
      HeaderFooterSet hfs = new HeaderFooterSet();
      headerFooterSets.put(currentId & 0xffff, hfs);
    }
    // store table if present
    if (sourceType == 1 && sc instanceof ColorMapHolder) {
      TableBox[] currentTables = ((ColorMapHolder) sc).getTables();
      if (currentTables != null) {
        tableBoxes.put(currentId & 0xffff, currentTables);
      }
    }
  }

  public final void addPendingEntry(PendingEntry pe) {
    if (pendingEntries == null) {
      pendingEntries = new ArrayList<PendingEntry>();
    }
    pendingEntries.add(pe);
  }

  public final void setTable(TableBox t) {
    currentTable = t;
  }

  /**
   * getGroup reads the records set here, so they must belong to the current master before it is
   * called.
   */
  public final void setCurrentRecords(PptRecord[] records) {
    if (currentRecords != null) {
      currentRecords = null;
    }
    currentRecords = records;
  }

  public final void setPlaceholderType(PlaceholderType pt) {
    placeholderType = pt;
  }

  /**
   * Maps a layout path to its master path. For example, "/ppt/slideLayouts/slideLayoutmaster7.xml"
   * gives "/ppt/slideMasters/slideMaster7.xml", while a title path is first mapped through
   * titleLayoutIds.
   */
  public final String getMasterPath(String s) {
    String result = null;
    if (masterPathCache.containsKey(s)) {
      result = masterPathCache.get(s);
    } else {
      int i = parseIndex(s, true);

      result = "/ppt/slideMasters/slideMaster" + i + ".xml";
      masterPathCache.put(s, result);
    }
    return result;
  }

  public final void setSlideNumber(int slideNumber) {
    this.slideNumber = slideNumber;
  }

  public final void setMasterId(int masterId) {
    this.masterId = masterId;
  }

  /**
   * Reads the atom at the given id from the reader's document stream; an IOException is logged and
   * turns into null.
   */
  public final PptRecord getMasterRecord(int id) {
    PptRecord rr;
    try {
      DataReader dr = reader.getDocumentStream();
      rr = reader.readAtom(dr, id);
    } catch (IOException e) {
      LogFacade.error("pptcontext", "failed to get master record by masterId");
      rr = null;
    }
    return rr;
  }

  /**
   * Takes the already masked id under which setSource stored the set; unknown ids give null.
   */
  public final HeaderFooterSet getHeaderFooterSet(int id) {
    return headerFooterSets.get(id);
  }

  /**
   * The number of header/footer sets, one for each layout or master source set so far.
   */
  /**
   * Raised while a table cell is written and lowered after it.
   */
  public final void adjustCellDepth(int delta) {
    cellDepth += delta;
  }

  /**
   * 1 while the text of a table cell is written (its body is a:txBody), 0 for shape text.
   */
  public final int getTextType() {
    return cellDepth > 0 ? 1 : 0;
  }

  public final int getHeaderFooterCount() {
    return headerFooterSets.size();
  }

  public final void setCurrentId(int currentId) {
    this.currentId = currentId;
  }

  public final void setSlideIndex(int slideIndex) {
    this.slideIndex = slideIndex;
  }

  /**
   * Picks text group number num, counted by TextHeaderRecords from 0, out of the current master's
   * records. Example: [H, R, H, P, T] with num 1 skips the first group and collects [H, P, T],
   * giving TextRuns(H, T, P) at the end.
   */
  public final TextRuns getGroup(int num) {
    List<PptRecord> list = null;
    TextRun6 run = null;
    SymbolRun srun = null;
    TextHeaderRecord pa = null;
    ParagraphRecord par = null;
    if (currentSource == null || !(currentSource instanceof MasterSlideRecord)) {
      return null;
    }
    PptRecord[] atoms = currentRecords;
    if (atoms == null) {
      return null;
    }
    int count = -1;
    boolean isSelected = false;
    boolean result = false;
    for (int j = 0; j < atoms.length; j++) {
      TextRuns ts = null;
      PptRecord atom = atoms[j];
      if (atom instanceof TextHeaderRecord) {
        // Every header advances the count; the one whose count equals num opens the group and
        // becomes its header.
        count++;
        if (count == num) {
          list = new ArrayList<PptRecord>();
          pa = (TextHeaderRecord) atoms[j];
          list.add(atoms[j]);
          isSelected = true;
        } else if (isSelected && result) {
          PptRecord[] runs = new PptRecord[list.size()];
          list.toArray(runs);
          if (run != null) {
            ts = new TextRuns(pa, run, par);
          } else {
            ts = new TextRuns(pa, srun, par);
          }
          ts.setFormatRuns(runs);
          ts.setIndex(num);
          return ts;
        } else if (isSelected && !result) {
          return null;
        }
      } else if (isSelected) {
        if (atom instanceof SymbolRun) {
          srun = (SymbolRun) atoms[j];
          list.add(atoms[j]);
          result = true;
        } else if (atom instanceof TextRun6) {
          run = (TextRun6) atoms[j];
          list.add(atoms[j]);
          result = true;
        } else if (atom instanceof ParagraphRecord) {
          par = (ParagraphRecord) atoms[j];
          list.add(atoms[j]);
        } else {
          list.add(atoms[j]);
        }
      }
      // A selected group that runs to the last record is closed here; count still equals num
      // because no later header was seen.
      if (isSelected & result & j == atoms.length - 1) {
        PptRecord[] runs = new PptRecord[list.size()];
        list.toArray(runs);
        if (run != null) {
          ts = new TextRuns(pa, run, par);
        } else {
          ts = new TextRuns(pa, srun, par);
        }
        ts.setFormatRuns(runs);
        ts.setIndex(count);
        return ts;
      }
    }
    return null;
  }

  /**
   * Masters (types 0 and 2) use the scheme of their color source when the mapping inherits, else
   * their own. Layouts return their scheme only when num is at most the length of their stored
   * scheme array, else null.
   */
  public final SchemeColorsAtom getColorScheme(int num) {
    SchemeColorsAtom colorScheme = null;
    MasterSlideRecord ms = null;
    if (sourceType == 0 || sourceType == 2) {
      ColorMapping cmap = null;
      if (currentSource instanceof MasterSlideRecord) {
        ms = (MasterSlideRecord) currentSource;
        if (ms != null) {
          cmap = ms.getColorMapping();
        }
      }
      if (cmap.isSchemeInherited()) {
        // get from colorSchemes
        colorScheme = colorSchemes.get(Integer.valueOf(cmap.getSchemeSourceId()
            & 0xffff));
      } else {
        colorScheme = ms.getColorScheme();
      }
    } else {
      // otherwise use the layout's color scheme if the index is within range
      ColorMapHolder source = (ColorMapHolder) currentSource;
      int id = currentSource.getSchemeIndex();
      if (num <= colorSchemeArrays.get(id).length) {
        colorScheme = source.getColorScheme();
      }
    }
    return colorScheme;
  }

  /**
   * Values whose low three bytes are zero are looked up by their top byte: 0x05000000 gives slot
   * 5, the accent color. Any other value is returned unchanged, and a missing scheme gives 0.
   */
  public final int getColorInScheme(int num) {
    int returnColor = num;
    int index = (num & 0xff000000) >> 24 & 0x0ff;
    // only values whose low three bytes are zero are looked up
    if (num % 16777216 == 0) {
      // Inside this branch num & 0x00ffffff is 0, so scheme number 0 is what getColorScheme
      // receives.
      int layoutIndex = num & 0x00ffffff;
      if (layoutIndex >= 0 && layoutIndex <= 7) {
        // is valid color index
        SchemeColorsAtom cs = getColorScheme(layoutIndex);
        if (cs == null) {
          if (DebugFlags.DEBUG) {
            LogFacade.debug("pptcontext", "colorSchemeAtoms in getColorInClrScheme(int num) is null");
          }
          return 0;
        }
        returnColor = getColorByIndex(index, cs);
      }
    }
    return returnColor;
  }

  /**
   * A value with top byte 8 is a scheme color whose low byte picks the slot: 0x08000003 gives the
   * title text color. Other values pass through unchanged.
   */
  public final int resolveColor(int colorValue) {
    ColorMapping colorMapping = null;
    // a top byte of 8 marks a scheme color, the low byte is its index
    if (((colorValue & 0xff000000) >> 24 & 0x0ff) == 8) {
      int i = colorValue & 0xff;

      // since for master and layout, they deal with their slides differently,
      // it is necessary to first work out which colorScheme to pick from
      SchemeColorsAtom cs = null;
      // Anything but a master source, or no source at all, takes its scheme from the current
      // ColorMapHolder.
      if ((sourceType != 0 && sourceType != 2) || currentSource == null) {
        cs = ((ColorMapHolder) currentSource).getColorScheme();
      } else {
        MasterSlideRecord ms;
        if (currentSource instanceof MasterSlideRecord) {
          // get current color mapping
          ms = (MasterSlideRecord) currentSource;
          if (ms != null) {
            colorMapping = ms.getColorMapping();
          }
        } else {
          ms = null;
        }
        // get colorscheme
        if (colorMapping.isSchemeInherited()) {
          // get from colorSchemes
          cs = colorSchemes.get(colorMapping.getSchemeSourceId() & 0xffff);
        } else {
          cs = ms.getColorScheme();
        }
      }
      if (cs == null) {
        // When no scheme is found the color falls back to 0xffffff.
        colorValue = 0xffffff;
      } else {
        // work out the color
        colorValue = getColorByIndex(i, cs);
      }
    }
    return colorValue;
  }

  /**
   * Shape ids are 1-based: id 1 is child 0 of the -4095 child of the slide list's drawing. Ids of
   * 0 or less, ids past the last child, and a missing document, slide list or container all give
   * null.
   */
  public final ShapeRecord2 getShapeRecord(int shapeId) {
    DocumentRecord ppt = document;
    SlideListContainer pptChain = null;
    if (ppt != null) {
      pptChain = ppt.getSlideList();
    }
    if (pptChain == null) {
      return null;
    }

    ShapeContainer ppd = pptChain.getDrawing();

    ShapeContainer spgrContainer = null;
    if (ppd != null) {
      spgrContainer = (ShapeContainer) ppd.findChild((short) -4095);
    }
    if (spgrContainer == null) {
      return null;
    }

    int shapeIndex = shapeId - 1;
    if (shapeIndex < 0 || shapeIndex >= spgrContainer.getChildRecords().size()) {
      return null;
    }
    return (ShapeRecord2) spgrContainer.getChild(shapeIndex);
  }

  /**
   * Uses the same 1-based lookup as getShapeRecord, then reads the record at the shape's offset
   * through the reader. For index 3 it reads child 2 and stores the result's type in layoutTypes
   * under key 3.
   */
  public final TextLevelInfo getLayoutEntry(int index) {
    DocumentRecord ppt = document;
    SlideListContainer pptChain = null;
    if (ppt != null) {
      pptChain = ppt.getSlideList();
    }
    if (pptChain == null) {
      return null;
    }

    ShapeContainer ppd = pptChain.getDrawing();

    ShapeContainer spgrContainer = null;
    if (ppd != null) {
      spgrContainer = (ShapeContainer) ppd.findChild((short) -4095);
    }
    if (spgrContainer == null) {
      return null;
    }
    index = index - 1;
    if (index >= 0 && index < spgrContainer.getChildRecords().size()) {
      ShapeRecord2 sp = (ShapeRecord2) spgrContainer.getChild(index);
      if (sp != null) {
        // read the record at the shape's offset
        int offset = sp.getOffset();
        TextLevelInfo container = reader.readPicture(offset,
            index);

        layoutTypes.put(Integer.valueOf(index + 1), Integer.valueOf(container.getType()));
        return container;
      }
    }
    return null;
  }

  /**
   * -1 builds new flags from the document's placeholder container, attaching its title, footer and
   * date text atoms; other ids return what paragraphFlags holds for them, or null.
   */
  public final ParagraphWriter.ParagraphFlags getPlaceholderEntry(int shapeId) {
    if (shapeId == -1) {
      PlaceholderContainer ph = document.getPlaceholderContainer();
      if (ph == null) {
        return null;
      }
      PlaceholderAtom pa = ph.getPlaceholderAtom();
      this.placeholderId = pa.getLevel();
      TextAtom titleTypeText = ph.getTitleText();
      TextAtom bodyTypeText = ph.getFooterText();
      TextAtom dateTypeText = ph.getDateText();
      ParagraphWriter.ParagraphFlags pf = new ParagraphWriter.ParagraphFlags(pa);
      pf.headerText = titleTypeText;
      pf.footerText = bodyTypeText;
      pf.dateText = dateTypeText;
      return pf;
    } else {
      ParagraphWriter.ParagraphFlags pf = paragraphFlags.get(shapeId);
      return pf;
    }
  }

  /**
   * A shape that is not in headerFooterIds hides header/footer. A listed shape is made visible by
   * each atom carrying its id, and each such atom is also stored with the style record that
   * directly follows it.
   */
  public final void checkHeaderFooter(int shapeId) {
    if (!headerFooterIds.contains(shapeId)) {
      headerFooterVisible = false;
    } else {
      ProgTagsContainer hf = document.getInfoContainer().getHeaderFooterContainer();
      if (hf != null) {
        int index = -1;
        PptRecord[] sRecords = hf.getContent().getRecords();
        HeaderFooterAtom hfa;
        for (int k = 0; k < sRecords.length; k++) {
          if (sRecords[k] instanceof HeaderFooterAtom) {
            hfa = (HeaderFooterAtom) sRecords[k];
            // only atoms for this shape make the header/footer visible
            if (shapeId == hfa.getShapeId()) {
              headerFooterVisible = true;
              // The key joins the two indices: major 2 and minor 3 give 23; a later atom with the
              // same key overwrites the earlier entry.
              index = hfa.getMajorIndex() * 10 + hfa.getMinorIndex();

              // corresponds hfa with next ParagraphStyleSource
              ParagraphStyleSource pss = null;
              if (k + 1 < sRecords.length && sRecords[k + 1] instanceof ParagraphStyleSource) {
                pss = (ParagraphStyleSource)
                    sRecords[k + 1];
              }
              headerFooterPlaceholders.put(index, pss);
            }
          }
        }
      }
    }
  }

  /**
   * The layout of a slide part, as SlideWriter2 names it from the master the slide follows.
   * Results are cached by id only on success. A failed lookup returns null and is retried on the
   * next call. An id missing from slideIndexMap fails the unboxing and ends in the catch below.
   */
  public final String getLayoutPath(String id) {
    String result = null;
    if (layoutPathCache.containsKey(id)) {
      result = layoutPathCache.get(id);
    } else {
      try {
        // The slide's position in slideIndexMap picks an entry of the document's slide layout
        // table.
        int masterIndex = slideIndexMap.get(id).intValue();
        if (masterIndex >= 0) {
          SlideLayoutTable persist = document.getSlideLayouts();
          if (persist != null) {
            SlideLayoutTable.SlideIndexEntry[] entries = persist.getEntries();
            if (masterIndex >= 0 && masterIndex < entries.length) {
              SlideLayoutTable.SlideIndexEntry entry = entries[masterIndex];
              if (entry != null) {
                int s = entry.getAtom().getPersistId();
                entry.getAtom().getSlideId();
                // The entry's persist id is resolved by the reader, and a field read at that
                // location yields k, whose low 16 bits become the layout number.
                int key = reader.lookupId(s);

                DataReader stream = reader.getDocumentStream();
                int k = reader.readFieldValue(stream, key, 0);
                String path;
                // For example, k = 0x00010004 gives 4: "slideLayouttitle4.xml" if 4 is a title
                // layout id, otherwise "slideLayoutmaster4.xml". parseIndex reads both forms back.
                if (titleLayoutIds.containsKey(Integer.valueOf(k & 0xffff))) {
                  path =
                      "/ppt/slideLayouts/slideLayout" + "title" + (k &
                          0xffff) + ".xml";
                } else {
                  path = "/ppt/slideLayouts/slideLayout" + "master" +
                      (k & 0xffff) + ".xml";
                }

                if (path != null) {
                  result = path;
                  layoutPathCache.put(id, result);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Reads the number that follows "/ppt/slideLayouts/slideLayout", whose last character sits at
   * index 28, and strips the 4-character ".xml". Any name shorter than 30 characters throws.
   */
  public final int parseIndex(String name, boolean res) {
    // 't' marks "title" (number from index 34), 'm' marks "master" (number from index 35), and a
    // digit starts the number itself; any other character gives -1.
    char ch = name.charAt(29);
    int index = -1;
    if (ch == 't') {
      // get slideId; lookup in titleLayoutIds
      String rest = name.substring(34, name.length() - 4);
      index = Integer.valueOf(rest);
      if (res) {
        // When res is set, a title layout id is replaced by its value in titleLayoutIds; an id
        // missing there fails the unboxing and throws.
        index = titleLayoutIds.get(index);
      }
    } else if (ch == 'm') {
      String rest = name.substring(35, name.length() - 4);
      index = Integer.valueOf(rest);
    } else if (ch < ':') {
      // ch is a digit
      String rest = name.substring(29, name.length() - 4);
      index = Integer.valueOf(rest);
    }
    return index;
  }

  /**
   * The list is kept by reference, so later changes the caller makes to it affect
   * checkHeaderFooter.
   */
  public final void setHeaderFooterIds(List<Integer> h) {
    headerFooterIds = h;
  }

  /**
   * The package being read: the .ppt file's reader, which keeps the table of its slides.
   */
  public final PowerPointReader getPackage() {
    // Returns the same object as getReader.
    return reader;
  }

  /**
   * Registers the name of a binary tag of the document's programmable tags, the version whose
   * extension data the document carries.
   */
  public final void registerEntry(String name) {
    // Duplicates are kept; they change nothing, since isAutoNumberEnabled only tests membership.
    extensionNames.add(name);
  }

  /**
   * Whether the paragraphs' numbering schemes (PowerPoint 9 extension data) are in force: only
   * when the document carries that data.
   */
  public final boolean isAutoNumberEnabled() {
    return extensionNames.contains(DocumentExtras.PP9_TAG);
  }


}

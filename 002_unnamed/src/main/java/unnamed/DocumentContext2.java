/*
 * Holds the state shared while one document is written out: style and part lookup maps, the image
 * factory, two per-kind counters, two integer index tables, a stack of nesting levels and a
 * running id for revision elements. The constructor pushes level 0 and publishes itself as the
 * static instance, so currentLevel and getInstance work right away. Picture parts are made through
 * the image factory, both directly and by file extension. dispose drops the held references and
 * clears the static instance, so nothing may use the context after it.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DocumentContext2 {
  public Map<String, List<PictureDataPart>> stylesByName;
  public Map<HeaderPart, IntPair3> paragraphStyles;
  public Map<FooterPart, IntPair3> charStyles;
  public Map<LabelTriple, EmbeddedPackagePart> numberings;
  private WriterDocument document;
  private ArchiveReader imageFactory;
  /**
   * Total for every kind except 5 and 6, changed by addCount and read by getCount.
   */
  private int defaultCounter = 0;
  /**
   * Shared total for kinds 5 and 6.
   */
  private int tableCounter = 0;
  public RevisionTracker revisions;
  public int flags;
  char[] charBuffer;
  /**
   * Backing array of indexOfUnique, with uniqueCapacity slots of which the first uniqueCount are
   * used.
   */
  int[] uniqueValues;
  int uniqueCapacity;
  int uniqueCount;
  /**
   * Backing array of indexOfValue, with valueCapacity slots of which the first valueCount are
   * used.
   */
  int[] valueTable;
  int valueCapacity;
  int valueCount;
  /**
   * Fixed at 32 entries; pushLevel never grows it.
   */
  int[] levelStack;
  int stackTop;
  /**
   * Source of the w:id values, raised by one on each writeRevisionAttributes call.
   */
  int idCounter;
  public int styleCount;
  String[] names;
  final HashMap<String, Part> namedPictures;
  /**
   * The most recently constructed context, reset to null by dispose.
   */
  static DocumentContext2 instance;

  public DocumentContext2(WriterDocument doc, ArchiveReader factory) {
    this.stylesByName = new HashMap<>();
    this.paragraphStyles = new HashMap<>();
    this.charStyles = new HashMap<>();
    this.numberings = new HashMap<>();
    this.flags = 0;
    this.charBuffer = new char[1024];
    this.uniqueValues = null;
    this.uniqueCapacity = 0;
    this.uniqueCount = 0;
    this.valueTable = null;
    this.valueCapacity = 0;
    this.valueCount = 0;
    this.levelStack = new int[32];
    this.stackTop = 0;
    this.idCounter = 0;
    this.names = new String[8];
    this.namedPictures = new HashMap<>();
    
    this.document = doc;
    this.imageFactory = factory;
    this.revisions = new RevisionTracker(this);
    this.idCounter = 0;
    this.defaultCounter = 0;
    this.tableCounter = 0;
    // Puts level 0 on the stack, so currentLevel has a value before any other push.
    this.pushLevel(0);
    instance = this;
  }

  public static DocumentContext2 getInstance() {
    return instance;
  }

  public final Part createImage(PartTypes key) {
    return Part.createPart(this.imageFactory, key);
  }

  public final Part createSizedImage(PartTypes key, int extraSize) {
    return Part.createPart(this.imageFactory, key, extraSize);
  }

  /**
   * Gathers attribute name/value pairs in alternating slots and passes the number of used slots,
   * which is 2, 4 or 6. The author pair is left out when the name is null or empty, and the date
   * pair when there is no stamp. The date has a four-digit year, two-digit other fields and
   * seconds always written as 00.
   */
  public final void writeRevisionAttributes(String tag, Bookmark2 entry, TrackedXmlWriter out) {
    String[] attrs = new String[8];
    String[] pairs = attrs;
    int count = 0;
    pairs[count++] = "w:id";
    pairs[count++] = Integer.toString(this.idCounter++);
    String authorId = entry.getName();
    if (authorId != null && authorId.length() > 0) {
      pairs[count++] = "w:author";
      pairs[count++] = authorId;
    }
    DateTimeValue stamp = entry.getOwner();
    if (stamp != null) {
      String formatted = String.format("%04d-%02d-%02dT%02d:%02d:%02dZ", stamp.getYear(), stamp.getMonth(),
          stamp.getDay(), stamp.getHour(), stamp.getMinute(), 0);
      pairs[count++] = "w:date";
      pairs[count++] = formatted;
    }
    out.startElement(tag, pairs, count);
  }

  /**
   * For example, id 3 gives "style3".
   */
  public static String styleName(int id) {
    return "style" + id;
  }

  public final ArchiveReader getImageFactory() {
    return this.imageFactory;
  }

  /**
   * Reads the top of the stack; it needs at least one pushed level, which the constructor
   * supplies.
   */
  public final int currentLevel() {
    return this.levelStack[this.stackTop - 1];
  }

  public final void resetCounters() {
    this.tableCounter = 0;
    this.defaultCounter = 0;
  }

  public final WriterDocument getDocument() {
    return this.document;
  }

  public final void putNamedPicture(String name, Part pic) {
    this.namedPictures.put(name, pic);
  }

  /**
   * Kinds 5 and 6 add to the shared table counter, and every other kind adds to the default
   * counter; getCount reads them with the same split.
   */
  public final void addCount(int kind, int delta) {
    switch (kind) {
    case 5:
    case 6:
      this.tableCounter += delta;
      break;
    default:
      this.defaultCounter += delta;
    }
  }

  /**
   * Matches the extension without regard to case, so "PNG" and "png" both give group code 6. The
   * factory turns the group code into the number used in the part's name, which becomes "image"
   * plus that number plus "." plus the format code of the group.
   */
  public final Part loadPictureByExtension(String ext, Part pic) throws DocReadException {
    int groupCode = 5;
    if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("jpeg")) {
      if (ext.equalsIgnoreCase("png")) {
        groupCode = 6;
      } else if (ext.equalsIgnoreCase("bmp")) {
        groupCode = 7;
      } else if (ext.equalsIgnoreCase("wmf")) {
        groupCode = 3;
      } else if (ext.equalsIgnoreCase("emf")) {
        groupCode = 2;
      } else if (ext.equalsIgnoreCase("gif")) {
        groupCode = 8;
      } else if (ext.equalsIgnoreCase("dib")) {
        groupCode = 7;
      } else if (ext.equalsIgnoreCase("pict")) {
        groupCode = 4;
      } else if (ext.equalsIgnoreCase("tiff")) {
        groupCode = 6;
      } else if (ext.equalsIgnoreCase("pcx")) {
        groupCode = 9;
      } else if (ext.equalsIgnoreCase("psd")) {
        groupCode = 10;
      } else if (ext.equalsIgnoreCase("tga")) {
        groupCode = 11;
      } else {
        String msg = "unknown picture format, ext is: " + ext;
      }
    }

    int converted = this.imageFactory.resolveFormat(groupCode);
    return Part.createPart(pic, PartTypes.PICTURE_DATA, converted, "image" + converted + "." + Part.formatCode(groupCode));
  }

  // True when the set is empty or holds only property 2 set to 4095 (property 28 is ignored).
  public static boolean isDefaultProps(PropertySet2 props) {
    if (props.isEmpty()) {
      return true;
    } else {
      Object cellSpacing = props.getProperty(2);
      Object formatProp = props.getProperty(28);
      int count = props.size();
      if (formatProp != null) {
        count--;
      }

      // The property count excludes 28, so a set holding only 2 and 28 still counts as 1.
      return count == 1 && cellSpacing != null && (Integer) cellSpacing == 4095;
    }
  }

  /**
   * After this, getInstance returns null until another context is constructed.
   */
  final void dispose() {
    this.document = null;
    this.imageFactory = null;
    this.charBuffer = null;
    this.uniqueValues = null;
    this.valueTable = null;
    this.levelStack = null;
    this.revisions = null;
    if (this.stylesByName != null) {
      this.stylesByName.clear();
    }

    if (this.paragraphStyles != null) {
      this.paragraphStyles.clear();
    }

    if (this.charStyles != null) {
      this.charStyles.clear();
    }

    instance = null;
  }

  /**
   * Holds at most 32 levels; a 33rd push goes past the end of the array.
   */
  public final void pushLevel(int level) {
    this.levelStack[this.stackTop++] = level;
  }

  public final int getCount(int kind) {
    switch (kind) {
    case 5:
    case 6:
      return this.tableCounter;
    default:
      return this.defaultCounter;
    }
  }

  // Returns the 0-based index of the value, adding it when asked; 0 when absent and not added.
  public final int indexOfUnique(int value, boolean add) {
    int index;
    for (index = 0; index < this.uniqueCount; ++index) {
      if (this.uniqueValues[index] == value) {
        return index;
      }
    }

    if (!add) {
      return 0;
    } else {
      // Grows in steps of 10 slots, for example 0 to 10 to 20, and copies the used entries.
      // Lookups scan the entries in order, so their cost grows with the count.
      if (this.uniqueCount >= this.uniqueCapacity) {
        index = this.uniqueCapacity + 10;
        int[] grown = new int[index];
        if (this.uniqueValues != null) {
          System.arraycopy(this.uniqueValues, 0, grown, 0, this.uniqueCount);
        }

        this.uniqueValues = grown;
        this.uniqueCapacity = index;
      }

      this.uniqueValues[this.uniqueCount++] = value;
      return this.uniqueCount - 1;
    }
  }

  // Returns the 1-based index of the value, adding it when asked; 0 when absent and not added.
  public final int indexOfValue(int value, boolean add) {
    for (int index = 0; index < this.valueCount; ++index) {
      if (this.valueTable[index] == value) {
        return index + 1;
      }
    }

    if (!add) {
      return 0;
    } else {
      if (this.valueCount >= this.valueCapacity) {
        int newCapacity = this.valueCapacity + 10;
        int[] grown = new int[newCapacity];
        if (this.valueTable != null) {
          System.arraycopy(this.valueTable, 0, grown, 0, this.valueCount);
        }

        this.valueTable = grown;
        this.valueCapacity = newCapacity;
      }

      this.valueTable[this.valueCount++] = value;
      // Gives the new count, which is the 1-based index; the first value added returns 1.
      return this.valueCount - 1 + 1;
    }
  }
}

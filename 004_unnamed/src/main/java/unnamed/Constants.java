package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The record types of a binary presentation stream and the class that reads each. PptRecord asks
 * recordClass for the class of a type it meets; a type not listed is read as a PayloadBox.
 */
public final class Constants {

    /** One record type: its id in the record header and the class that reads it. */
    public static final class RecordType {
        public final int typeId;
        public final Class<? extends PptRecord> recordClass;

        RecordType(int typeId, Class<? extends PptRecord> recordClass) {
            this.typeId = typeId;
            this.recordClass = recordClass;
        }
    }

    private static final Map<Integer, RecordType> BY_ID = new HashMap<Integer, RecordType>();

    // document and slide records
    public static final RecordType DOCUMENT = define(0x03E8, DocumentRecord.class);
    public static final RecordType DOCUMENT_ATOM = define(0x03E9, SlideSizeInfo.class);
    public static final RecordType SLIDE = define(0x03EE, MasterSlideRecord.class);
    public static final RecordType SLIDE_ATOM = define(0x03EF, ColorMapping.class);
    public static final RecordType ENVIRONMENT = define(0x03F2, TextEnvironment.class);
    public static final RecordType SLIDE_PERSIST_ATOM = define(0x03F3, SlidePersistAtom.class);
    public static final RecordType MAIN_MASTER = define(0x03F8, ColorMapHolder.class);
    public static final RecordType SLIDE_SHOW_SLIDE_INFO_ATOM = define(0x03F9, TransitionRecord.class);
    public static final RecordType COLOR_SCHEME_ATOM = define(0x07F0, SchemeColorsAtom.class);
    public static final RecordType FONT_COLLECTION = define(0x07D5, NameList.class);
    public static final RecordType FONT_ENTITY_ATOM = define(0x0FB7, NamedEntry.class);
    public static final RecordType DRAWING_GROUP = define(0x040B, SlideListContainer.class);
    public static final RecordType DRAWING = define(0x040C, GroupShapeRecord.class);
    public static final RecordType SLIDE_LIST_WITH_TEXT = define(0x0FF0, SlideLayoutTable.class);

    public static final RecordType EX_OBJ_LIST = define(0x0409, ExternalObjectList.class);
    public static final RecordType EX_HYPERLINK = define(0x0FD7, HyperlinkRecord.class);
    public static final RecordType HYPERLINK_ATOM = define(0x0FD3, HyperlinkAtom.class);
    public static final RecordType INTERACTIVE_INFO = define(0x0FF2, InteractiveInfoRecord.class);
    public static final RecordType INTERACTIVE_INFO_ATOM = define(0x0FF3, InteractiveInfo.class);
    public static final RecordType NAMED_SHOWS = define(0x0410, CustomShowList.class);
    public static final RecordType NAMED_SHOW = define(0x0411, CustomShow.class);
    public static final RecordType CUSTOM_SHOW_SLIDES = define(0x0412, CustomShowSlides.class);
    public static final RecordType DOC_INFO_LIST = define(0x07D0, DocumentExtras.class);
    public static final RecordType HEADERS_FOOTERS = define(0x0FD9, PlaceholderContainer.class);
    public static final RecordType HEADERS_FOOTERS_ATOM = define(0x0FDA, PlaceholderAtom.class);

    // text records
    public static final RecordType CSTRING = define(0x0FBA, TextAtom.class);
    public static final RecordType SLIDE_NUMBER_FIELD = define(0x0FD8, PendingEntry.class);
    public static final RecordType DATE_TIME_FIELD = define(0x0FF7, DateTimeAtom.class);
    public static final RecordType OUTLINE_TEXT_REF_ATOM = define(0x0F9E, RunHeader.class);
    public static final RecordType TEXT_HEADER_ATOM = define(0x0F9F, TextHeaderRecord.class);
    public static final RecordType TEXT_CHARS_ATOM = define(0x0FA0, TextRun6.class);
    public static final RecordType TEXT_BYTES_ATOM = define(0x0FA8, SymbolRun.class);
    public static final RecordType STYLE_TEXT_PROP_ATOM = define(0x0FA1, ParagraphRecord.class);
    public static final RecordType MASTER_TEXT_PROP_ATOM = define(0x0FA2, MasterTextPropAtom.class);
    public static final RecordType MASTER_TEXT_STYLE_ATOM = define(0x0FA3, TableBox.class);
    public static final RecordType TEXT_RULER_ATOM = define(0x0FA6, TextRulerAtom.class);
    public static final RecordType TEXT_SI_DEFAULTS_ATOM = define(0x0FA9, ParagraphAtom.class);
    public static final RecordType RULER_LEVELS_ATOM = define(0x0FAB, RulerLevelsAtom.class);
    public static final RecordType STYLE_TEXT_PROP9_ATOM = define(ParagraphStyleSource.RECORD_TYPE, ParagraphStyleSource.class);
    public static final RecordType OUTLINE_TEXT_PROPS9 = define(0x0FAE, ProgTagsContainer.class);
    public static final RecordType OUTLINE_TEXT_PROPS_HEADER = define(0x0FAF, HeaderFooterAtom.class);
    public static final RecordType MASTER_TEXT_STYLE9_ATOM = define(0x0FB2, TabStopList.class);
    public static final RecordType SKIP_BOX = define(0x0FDF, SkipBox.class);
    public static final RecordType USER_EDIT_ATOM = define(0x0FF5, DataBlockHeader.class);

    // time line (PowerPoint 2002 animation) records
    public static final RecordType TIME_CONDITION_CONTAINER = define(0xF125, SlideContainer.class);
    public static final RecordType TIME_NODE_ATOM = define(0xF127, TimingBox.class);
    public static final RecordType TIME_CONDITION_ATOM = define(0xF128, TransitionAtom.class);
    public static final RecordType TIME_MODIFIER_ATOM = define(0xF129, ValueBox.class);
    public static final RecordType TIME_BEHAVIOR_CONTAINER = define(0xF12A, ParagraphGroup.class);
    public static final RecordType TIME_ANIMATE_BEHAVIOR_CONTAINER = define(0xF12B, TextStyleContainer.class);
    public static final RecordType TIME_COLOR_BEHAVIOR_CONTAINER = define(0xF12C, StyleContainer.class);
    public static final RecordType TIME_EFFECT_BEHAVIOR_CONTAINER = define(0xF12D, MetadataBox.class);
    public static final RecordType TIME_MOTION_BEHAVIOR_CONTAINER = define(0xF12E, StyledMetadataBox.class);
    public static final RecordType TIME_ROTATION_BEHAVIOR_CONTAINER = define(0xF12F, GridContainerBox.class);
    public static final RecordType TIME_SCALE_BEHAVIOR_CONTAINER = define(0xF130, FormatContainerBox.class);
    public static final RecordType TIME_SET_BEHAVIOR_CONTAINER = define(0xF131, NamedAttributeBox.class);
    public static final RecordType TIME_COMMAND_BEHAVIOR_CONTAINER = define(0xF132, ShapeTextContainer.class);
    public static final RecordType TIME_BEHAVIOR_ATOM = define(0xF133, SpacingAtom.class);
    public static final RecordType TIME_ANIMATE_BEHAVIOR_ATOM = define(0xF134, PropertyAtom.class);
    public static final RecordType TIME_COLOR_BEHAVIOR_ATOM = define(0xF135, ColorSchemeAtom.class);
    public static final RecordType TIME_EFFECT_BEHAVIOR_ATOM = define(0xF136, FlagsCountAtom.class);
    public static final RecordType TIME_MOTION_BEHAVIOR_ATOM = define(0xF137, StyleBox.class);
    public static final RecordType TIME_ROTATION_BEHAVIOR_ATOM = define(0xF138, GridBox.class);
    public static final RecordType TIME_SCALE_BEHAVIOR_ATOM = define(0xF139, ExtendedStyleBox.class);
    public static final RecordType TIME_SET_BEHAVIOR_ATOM = define(0xF13A, AttributeBox.class);
    public static final RecordType TIME_COMMAND_BEHAVIOR_ATOM = define(0xF13B, LockFlagsAtom.class);
    public static final RecordType CLIENT_VISUAL_ELEMENT = define(0xF13C, TargetNode.class);
    public static final RecordType VISUAL_SHAPE_ATOM = define(0x2AFB, RangeRecord2.class);
    public static final RecordType VISUAL_PAGE_ATOM = define(0x2B01, TypeRecord.class);
    public static final RecordType TIME_PROPERTY_LIST = define(0xF13D, AtomListBox.class);
    public static final RecordType TIME_STRING_LIST = define(0xF13E, ValueListBox.class);
    public static final RecordType TIME_ANIMATION_VALUE_LIST = define(0xF13F, LevelList.class);
    public static final RecordType TIME_ITERATE_DATA_ATOM = define(0xF140, FileHeaderBox.class);
    public static final RecordType TIME_SEQUENCE_DATA_ATOM = define(0xF141, RangeBox.class);
    public static final RecordType TIME_VARIANT = define(0xF142, DataValueBox.class);
    public static final RecordType TIME_ANIMATION_VALUE_ATOM = define(0xF143, IndexAtom.class);
    public static final RecordType EXT_TIME_NODE_CONTAINER = define(0xF144, TimingContainer.class);
    public static final RecordType SUB_EFFECT_CONTAINER = define(0xF145, TimingLeaf.class);
    public static final RecordType BUILD_LIST = define(0x2B02, BuildContainer.class);
    public static final RecordType BUILD_ATOM = define(0x2B03, BuildTarget.class);
    public static final RecordType CHART_BUILD = define(0x2B04, BuildItem.class);
    public static final RecordType DIAGRAM_BUILD = define(0x2B06, BuildItem.class);
    public static final RecordType PARA_BUILD = define(0x2B08, BuildItem.class);
    public static final RecordType PARA_BUILD_ATOM = define(0x2B09, BuildParams.class);
    public static final RecordType PROG_TAGS = define(0x1388, ProgTagsContainer.class);
    public static final RecordType PROG_STRING_TAG = define(0x1389, ProgTagsContainer.class);
    public static final RecordType PROG_BINARY_TAG = define(0x138A, ProgTagsContainer.class);
    public static final RecordType BINARY_TAG_DATA = define(0x138B, TimingRoot.class);

    private Constants() {
    }

    private static RecordType define(int typeId, Class<? extends PptRecord> recordClass) {
        RecordType type = new RecordType(typeId, recordClass);
        BY_ID.put(typeId, type);
        return type;
    }

    /**
     * The class that reads records of the type, or null when the type has none.
     */
    public static Class<? extends PptRecord> recordClass(int typeId) {
        RecordType type = BY_ID.get(typeId);
        return type == null ? null : type.recordClass;
    }

    public static RecordType find(int typeId) {
        return BY_ID.get(typeId);
    }
}

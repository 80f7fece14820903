/*
 * Presents an anchored drawing through the section-properties interface, and adds nested adapters
 * for its five wrap styles. The constructor registers numeric codes for five enums so that getters
 * can turn source value codes into enum constants with fromInt. The horizontal and vertical
 * position elements are fetched lazily into shared fields that serve the offset and relative-from
 * getters. Extent, docPr and similar values are cached after the first non-null read. Flags,
 * distances, alignments, simple-position coordinates and wrap adapters are read or rebuilt on
 * every call. When any step of a chain is missing, the getter returns null.
 */
package unnamed;

/**
 * Adapts {@link AnchorDrawing} to {@link SectionProperties}.
 */
public final class PageLayoutAdapter extends SectionProperties {
    private AnchorDrawing source;

    @Deprecated
    private Part context;

    /**
     * These hold positionH and positionV once ensurePrimaryProps or ensureSecondaryProps has
     * fetched them. They are package-private, so other classes in this package can read them too.
     */
    PrimaryProps primaryProps;
    SecondaryProps secondaryProps;

    /**
     * Each cache field is null until its getter finds a non-null value.
     */
    private Long startId;
    private Long endId;
    private Long characterId;
    private String mName;
    private String cachedDescription;
    private Integer cachedPrimaryWidth;
    private Integer cachedSecondaryWidth;
    private RelativeHorizontal cachedMarginUnit;
    private RelativeVertical cachedSectionKind;
    private Long cachedSpacingRatio;
    private Toggleable cachedAutoFit;

    public PageLayoutAdapter(AnchorDrawing source, Part context) {
        // Register the numeric codes of the enums once.
        if (!RelativeHorizontal.isInitialized()) {
            RelativeHorizontal.initLookup();
            // RelativeHorizontal codes 0 to 7 follow declaration order, so a relativeFrom code of
            // 2 maps to COLUMN.
            RelativeHorizontal.PAGE_MARGIN.register(0);
            RelativeHorizontal.PAGE_EDGE.register(1);
            RelativeHorizontal.COLUMN.register(2);
            RelativeHorizontal.CHARACTER.register(3);
            RelativeHorizontal.LEFT_MARGIN.register(4);
            RelativeHorizontal.RIGHT_MARGIN.register(5);
            RelativeHorizontal.INSIDE_MARGIN.register(6);
            RelativeHorizontal.OUTSIDE_MARGIN.register(7);
        }
        if (!RelativeVertical.isInitialized()) {
            RelativeVertical.initLookup();
            // Codes 0, 1, 6 and 7 mean the same kind of reference as in the horizontal set, while
            // 2 to 5 differ. For example, code 2 is PARAGRAPH here but COLUMN horizontally.
            RelativeVertical.PAGE_MARGIN.register(0);
            RelativeVertical.PAGE_EDGE.register(1);
            RelativeVertical.PARAGRAPH.register(2);
            RelativeVertical.LINE.register(3);
            RelativeVertical.TOP_MARGIN.register(4);
            RelativeVertical.BOTTOM_MARGIN.register(5);
            RelativeVertical.INSIDE_MARGIN.register(6);
            RelativeVertical.OUTSIDE_MARGIN.register(7);
        }
        if (!HorizontalAlign.isInitialized()) {
            HorizontalAlign.initLookup();
            // An alignment code of 2 resolves to CENTER.
            HorizontalAlign.LEFT.register(0);
            HorizontalAlign.RIGHT.register(1);
            HorizontalAlign.CENTER.register(2);
            HorizontalAlign.INSIDE.register(3);
            HorizontalAlign.OUTSIDE.register(4);
        }
        if (!VerticalAnchor.isInitialized()) {
            VerticalAnchor.initLookup();
            // The numbering matches HorizontalAlign, so code 0 gives TOP where the horizontal set
            // gives LEFT, and codes 2 to 4 give the same names in both.
            VerticalAnchor.TOP.register(0);
            VerticalAnchor.BOTTOM.register(1);
            VerticalAnchor.CENTER.register(2);
            VerticalAnchor.INSIDE.register(3);
            VerticalAnchor.OUTSIDE.register(4);
        }
        if (!BorderSides.isInitialized()) {
            BorderSides.initLookup();
            // These codes serve the wrap-text lookups in the nested adapters, so a wrap-text code
            // of 3 becomes LARGEST_SIDE_ONLY.
            BorderSides.BOTH_SIDES.register(0);
            BorderSides.LEFT_SIDE_ONLY.register(1);
            BorderSides.RIGHT_SIDE_ONLY.register(2);
            BorderSides.LARGEST_SIDE_ONLY.register(3);
        }
        // Every cache starts empty, so the first call to each caching getter reads from the
        // source.
        this.source = source;
        this.context = context;
        primaryProps = null;
        secondaryProps = null;
        startId = null;
        endId = null;
        characterId = null;
        mName = null;
        cachedDescription = null;
        cachedPrimaryWidth = null;
        cachedSecondaryWidth = null;
        cachedMarginUnit = null;
        cachedSectionKind = null;
        cachedSpacingRatio = null;
        cachedAutoFit = null;
    }

    /**
     * positionH is fetched only while the field is null. If the source has none, the field stays
     * null and each later call asks again.
     */
    private void ensurePrimaryProps() {
        if (primaryProps == null) {
            primaryProps = source.getPositionH();
        }
    }

    /**
     * This mirrors ensurePrimaryProps for positionV, which feeds getHangingIndent and
     * getRelativeVertical.
     */
    private void ensureSecondaryProps() {
        if (secondaryProps == null) {
            secondaryProps = source.getPositionV();
        }
    }

    @Override
    public final Long getLineId() {
        Long result = null;
        if (startId != null) {
            result = startId;
        } else {
            MarginHolder perimeter;
            perimeter = source.getExtent();
            if (perimeter != null) {
                LongValue dimension;
                dimension = perimeter.getCx();
                if (dimension != null) {
                    result = dimension.getLongValue();
                }
                // The value is cached only when the extent exists, so an extent without cx is
                // looked up again on each call.
                startId = result;
            }
        }
        return result;
    }

    @Override
    public final ParagraphFormat getFormat() {
        final ParagraphFormat paragraphFormat;
        
        GraphicElement dimensionX = source.getGraphic();
        // A fresh object is built from the graphic on every call and is handed the same part as
        // getFont and getFrameHolder.
        paragraphFormat = (dimensionX == null ? null
                : ElementFactory.createSecondary(dimensionX, context));
        return paragraphFormat;
    }

    @Override
    public final SectionProperties2 getFont() {
        final SectionProperties2 provider;

        GraphicElement graphicElement = source.getGraphic();
        provider = (graphicElement == null ? null
                : ElementFactory.createPrimary(graphicElement, context));
        return provider;
    }

    @Override
    public final Long getIndentLeft() {
        Long result = null;
        if (endId != null) {
            result = endId;
        } else {
            MarginHolder perimeter;
            perimeter = source.getExtent();
            if (perimeter != null) {
                LongValue dimension;
                dimension = perimeter.getCy();
                if (dimension != null) {
                    result = dimension.getLongValue();
                }
                // This follows the same rule as getLineId, but for the extent's cy.
                endId = result;
            }
        }
        return result;
    }

    @Override
    public final Long getIndentRight() {
        Long result = null;
        if (characterId != null) {
            result = characterId;
        } else {
            TextSource3 ch = source.getDocPr();
            if (ch != null) {
                NumericValue val;
                val = ch.getShapeId();
                if (val != null) {
                    result = val.getLongValue();
                }
                // The value returned is the docPr shape id. A docPr without a shape id stores null
                // and is read again next time.
                characterId = result;
            }
        }
        return result;
    }

    @Override
    public final Boolean isKeepNext() {
        // The behindDoc flag is read on every call and is not cached.
        BooleanElement chooser = source.getBehindDoc();
        return (chooser == null ? null : chooser.getBooleanValue());
    }

    @Override
    public final Toggleable getTabs() {
        Toggleable result = null;
        if (cachedAutoFit != null) {
            result = cachedAutoFit;
        } else {
            ShadingSource fill;
            fill = source.getCNvGraphicFramePr();
            if (fill != null) {
                FlagSource bool;
                bool = fill.getGraphicFrameLocks();
                if (bool != null) {
                    // The wrapper is kept only when the frame properties and their locks both
                    // exist, so later calls share one FlagPropertyAdapter and its cached flag.
                    result = new FlagPropertyAdapter(bool);
                    cachedAutoFit = result;
                }
            }
        }
        return result;
    }

    @Override
    public final Boolean isKeepLines() {
        Boolean result;
        // The simplePos flag passes through unchanged on every call.
        BooleanElement nameX = source.getSimplePos();
        result = (nameX != null ? nameX.getBooleanValue() : null);
        return result;
    }

    @Override
    public final Long getSpaceBefore() {
        Long result = null;
        OffsetSource styles;
        // The simple-position point is read anew on each call. getSpaceBefore returns its x and
        // getSpaceAfter its y, each null when the point or coordinate is absent.
        styles = source.getSimplePosition();
        if (styles != null) {
            OffsetValue sizes;
            sizes = styles.getX();
            if (sizes != null) {
                result = sizes.getLongValue();
            }
        }
        return result;
    }

    @Override
    public final Long getSpaceAfter() {
        Long result = null;
        OffsetSource styles;
        styles = source.getSimplePosition();
        if (styles != null) {
            OffsetValue sizes;
            sizes = styles.getY();
            if (sizes != null) {
                result = sizes.getLongValue();
            }
        }
        return result;
    }

    @Override
    public final Integer getFirstLine() {
        Integer cc;
        if (cachedPrimaryWidth != null) {
            cc = cachedPrimaryWidth;
        } else {
            final PositionOffsetProperties comp;

            // The offset comes from positionH. For example, a posOffset of 1000 is returned and
            // stored, so later calls return 1000 without touching the source.
            ensurePrimaryProps();
            cc = null;
            if (primaryProps != null) {
                comp = primaryProps.getPosOffset();
                if (comp != null) {
                    cc = comp.getIntegerValue();
                    // The cache is filled only when posOffset exists. Otherwise the next call
                    // retries through ensurePrimaryProps, which is cheap once positionH has been
                    // found.
                    cachedPrimaryWidth = cc;
                }
            }
        }
        return cc;
    }

    @Override
    public final Integer getHangingIndent() {
        Integer cc;
        if (cachedSecondaryWidth != null) {
            cc = cachedSecondaryWidth;
        } else {
            final PositionOffsetProperties comp;

            // This is the vertical counterpart of getFirstLine and reads posOffset from positionV.
            ensureSecondaryProps();
            cc = null;
            if (secondaryProps != null) {
                comp = secondaryProps.getPosOffset();
                if (comp != null) {
                    cc = comp.getIntegerValue();
                    cachedSecondaryWidth = cc;
                }
            }
        }
        return cc;
    }

    @Override
    public final HorizontalAlign getHorizontalAlign() {
        HorizontalAlign result = null;
        HorizontalAlignProperties chooser;
        PrimaryProps style;
        // positionH is fetched straight from the source rather than through primaryProps, and the
        // alignment is not cached, so each call repeats the whole chain.
        style = source.getPositionH();
        if (style != null) {
            chooser = style.getAlign();
            if (chooser != null) {
                HorizontalAlignProperties.HorizontalAlignValue align;
                align = chooser.getAlignment();
                if (align != null) {
                    // An alignment code of 1 yields RIGHT through the registration done in the
                    // constructor.
                    result = HorizontalAlign.fromInt(align.code);
                }
            }
        }
        return result;
    }

    @Override
    public final VerticalAnchor getVerticalAlign() {
        VerticalAnchor result = null;
        VerticalAlignProperties props;
        SecondaryProps style;
        // The vertical alignment is read directly from positionV on each call, with the same null
        // handling as the horizontal case.
        style = source.getPositionV();
        if (style != null) {
            props = style.getAlign();
            if (props != null) {
                VerticalAlignProperties.VerticalAlignValue align;
                align = props.getAlignment();
                if (align != null) {
                    result = VerticalAnchor.fromInt(align.code);
                }
            }
        }
        return result;
    }

    @Override
    public final RelativeHorizontal getRelativeHorizontal() {
        RelativeHorizontal result = null;
        if (cachedMarginUnit != null) {
            result = cachedMarginUnit;
        } else {
            HorizontalRelativeProperties options;
            // This shares primaryProps with getFirstLine, so one fetch of positionH serves both
            // getters.
            ensurePrimaryProps();
            if (primaryProps != null) {
                options = primaryProps.getRelativeFrom();
                if (options != null) {
                    HorizontalRelativeProperties.HorizontalRelativeValue base;
                    base = options.getRelativeTo();
                    if (base != null) {
                        // A relativeFrom code of 0 is cached as PAGE_MARGIN, and later calls
                        // return it directly.
                        cachedMarginUnit = RelativeHorizontal.fromInt(base.code);
                        result = cachedMarginUnit;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final RelativeVertical getRelativeVertical() {
        RelativeVertical result = null;
        if (cachedSectionKind != null) {
            result = cachedSectionKind;
        } else {
            VerticalRelativeProperties options;
            ensureSecondaryProps();
            if (secondaryProps != null) {
                options = secondaryProps.getRelativeFrom();
                if (options != null) {
                    VerticalRelativeProperties.VerticalRelativeValue base;
                    base = options.getRelativeTo();
                    if (base != null) {
                        // A code of 3 is cached as LINE. In the horizontal getter, 3 would mean
                        // CHARACTER.
                        cachedSectionKind = RelativeVertical.fromInt(base.code);
                        result = cachedSectionKind;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final Long getWidth() {
        Long count;
        if (cachedSpacingRatio != null) {
            count = cachedSpacingRatio;
        } else {
            // The value comes from relativeHeight. Like the other nullable caches, a missing value
            // is not remembered and is fetched again.
            LongElement ratioX = source.getRelativeHeight();
            count = (ratioX == null ? null
                    : ratioX.getLong());
            cachedSpacingRatio = count;
        }
        return count;
    }

    @Override
    public final Long getTop() {
        Long result;
        Distance height;
        height = source.getDistT();
        // The four outer distances map to distT, distB, distL and distR and are never cached.
        result = (height == null ? null
                : height.getLongValue());
        return result;
    }

    @Override
    public final Long getBottom() {
        Long result;
        Distance height;
        height = source.getDistB();
        result = (height == null ? null
                : height.getLongValue());
        return result;
    }

    @Override
    public final Long getLeft() {
        Long result;
        Distance height;
        height = source.getDistL();
        result = (height == null ? null
                : height.getLongValue());
        return result;
    }

    @Override
    public final Long getRight() {
        Long result;
        Distance height;
        height = source.getDistR();
        result = (height == null ? null
                : height.getLongValue());
        return result;
    }

    @Override
    public final Boolean isLocked() {
        Boolean result;
        // locked, hidden and allowOverlap are each read fresh and passed through unchanged,
        // including null.
        BooleanElement bool = source.getLocked();
        result = (bool != null ? bool.getBooleanValue() : null);
        return result;
    }

    @Override
    public final Boolean isHidden() {
        Boolean result;
        BooleanElement bool = source.getHidden();
        result = (bool != null ? bool.getBooleanValue() : null);
        return result;
    }

    @Override
    public final Boolean isOverlap() {
        Boolean result;
        BooleanElement bool = source.getAllowOverlap();
        result = (bool != null ? bool.getBooleanValue() : null);
        return result;
    }

    @Override
    public final FrameHolder getWrapSide() {
        FrameHolder fit;
        // Each wrap getter builds a new adapter on every call when its wrap element is present,
        // and null otherwise. The getters are independent, so several can be non-null if the
        // source carries more than one wrap element.
        ColumnSource sett = source.getWrapNone();
        fit = (sett != null ? new ColumnLayoutAdapter(sett) : null);
        return fit;
    }

    @Override
    public final PositionSet getPositionSet() {
        PositionSet mass;
        LineNumberingSource blocks = source.getWrapSquare();
        mass = (blocks != null ? new LineNumberingAdapter(blocks) : null);
        return mass;
    }

    @Override
    public final ColumnSpan getColumnSpan() {
        ColumnSpan view;
        WrapThroughProperties density = source.getWrapThrough();
        view = (density != null ? new PageNumberingAdapter(density) : null);
        return view;
    }

    @Override
    public final ColumnSet getColumnSet() {
        ColumnSet divide;
        WrapTightProperties fitType = source.getWrapTight();
        divide = (fitType != null ? new HeaderStyleAdapter(fitType) : null);
        return divide;
    }

    @Override
    public final MarginSet getMarginSet() {
        MarginSet limits;
        WrapTopAndBottomProperties area = source.getWrapTopAndBottom();
        limits = (area != null ? new FooterStyleAdapter(area) : null);
        return limits;
    }

    @Override
    public final ImageHolder getFrameHolder() {
        final ImageHolder drawing;

        GraphicElement dimX = source.getGraphic();
        drawing = (dimX == null ? null
                : ElementFactory.createTertiary(dimX, context));
        return drawing;
    }

    @Override
    public final String getDescription() {
        String result = null;
        if (cachedDescription != null) {
            result = cachedDescription;
        } else {
            TextSource3 el = source.getDocPr();
            if (el != null) {
                result = el.getDescription();
                cachedDescription = result;
            }
        }
        return result;
    }

    /**
     * Exposes the top and bottom distances of a top-and-bottom wrap. Nothing is cached, so each
     * call reads the source.
     */
    public static final class FooterStyleAdapter extends MarginSet {
        private WrapTopAndBottomProperties source;

        public FooterStyleAdapter(WrapTopAndBottomProperties source) {
            this.source = source;
        }

        @Override
        public final Long getTop() {
            Long result;
            Distance height;
            height = source.getDistanceTop();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getBottom() {
            Long result;
            Distance height;
            height = source.getDistanceBottom();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }
    }

    /**
     * Exposes the left and right distances and the wrapped sides of a tight wrap.
     */
    public static final class HeaderStyleAdapter extends ColumnSet {
        private WrapTightProperties source;

        public HeaderStyleAdapter(WrapTightProperties source) {
            this.source = source;
        }

        @Override
        public final Long getLeft() {
            Long result;
            Distance height;
            height = source.getDistanceLeft();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getRight() {
            Long result;
            Distance height;
            height = source.getDistanceRight();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final BorderSides getSides() {
            BorderSides result = null;
            WrapTextProperties.WrapTextValue align;
            align = source.getWrapText();
            if (align != null) {
                // The registration of BorderSides codes shown here happens in the
                // PageLayoutAdapter constructor. The lookup therefore relies on that constructor
                // having run at least once, after which a wrap-text code of 1 gives
                // LEFT_SIDE_ONLY.
                result = BorderSides.fromInt(align.code);
            }
            return result;
        }
    }

    /**
     * Exposes a through wrap with the same members and lookups as HeaderStyleAdapter: left and
     * right distances and the BorderSides value of its wrap text.
     */
    public static final class PageNumberingAdapter extends ColumnSpan {
        private WrapThroughProperties source;

        public PageNumberingAdapter(WrapThroughProperties source) {
            this.source = source;
        }

        @Override
        public final Long getLeft() {
            Long result;
            Distance height;
            height = source.getDistanceLeft();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getRight() {
            Long result;
            Distance height;
            height = source.getDistanceRight();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final BorderSides getSides() {
            BorderSides result = null;
            WrapTextProperties.WrapTextValue align;
            align = source.getWrapText();
            if (align != null) {
                result = BorderSides.fromInt(align.code);
            }
            return result;
        }
    }

    /**
     * Exposes a square wrap: all four distances read from distT, distB, distL and distR, plus its
     * wrapped sides.
     */
    public static final class LineNumberingAdapter extends PositionSet {
        private LineNumberingSource source;

        public LineNumberingAdapter(LineNumberingSource source) {
            this.source = source;
        }

        @Override
        public final Long getTop() {
            Long result;
            Distance height;
            height = source.getDistT();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getBottom() {
            Long result;
            Distance height;
            height = source.getDistB();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getLeft() {
            Long result;
            Distance height;
            height = source.getDistL();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final Long getRight() {
            Long result;
            Distance height;
            height = source.getDistR();
            result = (height == null ? null
                    : height.getLongValue());
            return result;
        }

        @Override
        public final BorderSides getSides() {
            BorderSides result = null;
            WrapTextProperties.WrapTextValue align;
            align = source.getWrapText();
            if (align != null) {
                // This depends on the same BorderSides registration as the other nested adapters.
                // Without a wrap-text value, null is returned.
                result = BorderSides.fromInt(align.code);
            }
            return result;
        }
    }

    public static final class ColumnLayoutAdapter extends FrameHolder {
        public ColumnLayoutAdapter(ColumnSource source) {
            ;
        }
    }
}

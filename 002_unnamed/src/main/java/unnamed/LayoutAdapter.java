/*
 * Presents an inline drawing through the paragraph-settings interface by reading its extent,
 * docPr, frame locks, wrap distances and graphic. Extent cx and cy, the docPr shape id and
 * description, and the frame-lock wrapper are fetched on first use and kept in fields. Distances
 * and the three graphic-derived objects are read from the source on every call. Each
 * graphic-derived object is built by ElementFactory from the source's graphic element and the part
 * given to the constructor. When any step of a chain is missing, the getter returns null and does
 * not throw.
 */
package unnamed;

/**
 * Adapts {@link InlineDrawing} to {@link ParagraphSettings}.
 */
public final class LayoutAdapter extends ParagraphSettings {
    private InlineDrawing source;

    @Deprecated
    private Part context;

    /**
     * These hold extent cx, extent cy and the docPr shape id, and null means not yet read or not
     * present.
     */
    private Long startId;
    private Long endId;
    private Long characterId;
    private String mName;
    private String cachedDescription;
    private Toggleable cachedAutoFit;

    /**
     * The constructor only stores references, and nothing is read from the source until a getter
     * runs.
     */
    public LayoutAdapter(InlineDrawing source, Part context) {
        this.source = source;
        this.context = context;
        startId = null;
        endId = null;
        characterId = null;
        mName = null;
        cachedDescription = null;
        cachedAutoFit = null;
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
                // The cache is written only when the extent exists. If cx is absent, the stored
                // value stays null, so the lookup repeats on every call.
                startId = result;
            }
        }
        return result;
    }

    @Override
    public final ParagraphFormat getFormat() {
        final ParagraphFormat paragraphFormat;
        
        GraphicElement dimensionX = source.getGraphic();
        // A new object is built on every call, so two calls return distinct instances. getFont and
        // getFrameHolder follow the same pattern with createPrimary and createTertiary.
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
                // This uses the same caching rule as getLineId, but for the extent's cy.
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
                // The value returned is the docPr shape id, not a measurement. It is cached under
                // the same rule as the extent values.
                characterId = result;
            }
        }
        return result;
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
                    // The wrapper is cached only when both the non-visual frame properties and
                    // their locks exist. Repeated calls then return the same FlagPropertyAdapter,
                    // which shares its own cached flag.
                    result = new FlagPropertyAdapter(bool);
                    cachedAutoFit = result;
                }
            }
        }
        return result;
    }

    @Override
    public final Long getTop() {
        Long result;
        Distance height;
        height = source.getDistT();
        // Top, bottom, left and right map straight to distT, distB, distL and distR, with no
        // caching.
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
                // An absent description is stored as null, so a docPr that has no description is
                // queried again on each call.
                cachedDescription = result;
            }
        }
        return result;
    }
}

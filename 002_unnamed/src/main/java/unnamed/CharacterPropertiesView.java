/*
 * Adapts a ShapeProperties6 element to the SectionColumns getters, mapping each getter onto one
 * attribute of the shape's transform (xfrm) or blip fill. Each getter walks from the source to the
 * wanted child, checking for null at every level. If any level is missing, the getter returns
 * null. The column-count, columns-info and equal-width getters first check a field and store a
 * non-null result there, so later calls skip the walk. The columns-info path resolves the blip's
 * embed id through the styles Part, so that Part must be able to map the id to a PictureDataPart.
 */
package unnamed;

public final class CharacterPropertiesView extends SectionColumns {

    private ShapeProperties6 source;

    @Deprecated
    private Part styles;

        /**
         * These fields start null, and null means either not yet read or absent in the source. An
         * absent value is therefore looked up again on every call.
         */
        private Integer size;

        private Boolean bold;

        private PictureDataPart linkedStyle;

        private Boolean italic;

        private Boolean strikethrough;



    public CharacterPropertiesView(ShapeProperties6 source, Part styles_) {
        this.source = source;

        /* init fields from class */
        this.styles = styles_;

        this.size = null;
        this.bold = null;
        this.linkedStyle = null;
        this.italic = null;
        this.strikethrough = null;
    }

    @Override
    public final Integer getNumColumns() {
        // Returns the integer of the transform's rot element. For example, a shape whose xfrm has
        // a rot child yields that integer and stores it in size, while a missing xfrm or rot
        // returns null and leaves size unset.
        Integer result = null;

        if (this.size != null) {
            result = this.size;
        } else {
            ShapeProperties6 source = this.source;

            Transform2D e = source.getXfrm();
            IntegerElement f = (e != null) ? e.getRot() : null;

            if (f != null) {
                result = f.getIntegerValue();

                size = result;
            }
        }

        return result;
    }

    @Override
    public final HyperlinkTarget getColumnsInfo() {
        PictureDataPart result;

        if (this.linkedStyle != null) {
            result = this.linkedStyle;
        } else {
            ShapeProperties6 source = this.source;

            Part styles = this.styles;

            BlipFillElement e = source.getBlipFill();
            BlipElement f = (e != null) ? e.getBlip() : null;
            SignedTwips signedtwips = (f != null) ? f.getEmbed() : null;
            String s = (signedtwips != null) ? signedtwips.value() : null;

            // A missing or empty embed id yields null without touching styles. Otherwise the id is
            // resolved through getRelatedPart and the result is cast to PictureDataPart.
            result = ((s == null) || (s.length() == 0))
                                                              ? (PictureDataPart)
                     null
                    : ((PictureDataPart) styles.getRelatedPart(s));

            // Only a resolved part is kept, so a missing embed id or an unresolved id repeats the
            // whole lookup on the next call.
            if (result != null) {
                this.linkedStyle = result;
            }
        }

        return result;
    }

    @Override
    public final Boolean isEqualWidth() {
        // Reads the rotWithShape flag of the blip fill. A found value is kept in bold, and a
        // missing blipFill or rotWithShape gives null.
        Boolean result = null;

        if (this.bold != null) {
            result = this.bold;
        } else {
            ShapeProperties6 source = this.source;

            BlipFillElement e = source.getBlipFill();
            BooleanElement f = (e != null) ? e.getRotWithShape() : null;

            if (f != null) {
                result = f.getBooleanValue();

                bold = result;
            }
        }

        return result;
    }

    @Override
    public final Boolean isSeparate() {
        // Reads the transform's flipH flag, and gives null when either the xfrm or its flipH child
        // is absent.
        Boolean result = null;

        if (this.italic != null) {
            result = this.italic;
        } else {
            ShapeProperties6 source = this.source;

            Transform2D e = source.getXfrm();
            BooleanElement f = (e != null) ? e.getFlipH() : null;

            if (f != null) {
                result = f.getBooleanValue();

            }
        }

        return result;
    }

    @Override
    public final Boolean isAutoSpace() {
        // Follows the same walk as isSeparate, but reads the transform's flipV flag.
        Boolean result = null;

        if (this.strikethrough != null) {
            result = this.strikethrough;
        } else {
            ShapeProperties6 source = this.source;

            Transform2D e = source.getXfrm();
            BooleanElement f = (e != null) ? e.getFlipV() : null;

            if (f != null) {
                result = f.getBooleanValue();

            }
        }

        return result;
    }
}

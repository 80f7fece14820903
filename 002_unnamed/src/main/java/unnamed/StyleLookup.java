/*
 * Resolves the id of an ImageData2 into a picture part held by the styles part, for use as an
 * image source.
 */
package unnamed;

public final class StyleLookup extends ImageFillHolder
{
    private ImageData2 source;
    @Deprecated
    protected Part styles;

    /**
     * Checked before the source id in getImageSource; the constructor sets it to null.
     */
    private String styleId;

    StyleLookup(ImageData2 source, Part styles)
    {
        super();

        this.source = source;
        this.styles = styles;
        this.styleId = null;
    }

    @Override
    public final HyperlinkTarget getImageSource()
    {
        PictureDataPart result = null;

        Part styles = this.styles;
        String styleId;

        if (this.styleId != null)
        {
            styleId = this.styleId;
        }
        else
        {
            ImageData2 source = this.source;
            SignedTwips signedTwips = this.source.getId();
            styleId = signedTwips == null ? null : signedTwips.value();
        }

        // An absent or empty id yields null without a lookup. A part that is found must be a
        // PictureDataPart, or the cast throws ClassCastException.
        if (styleId != null && styleId.length() != 0)
        {
            result = (PictureDataPart)this.styles.getPart(styleId);
        }

        return(result);
    }
}

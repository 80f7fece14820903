/*
 * A ShapeNode for text that starts unfixed, locked and expandable. It carries title, body, label
 * and footer strings, a name, shape data and a resource table. Its line and secondary fill are
 * created on first read whenever they are null: a white line of width 1.0 with dash style
 * LineStyle_None, and a transparent FillShape. So these getters never return null, even after a
 * setter has stored null.
 */
package unnamed;

public final class TextShape extends ShapeNode {

    private LineFormat2 line;
    private Fill fill2;
    /**
     * The text fields are package-private, so code in this package may read them directly;
     * footerText alone has a getter.
     */
    String titleText;
    String bodyText;
    String labelText;
    String footerText;
    private String name = "";
    private TitleIndex shapeData = new TitleIndex();
    private ResourceTable resources = new ResourceTable();

    public TextShape() {
        setFixed( false );
        setLocked( true );
        setExpandable( true );
    }

    @Override
    public final LineFormat2 getLine() {
        if( line == null ) {
            // The default line is cached, so edits to the returned object persist across calls.
            line = new LineFormat2( Fill.WHITE, 1.0F );
            line.setStyle( LineDashStyle.LineStyle_None );
        }

        return line;
    }

    public final Fill getFill2() {
        if( fill2 == null ) {
            // Transparent by default, so an unset secondary fill shows nothing beneath the text.
            fill2 = new FillShape( Color2.transparent() );
        }
        return fill2;
    }

    public final String getFooterText() {
        return footerText;
    }

    public final TitleIndex getShapeData() {
        return shapeData;
    }

    public final void setResources( ResourceTable resources ) {
        this.resources = resources;
    }

    @Override
    public final void setLine( LineFormat2 line ) {
        this.line = line;
    }

    public final void setFill2( Fill fill2 ) {
        this.fill2 = fill2;
    }

    public final void setTitleText( String titleText ) {
        this.titleText = titleText;
    }

    public final void setBodyText( String bodyText ) {
        this.bodyText = bodyText;
    }

    public final void setLabelText( String labelText ) {
        this.labelText = labelText;
    }

    public final void setFooterText( String footerText ) {
        this.footerText = footerText;
    }

    public final void setName( String name ) {
        this.name = name;
    }

    public final ResourceTable getResources() {
        return resources;
    }
}

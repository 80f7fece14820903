/*
 * Theme style node holding nine named FormatSet slots, a ColorScheme and a name. Unlike the parts
 * inside FormatSet, none of these is created on demand: each getter returns null until its
 * matching setter runs, so callers must check or assign first. Setters store the reference as
 * given, so one FormatSet assigned to several slots is shared and edits through any slot show in
 * all of them.
 */
package unnamed;

public final class ThemeStyle extends StyleNode {

    private FormatSet outline;
    private FormatSet shadow;
    private FormatSet glow;
    private FormatSet reflection;
    private FormatSet textBox;
    private FormatSet body;
    private FormatSet header;
    private FormatSet footer;
    private FormatSet caption;
    /**
     * Supplies start and end fills through ColorScheme; like the FormatSet slots, it stays null
     * until setColorScheme.
     */
    private ColorScheme colorScheme;
    private String name;

    public final ColorScheme getColorScheme() {
        return colorScheme;
    }

    public final FormatSet getTextBox() {
        return textBox;
    }

    public final FormatSet getBody() {
        return body;
    }

    public final FormatSet getHeader() {
        return header;
    }

    public final FormatSet getFooter() {
        return footer;
    }

    public final FormatSet getCaption() {
        return caption;
    }

    public final FormatSet getShadow() {
        return shadow;
    }

    public final FormatSet getGlow() {
        return glow;
    }

    public final FormatSet getReflection() {
        return reflection;
    }

    public final FormatSet getOutline() {
        return outline;
    }

    public final void setColorScheme( ColorScheme colorScheme ) {
        this.colorScheme = colorScheme;
    }

    public final void setTextBox( FormatSet textBox ) {
        this.textBox = textBox;
    }

    public final void setBody( FormatSet body ) {
        this.body = body;
    }

    public final void setHeader( FormatSet header ) {
        this.header = header;
    }

    public final void setFooter( FormatSet footer ) {
        this.footer = footer;
    }

    public final void setCaption( FormatSet caption ) {
        this.caption = caption;
    }

    public final void setShadow( FormatSet shadow ) {
        this.shadow = shadow;
    }

    public final void setGlow( FormatSet glow ) {
        this.glow = glow;
    }

    public final void setReflection( FormatSet reflection ) {
        this.reflection = reflection;
    }

    public final void setName( String name ) {
        this.name = name;
    }

    public final void setOutline( FormatSet outline ) {
        this.outline = outline;
    }
}

/*
 * Pairs a name and a ColorSpec with an optional TextLabel body; hasBody is true only while
 * setBody's last argument was non-null.
 */
package unnamed;

public final class ShapeElement3 {
    public ColorSpec colorSpec;
    private TextLabel body;
    public String name;

    public final void setBody(TextLabel value) {
        this.body = value;
    }

    public final boolean hasBody() {
        return this.body != null;
    }

    public final TextLabel getBody() {
        return this.body;
    }
}

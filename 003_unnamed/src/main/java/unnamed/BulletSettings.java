/*
 * Holds bullet options as public mutable fields; the start number and number type begin at -1 and
 * every flag at false until set.
 */
package unnamed;

public final class BulletSettings {

    public short startNumber = -1;
    public short numberType = -1;
    public boolean hasBullet = false;
    public boolean bulletFollows = false;
    public boolean useFont = false;
    public boolean useColor = false;
    public String separator = null;
    public boolean hasIndent = false;
    public boolean isVisible = false;
    public boolean hasSpace = false;
    public boolean isEnabled = false;

}

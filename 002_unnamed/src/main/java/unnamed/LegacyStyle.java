/*
 * Style base whose deprecated getName2 returns null unless a subclass overrides it.
 */
package unnamed;

public abstract class LegacyStyle {

    public abstract Long getIndentRight();

    @Deprecated
    public String getName2() {
        return null;
    }
}

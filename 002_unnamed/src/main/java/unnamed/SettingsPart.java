/*
 * Binds a dom4j document whose root is the settings element and wraps that root as Settings3. When
 * the class initializes, it registers itself and Settings3.type with XmlObjectFactory under the
 * WordprocessingML namespace.
 */
package unnamed;

public class SettingsPart extends XmlBinding {
    public static final Class<?> TYPE = SettingsPart.class;

    static {
        // TYPE is declared above this block, so it is already set when it is registered.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-root", TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings", Settings3.type);
    }

    public SettingsPart(org.dom4j.Document document) {
        this.document = document;
        // A part is bound to a whole document rather than to a node, so node stays null.
        this.node = null;
    }

    public final Settings3 getSettings() {
        org.dom4j.Element e = this.document.getRootElement();
        // Returns null rather than a wrapper when getRootElement yields null.
        return e != null ? new Settings3(e) : null;
    }
}

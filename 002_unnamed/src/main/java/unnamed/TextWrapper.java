/*
 * Exposes the wrapped Props3dEffect as text: getValue returns its asXml result, recomputed on
 * every call.
 */
package unnamed;

public final class TextWrapper extends ThemeColor2 {
    private Props3dEffect source;

    public TextWrapper(Props3dEffect source) {
        this.source = source;
    }

    @Override
    public final String getValue() {
        Props3dEffect pThis = source;
        return pThis.asXml();
    }
}

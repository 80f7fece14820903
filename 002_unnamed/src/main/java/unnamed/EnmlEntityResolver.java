/*
 * SAX entity resolver that serves the ENML DTD and three XHTML entity sets from resources beside
 * this class instead of their published locations. ENML is matched by system id alone, and each
 * entity set by either its public id or its system id. Anything unrecognised yields empty input.
 */
package unnamed;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class EnmlEntityResolver implements EntityResolver {
    @Override
    public final InputSource resolveEntity(final String publicId, final String systemId) {
        String resourceName = null;
        if ("http://xml.evernote.com/pub/enml2.dtd".equals(systemId)) {
            resourceName = "enml2.dtd";
        }
        else if ("-//W3C//ENTITIES Latin 1 for XHTML//EN".equals(publicId) || "http://www.w3.org/TR/xhtml1/DTD/xhtml-lat1.ent".equals(systemId)) {
            resourceName = "xhtml-lat1.ent";
        }
        else if ("-//W3C//ENTITIES Symbols for XHTML//EN".equals(publicId) || "http://www.w3.org/TR/xhtml1/DTD/xhtml-symbol.ent".equals(systemId)) {
            resourceName = "xhtml-symbol.ent";
        }
        else {
            if (!"-//W3C//ENTITIES Special for XHTML//EN".equals(publicId) && !"http://www.w3.org/TR/xhtml1/DTD/xhtml-special.ent".equals(systemId)) {
                // unknown entities resolve to nothing instead of being fetched from their system id
                return new InputSource(new StringReader(""));
            }
            resourceName = "xhtml-special.ent";
        }
        // A relative name resolves inside this class's package on the classpath.
        final InputStream resourceAsStream = this.getClass().getResourceAsStream(resourceName);
        return new InputSource(resourceAsStream);
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads one XML part from a stream into a node tree: a namespace-aware SAX parser hands its events
 * to an XmlElementBuilder, whose tree is the result. The stream is closed afterwards.
 */
public final class XmlParser
{
    /**
     * A null stream (a part that was never given) gives no tree; so does a part that cannot be
     * read or parsed, which is reported.
     */
    public final NodeTree parse(InputStream in)
    {
        if (in == null)
        {
            return null;
        }
        XmlElementBuilder builder = new XmlElementBuilder();
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new XmlHandlerBase.SaxDelegate(builder));
            return builder.getDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}

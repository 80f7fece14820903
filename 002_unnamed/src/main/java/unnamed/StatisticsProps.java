package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extended properties of a saved package (docProps/app.xml), filled through the PageSettings
 * setters StatisticsWriter calls: application, presentation format, company, manager, template,
 * hyperlink base, security, the counts of the document's stories (characters, characters with
 * spaces, words, paragraphs, pages) and the editing time in minutes, and the flags. Each setter
 * stands for one app.xml element.
 */
public final class StatisticsProps implements PageSettings
{
    static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.extended-properties+xml";

    /** Element names in the schema's order; values are written in this order. */
    private static final String[] ORDER = {"Template", "Manager", "Company", "Pages", "Words", "Characters",
        "PresentationFormat", "Paragraphs", "TotalTime", "ScaleCrop", "LinksUpToDate", "CharactersWithSpaces",
        "SharedDoc", "HyperlinkBase", "HyperlinksChanged", "Application", "DocSecurity"};

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** Characters. */
    public void setTopMargin(int twips)
    {
        values.put("Characters", Integer.toString(twips));
    }

    /** Pages. */
    public void setRightMargin(int twips)
    {
        values.put("Pages", Integer.toString(twips));
    }

    /** DocSecurity. */
    public void setBottomMargin(int twips)
    {
        values.put("DocSecurity", Integer.toString(twips));
    }

    /** Paragraphs. */
    public void setLeftMargin(int twips)
    {
        values.put("Paragraphs", Integer.toString(twips));
    }

    /** TotalTime, in minutes. */
    public void setHeaderMargin(int twips)
    {
        values.put("TotalTime", Integer.toString(twips));
    }

    /** Words. */
    public void setFooterMargin(int twips)
    {
        values.put("Words", Integer.toString(twips));
    }

    /** CharactersWithSpaces. */
    public void setGutterMargin(int twips)
    {
        values.put("CharactersWithSpaces", Integer.toString(twips));
    }

    /** ScaleCrop. */
    public void setEvenAndOddHeaders(boolean flag)
    {
        values.put("ScaleCrop", Boolean.toString(flag));
    }

    /** SharedDoc. */
    public void setTitlePage(boolean flag)
    {
        values.put("SharedDoc", Boolean.toString(flag));
    }

    /** LinksUpToDate. */
    public void setNoEndnote(boolean flag)
    {
        values.put("LinksUpToDate", Boolean.toString(flag));
    }

    /** HyperlinksChanged. */
    public void setRtlGutter(boolean flag)
    {
        values.put("HyperlinksChanged", Boolean.toString(flag));
    }

    /** Application. */
    public void setDefaultHeaderId(String id)
    {
        values.put("Application", id);
    }

    /** PresentationFormat. */
    public void setFirstHeaderId(String id)
    {
        values.put("PresentationFormat", id);
    }

    /** Company. */
    public void setEvenHeaderId(String id)
    {
        values.put("Company", id);
    }

    /** HyperlinkBase. */
    public void setDefaultFooterId(String id)
    {
        values.put("HyperlinkBase", id);
    }

    /** Manager. */
    public void setFirstFooterId(String id)
    {
        values.put("Manager", id);
    }

    /** Template. */
    public void setEvenFooterId(String id)
    {
        values.put("Template", id);
    }

    /** docProps/app.xml for the values set. */
    byte[] toXml()
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\""
                + " xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">");
        for (String name : ORDER)
        {
            String value = values.get(name);
            if (value != null)
            {
                xml.append('<').append(name).append('>')
                        .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</Properties>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }
}

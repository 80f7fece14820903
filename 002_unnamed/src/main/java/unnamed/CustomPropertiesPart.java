package unnamed;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The custom properties of a saved package (docProps/custom.xml): each property with its name,
 * its link target (linkTarget) and its value as vt:bool, vt:i4, vt:lpwstr or vt:filetime.
 */
public final class CustomPropertiesPart implements CustomPropertySource
{
    static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.custom-properties+xml";
    /** The format id every user-defined property carries. */
    private static final String FMTID = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";

    private List<CustomProperty> properties = new ArrayList<CustomProperty>();

    public void setProperties(List<CustomProperty> customProperties)
    {
        properties = customProperties;
    }

    /** Whether there is any property to write. */
    boolean isEmpty()
    {
        return properties == null || properties.isEmpty();
    }

    /** docProps/custom.xml for the properties; ids start at 2, as the format requires. */
    byte[] toXml()
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties\""
                + " xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">");
        int pid = 2;
        for (CustomProperty property : properties)
        {
            xml.append("<property fmtid=\"").append(FMTID).append("\" pid=\"").append(pid++)
                    .append("\" name=\"").append(escape(property.getName())).append('"');
            if (property.sourceName != null)
            {
                xml.append(" linkTarget=\"").append(escape(property.sourceName)).append('"');
            }
            xml.append('>');
            Object value = property.getValue();
            switch (property.getValueType())
            {
                case BOOLVAL:
                    xml.append("<vt:bool>").append(value).append("</vt:bool>");
                    break;
                case INTVAL:
                    xml.append("<vt:i4>").append(value).append("</vt:i4>");
                    break;
                case DATEVAL:
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
                    xml.append("<vt:filetime>").append(f.format((java.util.Date) value)).append("</vt:filetime>");
                    break;
                default:
                    xml.append("<vt:lpwstr>").append(escape(String.valueOf(value))).append("</vt:lpwstr>");
                    break;
            }
            xml.append("</property>");
        }
        xml.append("</Properties>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The core properties of an OPC package (docProps/core.xml): title, author, dates and the like, by
 * the local names of their elements. Two property sets are equal when they hold the same values.
 */
public final class PackageProperties {
    public static final String RELATIONSHIP_TYPE =
            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

    private final HashMap<String, String> values = new HashMap<String, String>();

    /** Reads core.xml; an unreadable stream gives IOException. */
    public static PackageProperties read(InputStream in) throws IOException {
        final PackageProperties p = new PackageProperties();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String value = text.toString().trim();
                    if (!value.isEmpty()) {
                        p.values.put(localName.isEmpty() ? qName : localName, value);
                    }
                    text.setLength(0);
                }
            });
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException(e);
        } catch (org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
        return p;
    }

    private Date date(String name) {
        String v = values.get(name);
        if (v == null) {
            return null;
        }
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return f.parse(v);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public String getTitle() {
        return values.get("title");
    }

    public String getSubject() {
        return values.get("subject");
    }

    public String getAuthor() {
        return values.get("creator");
    }

    public String getKeywords() {
        return values.get("keywords");
    }

    public String getDescription() {
        return values.get("description");
    }

    public String getLastSavedBy() {
        return values.get("lastModifiedBy");
    }

    public String getRevisionNumber() {
        return values.get("revision");
    }

    public String getCategory() {
        return values.get("category");
    }

    public String getContentStatus() {
        return values.get("contentStatus");
    }

    public String getLanguage() {
        return values.get("language");
    }

    public Date getCreatedDate() {
        return date("created");
    }

    public Date getModifiedDate() {
        return date("modified");
    }

    public Date getLastPrinted() {
        return date("lastPrinted");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageProperties && ((PackageProperties) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /** The content type of the core properties part. */
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-package.core-properties+xml";

    private String password;
    private boolean modified;

    /** Whether a setter changed a value since the properties were read or made. */
    public boolean isModified() {
        return modified;
    }

    private void set(String name, String value) {
        values.put(name, value);
        modified = true;
    }

    private void setDate(String name, Date value) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        set(name, f.format(value));
    }

    /** The document's password is kept with its properties; core.xml does not hold it. */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setTitle(String value) {
        set("title", value);
    }

    public void setSubject(String value) {
        set("subject", value);
    }

    public void setAuthor(String value) {
        set("creator", value);
    }

    public void setKeywords(String value) {
        set("keywords", value);
    }

    public void setComments(String value) {
        set("description", value);
    }

    public void setLastSavedBy(String value) {
        set("lastModifiedBy", value);
    }

    public void setRevisionNumber(String value) {
        set("revision", value);
    }

    public void setCategory(String value) {
        set("category", value);
    }

    public void setContentStatus(String value) {
        set("contentStatus", value);
    }

    public void setLanguage(String value) {
        set("language", value);
    }

    public void setCreatedDate(Date value) {
        setDate("created", value);
    }

    public void setModifiedDate(Date value) {
        setDate("modified", value);
    }

    /** The time of this save, which becomes the last modification. */
    public void setSavedDate(Date value) {
        setDate("modified", value);
    }

    /** docProps/core.xml for these values, each in its element and namespace. */
    public byte[] toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\""
                + " xmlns:dcmitype=\"http://purl.org/dc/dcmitype/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        String[][] elements = {{"dc:", "title"}, {"dc:", "subject"}, {"dc:", "creator"}, {"cp:", "keywords"},
            {"dc:", "description"}, {"cp:", "lastModifiedBy"}, {"cp:", "revision"}, {"cp:", "lastPrinted"},
            {"dcterms:", "created"}, {"dcterms:", "modified"}, {"cp:", "category"}, {"cp:", "contentStatus"},
            {"dc:", "language"}};
        for (String[] element : elements) {
            String value = values.get(element[1]);
            if (value == null) {
                continue;
            }
            String tag = element[0] + element[1];
            xml.append('<').append(tag);
            if (element[0].equals("dcterms:")) {
                xml.append(" xsi:type=\"dcterms:W3CDTF\"");
            }
            xml.append('>').append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(tag).append('>');
        }
        xml.append("</cp:coreProperties>");
        return xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}

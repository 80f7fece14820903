package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The document properties of a .docx package, read when it is opened: the core properties
 * (getMetadata), the extended properties of docProps/app.xml with the zoom of the settings
 * (getStyles) and the custom properties of docProps/custom.xml (getAttributes).
 */
public final class ParseResult {
    static final String APP_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    static final String CUSTOM_TYPE =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";

    private final PackageProperties core;
    private final Metadata extended;
    private final Attributes2 custom;

    ParseResult(PackageProperties core, Metadata extended, Attributes2 custom) {
        this.core = core;
        this.extended = extended;
        this.custom = custom;
    }

    /** The core properties; null when the package has none. */
    public PackageProperties getMetadata() {
        return core;
    }

    /** The extended properties and the view zoom; never null. */
    public Metadata getStyles() {
        return extended;
    }

    /** The custom properties; null when the package has none. */
    public Attributes2 getAttributes() {
        return custom;
    }

    /** Reads the text of every element of a small XML part by local name, and hands each on. */
    abstract static class ElementReader extends DefaultHandler {
        private final StringBuilder text = new StringBuilder();

        abstract void element(String name, Attributes atts, String value);

        void start(String name, Attributes atts) {
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            text.setLength(0);
            start(localName.isEmpty() ? qName : localName, atts);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            element(localName.isEmpty() ? qName : localName, null, text.toString().trim());
            text.setLength(0);
        }

        /** External entities and DTDs read as empty, so a part cannot pull in other files. */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        void parse(InputStream in) throws IOException {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.newSAXParser().parse(in, this);
            } catch (javax.xml.parsers.ParserConfigurationException e) {
                throw new IOException(e);
            } catch (org.xml.sax.SAXException e) {
                throw new IOException(e);
            } finally {
                in.close();
            }
        }
    }

    /** The extended properties (docProps/app.xml) by element name, and the zoom percentage. */
    public static final class Metadata {
        private final HashMap<String, String> values = new HashMap<String, String>();
        Integer zoom;

        void read(InputStream in) throws IOException {
            new ElementReader() {
                @Override
                void element(String name, Attributes atts, String value) {
                    if (!value.isEmpty()) {
                        values.put(name, value);
                    }
                }
            }.parse(in);
        }

        private Integer integer(String name) {
            String v = values.get(name);
            try {
                return v == null ? null : Integer.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        private Boolean bool(String name) {
            String v = values.get(name);
            return v == null ? null : Boolean.valueOf("true".equalsIgnoreCase(v) || "1".equals(v));
        }

        /** The w:zoom percentage of the settings, null when it is not given. */
        public Integer getZoom() {
            return zoom;
        }

        public String getCharacterCount() {
            return values.get("Characters");
        }

        public String getPresentationFormat() {
            return values.get("PresentationFormat");
        }

        public String getCompany() {
            return values.get("Company");
        }

        public Integer getWordCount() {
            return integer("Words");
        }

        public String getHyperlinkBase() {
            return values.get("HyperlinkBase");
        }

        public Boolean getScaleCrop() {
            return bool("ScaleCrop");
        }

        public Boolean getSharedDoc() {
            return bool("SharedDoc");
        }

        public String getManager() {
            return values.get("Manager");
        }

        public Integer getSecurity() {
            return integer("DocSecurity");
        }

        public Boolean getLinksUpToDate() {
            return bool("LinksUpToDate");
        }

        public Boolean getHyperlinksChanged() {
            return bool("HyperlinksChanged");
        }

        public String getTemplate() {
            return values.get("Template");
        }

        public Integer getPageCount() {
            return integer("TotalTime");
        }
    }

    /** The custom properties (docProps/custom.xml): name, type and value of each. */
    public static final class Attributes2 implements CustomPropertySource {
        private List<CustomProperty> properties = new ArrayList<CustomProperty>();

        public List<CustomProperty> getCustomAttributes() {
            return properties;
        }

        @Override
        public void setProperties(List<CustomProperty> customProperties) {
            this.properties = customProperties;
        }

        void read(InputStream in) throws IOException {
            new ElementReader() {
                private String name;
                private String link;

                @Override
                void start(String element, Attributes atts) {
                    if (element.equals("property")) {
                        name = atts.getValue("name");
                        link = atts.getValue("linkTarget");
                    }
                }

                @Override
                void element(String element, Attributes atts, String value) {
                    if (name == null || element.equals("property")) {
                        return;
                    }
                    CustomProperty p = null;
                    if (element.equals("bool")) {
                        p = new CustomProperty(name, "true".equalsIgnoreCase(value) || "1".equals(value));
                    } else if (element.equals("i4") || element.equals("int")) {
                        try {
                            p = new CustomProperty(name, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            p = null;
                        }
                    } else if (element.equals("lpwstr") || element.equals("lpstr") || element.equals("bstr")) {
                        p = new CustomProperty(name, value);
                    } else if (element.equals("filetime")) {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
                        f.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            p = new CustomProperty(name, f.parse(value));
                        } catch (ParseException e) {
                            p = null;
                        }
                    }
                    if (p != null) {
                        p.sourceName = link;
                        properties.add(p);
                    }
                }
            }.parse(in);
        }
    }
}

/*
 * Extracts account fields from an XML response string. The constructor only stores the text, so
 * parse must run before the getters, which otherwise return empty strings. parse walks the
 * document with an Android pull parser and remembers the name of the latest start tag. Each text
 * event is assigned to the field whose tag name matches, so values are found at any nesting depth
 * and a repeated tag keeps its last text. getLicenseInfo and getLicenseStatus return the
 * Information and AccountStatus values.
 */
package unnamed;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class XmlResponseParser {

    private String xml = "";
    private final XmlPullParser parser = Xml.newPullParser();
    /**
     * Every field starts empty, so a tag absent from the response reads as "" rather than null.
     */
    private String accountStatus = "";
    private String userName = "";
    private String palId = "";
    private String userKey = "";
    private String varId = "";
    private String kigyoId = "";
    private String requestId = "";
    private String information = "";
    private String keepDataVersion = "";
    private String spaceSize = "";
    private String usedSpaceSize = "";
    private String informationSeq = "";
    private String informationDate = "";

    /**
     *
     * @param xmlSting the XML response to parse
     */
    public XmlResponseParser(final String xmlSting) {
        xml = xmlSting;
    } 

    public final void parse() {

        try {
            // A failure here is only printed; the walk below then fails as well and is printed
            // too, so parse reports problems only through printed stack traces.
            parser.setInput(new StringReader(this.xml));
        } catch (XmlPullParserException e2) {
            e2.printStackTrace();
        } 

        try {

            int event = parser.getEventType();
            // Tag names are matched exactly and case-sensitively; the empty starting name means
            // text before the first start tag is ignored.
            String name = "";

            // The do-while handles the START_DOCUMENT event first and stops once next reports
            // END_DOCUMENT. End tags are not tracked, so name keeps the last start tag until
            // another one begins.
            do {
                switch (event) {

                    case XmlPullParser.TEXT:

                        if (name.equals("AccountStatus")) {
                            this.accountStatus = parser.getText();
                        } else if (name.equals("UserName")) {
                            this.userName = parser.getText();
                        } else if (name.equals("PalID")) {
                            this.palId = parser.getText();
                        } else if (name.equals("UserKey")) {
                            this.userKey = parser.getText();
                        } else if (name.equals("VarID")) {
                            this.varId = parser.getText();
                        } else if (name.equals("KigyoID")) {
                            this.kigyoId = parser.getText();
                        } else if (name.equals("RequestId")) {
                            this.requestId = parser.getText();
                        } else if (name.equals("Information")) {
                            this.information = parser.getText();
                        } else if (name.equals("KeepDataVersion")) {
                            this.keepDataVersion = parser.getText();
                        } else if (name.equals("SpaceSize")) {
                            this.spaceSize = parser.getText();
                        } else if (name.equals("UsedSpaceSize")) {
                            this.usedSpaceSize = parser.getText();
                        } else if (name.equals("InformationSeq")) {
                            this.informationSeq = parser.getText();
                        } else if (name.equals("InformationDate")) {
                            this.informationDate = parser.getText();
                        } 

                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        break;
                } 

                event = parser.next();
            } while (event != XmlPullParser.END_DOCUMENT);
        } catch (Exception ex2) {
            // An exception ends the walk early and keeps the fields assigned so far.
            ex2.printStackTrace();
        } 
    } 

    public final String getKeepDataVersion() {
        return keepDataVersion;
    }

    public final String getPalId() {
        return palId;
    } 

    public final String getVarId() {
        return varId;
    } 

    public final String getKigyoId() {
        return kigyoId;
    } 

    public final String getSpaceSize() {
        return spaceSize;
    } 

    public final String getUsedSpaceSize() {
        return usedSpaceSize;
    } 

    public final String getUserName() {
        return userName;
    } 

    public final String getUserKey() {
        return userKey;
    } 

    public final String getLicenseInfo() {
        return information;
    }

    public final String getLicenseStatus() {
        return accountStatus;
    }
}

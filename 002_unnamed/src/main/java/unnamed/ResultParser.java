/*
 * Turns the result value of a server response into an ErrorCode through one shared lookup table.
 * parseResult reads the value from a DOM document; codeFromString maps a raw string. The SAX list
 * parsers call codeFromString directly with the root's result attribute. A missing value, or any
 * value not in the table, gives FSE_ERROR.
 */
package unnamed;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ResultParser {
    static public ErrorCode parseResult(Document doc) {
        // A null document gives FSE_GENERAL_ERROR, the only path to that code in this class.
        if (null == doc)
            return ErrorCode.FSE_GENERAL_ERROR;

        Element documentElement = doc.getDocumentElement();
        if (null == documentElement)
            return ErrorCode.FSE_ERROR;

        String str = null;
        // An xLive root carries the result as an attribute, and a wss root as the text of a child
        // result element. Any other root leaves str null.
        if (documentElement.getTagName().equals("xLive")) {
            str = documentElement.getAttribute("result");
        } else if (documentElement.getTagName().equals("wss")) {
            Element node = XmlUtils.findChildElement(documentElement, "result");
            if (null != node)
                str = XmlUtils.getNodeText(node);
        }

        return codeFromString(str);
    }

    static public ErrorCode codeFromString(String str) {
        if (null == str)
            return ErrorCode.FSE_ERROR;
        // The lookup is exact and case-sensitive, so "OK" maps to FSE_ERROR.
        ErrorCode code = ResultParser.resultCodes.get(str);
        if (null == code)
            code = ErrorCode.FSE_ERROR;
        return code;
    }

    /**
     * Filled by an instance initializer in an anonymous HashMap subclass. The serialVersionUID is
     * declared because HashMap is Serializable.
     */
    static public final HashMap<String, ErrorCode> resultCodes = new HashMap<String, ErrorCode>() {
        private static final long serialVersionUID = 8885696720528563632L;

        {
            this.put("ok", ErrorCode.FSE_OK);
            this.put("clientNoLogin", ErrorCode.FSE_CLIENTNOLOGIN);
            this.put("clientNoMethod", ErrorCode.FSE_CLIENTNOMETHOD);
            this.put("clientBadParams", ErrorCode.FSE_CLIENTBADPARAMS);
            this.put("clientTooFrequent", ErrorCode.FSE_CLIENTTOOFREQUENT);
            this.put("serverDeny", ErrorCode.FSE_SERVERDENY);
            this.put("serverBusy", ErrorCode.FSE_SERVERBUSY);
            this.put("serverError", ErrorCode.FSE_SERVERERROR);
            this.put("clientTokenExpired", ErrorCode.FSE_CLIENTTOKENEXPIRED);
            this.put("methodVersionNotMatch", ErrorCode.FSE_METHODVERSIONNOTMATCH);
            this.put("serverDenyReadOnly", ErrorCode.FSE_SERVERDENYREADONLY);
            this.put("accountServerError", ErrorCode.FSE_ACCOUNTSERVER_ERROR);
            // passportNotExists and passwordError both map to FSE_NAME_PASSWORD_ERROR, so callers
            // cannot tell the two apart.
            this.put("passportNotExists", ErrorCode.FSE_NAME_PASSWORD_ERROR);
            this.put("passwordError", ErrorCode.FSE_NAME_PASSWORD_ERROR);
            this.put("accountNotActive", ErrorCode.FSE_ACCOUNTNOTACTIVE);
            this.put("accountNotMatch", ErrorCode.FSE_ACCOUNTNOTMATCH);
            this.put("forbidden", ErrorCode.FSE_FORBIDDEN);
            this.put("targetNotExist", ErrorCode.FSE_TARGETNOTEXIST);
            this.put("getFileKeyFailed", ErrorCode.FSE_GETFILEKEYFAILED);
            this.put("emptyFile", ErrorCode.FSE_EMPTYFILE);
            this.put("storageError", ErrorCode.FSE_STORAGEERROR);
            this.put("dataOperationFailed", ErrorCode.FSE_DATAOPERATIONFAILED);
            this.put("badStub", ErrorCode.FSE_BADSTUB);
            this.put("failureToApplyStub", ErrorCode.FSE_FAILURETOAPPLYSTUB);
            this.put("targetExist", ErrorCode.FSE_TARGETEXIST);
        }
    };
}

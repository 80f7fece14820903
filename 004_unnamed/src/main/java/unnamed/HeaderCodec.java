package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Carries text such as file names and passwords in HTTP header values between the shared play
 * server and its clients: the text's bytes in the given charset, percent-encoded to ASCII.
 */
public final class HeaderCodec {
    private final String charset;

    public HeaderCodec(String charset) {
        this.charset = charset;
    }

    public final String encode(String text) throws TextFormatException {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            throw new TextFormatException(e.getMessage(), e);
        }
    }

    public final String decode(String value) throws TextException {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException e) {
            throw new TextException(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new TextException(e.getMessage(), e);
        }
    }
}

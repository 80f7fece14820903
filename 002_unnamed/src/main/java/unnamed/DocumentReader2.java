/*
 * Supplies a style sheet built from a StylesPart2, which is either handed in directly or parsed
 * from an input stream during construction. On the first call, getStyleSheet wraps the document's
 * styles in a StyleCollectionView, keeps it in body and returns that same view on later calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DocumentReader2 extends StyleSheetHolder {
    private static final String TAG = null;

    private InputStream stream;
    private StylesPart2 document;

        private StyleSheet4 body;


    public DocumentReader2(StylesPart2 d) {
        this.stream = null;
        this.document = d;

        /* init fields from class */
        this.body = null;
    }

    /**
     * Parsing happens here, so the stream is consumed once during construction rather than when
     * getStyleSheet is first called.
     */
    public DocumentReader2(InputStream stream) {
        this.stream = stream;
        try {
            this.document = StylesPart2.StylesPartReader.parse(this.stream);
        } catch (IOException pe) {
            // a stream that cannot be read leaves the document unset
        }

        /* init fields from class */
        this.body = null;
    }

    @Override
    public final StyleSheet4 getStyleSheet() {
        StyleSheet4 result;

        if (this.body != null) {
            result = this.body;
        } else {
            StylesPart2 document = this.document;

            result = new StyleCollectionView(document.getStyles());

            if (result != null) {
                body = result;
            }
        }

        return result;
    }
}

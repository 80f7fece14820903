/*
 * Reads the document's raw property map once, walks each entry, and hands the bytes of sixteen
 * listed keys to the writer's property map, so no other key is copied.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies a fixed subset of the document's raw properties onto the writer's
 * document properties under their original keys.
 */
public final class SelectedAttributeApplier {

    public static void applyAttributes(WordDocumentFile document, WriterDocument writer) throws IOException {
        HashMap<Integer, RawProperty> rawProps = document.getPropertyStore().getRawProperties();
        // A null map on either side ends the call before anything is copied.
        if (rawProps == null) {
            return;
        }

        ResourceMap dest = writer.getDocumentProperties();
        if (dest == null) {
            return;
        }

        for (Map.Entry<Integer, RawProperty> entry : rawProps.entrySet()) {
            int key = entry.getKey().intValue();
            // Keys outside the list fall through the switch, which has no default, and are
            // skipped; the copy order follows HashMap iteration and is not fixed.
            switch (key) {
                case 9:
                case 21:
                case 24:
                case 27:
                case 28:
                case 29:
                case 30:
                case 32:
                case 44:
                case 52:
                case 53:
                case 60:
                case 61:
                case 83:
                case 84:
                case 85:
                    dest.putBytes(key, entry.getValue().getBytes());
                    break;
            }
        }
    }
}

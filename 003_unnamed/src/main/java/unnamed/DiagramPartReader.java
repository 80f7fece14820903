/*
 * Gathers the raw bytes of each comment part, tags each block with a format code taken from the
 * extension of the matching theme relationship target, and hands the list to the theme document.
 * It then parses the loader's theme part with ThemeRecordParser into the same theme document. The
 * byte list is set before that parse starts. If the loader has no theme part, only the byte list
 * is stored.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects the bytes of the related parts and then reads the theme records
 */
public final class DiagramPartReader {

    private PresentationResources resources;
    private PresentationLoader3 loader;
    private ThemeDocument themeTarget;
    private XlsxReader reader;

    public DiagramPartReader(PresentationLoader3 loader, PresentationResources resources, ThemeDocument macros, XlsxReader reader) {
        this.resources = resources;
        this.loader = loader;
        themeTarget = macros;
        this.reader = reader;
    }

    /**
     * Reads at most sz bytes in chunks of up to 8192 and stops early at end of stream; sz of zero
     * or less gives an empty array. The initial buffer is capped at 8192, so a large declared size
     * does not allocate up front. E.g. sz 20000 reads 8192, 8192, then 3616.
     */
    private static byte[] readUpTo(InputStream inputStream, int sz) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(Math.max(sz, 0), 8192));
        byte[] buffer = new byte[8192];
        int remaining = sz;
        while (remaining > 0) {
            int length = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
            if (length <= 0) {
                break;
            }
            out.write(buffer, 0, length);
            remaining -= length;
        }
        return out.toByteArray();
    }

    /**
     * First stores the bytes of every comment part with a format code taken from its extension.
     * Then the theme part is parsed by ThemeRecordParser.
     */
    public final void open() throws IOException {
        List<ByteBlock> byteArrays = new ArrayList<>();

        PackagePart2 part = reader.getThemePart();

        Map.Entry<String, PackagePart2> entry;
        for (Iterator<Map.Entry<String, PackagePart2>> iterator = reader.getCommentParts().entrySet().iterator(); iterator.hasNext(); ) {
            ByteBlock block = new ByteBlock();
            entry = iterator.next();
            // Comment part keys are resolved as relationship ids of the theme part.
            String path = part.getRelationship(entry.getKey()).getTargetUri().getPath();
            // A path without a dot leaves the extension empty for FormatCodes.
            String extension = "";
            // file extension in lower case
            int lastIndex = path.lastIndexOf(".");
            if (lastIndex != -1) {
                // E.g. /media/image1.PNG gives png.
                extension = path.substring(lastIndex + 1, path.length());
                extension = extension.toLowerCase();
            }
            byte format = FormatCodes.fromExtension(extension);
            PackagePart2 entryPart = entry.getValue();
            // Casting to PartSize throws ClassCastException for a part of another type; the long
            // entry size is narrowed to int.
            int sz = (int) ((PartSize) entryPart).getZipEntry().getSize();
            InputStream inputStream = entryPart.getInputStream();
            // Content length could be unspecified (marked as -1)
            if (sz == -1) {
                // available() counts only bytes readable without blocking, and that count then
                // bounds readUpTo.
                sz = inputStream.available();
            }
            byte[] image_bytes = readUpTo(inputStream, sz);
            // The format code travels in the block's offset slot, next to its content.
            block.setOffset(format);
            block.setContent(image_bytes);
            byteArrays.add(block);
        }

        themeTarget.setExtraParts(byteArrays);

        // This part comes from the loader's reader, not from the reader field used above.
        PackagePart2 shared_part = loader.getReader().getThemePart();
        if (shared_part != null) {
            InputStream shared_stream = shared_part.getInputStream();
            ThemeRecordParser shared_reader = new ThemeRecordParser(loader, resources, themeTarget);
            XmlReader shared_parser = new XmlReader(shared_stream, shared_reader, NamespaceResolver.getInstance());
            // Parse progress is reported to the loader's progress sink.
            shared_parser.setProgressListener(loader.getRenderState().getSink());
            shared_parser.run();
        }
    }
}

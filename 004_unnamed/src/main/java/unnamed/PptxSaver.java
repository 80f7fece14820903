package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes an open .pptx presentation to a new package. The slide map (built by DocumentSaver) names
 * the parts to write from the model: a slide by its index in the document's slide table (0 and
 * up), the presentation (100000), media (100001), notes slides (100100), notes masters (100200)
 * and themes (100500); -1 marks a relationships part that is written from its part's
 * relationships, -2 a part of the document that is copied when the source has it. Every other
 * entry of the source package is copied as it is. The package is written in the clear: the open
 * password is applied afterwards by the Repackager (DocumentSaver.repackFile).
 */
public final class PptxSaver {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n";
    private static final String CONTENT_TYPES = "[Content_Types].xml";

    private final AbstractPresentation document;
    private final String srcFile;
    private final String destFile;
    private final Map<String, Integer> slideMap;

    public PptxSaver(AbstractPresentation document, String srcFile, String destFile,
            Map<String, Integer> slideMap, String password) {
        this.document = document;
        this.srcFile = srcFile;
        this.destFile = destFile;
        this.slideMap = slideMap;
    }

    /**
     * Returns false when the source cannot be read or the destination written.
     */
    public final boolean save() {
        ZipFile source = null;
        ZipOutputStream out = null;
        List<PackagePart> slides = new ArrayList<PackagePart>();
        try {
            source = new ZipFile(srcFile);
            out = new ZipOutputStream(new FileOutputStream(destFile));
            Map<String, PackagePart> written = new LinkedHashMap<String, PackagePart>();
            for (Map.Entry<String, Integer> entry : slideMap.entrySet()) {
                int value = entry.getValue();
                if (value >= 0) {
                    PackagePart part = findPart(entry.getKey(), value);
                    // A slide is held in memory until the file is written, so that reading a later one swaps
                    // none of them out.
                    if (value < 100000) {
                        document.getMemoryMonitor().lockPart(part);
                        slides.add(part);
                    }
                    if (part != null && part.getSource() != null) {
                        written.put(partName(part), part);
                    }
                }
            }
            List<String> newParts = new ArrayList<String>();
            for (String name : written.keySet()) {
                if (source.getEntry(name.substring(1)) == null) {
                    newParts.add(name);
                }
            }
            Enumeration<? extends ZipEntry> entries = source.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = "/" + entry.getName();
                if (written.containsKey(name) || isWrittenRelationships(name, written)) {
                    continue;
                }
                Integer value = slideMap.get(name);
                if (value != null && value.intValue() == -1) {
                    continue;
                }
                if (entry.getName().equals(CONTENT_TYPES) && !newParts.isEmpty()) {
                    putEntry(out, CONTENT_TYPES, addOverrides(readAll(source.getInputStream(entry)), newParts, written));
                    continue;
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                copy(source.getInputStream(entry), out);
                out.closeEntry();
            }
            for (Map.Entry<String, PackagePart> entry : written.entrySet()) {
                String name = entry.getKey();
                PackagePart part = entry.getValue();
                writePart(out, name, part);
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            for (PackagePart slide : slides) {
                document.getMemoryMonitor().unlockPart(slide);
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (source != null) {
                    source.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The part a slide map entry stands for: a slide of the slide table (read back in, as the view
     * reads it, when it was swapped out since it changed), the presentation or a notes, theme or
     * other part of the document under that name.
     */
    private PackagePart findPart(String name, int value) {
        if (value == 100000) {
            return document.getPresentation();
        }
        if (value == 100001) {
            return document.getMedia(name);
        }
        if (value == 100100) {
            return document.getNotesSlide(name);
        }
        if (value == 100200) {
            return document.getNotesMaster(name);
        }
        if (value == 100500) {
            return document.getTheme(name);
        }
        return document.getSlideAt(value);
    }

    /**
     * Writes a part (a media part as its bytes, any other as its markup) and, when it has any, its
     * relationships.
     */
    static void writePart(ZipOutputStream out, String name, PackagePart part) throws IOException {
        out.putNextEntry(new ZipEntry(name.substring(1)));
        Node2 target = part.getSourceTarget();
        if (target instanceof ExternalPartNode) {
            ((ExternalPartNode) target).writeTo(out);
        } else {
            out.write(serialize(part.getSource()).getBytes(UTF8));
        }
        out.closeEntry();
        if (part.getRelationships().size() > 0) {
            putEntry(out, ZipPackage.relationshipsPartName(name).substring(1),
                    writeRelationships(name, part.getRelationships()).getBytes(UTF8));
        }
    }

    static String partName(PackagePart part) {
        return PartNameUtil.toPartName(part.getTarget());
    }

    private static boolean isWrittenRelationships(String name, Map<String, PackagePart> written) {
        for (Map.Entry<String, PackagePart> entry : written.entrySet()) {
            if (entry.getValue().getRelationships().size() > 0
                    && name.equals(ZipPackage.relationshipsPartName(entry.getKey()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The part's markup: each node of its tree in order, a text buffer part as its text.
     */
    static String serialize(NodeTree tree) {
        Node2 root = tree.getRoot();
        if (root instanceof TextBufferElement) {
            return ((TextBufferElement) root).getText3();
        }
        StringBuilder sb = new StringBuilder(XML_HEADER);
        Node2 tail = tree.getTail();
        NodeIndex index = new NodeIndex(root);
        while (index.getNode() != null) {
            Node2 node = index.getNode();
            node.appendXml(sb, node.getDepth());
            if (node == tail) {
                break;
            }
            index.moveNextNode();
        }
        return sb.toString();
    }

    /**
     * The relationships part of a part, with internal targets made relative to its folder.
     */
    static String writeRelationships(String partName, Relationships relationships) {
        StringBuilder sb = new StringBuilder(XML_HEADER);
        sb.append("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (Relationship rel : relationships.getRelationships()) {
            sb.append("<Relationship Id=\"").append(rel.getId()).append("\" Type=\"")
                    .append(rel.getTypeString()).append("\" Target=\"");
            if (rel.getTargetMode() == TargetMode.EXTERNAL) {
                sb.append(escape(rel.getTarget())).append("\" TargetMode=\"External\"/>");
            } else {
                sb.append(escape(relativeTarget(partName, rel.getTarget()))).append("\"/>");
            }
        }
        sb.append("</Relationships>");
        return sb.toString();
    }

    /**
     * "/ppt/slideLayouts/slideLayout1.xml" seen from "/ppt/slides/slide1.xml" is
     * "../slideLayouts/slideLayout1.xml"; a target that is not absolute is kept.
     */
    static String relativeTarget(String partName, String target) {
        if (target == null || !target.startsWith("/")) {
            return target;
        }
        String[] from = partName.substring(1, partName.lastIndexOf('/') + 1).split("/");
        String[] to = target.substring(1).split("/");
        int common = 0;
        while (common < from.length && common < to.length - 1 && from[common].length() > 0
                && from[common].equals(to[common])) {
            common++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = common; i < from.length; i++) {
            if (from[i].length() > 0) {
                sb.append("../");
            }
        }
        for (int i = common; i < to.length; i++) {
            sb.append(to[i]);
            if (i < to.length - 1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    private static byte[] addOverrides(byte[] types, List<String> newParts, Map<String, PackagePart> written) {
        String xml = new String(types, UTF8);
        StringBuilder overrides = new StringBuilder();
        for (String name : newParts) {
            ContentType kind = written.get(name).getKind();
            if (kind != null && kind != ContentType.UNKNOWN) {
                // A picture inserted from a file is of kind MEDIA, no content type: its image type goes by its extension.
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
                overrides.append("<Override PartName=\"").append(name).append("\" ContentType=\"")
                        .append(kind == ContentType.MEDIA ? "image/" + (extension.equals("jpg") ? "jpeg" : extension)
                                : kind.getValue()).append("\"/>");
            }
        }
        int end = xml.lastIndexOf("</Types>");
        return end < 0 ? types : (xml.substring(0, end) + overrides + xml.substring(end)).getBytes(UTF8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static void putEntry(ZipOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        copy(in, buffer);
        return buffer.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}

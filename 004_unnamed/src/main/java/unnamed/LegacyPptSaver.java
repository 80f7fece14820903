package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

/**
 * Saves a presentation read from a binary .ppt file. Its parts were built in the .pptx model when it
 * was read (PresentationLoader), with a package node "/packnode.xml" that holds the package's
 * relationships, so there is no source package to copy from: every part reached from the package
 * relationships is written from the model, with its relationships and the content types of all.
 */
public final class LegacyPptSaver {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PACKAGE_NODE = "/packnode.xml";

    private final String destFile;
    private final AbstractPresentation document;

    public LegacyPptSaver(String destFile, AbstractPresentation document) {
        this.destFile = destFile;
        this.document = document;
    }

    /**
     * Returns false when the package node is missing or the file cannot be written.
     */
    public final boolean save() {
        PackagePart root = document.getMiscPart(PACKAGE_NODE);
        if (root == null) {
            return false;
        }
        // A slide never shown (or swapped out since) has no source: each is imported first, as
        // getSlideAt does for the view, and held in memory until the file is written.
        List<PackagePart> slides = new ArrayList<PackagePart>();
        for (int i = 0; i < document.getSlideCount(); i++) {
            slides.add(document.getSlideAt(i));
            document.getMemoryMonitor().lockPart(slides.get(i));
        }
        Map<String, PackagePart> parts = collectParts(root);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(destFile));
            PptxSaver.putEntry(out, "[Content_Types].xml", contentTypes(parts).getBytes(UTF8));
            PptxSaver.putEntry(out, "_rels/.rels",
                    PptxSaver.writeRelationships("/", root.getRelationships()).getBytes(UTF8));
            for (Map.Entry<String, PackagePart> entry : parts.entrySet()) {
                PptxSaver.writePart(out, entry.getKey(), entry.getValue());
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
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The parts reached through internal relationships from the package node, by part name, in
     * the order they are met.
     */
    private Map<String, PackagePart> collectParts(PackagePart root) {
        Map<String, PackagePart> parts = new LinkedHashMap<String, PackagePart>();
        Deque<PackagePart> pending = new ArrayDeque<PackagePart>();
        pending.add(root);
        while (!pending.isEmpty()) {
            PackagePart part = pending.poll();
            for (Relationship rel : part.getRelationships().getRelationships()) {
                if (rel.getTargetMode() == TargetMode.EXTERNAL || rel.getTarget() == null) {
                    continue;
                }
                // A target is relative to its source part, as a notes master names its theme "../theme/theme-note.xml"
                String name = part == root ? PartNameUtil.toPartName(rel.getTarget())
                        : ZipPackage.resolve(PptxSaver.partName(part), rel.getTarget());
                if (parts.containsKey(name) || name.equals(PACKAGE_NODE)) {
                    continue;
                }
                PackagePart target = findPart(rel.getType(), name);
                if (target != null && target.getSource() != null) {
                    parts.put(name, target);
                    pending.add(target);
                }
            }
        }
        return parts;
    }

    private PackagePart findPart(ContentType type, String name) {
        switch (type) {
            case RELATIONSHIPS_OFFICEDOCUMENT:
            case OFFICE_DOCUMENT:
                return document.getPresentation();
            case RELATIONSHIPS_SLIDE:
                return document.getSlide(name);
            case RELATIONSHIPS_SLIDEMASTER:
                return document.getSlideMaster(name);
            case RELATIONSHIPS_SLIDELAYOUT:
                return document.getSlideLayout(name);
            case RELATIONSHIPS_THEME:
                return document.getTheme(name);
            case RELATIONSHIPS_NOTESSLIDE:
                return document.getNotesSlide(name);
            case RELATIONSHIPS_NOTESMASTER:
                return document.getNotesMaster(name);
            case RELATIONSHIPS_CHART:
                return document.getChart(name);
            case RELATIONSHIPS_DIAGRAMDATA:
            case RELATIONSHIPS_DIAGRAMDRAWING:
            case RELATIONSHIPS_DIAGRAMCOLORS:
                return document.getDiagram(name);
            case RELATIONSHIPS_IMAGE:
                return document.getMedia(name);
            default:
                return document.getMiscPart(name);
        }
    }

    /**
     * Defaults for relationships, plain XML and pictures by extension; an override for each part
     * whose kind has a content type.
     */
    private static String contentTypes(Map<String, PackagePart> parts) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
        sb.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        sb.append("<Default Extension=\"rels\" ContentType=\"").append(ContentType.RELS.getValue()).append("\"/>");
        sb.append("<Default Extension=\"xml\" ContentType=\"").append(ContentType.XML.getValue()).append("\"/>");
        String[][] pictures = {{"jpeg", "image/jpeg"}, {"jpg", "image/jpeg"}, {"png", "image/png"},
            {"gif", "image/gif"}, {"wmf", "image/x-wmf"}, {"emf", "image/x-emf"}, {"bmp", "image/bmp"},
            {"tif", "image/tiff"}, {"tiff", "image/tiff"}};
        for (String[] picture : pictures) {
            sb.append("<Default Extension=\"").append(picture[0]).append("\" ContentType=\"")
                    .append(picture[1]).append("\"/>");
        }
        for (Map.Entry<String, PackagePart> entry : parts.entrySet()) {
            ContentType kind = entry.getValue().getKind();
            if (kind == null || kind == ContentType.UNKNOWN || kind == ContentType.MEDIA
                    || !kind.getValue().contains("/")) {
                continue;
            }
            if (kind.getValue().startsWith("image/")) {
                continue;
            }
            sb.append("<Override PartName=\"").append(entry.getKey()).append("\" ContentType=\"")
                    .append(kind.getValue()).append("\"/>");
        }
        sb.append("</Types>");
        return sb.toString();
    }
}

package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * Reads a .pptx (or .potx, .ppsx) file, or one under an open password, into a presentation: the
 * presentation part when the document is flushed, every other part when the presentation first
 * asks for it. Each part is read by the handler that HandlerRegistry keeps for its content type.
 * Part names are absolute ("/ppt/slides/slide1.xml"), the form the package's relationships
 * resolve to.
 */
public final class PptxDocument implements PresentationPackage {
    Presentation2 documentHolder;
    private final HandlerRegistry handlers = new HandlerRegistry();
    private ZipPackage zip;
    private String filePath;
    private String currentPath;
    private String password;
    private String baseUri;
    private boolean debugTiming;

    public PptxDocument(Presentation2 documentHolder) {
        this.documentHolder = documentHolder;
        if (documentHolder != null) {
            documentHolder.setPackage(this);
        }
        this.password = "";
    }

    @Override
    public final DocumentType2 getDocumentType() {
        return DocumentType2.IMPRESS_PPTX;
    }

    @Override
    public final int getPartCount() {
        return zip == null ? 0 : zip.getPartNames().size();
    }

    /**
     * Reads the presentation part, which lists the slides and masters, once: the slide table
     * keeps the nodes of its slide id list.
     */
    @Override
    public final void flush() {
        long start = System.currentTimeMillis();
        if (documentHolder.getPresentation() == null) {
            loadPart(getBaseUri());
        }
        // The table styles are read with it: getTableStyles only looks the part up.
        PackagePart presentation = documentHolder.getPresentation();
        Collection<Relationship> tableStyles = presentation == null ? null
                : presentation.getRelationships().getByKind(ContentType.RELATIONSHIPS_TABLESTYLES);
        if (tableStyles != null) {
            for (Relationship rel : tableStyles) {
                loadPart(rel.getTarget());
            }
        }
        if (documentHolder.getTableStyles() == null) {
            // A package without the part (some writers leave it out) gets the default list the
            // .ppt conversion writes, since the master's text styles are laid out from it.
            new TableStyleWriter(new NodeChain(), new PptContext(documentHolder)).writeTableStyles();
        }
        if (debugTiming) {
            LogFacade.debug("DOC", "presentation part read in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * The slide part names in presentation order, as the presentation part's slide id list names
     * them. The list is new on each call, and callers may change it.
     */
    @Override
    public final List<String> listEntries() {
        List<String> names = new ArrayList<String>();
        PackagePart presentation = documentHolder.getPresentation();
        if (presentation == null || presentation.getSource() == null) {
            return names;
        }
        Node2 root = presentation.getSource().getRoot();
        Node2 list = root == null ? null : root.getChild(OfficeXmlElement.P2006_SLDIDLST, 0);
        if (list == null) {
            return names;
        }
        for (Node2 id : list.getChildren(OfficeXmlElement.P2006_SLDID)) {
            Property rid = id.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID);
            Relationship rel = rid.empty() ? null : presentation.getRelationships().getById((String) rid.getValue());
            if (rel != null) {
                names.add(rel.getTarget());
            }
        }
        return names;
    }

    /**
     * The password last accepted by hasPart; empty until one is.
     */
    @Override
    public final String getName() {
        return password;
    }

    /**
     * The name of the presentation part, which the package's officeDocument relationship points
     * to.
     */
    @Override
    public final String getBaseUri() {
        if (baseUri == null && zip != null) {
            baseUri = zip.findTarget("/", ContentType.RELATIONSHIPS_OFFICEDOCUMENT.getValue());
        }
        return baseUri == null ? "/ppt/presentation.xml" : baseUri;
    }

    /**
     * The stored size in bytes of the part of the slide at the given index, 0 when it is unknown.
     */
    @Override
    public final long getEntrySize(int index) {
        if (zip == null || index < 0 || index >= documentHolder.getSlideCount()) {
            return 0;
        }
        ZipEntry entry = zip.getEntry(documentHolder.getSlideNameAt(index));
        return entry == null || entry.getSize() < 0 ? 0 : entry.getSize();
    }

    /**
     * A complete match is a zip package whose main part is a presentation, template or slide show,
     * or a package under an open password.
     */
    @Override
    public final MatchResult compareEntry(String path) {
        ZipPackage pkg = ZipPackage.open(path);
        if (pkg == null) {
            return isEncrypted(path) ? MatchResult.CompleteMatch : MatchResult.NotMatch;
        }
        try {
            String main = pkg.findTarget("/", ContentType.RELATIONSHIPS_OFFICEDOCUMENT.getValue());
            ContentType type = main == null ? ContentType.UNKNOWN : ContentType.fromValue(pkg.getContentType(main));
            return type == ContentType.PRESENTATION || type == ContentType.PRESENTATION_POTX
                    || type == ContentType.PRESENTATION_PPSX ? MatchResult.CompleteMatch : MatchResult.NotMatch;
        } finally {
            pkg.clearCache();
        }
    }

    /**
     * A zip package carries no open password, so any password opens a package that could be
     * read; it is kept as the document's password. A package under an open password opens only
     * with that password, into a working copy that is read from then on.
     */
    @Override
    public final boolean hasPart(String str) {
        if (zip == null && isEncrypted(filePath)) {
            try {
                DocumentDecryptor2 decryptor = new DocumentDecryptor2(new FileInputStream(filePath), str);
                if (!decryptor.checkPassword()) {
                    return false;
                }
                String plain = DirectoryManager.getInstance().getTempPath() + "decrypted.pptx";
                Files.copy(decryptor.openDecryptedStream(), Paths.get(plain), StandardCopyOption.REPLACE_EXISTING);
                selectPath(plain);
            } catch (IOException e) {
                return false;
            }
        }
        if (zip == null) {
            return false;
        }
        this.password = str;
        return true;
    }

    /**
     * Whether the file is a package under an open password: a compound file that holds the
     * encrypted package (the form Repackager writes).
     */
    private static boolean isEncrypted(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return new CompoundDocument(in).getRoot().hasEntry("EncryptedPackage");
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean hasEntry(String str) {
        return str.equals(getBaseUri());
    }

    /**
     * The layout that a slide part uses, or null.
     */
    @Override
    public final String resolvePath(String path) {
        return zip == null ? null : zip.findTarget(path, ContentType.RELATIONSHIPS_SLIDELAYOUT.getValue());
    }

    /**
     * The master that a layout part belongs to, or null.
     */
    @Override
    public final String relativeName(String path) {
        return zip == null ? null : zip.findTarget(path, ContentType.RELATIONSHIPS_SLIDEMASTER.getValue());
    }

    @Override
    public final PackagePart createMedia(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createLayout(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createMaster(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createNotesSlide(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createSlideItem(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createChart(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createDiagram(String path) {
        return loadPart(path);
    }

    @Override
    public final PackagePart createTheme(String path) {
        return loadPart(path);
    }

    /**
     * The file the document stands for; reading goes on from the current path.
     */
    @Override
    public final void setFilePath(String path) {
        this.filePath = path;
        if (currentPath == null || zip == null) {
            selectPath(path);
        }
    }

    @Override
    public final String getFilePath() {
        return filePath;
    }

    /**
     * The file that parts are read from, which after a save can be a working copy of the file
     * path.
     */
    public final String getCurrentPath() {
        return currentPath;
    }

    /**
     * Reads from now on from the given file.
     */
    public final void selectPath(String path) {
        clearCache();
        currentPath = path;
        openPackage();
    }

    /**
     * Opens the current file; the package stays closed when the file cannot be read as a zip
     * package.
     */
    public final void openPackage() {
        if (zip == null && currentPath != null) {
            zip = ZipPackage.open(currentPath);
            baseUri = null;
        }
    }

    /**
     * Closes the file, for example before it is overwritten.
     */
    public final void clearCache() {
        if (zip != null) {
            zip.clearCache();
            zip = null;
        }
    }

    public final void setDebugTiming(boolean debugTiming) {
        this.debugTiming = debugTiming;
    }

    /**
     * Reads one part through the handler of its content type and returns the part the handler
     * registered in the presentation; null when the package has no such part or no handler for
     * its type.
     */
    private PackagePart loadPart(String name) {
        openPackage();
        if (zip == null || name == null) {
            return null;
        }
        ZipPart part = zip.getPart(name);
        if (part == null) {
            return null;
        }
        PartHandler handler = handlers.getHandler(ContentType.fromValue(part.getContentType()));
        if (handler == null) {
            return null;
        }
        PresentationLoader2 loader = new PresentationLoader2();
        handler.processPart((AbstractPresentation) documentHolder, part, loader);
        return loader.getResult();
    }
}
